package com.evnonix.rose.api;

import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.friend.model.FriendsInfo;

import java.io.Serializable;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * Retrofit interface for the friend endpoints. Each method returns an Observable, and the request
 * is only sent once something subscribes.
 */
public interface FriendApi {
    @GET("/friend/info")
    Observable<FriendsInfo> getFriendsInfo();

    @POST("/friend/contacts/upload")
    Observable<FriendsInfo> uploadContacts(@Body JsonRequestBody body);

    @GET("/friend/contacts")
    Observable<ContactsResult> getContacts();

    /**
     * Paging goes out as the page and size query values. FriendsResult has no page field to read
     * back, unlike the other list answers.
     */
    @GET("/friend/new")
    Observable<FriendsResult> getNewFriends(@Query("page") int page, @Query("size") int size);

    @GET("/friend/detail")
    Observable<Friend> getFriendDetail(@Query("user_id") String userId);

    /**
     * Gson fills this by field name. The list stays null when the answer has no contacts key.
     */
    class ContactsResult implements Serializable {
        public List<Contact> contacts;
    }

    class FriendsResult implements Serializable {
        public List<Friend> friends;
    }
}
