/*
 * Serializable line of a repayment detail, pairing a subject with its display-ready amount string.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**回款详情*/
public class RepaymentDetail implements Serializable {

    public String subject;
    @SerializedName("amount_readable")
    public String amountReadable;
}
