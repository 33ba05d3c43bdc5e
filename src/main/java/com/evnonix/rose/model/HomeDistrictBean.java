/*
 * Serializable district entry that points to its parent city through city_id.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

public class HomeDistrictBean implements Serializable {
    public long id;
    public long city_id;
    public String name;//每个城区的名称
}
