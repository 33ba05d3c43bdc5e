/*
 * Serializable bidder record, used as the investors list on both Project and Reward.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

/**投标人信息*/
public class Investor implements Serializable {

    public String id;
    public String name;
    public String mobile;
    public int type; //1：投资人 4：共同投资人
}
