package com.evnonix.rose.model;

import java.io.Serializable;

public class Address implements Serializable {

    public String province;
    public String city;
    public String area;
    public String detail;

    @Override
    public String toString() {
        // Concatenates with no separators; a null part prints as the text "null", so the result is
        // never empty.
        return province + city + area + detail;
    }
}
