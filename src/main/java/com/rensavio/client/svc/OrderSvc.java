/*
 * Caches Order records from CsDao once and answers lookups by order id from that list.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Order;

import java.util.List;

public class OrderSvc {
    static List<Order> objs;

    public static List<Order> loadAll() {
        if (objs == null)
            objs = (List<Order>) CsDao.loadAll(Order.class);
        return objs;
    }

    public static Order loadById(String id) {
        loadAll();
        for (Order obj : objs)
            if (obj.getOrderId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Order obj) {
        loadAll();
        for (Order pc : objs) {
            if (obj.getOrderId().equals(pc.getOrderId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * Keeps the cache and CsDao aligned: a known order id is replaced at its index and reset, and
     * a new one is appended and added.
     */
    public static void resetObject(Order newObj) {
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
