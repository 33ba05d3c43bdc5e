/*
 * Serializable crowdfunding project record. status holds one of the STATUS_ codes, and the helper
 * methods group those codes into phases: collecting, succeeded, failed, repaying and repaid. The
 * initiator is a Collector, and the reward options and co-investors hang off the project as lists.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 项目
 */
public class Project implements Serializable {
    /**
     * <p>
     * 项目筹款状态 0：草稿未发布 1：公开筹款中 2：筹款取消 3：筹款成功 4：筹款失败 5：项目还款中 6：项目还款完毕
     */
    public static final int STATUS_ROUGH = 0;
    public static final int STATUS_COLLECTING = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_COLLECT_COMPLETE = 3;
    public static final int STATUS_COLLECT_FAILURE = 4;
    public static final int STATUS_REPAYING = 5;
    public static final int STATUS_REPAY_COMPLETE = 6;

    //项目简称
    public String title;
    //类型：1=普通项目，2=捐款
    public int type;
    public long amount;
    public String link;
    //项目分类
    public String category;
    //标签：0=正常，1=平台，2=俱乐部
    public int tag;
    public int status;
    public String status_readable;
    public String face; //项目宣传图
    public String sn;   //项目筹款sn，唯一标识

    /**
     * Gson annotations map snake_case keys onto camelCase fields. Fields without an annotation
     * must match their JSON key exactly, as status_readable, create_time and start_time do.
     */
    @SerializedName("repay_amount")
    public long repayAmount;

    @SerializedName("is_finished")
    public boolean isFinished;

    @SerializedName("remaining_time")
    public long remainingTime;  //项目还有多久计时

    @SerializedName("invest_amount")
    public long investAmount; //主要是这个当前项目的投资额

    @SerializedName("invest_num")
    public long investNum;  //当前投资人数

    public float progress;              // 进度条进度，左滑进度
    //项目还款利率
    public double ratio;

    @SerializedName("share_profit_ratio")
    public double shareProfitRatio;  //分红项目，分享享受利率

    //项目创建时间
    public long create_time;

    @SerializedName("share_dividend_ratio")
    public double shareDividendRatio; //分红项目，分享享受分红利率

    public Collector collector;        //发起人信息

    // 发起的项目
    public List<Reward> rewards;

    // 共同投资者
    public List<Investor> investors;

    /*
        * 项目的开始投标时间，单位秒
         */
    public long start_time;

    /**
     * 筹款成功
     *
     * @return
     */
    public boolean isCollectionSuccess() {
        // Success covers completion and both repayment phases, so status 3, 5 or 6 returns true.
        // Draft (0) and collecting (1) do not.
        return status == Project.STATUS_COLLECT_COMPLETE
                || status == Project.STATUS_REPAYING
                || status == Project.STATUS_REPAY_COMPLETE;
    }

    public boolean isCollectionFailure() {
        // Cancellation (2) counts as failure alongside failure (4). Draft (0) falls into none of
        // the success, failure or collecting checks.
        return status == Project.STATUS_COLLECT_FAILURE || status == Project.STATUS_CANCEL;
    }

    public boolean isCollecting() {
        return status == Project.STATUS_COLLECTING;
    }

    /**
     * 系统还款计划
     *
     * @return
     */
    public boolean showRepaymentPlan() {
        // True exactly for statuses 5 and 6, which are part of the success set. Status 3 counts as
        // success but shows no plan.
        return isRepaying() || isRepayComplete();
    }

    public boolean isRepaying() {
        return status == STATUS_REPAYING;
    }

    public boolean isRepayComplete() {
        return status == STATUS_REPAY_COMPLETE;
    }
}
