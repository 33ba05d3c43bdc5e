package com.evnonix.rose.model;

import java.io.Serializable;

public class Address implements Serializable {

    public String province;
    public String city;
    public String area;
    public String detail;

    @Override
    public String toString() {
        // Concatenates with no separators; a null part adds nothing, so an address with no parts
        // is empty.
        return (province == null ? "" : province) + (city == null ? "" : city)
                + (area == null ? "" : area) + (detail == null ? "" : detail);
    }
}
