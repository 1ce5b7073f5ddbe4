/*
 * Caches ClientUser records from CsDao and tracks the logged-in user. login and logOut set that
 * user's status and save it through resetObject. resetObject writes to the cache and to CsDao only
 * when the user name is not empty.
 */
package com.rensavio.client.svc;

import com.rensavio.client.dao.CsDao;
import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.utils.ValueUtil;

import java.util.List;

public class ClientUserSvc {
    static List<ClientUser> objs;
    /**
     * The cached logged-in user; while it is null, loginUser scans the list.
     */
    static ClientUser localUser;

    public static List<ClientUser> loadAll() {
        if (objs == null)
            objs = (List<ClientUser>) CsDao.loadAll(ClientUser.class);
        return objs;
    }

    public static ClientUser loadById(String id) {
        loadAll();
        for (ClientUser obj : objs)
            if (obj.getUserId().equals(id))
                return obj;

        return null;
    }

    public static int objectIndex(ClientUser obj) {
        loadAll();
        for (ClientUser pc : objs) {
            if (obj.getUserId().equals(pc.getUserId()))
                return objs.indexOf(pc);
        }
        return -1;
    }

    public static void resetObject(ClientUser newObj) {
        int i = objectIndex(newObj);
        if (!ValueUtil.isEmpty(newObj.getUserName())) {
            // Saving the logged-in user's record copies the current status onto it and makes it
            // the new localUser, so fresh data does not drop the login.
            if(loginUser() != null && newObj.getUserId().equals(loginUserID())){
                newObj.setStatus(loginUser().getStatus());
                localUser = newObj;
            }
            if (i >= 0) {
                objs.set(i, newObj);
                CsDao.reset(newObj);
            } else {
                objs.add(newObj);
                CsDao.add(newObj);
            }
        }
    }

    public static ClientUser loginUser() {
        if (localUser == null) {
            // status 3 marks the logged-in user
            for (ClientUser clientUser : loadAll()) {
                if (clientUser.getStatus() == 3) {
                    localUser = clientUser;
                    break;
                }
            }
        }
        return localUser;
    }

    public static boolean isLogedIn() {
        return loginUser() != null && loginUser().getStatus() == 3;
    }

    /**
     * Needs a logged-in user. Status 1 is saved while localUser still points here, so the status
     * copy in resetObject keeps 1; clearing localUser afterwards makes the next loginUser rescan.
     */
    public static void logOut() {
        localUser.setStatus(1);
        resetObject(localUser);
        localUser = null;
    }

    public static void login(ClientUser clientUser) {
        // Status and localUser are set before resetObject, so its status copy writes 3 back onto
        // the same user.
        clientUser.setStatus(3);
        localUser = clientUser;
        resetObject(localUser);
    }

    public static String loginUserID() {
        return loginUser() != null ? loginUser().getUserId() : null;
    }
}
