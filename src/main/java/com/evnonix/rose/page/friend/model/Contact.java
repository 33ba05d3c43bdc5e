package com.evnonix.rose.page.friend.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One address-book entry: name and mobile are read from the phone and uploaded; the server sends
 * back readableName and avatar. Extends SortKey so contacts can be grouped by firstSortKey.
 */
public class Contact extends SortKey implements Serializable {
    public String name;
    public String mobile;
    /**
     * Filled from the server's name_readable key.
     */
    @SerializedName("name_readable")
    public String readableName;
    public String avatar;

    public Contact() {
    }

    /**
     * readableName starts as the local name, so it is set before the server replies.
     */
    public Contact(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
        this.readableName = name;
    }
}
