/*
 * Serializable province entry at the top of the province, city and district hierarchy.
 */
package com.evnonix.rose.model;

import java.io.Serializable;
import java.util.List;

public class HomeProvinceBean implements Serializable {
    public long id;
    public String name;
    public List<HomeCityBean> cities;//每个省份下的城市
}
