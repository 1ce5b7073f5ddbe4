/*
 * Checks JsonUtil's mapping between domain objects and JSONObject in both directions, and that
 * records in the services' local store survive a wipe of memory. user, address and image build
 * fixed records, and sameUser compares the fields both tests read back. The store test writes
 * through the services' resetObject and remove calls. After each write it empties the static
 * caches with clearCaches, so the next loadById has to read from the store. It then checks the
 * values, the record counts and that a record is replaced by its key.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensavio.client.domain.Address;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.domain.ImageFile;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.domain.Order;
import com.rensavio.client.svc.AddressSvc;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.svc.ImageFileSvc;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

/** The rules the profile and the addresses rest on: JsonUtil's keys and types, and the local store (CsDao) read back from its file. */
public class DataTest extends AppTestBase {

    /**
     * Every address gets the same user id and the same latitude, so sameUser can read the latitude
     * from any of them.
     */
    static Address address(String id, String text) {
        Address a = new Address();
        a.setAddressId(id);
        a.setUserId("u-9");
        a.setAddress(text);
        a.setLatitude(new BigDecimal("39.9123"));
        return a;
    }

    static ImageFile image(String id, String url) {
        ImageFile f = new ImageFile();
        f.setImageFileId(id);
        f.setImageUrl(url);
        return f;
    }

    /**
     * Holds a nested image, a list of two addresses and a parsed date, so each kind of field
     * JsonUtil converts is present.
     */
    static ClientUser user() {
        ClientUser u = new ClientUser();
        u.setUserId("u-9");
        u.setUserName("小刚");
        u.setGender(0);
        u.setBirthDay(DateTimeUtil.parseDateTime("1990-05-20 08:30:00"));
        u.setUserFace(image("face-9", "face-9.png"));
        u.setAddresses(List.of(address("a-91", "北京市东城区"), address("a-92", "北京市西城区")));
        return u;
    }

    /**
     * Compares only the fields read back; the ids of nested records are not compared. Address
     * order matters: index 1 must still be the second address after the round trip.
     */
    static void sameUser(ClientUser u, ClientUser back) {
        assertEquals(u.getUserName(), back.getUserName());
        assertEquals(u.getGender(), back.getGender());
        assertEquals(u.getBirthDay(), back.getBirthDay());
        assertEquals(u.getUserFace().getImageUrl(), back.getUserFace().getImageUrl());
        assertEquals(2, back.getAddresses().size());
        assertEquals("北京市西城区", back.getAddresses().get(1).getAddress());
        assertEquals(new BigDecimal("39.9123"), back.getAddresses().get(0).getLatitude());
    }

    @Test
    public void jsonKeepsKeysAndTypes() throws Exception {
        ClientUser u = user();
        JSONObject j = JsonUtil.dbDataFromObject(u);
        // The face is written under user_face, not under its field name, and serialVersionUID and
        // device are left out; a change to JsonUtil's key naming fails these two lines.
        assertEquals("face-9.png", j.getJSONObject("user_face").getString("imageUrl"));
        assertFalse(j.has("userFace") || j.has("serialVersionUID") || j.has("device"));
        // Dates are written as text in the pattern DateTimeUtil parses, so the birth day compares
        // equal after objectFromJson.
        assertEquals("1990-05-20 08:30:00", j.getString("birthDay"));
        assertEquals("a-92", j.getJSONArray("addresses").getJSONObject(1).getString("addressId"));
        sameUser(u, JsonUtil.objectFromJson(ClientUser.class, j));

        // the server's forms: BigDecimal, Boolean, Double, dates and nested lists
        Kitchen k = JsonUtil.objectFromJson(Kitchen.class, new JSONObject("{\"inService\":true,\"shipFee\":5.5,"
                + "\"longitude\":116.3975,\"shipDistance\":5000,\"ktImages\":[{\"imageFileId\":\"kt1-1\"},{\"imageFileId\":\"kt1-2\"}]}"));
        assertTrue(k.getInService());
        // shipFee arrives as a JSON number and must come back as a BigDecimal equal to 5.5, with
        // the same scale, since equals is used here; longitude stays a double.
        assertEquals(new BigDecimal("5.5"), k.getShipFee());
        assertEquals(116.3975, k.getLongitude(), 0);
        assertEquals("kt1-2", k.getKtImages().get(1).getImageFileId());
        Order o = JsonUtil.objectFromJson(Order.class, new JSONObject("{\"orderId\":\"o-1\",\"status\":3,\"totalPrice\":61,"
                + "\"shipTime\":\"2025-06-12 18:30:00\",\"cfFace\":{\"imageUrl\":\"face-c1.png\"},"
                + "\"items\":[{\"foodPrice\":38.5,\"foodNum\":2,\"foodFace\":{\"imageUrl\":\"f-01-1.png\"}}]}"));
        assertEquals(3, o.getStatus());
        // compareTo compares by value regardless of scale, unlike the equals used for 5.5 and
        // 38.5, so 61 matches however its scale comes back.
        assertEquals(0, new BigDecimal("61").compareTo(o.getTotalPrice()));
        assertEquals("2025-06-12 18:30:00", DateTimeUtil.formatDateTime(o.getShipTime()));
        assertEquals("face-c1.png", o.getCfFace().getImageUrl());
        assertEquals(new BigDecimal("38.5"), o.getItems().get(0).getFoodPrice());
        assertEquals(2, o.getItems().get(0).getFoodNum());
        assertEquals("f-01-1.png", o.getItems().get(0).getFoodFace().getImageUrl());
    }

    @Test
    public void storeKeepsWhatIsAddedResetAndRemovedAcrossARead() throws Exception {
        // a text long enough that the file is read in several chunks cut inside its characters
        String longText = "北京市东城区南池子大街".repeat(120);
        // The text repeats an eleven-character phrase 120 times, giving 1320 characters, so a
        // character split between read chunks has to be rejoined for the equality below to hold.
        AddressSvc.resetObject(address("t-1", longText));
        AddressSvc.resetObject(address("t-2", "上海市"));
        ClientUserSvc.resetObject(user());
        ImageFileSvc.resetObject(image("img-1", "a.png"));
        // Calling clearCaches directly nulls the static fields the services keep, so every
        // loadById below has to go back to the stored file.
        clearCaches();
        assertEquals(longText, AddressSvc.loadById("t-1").getAddress());
        assertEquals(new BigDecimal("39.9123"), AddressSvc.loadById("t-2").getLatitude());
        sameUser(user(), ClientUserSvc.loadById("u-9"));
        assertEquals("a.png", ImageFileSvc.loadById("img-1").getImageUrl());

        // reset replaces the record of the same key
        AddressSvc.resetObject(address("t-1", "广州市"));
        ClientUser u = user();
        u.setUserName("小强");
        ClientUserSvc.resetObject(u);
        ImageFileSvc.resetObject(image("img-1", "b.png"));
        clearCaches();
        assertEquals("广州市", AddressSvc.loadById("t-1").getAddress());
        // Two addresses remain, not three: the second reset of t-1 replaced its record instead of
        // adding one.
        assertEquals(2, AddressSvc.loadAll().size());
        assertEquals("小强", ClientUserSvc.loadById("u-9").getUserName());
        // One user and one image likewise, because the second resets of u-9 and img-1 replaced the
        // first ones.
        assertEquals(1, ClientUserSvc.loadAll().size());
        assertEquals("b.png", ImageFileSvc.loadById("img-1").getImageUrl());
        assertEquals(1, ImageFileSvc.loadAll().size());

        // remove drops only that one
        AddressSvc.remove(address("t-1", null));
        // The caches are wiped after remove too, so the null below shows the record is gone from
        // the store, not only from memory.
        clearCaches();
        assertNull(AddressSvc.loadById("t-1"));
        assertEquals("上海市", AddressSvc.loadById("t-2").getAddress());
    }
}
