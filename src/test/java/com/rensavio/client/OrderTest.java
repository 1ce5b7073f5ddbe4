/*
 * Drives ordering end to end: helpers open a kitchen's menu, add foods, follow the started screen
 * to CreateOrder, then choose ship method, ship time and coupon and submit, each waiting until the
 * busy indicator is gone or a toast appears. Child screens (ShipMethod, AllAddress, SelCoupon)
 * hand their results back through back(), which calls receiveResult by hand. Tests check totals
 * and refusal toasts on screen, then read the stored order back through OrderDetail. Logins come
 * from OrdersTest.login; openKitchen, follow, tap, row, food and settle come from KitchenTest.
 */
package com.rensavio.client;

import static com.rensavio.client.KitchenTest.follow;
import static com.rensavio.client.KitchenTest.food;
import static com.rensavio.client.KitchenTest.openKitchen;
import static com.rensavio.client.KitchenTest.row;
import static com.rensavio.client.KitchenTest.settle;
import static com.rensavio.client.KitchenTest.tap;
import static com.rensavio.client.KitchenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.domain.Order;
import com.rensavio.client.rest.OrderRest;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.mine.AllAddress;
import com.rensavio.client.ui.mine.OrderDetail;
import com.rensavio.client.ui.nearby.CreateOrder;
import com.rensavio.client.ui.nearby.KitchenFoods;
import com.rensavio.client.ui.nearby.PaySucceeded;
import com.rensavio.client.ui.nearby.SelCoupon;
import com.rensavio.client.ui.nearby.ShipMethod;
import com.rensavio.client.widget.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** An order from a cart and a return request, as u-1002, whose orders and coupons (seed cp-t2, o-t2-*) no other test counts. */
public class OrderTest extends AppTestBase {

    /**
     * Must match a tvAddress row in AllAddress exactly, since ship() compares the text with
     * equals; it is also expected in the ship method label and in OrderDetail's ship address.
     */
    static final String WANGFUJING = "北京市东城区王府井大街200号";

    /**
     * A screen with no vInProcess view counts as not busy, so a wait on !busy passes at once for
     * it.
     */
    static boolean busy(JCCActivity a) {
        return a.vInProcess != null && a.vInProcess.getVisibility() == View.VISIBLE;
    }

    /**
     * With tomorrow's menu a ship time such as 12:00 is accepted at any hour of the test run,
     * whereas today's menu refuses times before now (see shipTimeWithinBusinessHoursAndNotPast).
     */
    static KitchenFoods tomorrow(String kid) {
        KitchenFoods k = openKitchen(kid);
        k.findViewById(R.id.tvTommorow).performClick();
        return k;
    }

    /** Taps + once for each food named, then "选好了", on to CreateOrder with its coupons loaded. */
    static CreateOrder order(KitchenFoods k, String... foods) {
        // Each name taps btnPlus once, so a name given twice orders two of it: two "西红柿炒鸡蛋" give
        // ￥32.00, one gives ￥16.00.
        for (String f : foods) {
            tap(row(k, f), R.id.btnPlus, 1);
        }
        k.findViewById(R.id.btnNext).performClick();
        CreateOrder c = follow(k, CreateOrder.class);
        // Waiting for the busy indicator to end lets the coupon query finish, so rlSelCoupon's
        // visibility is settled before coupons() reads it.
        assertTrue(waitFor(() -> !busy(c), 5000));
        return c;
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    static void back(Activity done, Activity to) {
        // A screen that has not finished has set no result, so handing it back would deliver
        // nothing useful.
        assertTrue(done.isFinishing());
        // The finished screen's own intent is passed as the request, so its result code and data
        // reach the opener's onActivityResult; settle() then runs the work that posts.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** On ShipMethod: self pickup (address null) or delivery to the address with that text. */
    static ShipMethod ship(CreateOrder c, String address) {
        c.findViewById(R.id.rlShipMethod).performClick();
        ShipMethod s = follow(c, ShipMethod.class);
        // A null address means self pickup, which needs no AllAddress step.
        if (address == null) {
            s.findViewById(R.id.rlSelfShip).performClick();
        } else {
            s.findViewById(R.id.rlMamaShip).performClick();
            AllAddress all = follow(s, AllAddress.class);
            ListView lv = all.findViewById(R.id.lvAllAddress);
            // Rows are built from the adapter rather than read from on-screen children, so every
            // address is reachable without layout or scrolling.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View r = lv.getAdapter().getView(i, null, lv);
                // If no row has that text nothing is clicked, AllAddress does not finish and the
                // assertion in back() fails.
                if (address.equals(text(r, R.id.tvAddress))) r.performClick();
            }
            back(all, s);
        }
        // ShipMethod finishes only when it accepts the choice; an address out of range leaves it
        // open and CreateOrder unchanged, so the result is handed back only in the finishing case.
        if (s.isFinishing()) back(s, c);
        return s;
    }

    /** Sets h:m on ChooseTimeDialog and presses OK; the toast it shows, or null. */
    static String time(CreateOrder c, int h, int m) {
        c.findViewById(R.id.tvShipTime).performClick();
        settle();
        // The time picker is a DialogFragment under the tag "dialog"; its views live in the Dialog
        // it holds, not in the activity.
        Dialog d = ((DialogFragment) c.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        TimePicker tp = d.findViewById(R.id.tpShipTime);
        tp.setHour(h);
        tp.setMinute(m);
        // Clearing toasts first makes the returned value the toast OK produced, or null when the
        // time was accepted.
        ShadowToast.reset();
        d.findViewById(R.id.btnOK).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The amounts SelCoupon offers (none when the coupon row is hidden); uses the one of that amount. */
    static List<String> coupons(CreateOrder c, String use) {
        List<String> amounts = new ArrayList<>();
        // A hidden coupon row yields an empty list without opening SelCoupon, so callers can test
        // contains() either way.
        if (c.findViewById(R.id.rlSelCoupon).getVisibility() != View.VISIBLE) return amounts;
        c.findViewById(R.id.rlSelCoupon).performClick();
        SelCoupon s = follow(c, SelCoupon.class);
        ListView lv = s.findViewById(R.id.lvSelCoupon);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            amounts.add(text(r, R.id.tvAmount));
            // A null use matches no amount, so every offer is only listed; SelCoupon then stays
            // open and no result is handed back.
            if (text(r, R.id.tvAmount).equals(use)) r.findViewById(R.id.btnUse).performClick();
        }
        // SelCoupon finishes once a coupon is used; CreateOrder may still refuse it, as
        // priceShipFeeAndCouponRules shows with 50 against a ￥21.00 total.
        if (s.isFinishing()) back(s, c);
        return amounts;
    }

    /** Presses "去支付"; the toast it ends with. */
    static String submit(CreateOrder c) {
        // Resetting toasts lets the wait below tell this submit's toast from earlier ones.
        ShadowToast.reset();
        c.findViewById(R.id.btnGoToPay).performClick();
        // The 10 s wait covers the submit and the payment attempt that follows it.
        assertTrue(waitFor(() -> !busy(c) && ShadowToast.shownToastCount() > 0, 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    static OrderDetail detail(String orderId) {
        // The screen reads the order to show from the "OrderID" extra.
        OrderDetail d = Robolectric.buildActivity(OrderDetail.class, new Intent().putExtra("OrderID", orderId)).setup().get();
        assertTrue(waitFor(() -> !busy(d), 5000));
        return d;
    }

    @Test
    public void ordersFromTheCartWithShipMethodTimeCouponAndNoteThenPaymentIsRefused() {
        OrdersTest.login("13800000001");
        CreateOrder c = order(tomorrow("k-1"), "西红柿炒鸡蛋", "西红柿炒鸡蛋");
        // Two at ￥16.00 each with no ship method chosen yet, so the fee is ￥0.00: 2 × 16 = 32.
        assertEquals("合计￥32.00元（含运费￥0.00）", text(c, R.id.tvOrderCount));
        assertEquals("请选择配送方式", submit(c));
        ship(c, WANGFUJING);
        assertEquals("配送：小红 13800000001 " + WANGFUJING, text(c, R.id.tvShipMethod));
        assertEquals("请选择配送时间", submit(c));
        assertNull(time(c, 12, 0));
        assertEquals("明天 ：" + LocalDate.now().plusDays(1) + " 12:00:00", text(c, R.id.tvShipTime));
        assertTrue(coupons(c, "10").contains("10"));
        assertEquals("使用优惠券抵扣￥10.00", text(c, R.id.tvCoupon));
        // 32.00 − 10.00 coupon + 5.00 delivery fee = 27.00.
        assertEquals("合计￥27.00元（含运费￥5.00）", text(c, R.id.tvOrderCount));
        EditText note = c.findViewById(R.id.etComment);
        // 101 characters is one over the limit the screen checks.
        note.setText("辣".repeat(101));
        assertEquals("留言不能超过100个字", submit(c));
        note.setText("少放盐");

        // Without the payment shadow the payment step fails, yet the order was already submitted;
        // the screen stays open and starts nothing.
        assertEquals("支付失败", submit(c));
        assertFalse(c.isFinishing());
        assertNull(shadowOf(c).getNextStartedActivity());
        // the server keeps the order, unpaid
        OrderDetail d = detail(ReflectionHelpers.<Order>getField(c, "order").getOrderId());
        assertEquals("提交待付款", text(d, R.id.tvStatus));
        assertEquals("优惠金额：￥10.00，实际支付：￥27.00", text(d, R.id.tvOrderPrice));
        assertEquals("少放盐", text(d, R.id.tvComment));
        assertEquals("送餐地址：" + WANGFUJING, text(d, R.id.tvShipAddress));
        // paying again: the order exists (3001), so payment is asked for again
        assertEquals("支付失败", submit(c));
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidOrderShowsPaySucceeded() {
        OrdersTest.login("13800000001");
        CreateOrder c = order(tomorrow("k-1"), "麻婆豆腐");
        ship(c, null);
        assertEquals("自取：北京市东城区东华门大街1号", text(c, R.id.tvShipMethod));
        time(c, 12, 30);
        assertEquals("支付成功", submit(c));
        PaySucceeded paid = follow(c, PaySucceeded.class);
        // One "麻婆豆腐" with self pickup, so no fee: ￥18.00.
        assertEquals("￥18.00", text(paid, R.id.tvTotalPrice));
        paid.findViewById(R.id.btnOK).performClick();
        Intent main = shadowOf(paid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP makes the main screen come back with the order screens above it closed.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void priceShipFeeAndCouponRules() {
        OrdersTest.login("13800000001");
        // Three separate CreateOrder screens for the same user, so a coupon can be tried on each
        // before any is submitted.
        CreateOrder small = order(tomorrow("k-1"), "西红柿炒鸡蛋");
        CreateOrder big = order(tomorrow("k-1"), "红烧肉", "红烧肉");
        CreateOrder twin = order(tomorrow("k-1"), "红烧肉", "红烧肉");
        // self pickup is free, delivery adds the kitchen's fee
        ship(small, null);
        assertEquals("合计￥16.00元（含运费￥0.00）", text(small, R.id.tvOrderCount));
        ship(small, WANGFUJING);
        // 16.00 + 5.00 delivery fee = 21.00, against 16.00 with self pickup.
        assertEquals("合计￥21.00元（含运费￥5.00）", text(small, R.id.tvOrderCount));
        // a coupon not below the total is refused
        coupons(small, "50");
        // "msg_dialgo" is the tag MessageDialog uses, spelled as it stands.
        DialogFragment msg = (DialogFragment) small.getFragmentManager().findFragmentByTag("msg_dialgo");
        assertEquals("优惠券额度大于等于订单总价，无法使用", text(msg.getView(), R.id.tvMessage));
        assertEquals("有可以使用的优惠券", text(small, R.id.tvCoupon));
        assertEquals("合计￥21.00元（含运费￥5.00）", text(small, R.id.tvOrderCount));
        // a lower one is taken off; the ship fee comes on top
        coupons(big, "50");
        // Two "红烧肉" total 76.00 here, less the 50 coupon: 76 − 50 = 26.00.
        assertEquals("合计￥26.00元（含运费￥0.00）", text(big, R.id.tvOrderCount));
        ship(big, WANGFUJING);
        // The fee is added after the coupon: 26.00 + 5.00 = 31.00.
        assertEquals("合计￥31.00元（含运费￥5.00）", text(big, R.id.tvOrderCount));
        // only this user's unused coupons for this kitchen or any kitchen are offered
        assertFalse(coupons(order(tomorrow("k-3"), "炸酱面"), null).contains("50"));
        // once used by one order, the coupon is refused to another (3006) and offered no more
        coupons(twin, "50");
        for (CreateOrder c : new CreateOrder[]{big, twin}) {
            time(c, 12, 0);
        }
        // Self pickup for twin only meets the ship method check; its refusal comes from the coupon
        // big already used.
        ship(twin, null);
        // big submits first and claims the coupon; its payment fails but the order is kept, so the
        // coupon counts as used.
        assertEquals("支付失败", submit(big));
        assertEquals("优惠券已经失效，无法下单。", submit(twin));
        assertFalse(coupons(order(tomorrow("k-1"), "西红柿炒鸡蛋"), null).contains("50"));
    }

    @Test
    public void serverRefusalsOfStockClosedKitchenAndOfflineFood() {
        OrdersTest.login("13800000001");
        String[] four = {"糖醋排骨", "糖醋排骨", "糖醋排骨", "糖醋排骨"};
        // Two orders of four each from the same kitchen; the first is accepted and goes on to
        // payment, after which the second is refused for stock.
        CreateOrder first = order(tomorrow("k-1"), four);
        CreateOrder second = order(tomorrow("k-1"), four);
        // kitchen k-2 is closed: the screen won't go on, one loaded while it was open is refused
        KitchenFoods closed = openKitchen("k-2");
        // The screen disables "选好了" for a kitchen that is not in service.
        assertFalse(closed.findViewById(R.id.btnNext).isEnabled());
        // Marking the loaded kitchen in service lets the screen go on while the server still holds
        // k-2 closed, so the refusal must come from the server.
        ReflectionHelpers.<Kitchen>getField(closed, "kitchen").setInService(true);
        closed.findViewById(R.id.tvTommorow).performClick();
        CreateOrder toClosed = order(closed, "回锅肉");
        // a food taken off the server since the screen loaded it
        KitchenFoods k = tomorrow("k-1");
        // An ID the server does not know stands for a food taken off since the menu loaded.
        food(k, "麻婆豆腐").setFoodId("f-gone");
        CreateOrder offline = order(k, "麻婆豆腐");
        for (CreateOrder c : new CreateOrder[]{first, second, toClosed, offline}) {
            ship(c, null);
            time(c, 12, 0);
        }
        assertEquals("支付失败", submit(first));
        assertEquals("菜品库存不足，无法下单", submit(second));
        assertEquals("厨房已经停止营业，无法下单。", submit(toClosed));
        assertEquals("菜品已经下架，无法下单。", submit(offline));
        // any other refusal ends the busy indicator with the server's message
        first.showInProcess();
        // A reply built by hand with an unhandled result code, sent straight to the UI handler
        // under DoSubmitOrder as the worker's reply would be.
        MessageObject refused = new MessageObject(true, first, OrderRest.class);
        refused.resultCode = 1002;
        refused.resultMsg = "操作失败";
        Message.obtain(ThreadManager.uiHandler, RensaVioMessage.DoSubmitOrder, refused).sendToTarget();
        // settle() lets the handler run, which must hide the indicator shown above and toast
        // resultMsg.
        settle();
        assertFalse(busy(first));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }

    /** Made again from its saved state (rotation, process death), CreateOrder shows its dialogs again, with their text. */
    @Test
    public void dialogsComeBackWhenTheScreenIsMadeAgain() {
        OrdersTest.login("13800000001");
        KitchenFoods k = tomorrow("k-1");
        tap(row(k, "西红柿炒鸡蛋"), R.id.btnPlus, 1);
        k.findViewById(R.id.btnNext).performClick();
        // Building CreateOrder through a controller from the intent KitchenFoods started is what
        // allows recreate() below.
        ActivityController<CreateOrder> ctl = Robolectric.buildActivity(CreateOrder.class, shadowOf(k).getNextStartedActivity()).setup();
        assertTrue(waitFor(() -> !busy(ctl.get()), 5000));
        MessageDialog.showMessage(ctl.get(), "优惠券额度大于等于订单总价，无法使用");
        ctl.get().findViewById(R.id.tvShipTime).performClick();
        settle();
        // recreate() saves and restores the activity state; the dialog fragments must come back
        // from it under their tags.
        CreateOrder c = ctl.recreate().get();
        settle();
        assertTrue(((DialogFragment) c.getFragmentManager().findFragmentByTag("dialog")).getDialog().isShowing());
        DialogFragment msg = (DialogFragment) c.getFragmentManager().findFragmentByTag("msg_dialgo");
        assertEquals("优惠券额度大于等于订单总价，无法使用", text(msg.getView(), R.id.tvMessage));
    }

    @Test
    public void deliveryOnlyWithinTheKitchensRange() {
        // Another seed user, whose addresses include one outside k-1's delivery range.
        OrdersTest.login("13800000000");
        CreateOrder c = order(tomorrow("k-1"), "西红柿炒鸡蛋");
        ShipMethod far = ship(c, "北京市海淀区中关村大街27号");
        assertEquals(View.VISIBLE, far.findViewById(R.id.rlSelfShip).getVisibility());
        assertEquals("该地址超出了配送范围", ShadowToast.getTextOfLatestToast());
        assertFalse(far.isFinishing());
        // The refused address leaves CreateOrder's ship method label empty.
        assertEquals("", text(c, R.id.tvShipMethod));
        // tapped again, delivery asks for another address
        far.findViewById(R.id.rlMamaShip).performClick();
        // The AllAddress this starts is only followed, not used; ship() then opens ShipMethod
        // again from c and picks an address in range.
        follow(far, AllAddress.class);
        ship(c, "北京市东城区南池子大街12号");
        assertEquals("配送：小明 13800000000 北京市东城区南池子大街12号", text(c, R.id.tvShipMethod));
        // 16.00 + 5.00 delivery fee = 21.00.
        assertEquals("合计￥21.00元（含运费￥5.00）", text(c, R.id.tvOrderCount));
        // k-3 only delivers, within 2 km
        ShipMethod k3 = ship(order(tomorrow("k-3"), "炸酱面"), "北京市东城区东单北大街88号");
        // With self pickup hidden, delivery within range finishes ShipMethod.
        assertEquals(View.GONE, k3.findViewById(R.id.rlSelfShip).getVisibility());
        assertTrue(k3.isFinishing());
    }

    @Test
    public void shipTimeWithinBusinessHoursAndNotPast() {
        OrdersTest.login("13800000000");
        CreateOrder c = order(tomorrow("k-3"), "炸酱面");
        String hours = "请选择营业时间10:00-21:00范围以内的时间。";
        // Both ends of the hours are refused: 9:59, 10:00 and 21:00 give the message, 20:59 is
        // accepted.
        assertEquals(hours, time(c, 9, 59));
        assertEquals(hours, time(c, 10, 0));
        assertEquals(hours, time(c, 21, 0));
        // A refused time leaves the ship time label empty.
        assertEquals("", text(c, R.id.tvShipTime));
        assertNull(time(c, 20, 59));
        assertEquals("明天 ：" + LocalDate.now().plusDays(1) + " 20:59:00", text(c, R.id.tvShipTime));
        // today (k-1 is open all day) only a time not before now; skipped in the minutes around midnight
        LocalTime now = LocalTime.now();
        // LocalTime wraps past midnight: at 00:02, now minus 3 minutes is 23:59, which is not
        // before now; at 23:57, now plus 5 minutes is 00:02. The window keeps both sides on the
        // same day.
        if (now.isAfter(LocalTime.of(0, 5)) && now.isBefore(LocalTime.of(23, 50))) {
            // openKitchen without the tomorrow click orders for today.
            CreateOrder today = order(openKitchen("k-1"), "西红柿炒鸡蛋");
            LocalTime past = now.minusMinutes(3), later = now.plusMinutes(5);
            assertEquals("请选择比当前更晚的时间。", time(today, past.getHour(), past.getMinute()));
            assertNull(time(today, later.getHour(), later.getMinute()));
            assertEquals(String.format("今天 ：%s %02d:%02d:00", LocalDate.now(), later.getHour(), later.getMinute()),
                    text(today, R.id.tvShipTime));
        }
    }

    /** A return request; the server's state read back through OrderDetail. */
    @Test
    public void returnRequestRefundsAnOrderInCourse() {
        OrdersTest.login("13800000001");
        // Each case is an order ID, its status before the request and its status after.
        String[][] cases = {{"o-t2-r1", "待确认", "未发货申请退款"}, {"o-t2-r3", "待收货", "拒收申请退款"}};
        for (String[] o : cases) {
            OrderDetail d = detail(o[0]);
            assertEquals(o[1], text(d, R.id.tvStatus));
            // The return request is sent directly with the order the detail screen loaded, read
            // from its private field; a new detail screen then reads the server's state.
            ThreadManager.doReturnOrder(d, ReflectionHelpers.getField(d, "order"), true);
            assertEquals(o[2], text(detail(o[0]), R.id.tvStatus));
        }
    }
}
