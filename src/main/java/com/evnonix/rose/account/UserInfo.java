package com.evnonix.rose.account;

import java.io.Serializable;

/**
 * The logged-in user as returned by login; the token goes with every signed API request.
 */
public class UserInfo implements Serializable {
    public String id;
    public String token;
    /**
     * Null until first asked for. AccountManager.getUserDetail then puts an empty one here.
     */
    public UserDetail userDetail;
}
