/*
 * Caches Bill records loaded once through CsDao and matches them by bill id. resetObject replaces
 * or appends the record in the cache, then passes it to CsDao.reset or CsDao.add.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Bill;

import java.util.List;

public class BillSvc {
    /**
     * Null until the first loadAll, then reused, so later calls never reload from CsDao.
     */
    static List<Bill> objs;

    public static List<Bill> loadAll() {
        if (objs == null)
            objs = (List<Bill>) CsDao.loadAll(Bill.class);
        return objs;
    }

    public static Bill loadById(String id) {
        loadAll();
        for (Bill obj : objs)
            if (obj.getBillId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Bill obj) {
        loadAll();
        for (Bill pc : objs) {
            if (obj.getBillId().equals(pc.getBillId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Bill newObj) {
        int i = objectIndex(newObj);
        if (i >= 0) {
            objs.set(i, newObj);
            CsDao.reset(newObj);
        } else {
            objs.add(newObj);
            CsDao.add(newObj);
        }
    }
}
