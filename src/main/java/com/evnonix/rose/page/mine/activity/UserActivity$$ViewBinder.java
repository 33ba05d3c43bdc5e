/*
 * Binds each view field of a UserActivity to the view with the matching id found in the given
 * source, and forwards clicks on the name and avatar rows to the activity's onClick. bind must run
 * after the activity's layout exists, because every lookup is required. unbind later clears the
 * fields again but leaves the click listeners on the views.
 */
package com.evnonix.rose.page.mine.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

/**
 * The type parameter lets the same binder serve UserActivity and any subclass, since it only
 * touches fields and onClick declared on UserActivity.
 */
public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The single local view is reused for every lookup. Each findRequiredView fails at once with the
   * quoted description if the id is absent from source, so a layout missing any of these fifteen
   * ids cannot be bound. castView then checks that the found view fits the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.TextViewAccount, "field 'mTextViewAccount'");
    target.mTextViewAccount = finder.castView(view, R.id.TextViewAccount, "field 'mTextViewAccount'");
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.TextViewIDCard, "field 'mTextViewIDCard'");
    target.mTextViewIDCard = finder.castView(view, R.id.TextViewIDCard, "field 'mTextViewIDCard'");
    view = finder.findRequiredView(source, R.id.TextViewNative, "field 'mTextViewNative'");
    target.mTextViewNative = finder.castView(view, R.id.TextViewNative, "field 'mTextViewNative'");
    view = finder.findRequiredView(source, R.id.TextViewAddress, "field 'mTextViewAddress'");
    target.mTextViewAddress = finder.castView(view, R.id.TextViewAddress, "field 'mTextViewAddress'");
    view = finder.findRequiredView(source, R.id.TextViewEducation, "field 'mTextViewEducation'");
    target.mTextViewEducation = finder.castView(view, R.id.TextViewEducation, "field 'mTextViewEducation'");
    view = finder.findRequiredView(source, R.id.TextViewSchool, "field 'mTextViewSchool'");
    target.mTextViewSchool = finder.castView(view, R.id.TextViewSchool, "field 'mTextViewSchool'");
    view = finder.findRequiredView(source, R.id.ImageViewNameArrow, "field 'mImageViewNameArrow'");
    target.mImageViewNameArrow = finder.castView(view, R.id.ImageViewNameArrow, "field 'mImageViewNameArrow'");
    // The description names both the field and onClick because this one view serves both purposes.
    // If the view is missing, the error message reports both uses.
    view = finder.findRequiredView(source, R.id.LayoutName, "field 'mLayoutName' and method 'onClick'");
    target.mLayoutName = finder.castView(view, R.id.LayoutName, "field 'mLayoutName'");
    // DebouncingOnClickListener drops a rapid repeat click, so one tap opens one editor. The
    // listener captures target, which is why target is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The avatar row is handled like the name row: it is stored in its field and its clicks are
    // routed to the same onClick. The activity then tells the two rows apart by view id.
    view = finder.findRequiredView(source, R.id.LayoutAvatar, "field 'mLayoutAvatar' and method 'onClick'");
    target.mLayoutAvatar = finder.castView(view, R.id.LayoutAvatar, "field 'mLayoutAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.NativeContainer, "field 'mNativeContainer'");
    target.mNativeContainer = finder.castView(view, R.id.NativeContainer, "field 'mNativeContainer'");
    view = finder.findRequiredView(source, R.id.AddressContainer, "field 'mAddressContainer'");
    target.mAddressContainer = finder.castView(view, R.id.AddressContainer, "field 'mAddressContainer'");
    view = finder.findRequiredView(source, R.id.EducationContainer, "field 'mEducationContainer'");
    target.mEducationContainer = finder.castView(view, R.id.EducationContainer, "field 'mEducationContainer'");
    view = finder.findRequiredView(source, R.id.SchoolContainer, "field 'mSchoolContainer'");
    target.mSchoolContainer = finder.castView(view, R.id.SchoolContainer, "field 'mSchoolContainer'");
  }

  /**
   * Only the fields are nulled. The anonymous listeners set in bind still hold target until the
   * views themselves are released.
   */
  @Override public void unbind(T target) {
    target.mImageViewAvatar = null;
    target.mTextViewAccount = null;
    target.mTextViewName = null;
    target.mTextViewIDCard = null;
    target.mTextViewNative = null;
    target.mTextViewAddress = null;
    target.mTextViewEducation = null;
    target.mTextViewSchool = null;
    target.mImageViewNameArrow = null;
    target.mLayoutName = null;
    target.mLayoutAvatar = null;
    target.mNativeContainer = null;
    target.mAddressContainer = null;
    target.mEducationContainer = null;
    target.mSchoolContainer = null;
  }
}
