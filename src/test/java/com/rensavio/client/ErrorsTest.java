package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rensavio.client.http.RestClient;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;

/** Errors. */
public class ErrorsTest extends AppTestBase {

    /**
     * A rest call that fails in RestClient: a GET of the path str0, or a download of the address str0 to str1;
     * with no str0, a connect failure that is neither refused nor unreachable.
     */
    public static class FailingRest {
        public static void doSyncIndexFoods(MessageObject m) throws Exception {
            if (m.str0 == null) {
                throw new ConnectException("No route to host");
            } else if (m.str1 == null) {
                RestClient.doGet(m.str0);
            } else {
                RestClient.downloadPublicImage(m.str0, m.str1);
            }
        }

        public static void doBeginGetGpsLocation(MessageObject m) throws Exception {
            doSyncIndexFoods(m);
        }
    }

    static MessageObject request(MainActivity main, String address, String file) {
        return request(ThreadManager.pHandler, RensaVioMessage.DoSyncIndexFoods, main, address, file);
    }

    static MessageObject request(Handler worker, int code, MainActivity main, String address, String file) {
        MessageObject m = new MessageObject(true, main, FailingRest.class);
        m.str0 = address;
        m.str1 = file;
        Message.obtain(worker, code, m).sendToTarget();
        return m;
    }

    /** PullThread turns each failure into its code (700, 701, 702, 710); ThreadManager shows its notice and ends the busy indicator. */
    @Test
    public void failuresShowTheNoticeOfTheirCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View busy = ((JCCActivity) main).vInProcess;
        assertTrue(waitFor(() -> busy.getVisibility() == View.GONE, 5000)); // NearBy has its first page
        String[][] cases = {
                {"no/such.rest", null, "服务器错误(HTTP 404)"}, // 700: the server refuses the path
                {"http://localhost:1/a.png", "a.png", "未能连接到服务器"}, // 701: nothing listens
                {"http://nohost.invalid/a.png", "a.png", "未能连接到服务器"}, // 702: an unknown host
                {"http://localhost:8090/media/f-01-1.png", "no/dir/a.png", "存储空间不足，无法加载图片"}, // 710: can't be saved
                {null, null, "未能连接到服务器"}}; // 701: no route to the server
        for (String[] c : cases) {
            ShadowToast.reset();
            main.showInProcess();
            request(main, c[0], c[1]);
            assertTrue(c[0], waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertEquals(View.GONE, busy.getVisibility());
        }

        // the location thread maps its rest call's failures the same way
        ShadowToast.reset();
        main.showInProcess();
        request(ThreadManager.gHandler, RensaVioMessage.DoBeginGetGpsLocation, main, cases[1][0], "a.png");
        assertTrue(waitFor(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, busy.getVisibility());

        // a burst of failures shows one notice
        ShadowToast.reset();
        MessageObject a = request(main, cases[1][0], "a.png"), b = request(main, cases[1][0], "a.png");
        long end = System.currentTimeMillis() + 5000;
        while (!(ThreadManager.uiHandler.hasMessages(701, a) && ThreadManager.uiHandler.hasMessages(701, b))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        waitFor(() -> false, 200);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
