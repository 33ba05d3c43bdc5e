/*
 * Card that shows one Project in the home list. The constructor inflates item_home_project into
 * this layout and binds its children through the generated binder. setFaceImageWidth sizes the
 * cover image to a 600:380 ratio. setData fills every child from the project, replaces null parts
 * with empty objects, shows or hides optional rows, loads images with Picasso, and wires taps to
 * the collector's detail page and to the project web page. Because each optional row is set to
 * either visible or gone, the same view can be filled again for another project without keeping
 * stale state.
 */
package com.evnonix.rose.page.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.Collector;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.page.project.view.MultipleTextViewGroup;
import com.evnonix.rose.utils.ImageUrlUtils;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.view.widget.MultiFriendLayout;

public class ProjectItemView extends LinearLayout {
    @Bind(R.id.InvestFriends)
    MultipleTextViewGroup mInvestFriends;
    @Bind(R.id.LayoutFriend)
    RelativeLayout mLayoutFriend;
    @Bind(R.id.AvatarImageView)
    ImageView mAvatarImageView;
    @Bind(R.id.AvatarType)
    ImageView mAvatarType;
    @Bind(R.id.Name)
    TextView mName;

    @Bind(R.id.Face)
    ImageView mFace;

    @Bind(R.id.LayoutProjectStar)
    RelativeLayout mLayoutProjectStar;

    @Bind(R.id.ProjectStar)
    TextView mProjectStar;

    @Bind(R.id.ProjectCommonView)
    HomeProjectCommonView mProjectCommonView;

    @Bind(R.id.Profession)
    TextView mProfession;
    @Bind(R.id.ProjectStarBg)
    ImageView mProjectStarBg;
    @Bind(R.id.Left)
    TextView mLeft;
    @Bind(R.id.ProjectStatus)
    ImageView mProjectStatus;

    @Bind(R.id.Title)
    TextView mTitle;

    @Bind(R.id.MultiFriendLayout)
    MultiFriendLayout mMultiFriendLayout;

    public ProjectItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_project, this);
        // Binding must come after inflate. The required children exist only once the layout is in
        // this view, and the binder throws if one is missing.
        ButterKnife.bind(this);
    }

    public void setFaceImageWidth(int faceImageWidth) {
        // Keeps the 600:380 cover ratio using integer math that truncates. For example, a width of
        // 1080 gives 1080*380/600 = 684.
        int imageHeight = faceImageWidth * 380 / 600;
        ViewGroup.LayoutParams params = mFace.getLayoutParams();
        params.height = imageHeight;
        params.width = faceImageWidth;
        mFace.setLayoutParams(params);
    }

    public void setData(Project project) {
        // A null project or collector is replaced with an empty object so the field reads below do
        // not fail. A null collector on a non-null project is written back into the caller's
        // object.
        if (project == null) project = new Project();
        if (project.collector == null) project.collector = new Collector();
        // Both branches set visibility, so a reused card hides the friend row when the new project
        // has no investors.
        if (project.investors == null || project.investors.size() == 0) {
            mLayoutFriend.setVisibility(View.GONE);
        } else {
            if (mLayoutFriend.getVisibility() == View.GONE) {
                mLayoutFriend.setVisibility(View.VISIBLE);
            }
            mMultiFriendLayout.setData(project.investors, false);
        }

        // The URL stays null when the avatar is empty. Picasso then skips the request and shows
        // the placeholder. Otherwise the URL is requested at 100x100.
        String avatarImageUrl = null;
        if (!TextUtils.isEmpty(project.collector.avatar)) {
            avatarImageUrl = ImageUrlUtils.getResizedUrl(project.collector.avatar, 100,
                    100);
        }
        Picasso.with(getContext()).load(avatarImageUrl).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).fit().into(mAvatarImageView);

        // 目前状态
        if (project.isFinished) {
            mProjectStatus.setVisibility(View.VISIBLE);
        } else {
            mProjectStatus.setVisibility(View.GONE);
        }

        // 剩余时间
        if (project.remainingTime <= 0) {
            mLeft.setVisibility(View.GONE);
        } else {
            mLeft.setVisibility(View.VISIBLE);
            // remainingTime is divided by 86400 (seconds per day) and rounded up. For example,
            // 90000 gives 1.04, which becomes 2, so the label reads "剩余2天".
            mLeft.setText("剩余" + String.valueOf((int)Math.ceil((double)project.remainingTime / (24 * 60 * 60))) + "天");
        }

        // 职业
        if (!TextUtils.isEmpty(project.collector.title)) {
            mProfession.setVisibility(VISIBLE);
            mProfession.setText(project.collector.title);
        } else {
            mProfession.setVisibility(GONE);
        }

        // 筹款人类型
        if (project.collector.type == 1) {
            mAvatarType.setVisibility(VISIBLE);
        } else {
            mAvatarType.setVisibility(GONE);
        }

        mName.setText(project.collector.name);
        // The listeners need a final copy of the project. Each setData call replaces the
        // listeners, so taps always use the most recent project.
        final Project finalProject = project;
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the view's context to be a BaseActivity. The cast is needed to create
                // the event and to start the detail page.
                EventLogger.log(((BaseActivity) getContext()).createEvent("点击筹款人"));
                FriendDetailActivity.start((BaseActivity) getContext(), finalProject.collector.id);
            }
        });
        mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.log(((BaseActivity) getContext()).createEvent("点击筹款人"));
                FriendDetailActivity.start((BaseActivity) getContext(), finalProject.collector.id);
            }
        });
        // The cover is requested at 600x380, the same ratio that setFaceImageWidth applies. An
        // empty face loads the default drawable instead.
        if (!TextUtils.isEmpty(project.face)) {
            Picasso.with(getContext()).load(ImageUrlUtils.getResizedUrl(project.face, 600, 380)).error(R.drawable.bg_item_default_large)
                    .placeholder(R.drawable.bg_item_default_large).into(mFace);
        } else {
            Picasso.with(getContext()).load(R.drawable.bg_item_default_large).into(mFace);
        }

        // The ratio is multiplied by 10 and truncated. For example, 0.25 gives 2, while 0.05 gives
        // 0, which hides the badge unless the tag is 1.
        int shareProfit = (int) (project.shareProfitRatio * 10.0);
        // 明星项目或有分成比例时显示角标
        if (project.tag == 1 || shareProfit != 0) {
            // tag 1 takes precedence, so a star project shows "明星项目" even when it also has a
            // profit share.
            if (project.tag == 1) {
                mProjectStar.setText("明星项目");
            } else {
                mProjectStar.setText(MoneyFormatter.format(shareProfit));
            }
            mLayoutProjectStar.setVisibility(View.VISIBLE);
        } else {
            mLayoutProjectStar.setVisibility(View.GONE);
        }

        mTitle.setText(project.title);
        mProjectCommonView.setData(project);
        mFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDetailActivity.start((BaseActivity) getContext(), finalProject.sn, finalProject.link);
            }
        });

    }

    @OnClick({R.id.InvestFriends, R.id.LayoutFriend, R.id.TopView})
    public void onClick(View view) {
        view.getId();
    }

}
