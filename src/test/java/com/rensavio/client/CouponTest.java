/*
 * Logs a user in through OrdersTest.login, opens the coupon screen, waits for its list to fill,
 * then renders every row into a text with shown and checks which texts are present. Rows are
 * compared as '|'-joined strings, so their order doesn't matter, only which strings appear.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.client.ui.mine.AllCoupon;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The user's coupons (AllCoupon). */
public class CouponTest extends AppTestBase {

    /**
     * Joins five text fields of a coupon row, each followed by '|', in the order amount, source,
     * where it can be used, validity and status; the expected strings below depend on that order
     * and on the trailing '|'.
     */
    static String shown(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.tvAmount, R.id.tvSource, R.id.tvCanUse, R.id.tvValidDate, R.id.tvStatus})
            s.append(((TextView) row.findViewById(id)).getText()).append('|');
        return s.toString();
    }

    @Test
    public void listsTheUsersCouponsWithStatusAmountKitchenAndValidity() {
        OrdersTest.login("13800000000");
        AllCoupon screen = Robolectric.buildActivity(AllCoupon.class).setup().get();
        ListView lv = screen.findViewById(R.id.lvAllCoupon);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 0, 5000));
        List<String> rows = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so rows that are
        // off screen are read too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            rows.add(shown(lv.getAdapter().getView(i, null, lv)));
        // u-1001's five coupons, not u-1002's
        assertEquals(5, rows.size());
        assertTrue(rows.toString(), rows.contains("5|新用户注册赠送|所有厨房通用|2024-01-01 00:00:00\r\n至 \r\n2024-12-31 23:59:59|已过期|"));
        assertTrue(rows.contains("20|邀请好友奖励|所有厨房通用|2025-01-01 00:00:00\r\n至 \r\n2030-12-31 23:59:59|已使用|"));
        // kitchen coupons (an order may have used them meanwhile)
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("8.50|张妈妈私房菜开业酬宾|`张妈妈私房菜`可以使用|2025-01-01 00:00:00\r\n至 \r\n2030-12-31 23:59:59|")));
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("3|王阿姨面馆满减|`王阿姨面馆`可以使用|")));
        // (?s) lets .* cross the line breaks inside the validity text, so each row must simply end
        // with one of the three statuses.
        assertTrue(rows.stream().allMatch(r -> r.matches("(?s).*\\|(已过期|未使用|已使用)\\|")));
    }
}
