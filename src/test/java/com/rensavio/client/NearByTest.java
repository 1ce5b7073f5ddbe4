package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.discovery.Discovery;
import com.rensavio.client.ui.nearby.NearBy;
import com.rensavio.client.ui.register.Login;
import com.rensavio.client.widget.AutoListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** NearBy. */
public class NearByTest extends AppTestBase {

    static int rows(AutoListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** The shown row of the i-th food, or null. */
    static View row(AutoListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Before
    @After
    public void forgetFix() {
        LocationTest.clearFix();
    }

    @Test
    public void listsPagesRefreshesShowsDistancesAndSwitchesTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoListView list = main.findViewById(R.id.lvNearBy);
        assertTrue(waitFor(() -> rows(list) == 10 && row(list, 0) != null, 5000));
        View row = row(list, 0);
        assertEquals("红烧肉", text(row, R.id.tvFoodName));
        assertEquals("张妈妈私房菜", text(row, R.id.tvChefName));
        assertEquals("北京市东城区东华门大街1号", text(row, R.id.tvAddress));
        assertEquals("招牌 咸甜", text(row, R.id.tvSpecial));
        assertEquals("128人尝过", text(row, R.id.tvSalesCount));
        assertEquals("", text(row, R.id.tvDistance));

        // at the end of the list the next page (the last 4 foods) is added
        list.setSelection(10);
        assertTrue(waitFor(() -> rows(list) == 14, 5000));

        // a pull down at the top reloads the first page
        list.setSelection(0);
        waitFor(() -> false, 100);
        float dp = main.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, 10 + i * 15 * dp);
        }
        touch(list, MotionEvent.ACTION_UP, 10 + 150 * dp);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));

        // once a fix arrives each row shows its distance
        ShadowLocationManager lm = shadowOf(main.getSystemService(LocationManager.class));
        assertTrue(waitFor(() -> !lm.getLocationUpdateListeners().isEmpty(), 3000));
        lm.simulateLocation(LocationTest.fix(39.9087, 116.3975));
        assertTrue(waitFor(() -> text(row(list, 0), R.id.tvDistance).matches("\\d+米|\\d+\\.\\d千米"), 5000));

        // tabs: Discovery; Mine asks for login first; back returns to NearBy, twice within 2 s exits
        main.findViewById(R.id.rlDiscovery).performClick();
        assertTrue(MainActivity.current instanceof Discovery);
        main.findViewById(R.id.rlMine).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.current instanceof Discovery);
        main.onBackPressed();
        assertTrue(MainActivity.current instanceof NearBy);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("再按一次返回退出加菜客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Drops the worker's reply of that code before the screen gets it, as a network failure does. */
    static void loseReply(int code) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!ThreadManager.uiHandler.hasMessages(code) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(ThreadManager.uiHandler.hasMessages(code));
        ThreadManager.uiHandler.removeMessages(code);
    }

    /** The next page that didn't come is asked for again on the next load. */
    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoListView list = main.findViewById(R.id.lvNearBy);
        assertTrue(waitFor(() -> rows(list) == 10, 5000));
        NearBy nearBy = (NearBy) MainActivity.current;
        nearBy.onLoad();
        loseReply(RensaVioMessage.DoSyncIndexFoods);
        nearBy.onLoad();
        assertTrue(waitFor(() -> rows(list) == 14, 5000));
    }

    /** Made again from its saved state (rotation, process death), the main screen keeps one of each tab it had. */
    @Test
    public void recreatedMainScreenAddsNoSecondTab() {
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        ctl.get().findViewById(R.id.rlDiscovery).performClick();
        MainActivity main = ctl.recreate().get();
        List<Fragment> tabs = main.getFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        assertTrue(MainActivity.current instanceof NearBy);
        for (Fragment tab : tabs) {
            assertEquals(tab instanceof Discovery, tab.isHidden());
        }
    }

    /** AutoListView: onLoad once as the last row comes into view, not again until stopLoad; onRefresh once until stopRefresh. */
    @Test
    public void autoListViewAsksOnceUntilStopped() {
        AutoListView list = new AutoListView(JCCApplication.appContext);
        int[] refreshes = {0}, loads = {0};
        list.setAutoListViewListener(new AutoListView.AutoListViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        list.onScroll(list, 0, 1, 1); // the refresh header alone: no rows
        assertEquals(0, loads[0]);
        list.onScroll(list, 6, 5, 11); // the last row comes into view
        list.onScroll(list, 2, 5, 11);
        list.onScroll(list, 6, 5, 11); // and again while the page is loading
        assertEquals(1, loads[0]);
        list.stopLoad();
        list.onScroll(list, 6, 5, 11); // it stays in view (an empty page came)
        assertEquals(1, loads[0]);
        list.onScroll(list, 2, 5, 11);
        list.onScroll(list, 6, 5, 11);
        assertEquals(2, loads[0]);

        list.scrollToTopAndRefresh();
        list.scrollToTopAndRefresh();
        assertEquals(1, refreshes[0]);
        list.stopRefresh();
        list.scrollToTopAndRefresh();
        assertEquals(2, refreshes[0]);
    }
}
