/*
 * Keeps Ledger records from CsDao in a static list that is loaded on first use and matched by
 * ledger id.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Ledger;

import java.util.List;

public class LedgerSvc {
    static List<Ledger> objs;

    public static List<Ledger> loadAll() {
        if (objs == null)
            objs = (List<Ledger>) CsDao.loadAll(Ledger.class);
        return objs;
    }

    public static Ledger loadById(String id) {
        loadAll();
        for (Ledger obj : objs)
            if (obj.getLedgerId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Ledger obj) {
        loadAll();
        for (Ledger pc : objs) {
            if (obj.getLedgerId().equals(pc.getLedgerId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * The cache is updated before CsDao. The index from objectIndex picks reset for a known ledger
     * id and add for a new one.
     */
    public static void resetObject(Ledger newObj) {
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
