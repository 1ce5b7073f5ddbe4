/*
 * Tests the order list and detail screens for seed users logged in through login(), which
 * OrderTest also uses. The list's adapter puts a refresh header at position 0 and the row of
 * status tabs at 1, so rows() reads orders from position 2 and clickTab() clicks inside a view
 * built for position 1. Screens opened for a result are built from the intent their opener
 * started, and their results are handed back by hand with receiveResult. The tests check paging,
 * pull-down refresh, receipt, comment and which tab shows each status.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.client.domain.Order;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.mine.AddComment;
import com.rensavio.client.ui.mine.AllOrders;
import com.rensavio.client.ui.mine.OrderDetail;
import com.rensavio.client.ui.register.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The orders (AllOrders, OrderDetail, receipt, AddComment); also their split into tabs. */
public class OrdersTest extends AppTestBase {

    /** Logs a seed user in as a person does: the Login screen over the main screen, resumed after. */
    static ActivityController<MainActivity> login(String phone) {
        // The main screen is built before Login so that it exists under the Login screen, as when
        // a person opens Login from it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhoneNo)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes only on a successful login; up to 8 s are given for the server reply.
        assertTrue(waitFor(login::isFinishing, 8000));
        // pause().resume() runs the main screen's onPause and onResume, as when Login closes and
        // uncovers it.
        return main.pause().resume();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The orders the list shows (below its refresh header and the row of tabs). */
    static List<Order> rows(ListView lv) {
        List<Order> l = new ArrayList<>();
        // Position 0 is the refresh header and 1 the tab row; every item from 2 on is cast to
        // Order.
        for (int i = 2; i < lv.getAdapter().getCount(); i++)
            l.add((Order) lv.getAdapter().getItem(i));
        return l;
    }

    /**
     * -1 when no order has that ID, used to assert an order has left a tab.
     */
    static int indexOf(List<Order> orders, String id) {
        for (int i = 0; i < orders.size(); i++)
            if (orders.get(i).getOrderId().equals(id)) return i;
        return -1;
    }

    static void clickTab(ListView lv, int tab) {
        // The tab row view is built fresh from the adapter and its tab clicked; the 100 ms wait,
        // with a condition that never holds, gives the list time to reload.
        lv.getAdapter().getView(1, null, lv).findViewById(tab).performClick();
        waitFor(() -> false, 100);
    }

    static int stars(Activity a) {
        int n = 0;
        // A star counts as on when its drawable was created from ic_score_on; at most 5.
        for (int id : new int[]{R.id.ivScroe0, R.id.ivScroe1, R.id.ivScroe2, R.id.ivScroe3, R.id.ivScroe4})
            if (shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_score_on) n++;
        return n;
    }

    static OrderDetail openDetail(Intent intent) {
        OrderDetail d = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        // The detail's scroll view turns visible once the order has loaded.
        assertTrue(waitFor(() -> d.findViewById(R.id.svOrderDetail).getVisibility() == View.VISIBLE, 5000));
        return d;
    }

    @Test
    public void listsPagesRefreshesReceivesAndCommentsOrders() throws Exception {
        login("13800000000");
        AllOrders orders = Robolectric.buildActivity(AllOrders.class).setup().get();
        ListView lv = orders.findViewById(R.id.lvOrders);
        // the first page, and the next one once the end of the list shows
        assertTrue(waitFor(() -> rows(lv).size() >= 10, 8000));
        // Selecting the last position brings the end of the list into view, which asks for the
        // next page.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> rows(lv).size() >= 15, 5000));
        // Equal sizes mean no order ID appears twice across the two pages.
        assertEquals(rows(lv).size(), rows(lv).stream().map(Order::getOrderId).distinct().count());
        // back at the top, a pull down refreshes: the first page alone again
        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0, 1000);
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y = 60 to 460 in steps of 50, nine in all, a pull of 450 px from the down at
        // y = 10.
        for (int y = 60; y <= 460; y += 50)
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
        assertTrue(waitFor(() -> rows(lv).size() == 10, 5000));
        // and the next page comes again at the end
        lv.setSelection(lv.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> rows(lv).size() >= 15, 5000));

        // tab "to be received": o-04 (status 3) opens its detail
        clickTab(lv, R.id.rlOrders2);
        // Adding 2 turns an index in rows() into an adapter position past the header and tab row.
        lv.getAdapter().getView(2 + indexOf(rows(lv), "o-04"), null, lv).performClick();
        IntentForResult toDetail = shadowOf(orders).getNextStartedActivityForResult();
        OrderDetail d = openDetail(toDetail.intent);
        assertEquals("待收货", text(d, R.id.tvStatus));
        assertEquals("订单编号：2025060104", text(d, R.id.tvOrderNo));
        // the kitchen phone dials
        d.findViewById(R.id.btnReturn).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        // confirm receipt
        d.findViewById(R.id.btnReceive).performClick();
        assertTrue(waitFor(() -> "已收货，待评价".equals(text(d, R.id.tvStatus)), 5000));
        // Once received, the receive button is gone.
        assertEquals(View.GONE, d.findViewById(R.id.btnReceive).getVisibility());
        // comment with three stars
        d.findViewById(R.id.btnComment).performClick();
        IntentForResult toComment = shadowOf(d).getNextStartedActivityForResult();
        AddComment c = Robolectric.buildActivity(AddComment.class, toComment.intent).setup().get();
        // The third star (index 2) sets a score of 3.
        c.findViewById(R.id.ivScroe2).performClick();
        ((EditText) c.findViewById(R.id.etContents)).setText("排骨酸甜可口");
        c.findViewById(R.id.btnOK).performClick();
        assertTrue(waitFor(c::isFinishing, 5000));
        // The comment screen's result goes back to the detail, which updates status, text and
        // stars from it.
        shadowOf(d).receiveResult(toComment.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("已评价，待回复", text(d, R.id.tvStatus));
        assertEquals("排骨酸甜可口", text(d, R.id.tvContents));
        assertEquals(3, stars(d));
        // back in the list the order has left the tab
        d.onBackPressed();
        // The detail's result tells the list to reload, after which o-04 is no longer in the "to
        // be received" tab.
        shadowOf(orders).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals(-1, indexOf(rows(lv), "o-04"));
        // and the server keeps the comment
        OrderDetail again = openDetail(toDetail.intent);
        assertEquals("已评价，待回复", text(again, R.id.tvStatus));
        assertEquals("排骨酸甜可口", text(again, R.id.tvContents));
        assertEquals(3, stars(again));
    }

    @Test
    public void tabsSplitOrdersByStatus() {
        login("13800000000");
        AllOrders orders = Robolectric.buildActivity(AllOrders.class).setup().get();
        ListView lv = orders.findViewById(R.id.lvOrders);
        assertTrue(waitFor(() -> rows(lv).size() >= 10, 8000));
        int[] tabs = {R.id.rlOrders1, R.id.rlOrders2, R.id.rlOrders3, R.id.rlOrders4};
        // Statuses are wrapped in commas and matched as ",status,", so status 1 matches only ",1,"
        // and not the 10 or 11 in ",9,10,11,12,".
        String[] statuses = {",1,", ",2,3,", ",9,10,11,12,", ",4,"};
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            clickTab(lv, tabs[i]);
            for (Order o : rows(lv)) {
                assertTrue(o.getOrderId() + " in tab " + (i + 1), statuses[i].contains("," + o.getStatus() + ","));
                // add() returns false for an ID already seen, so an order shown in two tabs fails
                // here.
                assertTrue(seen.add(o.getOrderId()));
            }
        }
        // 4 (o-05, o-06) and 9-12 (o-11..o-14) have their tabs; 0 (o-01, to be paid) has none
        assertTrue(seen.containsAll(List.of("o-05", "o-06", "o-11", "o-12", "o-13", "o-14")));
        assertFalse(seen.contains("o-01"));
        clickTab(lv, R.id.rlOrders0);
        assertTrue(indexOf(rows(lv), "o-01") >= 0);
    }
}
