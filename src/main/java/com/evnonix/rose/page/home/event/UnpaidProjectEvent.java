package com.evnonix.rose.page.home.event;

import java.io.Serializable;

/**
 * Bus payload pairing an sn value with a link.
 */
public class UnpaidProjectEvent implements Serializable{
    public String sn;
    public String link;

    public UnpaidProjectEvent(String sn, String link){
        this.sn = sn;
        this.link = link;
    }
}
