/*
 * Keeps Device records from CsDao in a static list filled on first use, finds them by device id
 * and saves changes through resetObject.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Device;

import java.util.List;

public class DeviceSvc {
    static List<Device> objs;

    public static List<Device> loadAll() {
        if (objs == null)
            objs = (List<Device>) CsDao.loadAll(Device.class);
        return objs;
    }

    public static Device loadById(String id) {
        loadAll();
        for (Device obj : objs)
            if (obj.getDeviceId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Device obj) {
        loadAll();
        for (Device pc : objs) {
            if (obj.getDeviceId().equals(pc.getDeviceId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    /**
     * Matches by device id: a match is replaced at its index and saved through CsDao.reset;
     * otherwise the device is appended and saved through CsDao.add.
     */
    public static void resetObject(Device newObj) {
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
