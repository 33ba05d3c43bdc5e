/*
 * Butter Knife binder for ProjectItemView. bind looks up each child of source by resource id and
 * casts it into the matching package-visible field of target. For InvestFriends, LayoutFriend and
 * TopView it also attaches debounced click listeners that forward to target.onClick. unbind later
 * clears the fields, so bind must run before the fields are used. Butter Knife's findRequiredView
 * throws when an id is absent, and the description string names the field or method in that error.
 */
package com.evnonix.rose.page.home.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

public class ProjectItemView$$ViewBinder<T extends ProjectItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup reassigns it before the cast, so every
        // listener is attached to the view that was just found.
        View view;
        // The description names both the field and the method because this one view serves both
        // bindings. Both appear in the error if the id is missing from the inflated layout.
        view = finder.findRequiredView(source, R.id.InvestFriends, "field 'mInvestFriends' and method 'onClick'");
        target.mInvestFriends = finder.castView(view, R.id.InvestFriends, "field 'mInvestFriends'");
        // Butter Knife's DebouncingOnClickListener ignores taps that arrive while an earlier
        // debounced click is still being handled. Rapid repeated taps therefore reach onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.LayoutFriend, "field 'mLayoutFriend' and method 'onClick'");
        target.mLayoutFriend = finder.castView(view, R.id.LayoutFriend, "field 'mLayoutFriend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.AvatarImageView, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.AvatarImageView, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.AvatarType, "field 'mAvatarType'");
        target.mAvatarType = finder.castView(view, R.id.AvatarType, "field 'mAvatarType'");
        view = finder.findRequiredView(source, R.id.Name, "field 'mName'");
        target.mName = finder.castView(view, R.id.Name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.Face, "field 'mFace'");
        target.mFace = finder.castView(view, R.id.Face, "field 'mFace'");
        view = finder.findRequiredView(source, R.id.LayoutProjectStar, "field 'mLayoutProjectStar'");
        target.mLayoutProjectStar = finder.castView(view, R.id.LayoutProjectStar, "field 'mLayoutProjectStar'");
        view = finder.findRequiredView(source, R.id.ProjectStar, "field 'mProjectStar'");
        target.mProjectStar = finder.castView(view, R.id.ProjectStar, "field 'mProjectStar'");
        view = finder.findRequiredView(source, R.id.ProjectCommonView, "field 'mProjectCommonView'");
        target.mProjectCommonView = finder.castView(view, R.id.ProjectCommonView, "field 'mProjectCommonView'");
        view = finder.findRequiredView(source, R.id.Profession, "field 'mProfession'");
        target.mProfession = finder.castView(view, R.id.Profession, "field 'mProfession'");
        view = finder.findRequiredView(source, R.id.ProjectStarBg, "field 'mProjectStarBg'");
        target.mProjectStarBg = finder.castView(view, R.id.ProjectStarBg, "field 'mProjectStarBg'");
        view = finder.findRequiredView(source, R.id.Left, "field 'mLeft'");
        target.mLeft = finder.castView(view, R.id.Left, "field 'mLeft'");
        view = finder.findRequiredView(source, R.id.ProjectStatus, "field 'mProjectStatus'");
        target.mProjectStatus = finder.castView(view, R.id.ProjectStatus, "field 'mProjectStatus'");
        view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.Title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.MultiFriendLayout, "field 'mMultiFriendLayout'");
        target.mMultiFriendLayout = finder.castView(view, R.id.MultiFriendLayout, "field 'mMultiFriendLayout'");
        // TopView is bound only for clicks. No field receives it, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.TopView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mInvestFriends = null;
        target.mLayoutFriend = null;
        target.mAvatarImageView = null;
        target.mAvatarType = null;
        target.mName = null;
        target.mFace = null;
        target.mLayoutProjectStar = null;
        target.mProjectStar = null;
        target.mProjectCommonView = null;
        target.mProfession = null;
        target.mProjectStarBg = null;
        target.mLeft = null;
        target.mProjectStatus = null;
        target.mTitle = null;
        target.mMultiFriendLayout = null;
    }
}
