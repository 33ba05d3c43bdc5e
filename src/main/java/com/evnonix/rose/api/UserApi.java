package com.evnonix.rose.api;

import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.AddressInfo;
import com.evnonix.rose.model.PageResult;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.model.Reward;

import java.io.Serializable;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * The account calls send their arguments as JsonFields. The list calls page with page and size,
 * and status filters them.
 */
public interface UserApi {
    @POST("/user/auth_code")
    Observable<MobileAuthCodeResult> getMobileAuthCode(@JsonField("mobile") String mobile);

    @POST("/user/login")
    Observable<UserInfo> login(@JsonField("mobile") String mobile, @JsonField("code") String code);

    @GET("/user/detail")
    Observable<UserDetail> getUserDetail();

    @POST("/user/certificate")
    Observable<BaseResponse> certificate(@JsonField("name") String name, @JsonField("idcard") String idcard);

    @POST("/user/name")
    Observable<BaseResponse> updateUserName(@JsonField("name") String name);

    @POST("/user/avatar")
    Observable<BaseResponse> updateUserAvatar(@JsonField("avatar") String avatar);

    /**
     * Unlike the other POSTs here, the address call takes a whole JsonRequestBody built by the
     * caller.
     */
    @POST("/user/address")
    Observable<AddressInfo> address(@Body JsonRequestBody body);

    @GET("/user/collections")
    Observable<CollectionListResponse> getCollectionList(@Query("page") int page, @Query("size") int size, @Query("status") String status);

    /**
     * Answers in the same shape as the ProjectApi project lists.
     */
    @GET("/user/investments")
    Observable<ProjectApi.ProjectsResponse> getInvestmentList(@Query("page") int page, @Query("size") int size, @Query("status") String status);

    /**
     * Records for the one item named by sn, paged and filtered like the lists above.
     */
    @GET("/user/invest_details")
    Observable<InvestmentDetailResponse> getInvestmentDetails(@Query("sn") String sn, @Query("page") int page, @Query("size") int size, @Query("status") String status);

    @GET("/user/messages")
    Observable<MessageListResponse> getMessageList(@Query("page") int page, @Query("size") int size);

    class MobileAuthCodeResult implements Serializable {
        public String msg;
    }

    class CollectionListResponse implements Serializable {
        public PageResult page;
        public List<CollectionProject> projects;
    }

    /**
     * Extends Project, so Gson fills the Project fields and remaining_time_readable from the same
     * JSON object.
     */
    class CollectionProject extends Project {
        public String remaining_time_readable;
    }

    class InvestmentDetailResponse implements Serializable {
        public PageResult page;
        public List<InvestmentDetail> records;
    }

    /**
     * This class mixes snake_case and camelCase names. Nothing here renames them, so each must
     * match the server's key exactly as written.
     */
    class InvestmentDetail implements Serializable {
        public long create_time;
        public Reward reward;
        public int copy;
        public String rewardReadable;
        public String rewardExtendReadable;
        public String repayStatusReadable;
    }

    class MessageListResponse implements Serializable {
        public PageResult page;
        public List<Message> msgs;
    }

    class Message implements Serializable {
        public String type_readable;
        public long time;
        public String content;
    }
}
