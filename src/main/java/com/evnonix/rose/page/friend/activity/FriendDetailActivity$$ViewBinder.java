/*
 * Copies the views of the friend detail screen into the activity's fields and clears them again.
 * bind looks up each of the 21 ids in source with findRequiredView. castView then converts each
 * found view to the field's declared type, and the quoted text names the field in any failure
 * message. bind has to run after the layout is set, because every lookup is required. unbind sets
 * the same 21 fields to null, so the activity reads null from them afterwards.
 */
package com.evnonix.rose.page.friend.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;

// Generated code from Butter Knife. Do not modify!
public class FriendDetailActivity$$ViewBinder<T extends com.evnonix.rose.page.friend.activity.FriendDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, and target receives the results; when the
   * activity binds itself both are the same instance. Each id is required, so if the layout lacks
   * one of them the lookup fails at that point, and the fields assigned before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference serves every lookup; each pair of lines overwrites it before the cast.
    View view;
    view = finder.findRequiredView(source, R.id.ScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.AvatarImageView, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.AvatarImageView, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.AvatarType, "field 'mAvatarType'");
    target.mAvatarType = finder.castView(view, R.id.AvatarType, "field 'mAvatarType'");
    view = finder.findRequiredView(source, R.id.NameTextView, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.NameTextView, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.NickNameTextView, "field 'mNickNameTextView'");
    target.mNickNameTextView = finder.castView(view, R.id.NickNameTextView, "field 'mNickNameTextView'");
    view = finder.findRequiredView(source, R.id.CerMarkImageView, "field 'mCerMarkImageView'");
    target.mCerMarkImageView = finder.castView(view, R.id.CerMarkImageView, "field 'mCerMarkImageView'");
    view = finder.findRequiredView(source, R.id.CertificationTextView, "field 'mCertificationTextView'");
    target.mCertificationTextView = finder.castView(view, R.id.CertificationTextView, "field 'mCertificationTextView'");
    view = finder.findRequiredView(source, R.id.TitleMarkImageView, "field 'mTitleMarkImageView'");
    target.mTitleMarkImageView = finder.castView(view, R.id.TitleMarkImageView, "field 'mTitleMarkImageView'");
    view = finder.findRequiredView(source, R.id.TitleTextView, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.TitleTextView, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.ResidenceView, "field 'mResidenceView'");
    target.mResidenceView = finder.castView(view, R.id.ResidenceView, "field 'mResidenceView'");
    view = finder.findRequiredView(source, R.id.EducationView, "field 'mEducationView'");
    target.mEducationView = finder.castView(view, R.id.EducationView, "field 'mEducationView'");
    view = finder.findRequiredView(source, R.id.SchoolView, "field 'mSchoolView'");
    target.mSchoolView = finder.castView(view, R.id.SchoolView, "field 'mSchoolView'");
    view = finder.findRequiredView(source, R.id.OverdueView, "field 'mOverdueView'");
    target.mOverdueView = finder.castView(view, R.id.OverdueView, "field 'mOverdueView'");
    // Two tab bars are bound. The toggle pair sits inside the page, and the mock pair is the copy
    // the activity shows while the page is scrolled past the real one. Both must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.ToggleContainer, "field 'mToggleContainer'");
    target.mToggleContainer = finder.castView(view, R.id.ToggleContainer, "field 'mToggleContainer'");
    view = finder.findRequiredView(source, R.id.ToggleRadioGroup, "field 'mToggleRadioGroup'");
    target.mToggleRadioGroup = finder.castView(view, R.id.ToggleRadioGroup, "field 'mToggleRadioGroup'");
    view = finder.findRequiredView(source, R.id.MockToggleContainer, "field 'mMockToggleContainer'");
    target.mMockToggleContainer = finder.castView(view, R.id.MockToggleContainer, "field 'mMockToggleContainer'");
    view = finder.findRequiredView(source, R.id.MockToggleRadioGroup, "field 'mMockToggleRadioGroup'");
    target.mMockToggleRadioGroup = finder.castView(view, R.id.MockToggleRadioGroup, "field 'mMockToggleRadioGroup'");
    // The cast target comes from the field type, so these ids must point to views of the
    // activity's custom list, flipper and container classes, or castView fails.
    view = finder.findRequiredView(source, R.id.ProjectListView, "field 'mProjectListView'");
    target.mProjectListView = finder.castView(view, R.id.ProjectListView, "field 'mProjectListView'");
    view = finder.findRequiredView(source, R.id.ViewFlipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.ViewFlipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.ProjectContainer, "field 'mProjectContainer'");
    target.mProjectContainer = finder.castView(view, R.id.ProjectContainer, "field 'mProjectContainer'");
    view = finder.findRequiredView(source, R.id.EmptyImageView, "field 'mEmptyImageView'");
    target.mEmptyImageView = finder.castView(view, R.id.EmptyImageView, "field 'mEmptyImageView'");
  }

  /**
   * Clears the fields in the same order they were bound, dropping the activity's references to the
   * view tree. The views themselves are untouched, so listeners already set on them stay attached.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mAvatarImageView = null;
    target.mAvatarType = null;
    target.mNameTextView = null;
    target.mNickNameTextView = null;
    target.mCerMarkImageView = null;
    target.mCertificationTextView = null;
    target.mTitleMarkImageView = null;
    target.mTitleTextView = null;
    target.mResidenceView = null;
    target.mEducationView = null;
    target.mSchoolView = null;
    target.mOverdueView = null;
    target.mToggleContainer = null;
    target.mToggleRadioGroup = null;
    target.mMockToggleContainer = null;
    target.mMockToggleRadioGroup = null;
    target.mProjectListView = null;
    target.mViewFlipper = null;
    target.mProjectContainer = null;
    target.mEmptyImageView = null;
  }
}
