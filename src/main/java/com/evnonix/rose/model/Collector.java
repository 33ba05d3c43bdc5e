/*
 * Serializable record of a project initiator; avatar starts as an empty string rather than null.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

public class Collector implements Serializable {
    public String name;
    public String title;
    public String avatar = "";
    public String id;
    public String mobile;
    public int type;
}
