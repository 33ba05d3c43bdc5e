package com.evnonix.rose.api;

import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.model.PageResult;

import java.io.Serializable;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.JsonField;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * Money values are longs, so they are whole numbers in whatever unit the server uses.
 */
public interface WalletApi {
    @GET("/wallet/info")
    Observable<WalletInfo> getWalletInfo();

    @GET("/wallet/statements")
    Observable<StatementResponse> getWalletStatement(@Query("page") int page, @Query("size") int size);

    /**
     * sort and status are passed through as strings, unchecked on this side.
     */
    @GET("/wallet/withdraws")
    Observable<WithdrawListResponse> getWithdrawList(@Query("page") int page, @Query("size") int size, @Query("sort") String sort, @Query("status") String status);

    /**
     * amount is a long, so any decimal input has to be converted to the server's whole unit before
     * this call.
     */
    @POST("/wallet/withdraw")
    Observable<BaseResponse> withdraw(@JsonField("amount") long amount, @JsonField("bank_card_id") String bankCardId);

    /**
     * bindCard and unbindCard post to the same endpoint and act selects the operation. Bind
     * answers with the card, unbind with a BaseResponse.
     */
    @POST("/wallet/bank_card")
    Observable<UserDetail.BankCardInfo> bindCard(@JsonField("act") int act, @JsonField("card_no") String cardNo);

    @POST("/wallet/bank_card")
    Observable<BaseResponse> unbindCard(@JsonField("act") int act, @JsonField("bank_card_id") String bankCardId);

    class WalletInfo implements Serializable {
        public long balance;
        public long repay;
    }

    class StatementResponse implements Serializable {
        public PageResult page;
        public List<Statement> statements;
        /**
         * income and expend come back with every page of statements.
         */
        public long income;
        public long expend;
    }

    class Statement implements Serializable {
        public String type_readable;
        public long time;
        public int flag;
        public long amount;
    }

    class WithdrawListResponse implements Serializable {
        public PageResult page;
        public List<Withdraw> records;
    }

    class Withdraw implements Serializable {
        public int status;
        public String status_readable;
        public String remark;
        public long amount;
        public String bank_card_suffix_4;
        public String bank_name;
        public long create_time;
        public long update_time;
    }
}
