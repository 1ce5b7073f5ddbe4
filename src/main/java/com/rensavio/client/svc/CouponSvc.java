/*
 * Loads Coupon records through CsDao once and keeps them in a static list that every lookup and
 * update uses.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Coupon;

import java.util.List;

public class CouponSvc {
    static List<Coupon> objs;

    public static List<Coupon> loadAll() {
        if (objs == null)
            objs = (List<Coupon>) CsDao.loadAll(Coupon.class);
        return objs;
    }

    public static Coupon loadById(String id) {
        loadAll();
        for (Coupon obj : objs)
            if (obj.getCouponId().equals(id))
                return obj;

        return null;
    }

    /**
     * Compares coupon ids rather than object identity, so a fresh copy of a stored coupon still
     * finds its position; -1 means no match.
     */
    public static int objectIndex(Coupon obj) {
        loadAll();
        for (Coupon pc : objs) {
            if (obj.getCouponId().equals(pc.getCouponId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Coupon newObj) {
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
