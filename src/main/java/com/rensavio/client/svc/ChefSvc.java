/*
 * Holds Chef records in a list filled by CsDao on first use and looks them up by chef id,
 * returning null or -1 when no id matches.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Chef;

import java.util.List;

public class ChefSvc {
    static List<Chef> objs;

    public static List<Chef> loadAll() {
        if (objs == null)
            objs = (List<Chef>) CsDao.loadAll(Chef.class);
        return objs;
    }

    public static Chef loadById(String id) {
        loadAll();
        for (Chef obj : objs)
            if (obj.getChefId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Chef obj) {
        loadAll();
        for (Chef pc : objs) {
            if (obj.getChefId().equals(pc.getChefId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * A chef with a known id is overwritten in place and sent to CsDao.reset; a new one is
     * appended and sent to CsDao.add.
     */
    public static void resetObject(Chef newObj) {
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
