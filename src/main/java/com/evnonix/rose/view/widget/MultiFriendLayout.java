/*
 * Shows a list of investors as a group of text items, with a toggle to expand or collapse it.
 * setData inserts a name-only header entry into the caller's list and builds a collapsed copy of
 * at most ten entries plus a summary entry. It then wires the toggle and item clicks. The toggle's
 * tag records whether the collapsed list is shown, and the item click uses that tag to decide
 * which list a position indexes.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.Investor;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.project.activity.RewardSchemeActivity;
import com.evnonix.rose.page.project.view.MultipleTextViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiFriendLayout extends RelativeLayout {
    @Bind(R.id.InvestFriends)
    MultipleTextViewGroup mInvestFriends;
    @Bind(R.id.Expand)
    ImageView mExpand;

    public MultiFriendLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public MultiFriendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MultiFriendLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_friend, this);
        // Binding must follow the inflate, because the bound ids exist only in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    public void setData(final List<Investor> investors, boolean isHalf) {
        final List<Investor> visible = new ArrayList<>();
        // Inserting the header changes the caller's list in place; an empty list skips this block
        // entirely.
        if (investors.size() > 0 && !TextUtils.isEmpty(investors.get(0).id) && !TextUtils.isEmpty(investors.get(investors.size() - 1).id)) {
            Investor first = new Investor();
            first.name = "支持的好友 ";
            investors.add(0, first);
            // The size is counted after the header is added, so the toggle appears for ten or more
            // real investors.
            if (investors.size() > 10) {
                mExpand.setVisibility(VISIBLE);
            } else {
                mExpand.setVisibility(GONE);
            }
            if (isHalf) {
                RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) DeviceInfo.density * 15, 0, (int) DeviceInfo.density * 10, 0);
                mInvestFriends.setLayoutParams(params);
            }
        }
        visible.clear();
        // Example: 15 entries including the header give the first ten entries plus a summary entry
        // whose count is 14.
        if (investors.size() > 10) {
            for (int i = 0; i < 10; i++) {
                visible.add(investors.get(i));
            }
            Investor more = new Investor();
            more.name = "等" + (investors.size() - 1) + "人";
            visible.add(more);
        } else {
            visible.addAll(investors);
        }
        // A true tag means the collapsed list is shown; each click flips it and swaps both the
        // arrow icon and the list.
        mExpand.setTag(true);
        // 展开/收起全部好友
        mExpand.setOnClickListener(view -> {
            if (getContext() instanceof RewardSchemeActivity) {
                RewardSchemeActivity.doNothing();
            }
            if ((Boolean) view.getTag()) {
                view.setTag(false);
                mExpand.setImageResource(R.drawable.arrow_up);
                mInvestFriends.setTextViews(investors, false, isHalf);
            } else {
                view.setTag(true);
                mExpand.setImageResource(R.drawable.arrow_down);
                mInvestFriends.setTextViews(visible, true, isHalf);
            }
        });
        // The view starts collapsed, matching the tag set above; the second argument is true only
        // when the summary entry was appended.
        mInvestFriends.setTextViews(visible, visible.size() > 10, isHalf);
        mInvestFriends.setOnMultipleTVItemClickListener((v, position) -> {
            EventLogger.log(((BaseActivity) getContext()).createEvent("点击好友"));
            // Position is looked up in the list shown now (collapsed or expanded), and this assumes
            // the context is a BaseActivity.
            FriendDetailActivity.start((BaseActivity) getContext(), ((Boolean) mExpand.getTag() ? visible : investors).get(position).id);
        });
    }
}
