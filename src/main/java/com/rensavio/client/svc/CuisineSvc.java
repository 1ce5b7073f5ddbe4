/*
 * Caches Cuisine records loaded from CsDao on first use. Lookups match by cuisine id, and
 * resetObject writes each change both to the cache and to CsDao.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Cuisine;

import java.util.List;

public class CuisineSvc {
    /**
     * loadAll hands callers this list itself, so changes they make to it show in every later
     * lookup.
     */
    static List<Cuisine> objs;

    public static List<Cuisine> loadAll() {
        if (objs == null)
            objs = (List<Cuisine>) CsDao.loadAll(Cuisine.class);
        return objs;
    }

    public static Cuisine loadById(String id) {
        loadAll();
        for (Cuisine obj : objs)
            if (obj.getCuisineId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Cuisine obj) {
        loadAll();
        for (Cuisine pc : objs) {
            if (obj.getCuisineId().equals(pc.getCuisineId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Cuisine newObj) {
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
