package com.evnonix.rose.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    public String name;
    public String mobile;
    public Address address;
    public int act;
    public long id;

    /**
     * Returns true when any of name, mobile or address text is empty; address must be non-null or
     * this throws.
     */
    public Boolean isEmpty() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address.toString());
    }

    /**
     * True only when all three are empty; address must be non-null or this throws.
     */
    public Boolean isAllEmpty(){
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(address.toString());
    }

    @Override
    public String toString() {
        return name + "  " + mobile + "  " + address;
    }
}
