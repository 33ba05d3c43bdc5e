/*
 * Serializable coupon record whose snake_case JSON keys map onto camelCase fields through Gson
 * annotations. The CATEGORY_ constants give the codes that category may hold, and getCouponKind
 * classifies a coupon from its id alone.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable{

    public static final int CATEGORY_ALL = 23;   //通用：所有产品可以使用
    public static final int CATEGORY_BP = 15;
    public static final int CATEGORY_BY = 11;
    public static final int CATEGORY_QMHL = 13;
    public static final int CATEGORY_SDQJ = 14;
    public static final int CATEGORY_TM = 12;
    public static final int CATEGORY_NJ = 16;
    public static final int CATEGORY_JJZ = 17;
    public static final int CATEGORY_WZ = 18;
    public static final int CATEGORY_PQ = 19;
    public static final int CATEGORY_SGD = 20;
    public static final int CATEGORY_GJL = 100;
    public long id;
    public int type;
    public int expired;

    @SerializedName("coupon_name")
    public String couponName;

    @SerializedName("send_reason")
    public String sendReason;

    @SerializedName("coupon_amount")
    public int couponAmount;

    /**
     * 红包有效期，使用时间
     */
    @SerializedName("end_date")
    public String  endDate;

    /**
     * 满减类型需要，满pay_price现金可以使用
     */
    @SerializedName("pay_price")
    public int payPrice;

    public int category;//CATEGORY_ALL: 通用红包，可以在任意产品使用 ；0：平台自有产品补贴券
    public int num; //index, from 1

    /**
     * Sentinel ids drive the result. A null coupon or id 0 yields NONE, and id -1 yields
     * NO_SELECTED. Every other id, including other negative values, yields CASH; expired, category
     * and amounts play no part.
     */
    public static CouponKind getCouponKind(Coupon coupon) {
        if (coupon == null || coupon.id == 0L) {
            return Coupon.CouponKind.NONE;
        } else if (coupon.id == -1L) {
            return Coupon.CouponKind.NO_SELECTED;
        } else {
            return Coupon.CouponKind.CASH;
        }
    }

    /**
     * Only getCouponKind produces these three outcomes.
     */
    public enum CouponKind {
        NONE,       // 没有红包
        NO_SELECTED,// 不使用红包
        CASH;       // 有红包
    }
}
