/*
 * Caches OrderFlow records from CsDao and matches them by flow id. resetObject replaces or appends
 * the record in that cache and saves the change through CsDao.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.OrderFlow;

import java.util.List;

public class OrderFlowSvc {
    static List<OrderFlow> objs;

    public static List<OrderFlow> loadAll() {
        if (objs == null)
            objs = (List<OrderFlow>) CsDao.loadAll(OrderFlow.class);
        return objs;
    }

    /**
     * Returns the first flow whose id equals the argument, or null when none does.
     */
    public static OrderFlow loadById(String id) {
        loadAll();
        for (OrderFlow obj : objs)
            if (obj.getFlowId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(OrderFlow obj) {
        loadAll();
        for (OrderFlow pc : objs) {
            if (obj.getFlowId().equals(pc.getFlowId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * One call handles both new and existing flows, choosing CsDao.add or CsDao.reset.
     */
    public static void resetObject(OrderFlow newObj) {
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
