/*
 * Serializable pairing of an optional address block and an optional carpool block, both nested
 * here. isEmpty reports true only when both blocks are null.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

public class NewCity implements Serializable {
    /**
     * Resolves to the nested NewCity.AddressInfo below, not the package-level AddressInfo class,
     * because a member type shadows a same-package type of the same name.
     */
    public AddressInfo addr_info;       // 地址信息
    public CarPool carpool;             // 拼车信息

    /**
     * Checks only for null. A block that is present but has all-empty fields still makes this
     * return false.
     */
    public boolean isEmpty() {
        return carpool == null && addr_info == null;
    }

    // 拼车信息
    public static class CarPool implements Serializable {
        public String desc;             // 拼车地址描述，展示用
        public String city_available;   // 拼车城市
    }

    // 地址信息
    public static class AddressInfo implements Serializable {
        public String area;             // 地址
        public String address;          // 详细地址
        public String city;             // 城市

        /**
         * province_id is a String here, while city_id below is an int.
         */
        public String  province_id;   // 省Id
        public String  district;      // 区县
        public int city_id;           // 城市Id
        public String  city_name;     // 城市名
        public String  city_short_name;  // 城市短名
        public String  city_prefix;      // 城市前缀，包括 BJ、BD、NW之类的标识
        public String  city_pinyin;      // 城市拼音
        public double city_longitude;    // 城市中心经度
        public double city_latitude;     // 城市中心纬度
    }
}
