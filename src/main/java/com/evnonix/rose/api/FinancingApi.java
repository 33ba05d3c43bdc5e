package com.evnonix.rose.api;

import com.evnonix.rose.model.PayModel;
import com.evnonix.rose.model.Repayment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

public interface FinancingApi {
    /**
     * The same transaction_id is what queryOrderStatus asks about.
     */
    @POST("/pay/prepay")
    Observable<PayResult> pay(@JsonField("channel") String channel, @JsonField("amount_total") long amountTotal,
                              @JsonField("amount_wallet") long amountWallet, @JsonField("project_sn") String projectSn,
                              @JsonField("reward_id") long rewardId, @JsonField("copy") int copy,
                              @JsonField("transaction_id") String transactionId, @JsonField("address_id") long addressId);

    @GET("/pay/status")
    Observable<StatusResult> queryOrderStatus(@Query("transaction_id") String transactionId);

    @GET("/repay/plans")
    Observable<RepaymentProjectResponse> getRepaymentPlans(@Query("sn") String sn, @Query("sort") String sort, @Query("status") String status);

    @GET("/repay/pending")
    Observable<RepaymentProjectResponse> getPendingRepayments();

    /** ids: the selected RepaymentDetails ids, comma separated. */
    @POST("/repay/pay")
    Observable<RepaymentResult> repay(@JsonField("ids") String ids, @JsonField("amount") long amount);

    class PayInfo implements Serializable {
        public String project_sn;
        public String title;
        public int type;
        public int copy;
        public long reward_id;
        public long amount_total;
        public long amount_wallet;
        public boolean canAddress;
        public boolean canAlipay;
    }

    class PayResult implements Serializable {
        public String alipay;
        public String dallanex;
        public PayModel.Weipay weipay;
        public String ipaynow;
        @SerializedName("transaction_id")
        public String transactionId;
    }

    class StatusResult implements Serializable {
        public int status;
        public String statusReadable;
        public String comment;
        public String channel;
        public String title;
        public long amount;
        public String sn;
    }

    class RepaymentProjectResponse implements Serializable {
        public List<RepaymentProject> projects;
    }

    class RepaymentProject implements Serializable {
        public List<Repayment> rewards;
    }

    class RepaymentResult implements Serializable {
        public long amount;
        public String description;
    }
}
