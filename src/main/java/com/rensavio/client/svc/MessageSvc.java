/*
 * Caches Message records from CsDao and finds or saves them by message id, loading the list on the
 * first call to any method.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.Message;

import java.util.List;

public class MessageSvc {
    static List<Message> objs;

    public static List<Message> loadAll() {
        if (objs == null)
            objs = (List<Message>) CsDao.loadAll(Message.class);
        return objs;
    }

    public static Message loadById(String id) {
        loadAll();
        for (Message obj : objs)
            if (obj.getMessageId().equals(id))
                return obj;

        return null;
    }

    /**
     * Returns the index of the first cached message with the same id, or -1, which tells
     * resetObject to append instead of replace.
     */
    public static int objectIndex(Message obj) {
        loadAll();
        for (Message pc : objs) {
            if (obj.getMessageId().equals(pc.getMessageId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(Message newObj) {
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
