/*
 * Opens kitchens by id through an Intent extra, waits for their food lists, and works the screen
 * through its views. It covers the header text, the cart filled by the plus and minus buttons, the
 * switch to the next day's stock and dialling, and it follows into the food detail and comment
 * screens. The helpers work together: position finds a food by name past the list headers, row
 * scrolls to it and settles the main looper so its view exists, and follow builds the activity
 * from the last started Intent. tap settles after its clicks, so work posted to the main looper
 * runs before views are read.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.client.domain.Food;
import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.ui.nearby.AllComment;
import com.rensavio.client.ui.nearby.FoodDetail;
import com.rensavio.client.ui.nearby.KitchenFoods;
import com.rensavio.client.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A kitchen with its chef, foods, cart, contact, food detail and comments. */
public class KitchenTest extends AppTestBase {

    /**
     * Waits for more than one adapter item, so foods past the headers have arrived before callers
     * look them up by name.
     */
    static KitchenFoods openKitchen(String kid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenFoods.class).putExtra("Kid", kid);
        KitchenFoods k = Robolectric.buildActivity(KitchenFoods.class, intent).setup().get();
        ListView lv = k.findViewById(R.id.lvKitchenFoods);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1, 8000));
        return k;
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due, so layout and posted
     * work catch up after a scroll or click.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Starts at getHeaderViewsCount because the header rows aren't Food items; a missing name
     * fails the test instead of returning a position.
     */
    static int position(Activity k, String name) {
        ListView lv = k.findViewById(R.id.lvKitchenFoods);
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((Food) lv.getAdapter().getItem(i)).getName())) return i;
        }
        throw new AssertionError("no food " + name);
    }

    static Food food(Activity k, String name) {
        return (Food) ((ListView) k.findViewById(R.id.lvKitchenFoods)).getAdapter().getItem(position(k, name));
    }

    /** Scrolls the kitchen's list to the food named name and returns its row. */
    static View row(Activity k, String name) {
        ListView lv = k.findViewById(R.id.lvKitchenFoods);
        int i = position(k, name);
        lv.setSelection(i);
        settle();
        // getChildAt indexes only the visible children, so the adapter position is offset by the
        // first visible one.
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(View v, int id, int times) {
        for (int i = 0; i < times; i++) {
            v.findViewById(id).performClick();
        }
        settle();
    }

    /**
     * Checks the started Intent's target before building it, so a click that opened a different
     * screen fails here with both class names shown.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void showsKitchenFillsCartSwitchesDayDialsAndOpensFoodAndComments() {
        KitchenFoods k = openKitchen("k-1");
        assertEquals("张妈妈私房菜", text(k, R.id.tvKitchenName));
        assertEquals("张妈妈", text(k, R.id.tvChefName));
        assertEquals("配送费：￥5.00元", text(k, R.id.tvShipFee));
        assertEquals("配送范围：5.0千米以内", text(k, R.id.tvShipRegion));
        assertEquals("营业时间：00:00-23:59", text(k, R.id.tvBizTime));
        // llPager holds three children, the same count as the three header pages ImagesTest checks
        // for this kitchen.
        assertEquals(3, ((android.view.ViewGroup) k.findViewById(R.id.llPager)).getChildCount());
        ListView lv = k.findViewById(R.id.lvKitchenFoods);
        // The food count is the adapter's count minus the header rows.
        assertEquals(7, lv.getAdapter().getCount() - lv.getHeaderViewsCount());

        // two foods into the cart, the cart panel opens and closes
        tap(row(k, "红烧肉"), R.id.btnPlus, 1);
        tap(row(k, "西红柿炒鸡蛋"), R.id.btnPlus, 2);
        assertEquals("2", text(row(k, "西红柿炒鸡蛋"), R.id.tvOrderNumbs));
        // One item of the first food and two of the second make three items, with a total of 70.00
        // shown.
        assertEquals("总共3件菜品，￥70.00", text(k, R.id.tvOrderCount));
        View panel = k.findViewById(R.id.rlCartFoods);
        k.findViewById(R.id.tvOrderCount).performClick();
        // Opening the cart sets the panel's top margin to zero; the second click below sets it to
        // the window height again.
        assertEquals(0, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).topMargin);
        settle();
        ListView cart = k.findViewById(R.id.lvCartFoods);
        // One child per distinct food in the cart, not one per item.
        assertEquals(2, cart.getChildCount());
        assertEquals("￥32.00", text(cart.getChildAt(1), R.id.tvFoodPrice));
        k.findViewById(R.id.tvOrderCount).performClick();
        assertEquals(ViewUtil.windowHeight(), ((RelativeLayout.LayoutParams) panel.getLayoutParams()).topMargin);

        // tomorrow shows tomorrow's stock and empties the cart
        lv.setSelection(0);
        settle();
        // The fish is checked by position as well as by name, so the seventh food must be that
        // dish.
        Food fish = (Food) lv.getAdapter().getItem(lv.getHeaderViewsCount() + 6);
        assertEquals("清蒸鲈鱼", fish.getName());
        // Today the fish has no stock; after the switch to tomorrow its row must show the value of
        // getStock2, and the cart is emptied.
        assertEquals("剩余0份", text(row(k, "清蒸鲈鱼"), R.id.tvInventory));
        lv.setSelection(0);
        settle();
        k.findViewById(R.id.tvTommorow).performClick();
        settle();
        assertEquals("总共0件菜品，￥0.00", text(k, R.id.tvOrderCount));
        assertEquals(0, cart.getAdapter().getCount());
        assertEquals("剩余" + fish.getStock2() + "份", text(row(k, "清蒸鲈鱼"), R.id.tvInventory));
        // The first food's row no longer shows the count of 1 it had before the switch.
        assertFalse("1".equals(text(row(k, "红烧肉"), R.id.tvOrderNumbs)));

        // contact dials the kitchen
        lv.setSelection(0);
        settle();
        k.findViewById(R.id.btnContact).performClick();
        Intent dial = shadowOf(k).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        assertEquals("tel:010-66000001", dial.getData().toString());

        // a food row opens its detail
        row(k, "糖醋排骨").performClick();
        FoodDetail detail = follow(k, FoodDetail.class);
        assertEquals("糖醋排骨", text(detail, R.id.tvFoodName));
        assertEquals("￥42.00", text(detail, R.id.tvFoodPrice));

        // comments, page by page
        lv.setSelection(0);
        settle();
        k.findViewById(R.id.btnComments).performClick();
        AllComment comments = follow(k, AllComment.class);
        ListView cl = comments.findViewById(R.id.lvComments);
        int headers = cl.getHeaderViewsCount();
        // The first load brings ten comments; selecting the last row must bring the next page, so
        // the count rises past ten.
        assertTrue(waitFor(() -> cl.getAdapter().getCount() - headers == 10, 5000));
        cl.setSelection(cl.getAdapter().getCount() - 1);
        assertTrue(waitFor(() -> cl.getAdapter().getCount() - headers > 10, 5000));
        // With comments present, tvEmptyInfo must not be VISIBLE.
        assertNotEquals(View.VISIBLE, comments.findViewById(R.id.tvEmptyInfo).getVisibility());
    }

    /** Header images: a kitchen with none opens with no page; swiping through k-1's keeps only the pages in reach. */
    @Test
    public void headerImagesNoneOrSwipedThrough() {
        KitchenFoods none = openKitchen("k-3");
        assertEquals("王阿姨面馆", text(none, R.id.tvKitchenName));
        // A kitchen without header images leaves the pager with no child views.
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.vpHeaderImages)).getChildCount());

        ViewPager pager = openKitchen("k-1").findViewById(R.id.vpHeaderImages);
        for (int i = 0; i < 10; i++) {
            // Ten steps without smooth scrolling go beyond the three pages; ViewPager keeps the
            // current item within the adapter's range, and its default off-screen limit of one
            // page on each side leaves at most three pages attached.
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            settle();
        }
        assertTrue(pager.getChildCount() <= 3);
    }

    /** The next page of comments that didn't come is asked for again on the next load. */
    @Test
    public void aCommentPageThatFailedIsAskedForAgain() throws Exception {
        KitchenFoods k = openKitchen("k-1");
        k.findViewById(R.id.btnComments).performClick();
        AllComment comments = follow(k, AllComment.class);
        ListView cl = comments.findViewById(R.id.lvComments);
        int headers = cl.getHeaderViewsCount();
        assertTrue(waitFor(() -> cl.getAdapter().getCount() - headers == 10, 5000));
        // NearByTest.loseReply is called for this request's message code, so the page it asks for
        // doesn't arrive; the second onLoad has to ask for that page again for the count to pass
        // ten.
        comments.onLoad();
        NearByTest.loseReply(RensaVioMessage.DoSyncChefComments);
        comments.onLoad();
        assertTrue(waitFor(() -> cl.getAdapter().getCount() - headers > 10, 5000));
    }

    @Test
    public void plusStopsAtTheDaysStockAndMinusAtZero() {
        KitchenFoods k = openKitchen("k-1");
        // no stock today: + adds nothing
        tap(row(k, "清蒸鲈鱼"), R.id.btnPlus, 1);
        assertEquals("总共0件菜品，￥0.00", text(k, R.id.tvOrderCount));

        View row = row(k, "鱼香肉丝");
        // Removing every non-digit from the inventory text leaves the stock number, e.g. the text
        // for three portions becomes 3.
        int stock = Integer.parseInt(text(row, R.id.tvInventory).replaceAll("\\D", ""));
        assertTrue(stock > 0);
        // Two taps more than the stock: the count must stop at the stock, and the total is the
        // stock times 26, e.g. 3 in stock gives 3 items and 78.00.
        tap(row, R.id.btnPlus, stock + 2);
        assertEquals(String.valueOf(stock), text(row, R.id.tvOrderNumbs));
        assertEquals(String.format("总共%d件菜品，￥%.2f", stock, 26f * stock), text(k, R.id.tvOrderCount));
        // Two more taps than needed: minus must stop at zero and not go negative.
        tap(row, R.id.btnSubs, stock + 2);
        assertEquals("0", text(row, R.id.tvOrderNumbs));
        assertEquals("总共0件菜品，￥0.00", text(k, R.id.tvOrderCount));
        // With nothing in the cart, btnNext answers with a toast saying no food was chosen.
        k.findViewById(R.id.btnNext).performClick();
        assertEquals("您还没有选择任何菜品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
