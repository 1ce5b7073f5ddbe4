/*
 * Tests the address screens against the server and the local store, with the Geocoder replaced by
 * a shadow that returns one fixed place or nothing. onServer logs in again by REST and looks the
 * address up in the reply, row finds an address's adapter position, type fills the form and taps
 * OK, and open follows a tap on a row into AddAddress. The first test chains add, edit and delete
 * on a single address id, so its steps depend on that order; the second checks refusals with the
 * Geocoder finding nothing.
 */
package com.rensavio.client;

import static com.rensavio.client.OrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.http.RestClient;
import com.rensavio.client.svc.AddressSvc;
import com.rensavio.client.ui.mine.AddAddress;
import com.rensavio.client.ui.mine.AllAddress;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The addresses (AllAddress, AddAddress: add, geocoded, edit, delete); also AddAddress' refusals. */
@Config(shadows = AddressTest.OneMatchGeocoder.class)
public class AddressTest extends AppTestBase {

    /** Robolectric's Geocoder finds nothing by name; this one finds one place for any text, or none. */
    @Implements(Geocoder.class)
    public static class OneMatchGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself; each test sets it before
         * opening AddAddress.
         */
        static boolean none;

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max) {
            // Returns a new list each call, and any text resolves to the same coordinates, which
            // the first test later compares with.
            List<android.location.Address> l = new ArrayList<>();
            android.location.Address a = new android.location.Address(Locale.CHINA);
            a.setLatitude(39.9219);
            a.setLongitude(116.4436);
            if (!none) l.add(a);
            return l;
        }
    }

    /** The address text the server keeps for u-1001 under that id, or null. */
    static String onServer(String id) {
        try {
            ClientUser u = new ClientUser();
            // Logs in with the seeded account on each call, so the answer comes from the server's
            // reply rather than local caches.
            u.setPhoneNo("13800000000");
            u.setPassword("123456");
            u.setStatus(1);
            JSONArray a = RestClient.doPost("clientuser/login.rest", u).getJSONObject("obj").getJSONArray("addresses");
            for (int i = 0; i < a.length(); i++)
                if (a.getJSONObject(i).getString("addressId").equals(id)) return a.getJSONObject(i).getString("address");
            return null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can run inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }

    static int row(ListView lv, String id) {
        // Gives the position of the adapter item with that id, or -1; the delete check relies on
        // -1.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((Address) lv.getAdapter().getItem(i)).getAddressId().equals(id)) return i;
        return -1;
    }

    static void type(Activity a, String receiver, String phone, String address) {
        ((EditText) a.findViewById(R.id.etReceiver)).setText(receiver);
        ((EditText) a.findViewById(R.id.etPhoneNo)).setText(phone);
        ((EditText) a.findViewById(R.id.etAddress)).setText(address);
        // Taps OK after filling, so each call is one submit attempt.
        a.findViewById(R.id.btnOK).performClick();
    }

    /** Opens the row's address in AddAddress, as a tap on it does. */
    static AddAddress open(AllAddress all, ListView lv, String id) {
        // Builds the row's view from the adapter and clicks it; the click makes AllAddress start
        // AddAddress, and that intent builds the screen.
        lv.getAdapter().getView(row(lv, id), null, lv).performClick();
        Intent intent = shadowOf(all).getNextStartedActivity();
        return Robolectric.buildActivity(AddAddress.class, intent).setup().get();
    }

    @Test
    public void listsAddsEditsAndDeletesAddresses() throws Exception {
        OneMatchGeocoder.none = false;
        OrdersTest.login("13800000000");
        ActivityController<AllAddress> c = Robolectric.buildActivity(AllAddress.class).setup();
        AllAddress all = c.get();
        ListView lv = all.findViewById(R.id.lvAllAddress);
        // A seeded address must already be listed.
        View seed = lv.getAdapter().getView(row(lv, "a-1003"), null, lv);
        assertEquals("小明的同事", ((TextView) seed.findViewById(R.id.tvReceiver)).getText().toString());
        assertEquals("北京市海淀区中关村大街27号", ((TextView) seed.findViewById(R.id.tvAddress)).getText().toString());

        // add: geocoded, listed, kept on the server and locally
        all.findViewById(R.id.btnOK).performClick();
        // The add button starts AddAddress for a result.
        IntentForResult toAdd = shadowOf(all).getNextStartedActivityForResult();
        AddAddress add = Robolectric.buildActivity(AddAddress.class, toAdd.intent).setup().get();
        assertEquals("添加地址", text(add, R.id.tvTitle));
        type(add, "老李", "13700000000", "北京市朝阳区建国路1号");
        assertTrue(waitFor(add::isFinishing, 5000));
        // Hands AddAddress's result back to AllAddress; the new id is read from its Address extra.
        shadowOf(all).receiveResult(toAdd.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        String id = ((Address) shadowOf(add).getResultIntent().getSerializableExtra("Address")).getAddressId();
        assertTrue(row(lv, id) >= 0);
        assertTrue(waitFor(() -> "北京市朝阳区建国路1号".equals(onServer(id)), 5000));
        // Cleared so loadById reads from storage rather than a cache.
        clearCaches();
        Address kept = AddressSvc.loadById(id);
        assertEquals("老李", kept.getReceiver());
        assertEquals("u-1001", kept.getUserId());
        // compareTo rather than equals, since BigDecimal equals also compares scale: 39.9219 and
        // 39.92190 differ by equals but compare as 0.
        assertEquals(0, new BigDecimal("39.9219").compareTo(kept.getLatitude()));
        assertEquals(0, new BigDecimal("116.4436").compareTo(kept.getLongitude()));

        // edit: the same address changed
        int count = lv.getAdapter().getCount();
        AddAddress edit = open(all, lv, id);
        assertEquals("修改地址", text(edit, R.id.tvTitle));
        assertEquals("13700000000", text(edit, R.id.etPhoneNo));
        type(edit, "老李", "13700000000", "北京市朝阳区建国路2号");
        assertTrue(waitFor(edit::isFinishing, 5000));
        // Pausing and resuming AllAddress is what brings the edit into the list here.
        c.pause().resume();
        // The edit replaced the row instead of adding one.
        assertEquals(count, lv.getAdapter().getCount());
        assertEquals("北京市朝阳区建国路2号", ((Address) lv.getAdapter().getItem(row(lv, id))).getAddress());
        assertTrue(waitFor(() -> "北京市朝阳区建国路2号".equals(onServer(id)), 5000));

        // delete
        AddAddress del = open(all, lv, id);
        // The delete button is shown for an address opened from a row.
        assertEquals(View.VISIBLE, del.findViewById(R.id.btnDelete).getVisibility());
        del.findViewById(R.id.btnDelete).performClick();
        // Deleting finishes the screen before the click returns, so no wait is needed.
        assertTrue(del.isFinishing());
        c.pause().resume();
        assertEquals(-1, row(lv, id));
        assertTrue(waitFor(() -> onServer(id) == null, 5000));
        // Deleting one address leaves the seeded one on the server.
        assertTrue(onServer("a-1003") != null);
        clearCaches();
        assertNull(AddressSvc.loadById(id));
    }

    @Test
    public void refusesMissingFieldsAndAnAddressThatCannotBeResolved() {
        // Makes every lookup find nothing.
        OneMatchGeocoder.none = true;
        // Built without an intent, so it opens on an empty form.
        AddAddress add = Robolectric.buildActivity(AddAddress.class).setup().get();
        type(add, "", "", "");
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(add, "老李", "", "");
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(add, "老李", "13700000000", "");
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        type(add, "老李", "13700000000", "火星某处");
        assertTrue(waitFor(() -> "你输入的地址无法解析。".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(add.isFinishing());
        // An address refused this way is not stored locally.
        assertTrue(AddressSvc.loadAll().isEmpty());
    }
}
