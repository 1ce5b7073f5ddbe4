/*
 * Holds ImageFile records in a static list filled once from CsDao. loadById and objectIndex scan
 * it by image file id, and resetObject keeps it and CsDao in step.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.ImageFile;

import java.util.List;

public class ImageFileSvc {
    static List<ImageFile> objs;

    public static List<ImageFile> loadAll() {
        if (objs == null)
            objs = (List<ImageFile>) CsDao.loadAll(ImageFile.class);
        return objs;
    }

    /**
     * Linear scan that returns the first record with this id, or null when none matches or the
     * list is empty.
     */
    public static ImageFile loadById(String id) {
        loadAll();
        for (ImageFile obj : objs)
            if (obj.getImageFileId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(ImageFile obj) {
        loadAll();
        for (ImageFile pc : objs) {
            if (obj.getImageFileId().equals(pc.getImageFileId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(ImageFile newObj) {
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
