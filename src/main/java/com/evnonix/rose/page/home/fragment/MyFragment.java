/*
 * Shows the "my" tab: a profile header built from the logged-in account and a count of new
 * messages. refreshState fills the header from AccountManager's user detail. reloadData reads the
 * cached NoticeMessage, sets the in-page count and asks the host activity to mark the bottom tab.
 * Views are bound in onCreateView. The account listener and the event bus are registered in
 * onViewCreated and removed in onDestroyView, so updates arrive only while the views exist. Taps
 * on the rows open other activities, and a successful certification result redraws the header.
 */
package com.evnonix.rose.page.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.common.fragment.BaseFragment;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.home.LoginRequired;
import com.evnonix.rose.page.home.OnFragmentSelectedListener;
import com.evnonix.rose.page.home.TabBadgeUpdater;
import com.evnonix.rose.page.home.event.NewMessageEvent;
import com.evnonix.rose.page.login.CertificateActivity;
import com.evnonix.rose.page.mine.activity.CollectionListActivity;
import com.evnonix.rose.page.mine.activity.InvestmentListActivity;
import com.evnonix.rose.page.mine.activity.MessageListActivity;
import com.evnonix.rose.page.mine.activity.MoreActivity;
import com.evnonix.rose.page.mine.activity.UserActivity;
import com.evnonix.rose.page.mine.activity.WalletActivity;
import com.evnonix.rose.utils.ImageUrlUtils;

public class MyFragment extends BaseFragment implements LoginRequired, OnFragmentSelectedListener
{
    // ----------------- 常量 -------------
    private static final int REQUEST_CERTIFICATE = 100;

    // -------------- 变量 ---------------
    private TabBadgeUpdater tabBadgeUpdater;

    // -------------- UI变量 -------------

    @Bind(R.id.ImageViewAvatar) ImageView mImageViewAvatar; // 头像
    @Bind(R.id.TextViewName) TextView mTextViewName; // 名字
    @Bind(R.id.AvatarType) ImageView mAvatarType; // 类型
    @Bind(R.id.ButtonCertificate) TextView mButtonCertificate; // 实名认证按钮
    @Bind(R.id.TextViewCertificate) TextView mTextViewCertificate; // 实名认证
    @Bind(R.id.MessageCountTextView) TextView mMessageCountTextView; // 消息数量
    @Bind(R.id.TextViewProfession) TextView mTextViewProfession; // 职业
    @Bind(R.id.LayoutInvestment) LinearLayout mLayoutInvestment; // 投资项目管理
    @Bind(R.id.LayoutCollection) LinearLayout mLayoutCollection; // 收藏
    @Bind(R.id.LayoutMessage) LinearLayout mLayoutMessage; // 消息
    @Bind(R.id.LayoutSetting) LinearLayout mLayoutSetting; // 系统设置

    // -------------- 方法相关 ----------------
    public static MyFragment newInstance()
    {
        return new MyFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that lacks TabBadgeUpdater fails at attach time, with the activity named in the
        // message.
        try
        {
            tabBadgeUpdater = (TabBadgeUpdater) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement TabBadgeUpdater");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Runs before refreshState because refreshState writes into the bound views, which are
        // null until bind.
        ButterKnife.bind(this, view);
        refreshState();
        return attachContent(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // 登录状态监听
        AccountManager.getInstance().addListener(accountListener);
        // Registers onNewMessageEvent with the bus; onDestroyView unregisters it.
        AppComponents.getInstance().getBus().register(this);

        // Also runs from onResume, so the count is refreshed both on first display and on each
        // return to the fragment.
        reloadData();
    }

    private void refreshState()
    {
        // The code dereferences this result without a null check, so getUserDetail must return an
        // object even when no one is logged in.
        UserDetail userInfo = AccountManager.getInstance().getUserDetail();
        // Stays null when there is no avatar; Picasso then shows the default_avatar placeholder
        // instead of starting a request.
        String avatar = null;
        if (!TextUtils.isEmpty(userInfo.avatar))
        {
            // Asks for a 100 by 100 version of the avatar URL.
            avatar = ImageUrlUtils.getResizedUrl(userInfo.avatar, 100, 100);
        }
        Picasso.with(getActivity())
                .load(avatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .fit()
                .into(mImageViewAvatar);

        mTextViewName.setText(userInfo.name);
        // INVISIBLE rather than GONE keeps the title's space in the layout when it is empty.
        mTextViewProfession.setVisibility(TextUtils.isEmpty(userInfo.title) ? View.INVISIBLE : View.VISIBLE);
        mTextViewProfession.setText(userInfo.title);
        // The badge shows only when type equals 1; it is GONE for every other value.
        mAvatarType.setVisibility(userInfo.type == 1 ? View.VISIBLE : View.GONE);

        boolean isCertified = AccountManager.getInstance().isCertified();
        // Exactly one of the button and the certified label is visible; both use INVISIBLE so the
        // header layout stays the same size.
        mButtonCertificate.setVisibility(isCertified ? View.INVISIBLE : View.VISIBLE);
        mTextViewCertificate.setVisibility(!isCertified ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        reloadData();
    }

    private void reloadData()
    {
        // When nothing is cached the result is null, and neither the count nor the tab badge is
        // changed.
        NoticeMessage noticeMessage = ConfigCache.defaultConfig(NoticeMessage.class, false);
        if (noticeMessage != null)
        {
            if (noticeMessage.newMessageCounts > 0)
            {
                mMessageCountTextView.setVisibility(View.VISIBLE);
                // The count is capped for display: 5 shows "5", 99 shows "99", and 150 shows
                // "99+".
                mMessageCountTextView.setText(noticeMessage.newMessageCounts > 99 ? "99+" : String.valueOf(noticeMessage.newMessageCounts));
            }
            else
            {
                mMessageCountTextView.setVisibility(View.GONE);
            }

            // 更新底部消息标记
            if (tabBadgeUpdater != null)
            {
                // Passes this fragment's class so the host can identify the tab; the badge is on
                // for any count above zero.
                tabBadgeUpdater.updateTabBadge(getClass(), noticeMessage.newMessageCounts > 0);
            }
        }
    }

    /**
     * Handles the bus event by re-reading the cache, not by reading the event itself.
     */
    @Subscribe
    public void onNewMessageEvent(NewMessageEvent event)
    {
        reloadData();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding nulls the view fields. The listener and the bus are removed in the same call,
        // so refreshState and reloadData are not triggered after the views are gone.
        ButterKnife.unbind(this);
        AccountManager.getInstance().removeListener(accountListener);
        AppComponents.getInstance().getBus().unregister(this);
    }

    @OnClick({
            R.id.LayoutMine,
            R.id.LayoutInvestment,
            R.id.LayoutCollection,
            R.id.LayoutMessage,
            R.id.LayoutSetting,
            R.id.LayoutWallet,
            R.id.ButtonCertificate
    })
    public void onClick(View view)
    {
        // Each case matches one of the seven ids in the annotation; an id outside the list does
        // nothing.
        switch (view.getId())
        {
            case R.id.LayoutMine:
                UserActivity.start(getActivity());
                break;
            case R.id.ButtonCertificate:
                // Started for a result so that onActivityResult can redraw the header after a
                // successful certification.
                startActivityForResult(new Intent(getActivity(), CertificateActivity.class), REQUEST_CERTIFICATE);
                break;
            case R.id.LayoutWallet:
                WalletActivity.start(getActivity());
                break;
            case R.id.LayoutInvestment:
                InvestmentListActivity.start(getActivity());
                break;
            case R.id.LayoutCollection:
                CollectionListActivity.start(getActivity());
                break;
            case R.id.LayoutMessage:
                MessageListActivity.start(getActivity());
                break;
            case R.id.LayoutSetting:
                MoreActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the certification request is handled; cancellations and any other
        // request codes are ignored.
        if (requestCode == REQUEST_CERTIFICATE && resultCode == Activity.RESULT_OK) {
            refreshState();
            showToast("实名认证成功！");
        }
    }

    @Override
    public void onFragmentSelected()
    {
        // 稍后设置标题
        new Handler().postDelayed(UpdateTitleTask.create(this), 1);
    }

    void updateTitle()
    {
        // Sets the host activity's title to "我".
        getBaseActivity().setCustomTitle("我");
    }

    // ------------ Helper --------------
    private AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener()
    {
        @Override
        public final void onLogin(UserInfo userInfo)
        {
            refreshState();
        }

        @Override
        public final void onLogout()
        {
            refreshState();
        }

        @Override
        public final void onUpdate(UserInfo userInfo)
        {
            refreshState();
        }
    };
}
