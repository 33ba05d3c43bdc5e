/*
 * Serializable point-of-interest address whose city fields arrive under snake_case JSON keys,
 * mapped onto camelCase fields by Gson annotations.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POIAddressInfo implements Serializable {
    public String name;             // 地址

    public String address;          // 详细地址
    public String area;             // poi获取到的市 北京市  ->  真实市 北京
    public String district;         // 区县
    /**
     * Unlike NewCity.AddressInfo, province_id is an int and city_id a long here.
     */
    @SerializedName("province_id")
    public int provinceId;             // 省Id

    @SerializedName("city_id")
    public long cityId;               // 城市Id
    @SerializedName("city_name")
    public String cityName;         // 城市名
    @SerializedName("city_short_name")
    public String cityShortName;     // 城市短名
    @SerializedName("city_prefix")
    public String cityPrefix;           // 城市前缀，包括 BJ、BD、NW之类的标识
    @SerializedName("city_pinyin")
    public String cityPinYin;           // 城市拼音
    @SerializedName("city_longitude")
    public double cityLongitude;         // 城市中心经纬度
    /**
     * Paired with cityLongitude above; both keep the double default 0.0 when their keys are
     * absent.
     */
    @SerializedName("city_latitude")
    public double cityLatitude;
}
