package com.evnonix.rose.page.home.event;

import java.io.Serializable;

/**
 * Bus payload carrying the count of new messages.
 */
public class NewMessageEvent implements Serializable{
    public int count = 0;

    public NewMessageEvent(int count){
        this.count = count;
    }
}
