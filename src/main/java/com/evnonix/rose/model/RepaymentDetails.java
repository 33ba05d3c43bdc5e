/*
 * Serializable group of RepaymentDetail lines identified by an int id.
 */
package com.evnonix.rose.model;

import java.io.Serializable;
import java.util.List;

public class RepaymentDetails implements Serializable {
    public int id;
    public List<RepaymentDetail> detail;
}
