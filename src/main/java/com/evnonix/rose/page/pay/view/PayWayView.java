/*
 * Shows the payment options as three rows, each with a layout, icon, radio button and text, and
 * keeps the checked radio matched to the selected PayWay. Each constructor picks a click forwarder
 * first; init then inflates the layout, binds the fields, attaches the forwarder to each row and
 * radio, and selects WeiXin. Clicks reach onButtonClicked, which maps the view id to a PayWay and
 * calls setPayWay with notification. Because of this, the listener fires on clicks but not on
 * init, restore or setPayWay(PayWay). The selection survives recreation as its int value in
 * SavedState, and setPayViewVisibility hides rows by the channel config without changing the
 * selection.
 */
package com.evnonix.rose.page.pay.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.page.pay.model.PayWay;
import com.evnonix.rose.page.pay.model.PayWayListener;

/**
 * 支付方式
 */
public class PayWayView extends ScrollView {

    //支付方式改变的监听事件
    private PayWayListener listener;

    //选中的支付方式
    private PayWay payWay;

    //银行卡支付
    @Bind(R.id.pay_way_layout_dallanex)
    ViewGroup mLayoutDallanex;
    @Bind(R.id.pay_way_icon_dallanex)
    ImageView mImageDallanex;
    @Bind(R.id.pay_way_radio_dallanex)
    RadioButton mRadioDallanex;
    @Bind(R.id.pay_way_tv_dallanex)
    TextView mTextViewDallanex;

    //支付宝
    @Bind(R.id.pay_way_layout_alipay)
    ViewGroup mLayoutAlipay;
    @Bind(R.id.pay_way_icon_alipay)
    ImageView mImageAlipay;
    @Bind(R.id.pay_way_radio_alipay)
    RadioButton mRadioAlipay;
    @Bind(R.id.pay_way_tv_alipay)
    TextView mTextViewAlipay;

    //微信
    @Bind(R.id.pay_way_layout_weixin)
    ViewGroup mLayoutWeixin;
    @Bind(R.id.pay_way_icon_weixin)
    ImageView mImageWeixin;
    @Bind(R.id.pay_way_radio_weixin)
    RadioButton mRadioWeixin;
    @Bind(R.id.pay_way_tv_weixin)
    TextView mTextViewWeixin;

    //点击的监听事件
    private View.OnClickListener clickListener;

    public PayWayView(Context context) {
        super(context);
        // The listener must be set before init, because init attaches clickListener to the six
        // clickable views; reversing the order would attach null.
        clickListener = PayWayClickListener.create(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // The layout is inflated into this view so that the bound ids exist before
        // ButterKnife.bind, which fails on any missing id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_way, this);

        ButterKnife.bind(this);
        mLayoutAlipay.setOnClickListener(clickListener);
        mLayoutDallanex.setOnClickListener(clickListener);
        mLayoutWeixin.setOnClickListener(clickListener);
        mRadioAlipay.setOnClickListener(clickListener);
        mRadioDallanex.setOnClickListener(clickListener);
        mRadioWeixin.setOnClickListener(clickListener);

        // A starting selection gives onSaveInstanceState a non-null payWay; this call does not
        // notify the listener.
        setPayWay(PayWay.WeiXin);
    }

    public PayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same order as the other constructor but uses PayWayTapListener; both forward to
        // onButtonClicked.
        clickListener = PayWayTapListener.create(this);
        init();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        // Only the enum's int is stored; for example, AliPay is saved as 3.
        savedState.payWay = payWay.getValue();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState is passed through unchanged, and the selection stays at
        // its current value.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // PayWay.from maps 3 back to AliPay and throws for values other than 2, 3 and 6;
            // restoring uses setPayWay(PayWay), so the listener is not notified.
            setPayWay(PayWay.from(savedState.payWay));
        }
    }

    /**
     * 根据支付渠道配置和是否支持阿里支付，设置各支付方式是否可见
     */
    public void setPayViewVisibility(boolean canAlipay) {

        //微信支付
        mLayoutWeixin.setVisibility(SysConfigStore.getInstance().getPayChannel().wechat_app ? VISIBLE : GONE);

        //支付宝支付
        mLayoutAlipay.setVisibility(SysConfigStore.getInstance().getPayChannel().alipay_app&&canAlipay ? VISIBLE : GONE);

        //银行卡支付
        mLayoutDallanex.setVisibility(SysConfigStore.getInstance().getPayChannel().ipaynow ? VISIBLE : GONE);
    }

    /**
     * 设置支付方法改变监听事件
     */
    public void setPayWayListener(PayWayListener listener) {
        this.listener = listener;
    }

    /**
     * 获取选中的支付方法
     */
    public final PayWay getPayWay() {
        return payWay;
    }

    /**
     * 设置选中的支付方法
     *
     * @param payWay 支付方法
     */
    public void setPayWay(PayWay payWay) {
        setPayWay(payWay, false);
    }

    /**
     * 设置选中的支付方法
     *
     * @param newPayWay 支付方法
     * @param isNotify  是否发出通知
     */
    public void setPayWay(PayWay newPayWay, boolean isNotify) {

        // The field is stored before the radios update; a value matching none of the branches
        // leaves the radios unchanged.
        this.payWay = newPayWay;

        if (this.payWay == PayWay.AliPay) {
            checkRadioButton(mRadioAlipay);
        } else if (this.payWay == PayWay.WeiXin) {
            checkRadioButton(mRadioWeixin);
        }else if (this.payWay == PayWay.IPayNow) {
            checkRadioButton(mRadioDallanex);
        }

        // isNotify is false from setPayWay(PayWay), init and restore, and true from clicks.
        if (isNotify) {

            //发通知
            if (listener != null) {
                // The listener fires even when the new way equals the old one, for example when
                // the already checked WeiXin row is clicked again.
                listener.onPayWaySelected(this.payWay);
            }
        }
    }

    //选中指定的选择框，取消其它选择框的选中状态
    private void checkRadioButton(RadioButton radioButton) {
        // Checks the given button and unchecks the other two; checkRadioButton(mRadioAlipay)
        // leaves only the alipay radio checked.
        RadioButton[] radioButtons = new RadioButton[]{mRadioDallanex, mRadioAlipay, mRadioWeixin};
        for (RadioButton button : radioButtons) {
            button.setChecked(button == radioButton);
        }
    }

    //点击事件
    void onButtonClicked(View view) {

        // A disabled view ignores clicks, so neither the selection nor the listener changes.
        if (!isEnabled()) {
            return;
        }

        // Each row shares a case with its radio, so clicking either one selects the same way.
        switch (view.getId()) {

            //支付宝
            case R.id.pay_way_layout_alipay:
            case R.id.pay_way_radio_alipay:
                setPayWay(PayWay.AliPay, true);
                break;

            //微信支付
            case R.id.pay_way_layout_weixin:
            case R.id.pay_way_radio_weixin:
                setPayWay(PayWay.WeiXin, true);
                break;

            //银行卡支付
            case R.id.pay_way_layout_dallanex:
            case R.id.pay_way_radio_dallanex:
                // IPayNow is selected only while the ipaynow channel is enabled; otherwise the
                // click changes nothing.
                if (SysConfigStore.getInstance().getPayChannel().ipaynow) {
                    setPayWay(PayWay.IPayNow, true);
                }
                break;
        }
    }

    //保存选中的支付方式
    private static class SavedState extends BaseSavedState {
        /**
         * Holds PayWay.getValue() of the selection.
         */
        public int payWay;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the int after the superclass state, in the same order writeToParcel writes it.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            this.payWay = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.payWay);
        }

        /**
         * Android uses CREATOR to rebuild SavedState from a parcel during restore.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
