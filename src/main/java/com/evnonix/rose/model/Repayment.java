/*
 * Serializable repayment-plan entry. It keeps readable amount and condition strings beside the raw
 * values, plus a nested list of detail groups.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**回款计划*/

public class Repayment implements Serializable {

    public String title;
    @SerializedName("repay_time")
    public long repayTime;
    @SerializedName("amount_readable")
    public String amountReadable;
    @SerializedName("condition_readable")
    public String conditionReadable;
    public int type;
    public int condition;
    public long amount;
    /**
     * Has no annotation, so Gson fills it only from a JSON key named isSelect; otherwise it stays
     * false.
     */
    public boolean isSelect;
    public List<RepaymentDetails> details;
}
