/*
 * Serializable reward option of a project. The RewardScheme enum maps int scheme codes to
 * constants and back. The fields hold the price per copy, rates, copy counts, quota and capability
 * flags, read from snake_case JSON keys through Gson annotations. Each option can also carry an
 * UpdateUserInfo prompt and its list of co-investors.
 */
package com.evnonix.rose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 项目回报方案选择
 */
public class Reward implements Serializable {
    /**
     * <p>
     * 回报方式
     * <p>
     * 0 利益型回报 1 产品型回报 2 捐赠回报 3 保障型回报 4 分红型回报
     */
    public enum RewardScheme {
        RATE(0),            //利益型，利率计息
        PRODUCT(1),         // 产品型回报
        DONATION(2),        // 捐赠型回报
        GUARANTEE(3),       // 保障型回报
        BONUS(4);            // 分红型

        public int value;

        private RewardScheme(int value) {
            this.value = value;
        }

        public final int value() {
            return this.value;
        }

        /**
         * Reverse of value(): for example, 4 gives BONUS. Any code outside 0 to 4 throws
         * IllegalArgumentException rather than returning null.
         */
        public static RewardScheme valueOf(int value) {
            switch (value) {
                case 0:
                    return RewardScheme.RATE;
                case 1:
                    return RewardScheme.PRODUCT;
                case 2:
                    return RewardScheme.DONATION;
                case 3:
                    return RewardScheme.GUARANTEE;
                case 4:
                    return RewardScheme.BONUS;

                default:
                    throw new IllegalArgumentException("不存在的视图");
            }
        }
    }

    /**
     * An int here, while PayModel.Payment.reward_id is a long.
     */
    public int id;
    /**
     * 1：共同投资人
     */
    public int type;
    /**
     * 每次投资金额
     */
    public long amount;
    /**
     * 收益利率
     */
    public float ratio;
    /**
     * 回款剩余时间
     */
    @SerializedName("remaining_time")
    public long remainingTime;

    //需要更新用户信息
    @SerializedName("update_user_info")
    public UpdateUserInfo updateUserInfo;

    /**
     * 回报内容
     */
    public String content;              // 本次购买描述
    /**
     * 回报名称
     */
    public String rewardTitle;

    //还款利率：除数利率外的剩余利率
    @SerializedName("float_rate")
    public float floatRate;

    public int copy;        //单份

    @SerializedName("remaining_copy")
    public int remainingCopy; //剩余单份

    @SerializedName("repay_readable")
    public String repayReadable;   //还款一句话描述

    @SerializedName("reward_readable")
    public String rewardReadable;

    //回持期详情
    @SerializedName("repay_time")
    public long repayTime;

    public int quota;       //购买限额

    /**
     * 产品型类目，需要填写地址
     */
    @SerializedName("can_address")
    public boolean canAddress;

    /**
     * 保障型专属，需要认证
     */
    @SerializedName("can_certified")
    public boolean canCertified;

    /**
     * The annotation sits above the comment, yet it still applies to the next declaration, so the
     * JSON key share_profit_ratio fills shareProfitRatio.
     */
    @SerializedName("share_profit_ratio")
    //分享利益奖励，分享者和被分享者
    public float shareProfitRatio;

    //还款周期，天
    @SerializedName("repay_period_day")
    public int repayPeriod;

    /**
     * As above, the annotation binds the JSON key can_invest_exceed to canInvestExceed, despite
     * the comment in between.
     */
    @SerializedName("can_invest_exceed")
    //购买超限额
    public boolean canInvestExceed;

    /**
     * The JSON key can_alipay lands in canAlipay, which is the same flag name that
     * PayModel.Payment carries.
     */
    @SerializedName("can_alipay")
    //是否支持支付宝
    public boolean canAlipay;

    /**
     * 是否可以投资
     */
    @SerializedName("can_invest")
    public boolean canInvest;

    /**
     * 共同投资人（跟投人，分了哪些份）
     */
    public List<Investor> investors;
}
