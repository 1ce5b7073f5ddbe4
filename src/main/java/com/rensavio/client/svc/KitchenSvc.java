/*
 * Caches Kitchen records loaded through CsDao on first use and looks them up by kitchen id.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Kitchen;

import java.util.List;

public class KitchenSvc {
    /**
     * Null means not yet loaded; this class assigns it only in loadAll.
     */
    static List<Kitchen> objs;

    public static List<Kitchen> loadAll() {
        if (objs == null)
            objs = (List<Kitchen>) CsDao.loadAll(Kitchen.class);
        return objs;
    }

    public static Kitchen loadById(String id) {
        loadAll();
        for (Kitchen obj : objs)
            if (obj.getKitchenId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Kitchen obj) {
        loadAll();
        for (Kitchen pc : objs) {
            if (obj.getKitchenId().equals(pc.getKitchenId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * A kitchen with a matching id is replaced in place and CsDao.reset is called; otherwise it is
     * appended and CsDao.add is called.
     */
    public static void resetObject(Kitchen newObj) {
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
