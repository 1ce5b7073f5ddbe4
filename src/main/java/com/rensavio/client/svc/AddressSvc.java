/*
 * Keeps Address records in a static list that CsDao fills on first use, and copies each change to
 * CsDao. Every method goes through loadAll, so the list is loaded before it is read. loadMyAddress
 * keeps only the addresses whose user id equals the one ClientUserSvc gives for the logged-in
 * user.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressSvc {
    /**
     * Null until the first loadAll; after that, every caller gets this same list.
     */
    static List<Address> objs;

    public static List<Address> loadAll() {
        if (objs == null)
            objs = (List<Address>) CsDao.loadAll(Address.class);
        return objs;
    }

    public static Address loadById(String id) {
        loadAll();
        for (Address obj : objs)
            if (obj.getAddressId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Address obj) {
        loadAll();
        for (Address pc : objs) {
            if (obj.getAddressId().equals(pc.getAddressId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * Matches by address id. A known id is replaced at its index and sent to CsDao.reset; a new id
     * is appended and sent to CsDao.add.
     */
    public static void resetObject(Address newObj) {
        int i = objectIndex(newObj);
        if (i >= 0) {
            objs.set(i, newObj);
            CsDao.reset(newObj);
        } else {
            objs.add(newObj);
            CsDao.add(newObj);
        }
    }
    public static void remove(Address address) {
        int i = objectIndex(address);
        if (i >= 0) {
            objs.remove(i);
            CsDao.remove(address);
        }
    }
    public static List<Address> loadMyAddress() {
        List<Address> addresses = new ArrayList<>();
        for(Address address: loadAll()) {
            if(address.getUserId().equals(ClientUserSvc.loginUserID()))
                addresses.add(address);
        }
        return addresses;
    }

    /**
     * The cache is cleared only after the loop, because clearing it first would leave nothing to
     * pass to CsDao.remove.
     */
    public static void removeAll() {
        for(Address address: loadAll()) {
            CsDao.remove(address);
        }
        objs.clear();
    }
}
