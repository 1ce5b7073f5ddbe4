/*
 * Caches Comment records from CsDao on first access and finds them by comments id. resetObject
 * keeps the cache and CsDao in step by replacing a known id or appending a new one.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Comment;

import java.util.List;

public class CommentSvc {
    static List<Comment> objs;

    public static List<Comment> loadAll() {
        if (objs == null)
            objs = (List<Comment>) CsDao.loadAll(Comment.class);
        return objs;
    }

    public static Comment loadById(String id) {
        loadAll();
        // Returns the first comment whose id equals the argument, or null after scanning the whole
        // list.
        for (Comment obj : objs)
            if (obj.getCommentsId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(Comment obj) {
        loadAll();
        for (Comment pc : objs) {
            if (obj.getCommentsId().equals(pc.getCommentsId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Comment newObj) {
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
