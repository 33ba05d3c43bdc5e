package com.evnonix.rose.api;

import com.evnonix.rose.http.JsonRequestBody;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

public interface NoticeApi {
    /** body: {"action":"pull"|"read","types":["unpaid","new_friend","new_msg"]} */
    @POST("/notice")
    Observable<NoticeResult> getNotice(@Body JsonRequestBody body);

    /**
     * new_friend and new_msg are 0 when their keys are absent. unpaid stays null when the answer
     * has no unpaid entry.
     */
    class NoticeResult implements Serializable {
        public Unpaid unpaid;
        /**
         * The JSON keys are snake_case, so SerializedName maps them onto the camelCase fields.
         */
        @SerializedName("new_friend")
        public int newFriend;
        @SerializedName("new_msg")
        public int newMsg;
    }

    class Unpaid implements Serializable {
        public String sn;
        public String link;
    }
}
