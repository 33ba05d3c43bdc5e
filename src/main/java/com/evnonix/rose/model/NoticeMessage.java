/*
 * Serializable push-notice payload. It holds an optional unpaid-project reference plus three
 * counters, for new contacts, new friends and new messages.
 */
package com.evnonix.rose.model;

import java.io.Serializable;

/**
 * 消息推送实体类
 */
public class NoticeMessage implements Serializable {
    public UnpaidProject unpaidProject;

    public static class UnpaidProject implements Serializable {
        public String sn;
        public String link;

        /**
         * The only constructor, so UnpaidProject has no no-argument constructor.
         */
        public UnpaidProject(String sn, String link) {
            this.sn = sn;
            this.link = link;
        }
    }

    /**
     * 新联系人数量
     */
    public int contactCounts;

    /**
     * 新朋友数量
     */
    public int newFriendCounts;

    /**
     * 新消息数量
     */
    public int newMessageCounts;

}
