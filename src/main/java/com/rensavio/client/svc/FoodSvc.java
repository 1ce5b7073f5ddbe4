/*
 * Caches Food records from CsDao on the first call to any method and answers lookups by food id
 * from that cache.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Food;

import java.util.List;

public class FoodSvc {
    static List<Food> objs;

    public static List<Food> loadAll() {
        if (objs == null)
            objs = (List<Food>) CsDao.loadAll(Food.class);
        return objs;
    }

    public static Food loadById(String id) {
        loadAll();
        for (Food obj : objs)
            if (obj.getFoodId().equals(id))
                return obj;

        return null;
    }

    /**
     * Walks the cache by food id and returns the match's position, or -1; resetObject uses -1 to
     * choose adding over resetting.
     */
    public static int objectIndex(Food obj) {
        loadAll();
        for (Food pc : objs) {
            if (obj.getFoodId().equals(pc.getFoodId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Food newObj) {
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
