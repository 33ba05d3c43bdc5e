/*
 * Drives a status strip that shows one of three layouts at a time: a spinning progress bar, a
 * message with one action button, or a message with an action and a close button. updateStatus
 * picks the layout and text from an event, and slideLayout animates a layout upward and posts a
 * delayed reset through handler. onClick turns button taps into HeadStatusAction callbacks or
 * opens the permission help screen. A new event first cancels any slide or reset still pending
 * from the last one.
 */
package com.evnonix.rose.page.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.page.friend.activity.OpenPermissionHelpActivity;
import com.evnonix.rose.page.home.event.HomeHeaderStatusEvent;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectHeaderStatusView extends LinearLayout {
    @Bind(R.id.TipsContentWithClose)
    TextView mTipsContentWithClose;
    @Bind(R.id.LayoutTipsWithClose)
    RelativeLayout mLayoutTipsWithClose;
    @Bind(R.id.TipsContentWithClick)
    TextView mTipsContentWithClick;
    @Bind(R.id.TipsClick)
    TextView mTipsClick;
    @Bind(R.id.TipsClickWithClose)
    TextView mTipsClickWithClose;
    @Bind(R.id.LayoutTipsWithClick)
    RelativeLayout mLayoutTipsWithClick;
    @Bind(R.id.TipsProgressbar)
    ProgressBar mTipsProgressbar;
    @Bind(R.id.LayoutTipsWithProgressbar)
    LinearLayout mLayoutTipsWithProgressbar;
    List<ViewGroup> layoutGroups = new ArrayList<>();

    /**
     * The slide currently running or last started; updateStatus cancels it and resets its target's
     * translation, and onStatusLayoutPosted replaces it with the slide back.
     */
    ObjectAnimator slideAnimator;
    /**
     * Turns the loading spinner; showLayout stops it whenever the layouts change.
     */
    ObjectAnimator spinAnimator;
    /**
     * Runs the reset that follows a slide; a new status drops a pending one.
     */
    private final Handler handler = new Handler();
    /**
     * Must be set before the first tap on an action button, as onClick calls it directly.
     */
    OnActionListener actionListener;

    /**
     * True only while the unpaid-project tip is in the close layout; showUnpaidTip sets it and
     * every slideLayout clears it.
     */
    private boolean unpaidShown = false;

    public HomeProjectHeaderStatusView(Context context) {
        super(context);
        initView();
    }

    public HomeProjectHeaderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_header_status, this);
        ButterKnife.bind(this);
        // Insertion order fixes the showLayout indices: 0 is the progress layout, 1 the click
        // layout and 2 the close layout.
        layoutGroups.add(mLayoutTipsWithProgressbar);
        layoutGroups.add(mLayoutTipsWithClick);
        layoutGroups.add(mLayoutTipsWithClose);
    }

    /**
     * 设置顶部提示条的监听器
     */
    public void setOnStatusListener(OnActionListener listener) {
        actionListener = listener;
    }


    /**
     * 三种状态的view切换
     *
     * @param index 0:加载动画，1:两个按钮文字的view选择,2:最后操作一步选择
     */
    private void showLayout(int index) {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        // Any index outside 0..2 hides every layout; onStatusLayoutPosted uses 10 for this.
        for (int i = 0; i < layoutGroups.size(); i++) {
            if (i == index) {
                layoutGroups.get(index).setVisibility(View.VISIBLE);
            } else {
                layoutGroups.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏顶部提示条的动画效果
     */
    private void slideLayout(RelativeLayout layout, AnimationIntervalType type) {
        long delay = 1000;
        // The slide moves the layout up by the full height of this view, not of the layout itself.
        int height = getHeight();
        slideAnimator = ObjectAnimator.ofFloat(layout, "translationY", 0, -height);
        slideAnimator.setDuration(1000);
        // LONG waits 3s and then slides for 1s, so the reset runs at 4000ms. SHORT resets at
        // 1000ms, right after the slide. NONE resets at once, and the reset stops the slide.
        if (type == AnimationIntervalType.TYPE_LONG) {
            slideAnimator.setStartDelay(3000);
            delay = 4000;
        } else if (type != AnimationIntervalType.TYPE_SHORT) {
            delay = 0;
        }
        slideAnimator.start();
        // The handler holds the reset until delay passes; updateStatus removes it if a new status
        // arrives first.
        handler.postDelayed(HeaderStatusRunnable.create(this, layout, height), delay);
        // Cleared here so a close tap after the tip has slid away no longer sends HANDLE_UNPAID.
        unpaidShown = false;
    }

    /**
     * 显示有未完成的项目
     */
    private void showUnpaidTip() {
        showLayout(2);
        mTipsContentWithClose.setText("您有一个未完成的项目");
        mTipsClickWithClose.setText(getContext().getString(R.string.status_continue));
        // Marks the tip so that TipsClose reports HANDLE_UNPAID and a HideLayout event leaves it
        // alone.
        unpaidShown = true;
    }

    /**
     * 根据不同的事件更新顶部提示条状态
     *
     * @param event ：顶部提示条状态
     */
    public final void updateStatus(HomeHeaderStatusEvent event) {
        StringBuffer buffer = new StringBuffer();
        // A pending auto-hide is dropped and its layout put back, so it cannot hide this status.
        handler.removeCallbacksAndMessages(null);
        if (slideAnimator != null) {
            slideAnimator.cancel();
            ((View) slideAnimator.getTarget()).setTranslationY(0);
        }
        // Branches are checked in order: loading, then a non-empty label, then non-empty text,
        // then showSingleType, and last the import counts.
        if (event.visible) {
            // The spinner repeats Integer.MAX_VALUE times; showLayout cancels it when the layouts
            // change.
            showLayout(0);
            spinAnimator = ObjectAnimator.ofFloat(mTipsProgressbar, "rotation", 0, 360);
            spinAnimator.setDuration(1000);
            spinAnimator.setRepeatCount(Integer.MAX_VALUE);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.start();
        } else {
            if (!TextUtils.isEmpty(event.label)) {
                // The click button reads status_reload, which onClick matches in order to send
                // RELOAD_ADD_CONTACT.
                showLayout(1);
                mTipsContentWithClick.setText(event.label);
                mTipsClick.setText(getContext().getString(R.string.status_reload));
            } else if (!TextUtils.isEmpty(event.text)) {
                // Only whether text is empty matters; the unpaid tip always uses its own fixed
                // message.
                showUnpaidTip();
            } else if (event.showSingleType == HomeHeaderStatusEvent.ShowSingleType.ShowPermission) {
                // The button reads status_open; because that is not status_continue, tapping it
                // opens the permission help screen.
                showLayout(2);
                mTipsContentWithClose.setText(getContext().getString(R.string.open_contact_permission));
                mTipsClickWithClose.setText(getContext().getString(R.string.status_open));
            } else if (event.showSingleType == HomeHeaderStatusEvent.ShowSingleType.HideUnPaidProject) {
                slideLayout(mLayoutTipsWithClose, AnimationIntervalType.TYPE_SHORT);
            } else if (event.showSingleType == HomeHeaderStatusEvent.ShowSingleType.HideLayout) {
                // Skipped while the unpaid tip is up, because the reset after the slide hides
                // every layout, that tip included.
                if (!unpaidShown) {
                    slideLayout(mLayoutTipsWithClick, AnimationIntervalType.TYPE_SHORT);
                }
            } else {
                // Set before the branch below so that a tap on a visible button sends
                // REFRESH_PROJECT.
                mTipsClick.setText(getContext().getString(R.string.status_refresh));
                showLayout(1);
                // With no imported contacts the message stands alone, the button is hidden and the
                // strip slides away after 3s.
                if (event.importCount == 0) {
                    mTipsContentWithClick.setText(buffer.append("成功导入通讯录").toString());
                    mTipsClick.setVisibility(GONE);
                    slideLayout(mLayoutTipsWithClick, AnimationIntervalType.TYPE_LONG);
                } else {
                    // Example: importCount 5, registeredCount 2 and the other counts 0 yield only
                    // the imported and registered parts; with no collectors or investors, the
                    // strip then slides after 3s and the button is hidden.
                    buffer.append("成功导入" + event.importCount + "个联系人");
                    if (event.registeredCount != 0) {
                        buffer.append("，" + event.registeredCount + "人已注册");
                    }
                    if (event.collectorCount != 0) {
                        buffer.append("，" + event.collectorCount + "人已发起筹款");
                    }
                    if (event.investorCount != 0) {
                        buffer.append("，" + event.investorCount + "人已支持");
                    }
                    mTipsClick.setVisibility(VISIBLE);
                    // The refresh button stays visible, and the strip stays up, only if
                    // collectorCount or investorCount is non-zero.
                    if (event.collectorCount == 0 && event.investorCount == 0) {
                        //如果好友都没发起夹钱
                        slideLayout(mLayoutTipsWithClick, AnimationIntervalType.TYPE_LONG);
                        mTipsClick.setVisibility(GONE);
                    }
                    mTipsContentWithClick.setText(buffer.toString());
                }
            }
        }
    }

    @OnClick({R.id.TipsClickWithClose, R.id.TipsClose, R.id.TipsClick})
    public void onClick(View view) {
        // The id picks the branch; the two text buttons then branch again on the text that
        // updateStatus last put on them.
        switch (view.getId()) {
            case R.id.TipsClickWithClose:
                String action = mTipsClickWithClose.getText().toString();
                // Only showUnpaidTip sets status_continue, so any other text here means the
                // permission tip.
                if (action.equals(getContext().getString(R.string.status_continue))) {
                    actionListener.onAction(new HeadStatusAction(Action.DETAIL_PROJECT));
                } else {
                    // Assumes the view's context is a BaseActivity, as the cast would otherwise
                    // fail.
                    OpenPermissionHelpActivity.start((BaseActivity) getContext());
                }
                slideLayout(mLayoutTipsWithClose, AnimationIntervalType.TYPE_NONE);
                break;
            case R.id.TipsClose:
                // Checked before slideLayout, which clears unpaidShown.
                if (unpaidShown) {
                    actionListener.onAction(new HeadStatusAction(Action.HANDLE_UNPAID));
                }
                slideLayout(mLayoutTipsWithClose, AnimationIntervalType.TYPE_SHORT);
                break;
            case R.id.TipsClick:
                // Dismissing first is harmless, since the slide does not change the button text
                // read next.
                slideLayout(mLayoutTipsWithClick, AnimationIntervalType.TYPE_NONE);
                action = mTipsClick.getText().toString();
                //重新导入
                if (action.equals(getContext().getString(R.string.status_reload))) {
                    actionListener.onAction(new HeadStatusAction(Action.RELOAD_ADD_CONTACT));
                } else if (action.equals(getContext().getString(R.string.status_refresh))) {
                    //刷新项目
                    actionListener.onAction(new HeadStatusAction(Action.REFRESH_PROJECT));
                }
                break;
        }
    }

    // Hides all tip layouts and moves the slid-away layout back into place.
    static void onStatusLayoutPosted(HomeProjectHeaderStatusView view, RelativeLayout layout, int height) {
        view.showLayout(10);
        // A slide still running (NONE resets at once) is stopped, so it cannot move the layout
        // away again.
        view.slideAnimator.cancel();
        // Moves the layout back from -height to 0 over 100ms while it is already hidden, so it is
        // in place for the next showLayout.
        view.slideAnimator = ObjectAnimator.ofFloat(layout, "translationY", -height, 0);
        view.slideAnimator.setDuration(100);
        view.slideAnimator.start();
    }

    /**
     * 三种顶部提示栏隐藏动画的枚举
     */
    enum AnimationIntervalType {
        TYPE_LONG, TYPE_SHORT, TYPE_NONE
    }

    /**
     * 状态点击事件接口
     */
    public interface OnActionListener {
        void onAction(HeadStatusAction action);
    }

    public static class HeadStatusAction {
        public Action action;

        public HeadStatusAction(Action action) {
            this.action = action;
        }
    }

    public enum Action {
        /**
         * RELOAD_ADD_CONTACT and REFRESH_PROJECT come from the click button, DETAIL_PROJECT from
         * the close layout's button, and HANDLE_UNPAID from TipsClose while the unpaid tip is
         * shown.
         */
        RELOAD_ADD_CONTACT, REFRESH_PROJECT, DETAIL_PROJECT, HANDLE_UNPAID
    }
}
