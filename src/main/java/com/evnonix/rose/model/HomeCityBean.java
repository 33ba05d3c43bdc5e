/*
 * Serializable city entry that points back to its province through province_id and holds its
 * districts.
 */
package com.evnonix.rose.model;

import java.io.Serializable;
import java.util.List;

public class HomeCityBean implements Serializable {
    public long province_id;
    public long id;
    public String name;
    public List<HomeDistrictBean> districts; //每个城市下的城区
}
