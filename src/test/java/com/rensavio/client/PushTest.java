package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.client.socket.SocketThread;
import com.rensavio.client.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** Job 14: push messages over the socket (SocketThread against the stand-in JMP server). */
public class PushTest extends AppTestBase {

    /** The next JSON object from the stream. */
    static JSONObject read(Reader in) throws Exception {
        StringBuilder s = new StringBuilder();
        int ch;
        while ((ch = in.read()) != '{') assertTrue(ch != -1);
        s.append('{');
        while ((ch = in.read()) != '}') s.append((char) ch);
        return new JSONObject(s.append('}').toString());
    }

    @Test
    public void logsInShowsAMessageFromAnotherUserSendsOneAndLogsOut() throws Exception {
        // u-1004, whom no other test logs in to the socket, so no screen left by another test shows its messages
        MainActivity main = OrdersTest.login("13800000003").get();
        SocketThread socket = JCCApplication.instance.socketThread;
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(socket, "logined"), 5000));
        // another user, u-1002, on a client of its own
        try (Socket other = new Socket("localhost", 4728)) {
            other.setSoTimeout(5000);
            OutputStream out = other.getOutputStream();
            Reader in = new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8);
            out.write("{\"opeType\":\"Connect\"}{\"opeType\":\"Login\",\"contents\":\"u-1002,Android,1\"}".getBytes(StandardCharsets.UTF_8));
            assertEquals("Connect", read(in).getString("opeType"));
            assertEquals(1, read(in).getInt("result"));
            out.write("{\"opeType\":\"Send\",\"to\":\"u-1004\",\"contents\":\"今晚吃红烧肉吗\"}".getBytes(StandardCharsets.UTF_8));
            assertTrue(waitFor(() -> "新消息：今晚吃红烧肉吗".equals(ShadowToast.getTextOfLatestToast()), 5000));

            socket.doSendJmpMessage("u-1002", "好的，六点见");
            JSONObject arrived = read(in);
            assertEquals("Arrived", arrived.getString("opeType"));
            assertEquals("u-1004", arrived.getString("from"));
            assertEquals("好的，六点见", arrived.getString("contents"));
        }
        // logging out of the app logs out of the socket
        main.logout();
        assertTrue(waitFor(() -> !ReflectionHelpers.<Boolean>getField(socket, "logined"), 5000));
    }
}
