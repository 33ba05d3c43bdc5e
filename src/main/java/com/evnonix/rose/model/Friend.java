/*
 * Serializable friend record that extends SortKey. Gson annotations map its snake_case JSON keys
 * onto fields, and a nested list holds the friend's overdue projects.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;
import com.evnonix.rose.page.friend.model.SortKey;

import java.io.Serializable;
import java.util.List;

public class Friend extends SortKey implements Serializable {
    public int certified;
    public String name;
    @SerializedName("name_readable")
    public String readableName;
    public String title;

    /**
     * Read from the JSON key user_id and kept as a String.
     */
    @SerializedName("user_id")
    public String id;
    public int type;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("invest_num")
    public int investmentAmount;

    /** 1=同学，2=同城，3=同学和同城 */
    @SerializedName("rel")
    public int source = -1;

    /*所在城市*/
    public String province;
    public String city;
    public String school;
    public String education;

    /**
     * Filled from the JSON key overdue_projects. It stays null when the key is absent.
     */
    @SerializedName("overdue_projects")
    public List<OverDueProject> overdueProjects;

    /**
     * A non-static inner class: creating one directly needs an enclosing Friend instance, and
     * serializing one also serializes that enclosing Friend.
     */
    public class OverDueProject implements Serializable {
        public long amount;
        public int day;
        @SerializedName("status_readable")
        public String statusReadable;
        public  int status;
        public String title;
    }
}
