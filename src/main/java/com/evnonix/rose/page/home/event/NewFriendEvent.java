package com.evnonix.rose.page.home.event;

import java.io.Serializable;

/**
 * Bus payload carrying the count of new friends.
 */
public class NewFriendEvent implements Serializable{
    public int count;

    public NewFriendEvent(int count){
        this.count = count;
    }
}
