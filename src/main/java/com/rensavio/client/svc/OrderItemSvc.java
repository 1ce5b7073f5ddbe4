/*
 * Keeps OrderItem records from CsDao in a static list loaded on first use, with lookups and
 * updates keyed by item id.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.OrderItem;

import java.util.List;

public class OrderItemSvc {
    static List<OrderItem> objs;

    public static List<OrderItem> loadAll() {
        if (objs == null)
            objs = (List<OrderItem>) CsDao.loadAll(OrderItem.class);
        return objs;
    }

    public static OrderItem loadById(String id) {
        loadAll();
        for (OrderItem obj : objs)
            if (obj.getItemId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(OrderItem obj) {
        loadAll();
        for (OrderItem pc : objs) {
            if (obj.getItemId().equals(pc.getItemId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * For example, an item whose id is already at index 2 replaces that entry and goes to
     * CsDao.reset; an unseen id is appended and goes to CsDao.add.
     */
    public static void resetObject(OrderItem newObj) {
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
