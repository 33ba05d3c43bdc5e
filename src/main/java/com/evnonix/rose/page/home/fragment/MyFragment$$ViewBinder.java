/*
 * Connects MyFragment's annotated view fields and click handler to a view hierarchy. bind() looks
 * up each view by id in the source, stores it in the matching field of the target, and, for the
 * seven clickable ids, attaches a listener that forwards to target.onClick. unbind() clears the
 * eleven stored fields so the fragment no longer holds views once they are torn down. bind must
 * run before any code reads those fields.
 */
package com.evnonix.rose.page.home.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnonix.rose.R;

/**
 * T is bound to MyFragment, so the same binder works for any subclass that inherits the annotated
 * fields.
 */
public class MyFragment$$ViewBinder<T extends com.evnonix.rose.page.home.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; each findRequiredView result is used right away for the
    // cast and the listener before it is overwritten.
    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view has the
    // wrong type; the quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.ImageViewAvatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.TextViewName, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.TextViewName, "field 'mTextViewName'");
    view = finder.findRequiredView(source, R.id.AvatarType, "field 'mAvatarType'");
    target.mAvatarType = finder.castView(view, R.id.AvatarType, "field 'mAvatarType'");
    // This view serves as both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.ButtonCertificate, "field 'mButtonCertificate' and method 'onClick'");
    target.mButtonCertificate = finder.castView(view, R.id.ButtonCertificate, "field 'mButtonCertificate'");
    // ButterKnife's debouncing listener suppresses repeat clicks in quick succession, then calls
    // doClick, which hands the view to the fragment's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.TextViewCertificate, "field 'mTextViewCertificate'");
    target.mTextViewCertificate = finder.castView(view, R.id.TextViewCertificate, "field 'mTextViewCertificate'");
    view = finder.findRequiredView(source, R.id.MessageCountTextView, "field 'mMessageCountTextView'");
    target.mMessageCountTextView = finder.castView(view, R.id.MessageCountTextView, "field 'mMessageCountTextView'");
    view = finder.findRequiredView(source, R.id.TextViewProfession, "field 'mTextViewProfession'");
    target.mTextViewProfession = finder.castView(view, R.id.TextViewProfession, "field 'mTextViewProfession'");
    view = finder.findRequiredView(source, R.id.LayoutInvestment, "field 'mLayoutInvestment' and method 'onClick'");
    target.mLayoutInvestment = finder.castView(view, R.id.LayoutInvestment, "field 'mLayoutInvestment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutCollection, "field 'mLayoutCollection' and method 'onClick'");
    target.mLayoutCollection = finder.castView(view, R.id.LayoutCollection, "field 'mLayoutCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutMessage, "field 'mLayoutMessage' and method 'onClick'");
    target.mLayoutMessage = finder.castView(view, R.id.LayoutMessage, "field 'mLayoutMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutSetting, "field 'mLayoutSetting' and method 'onClick'");
    target.mLayoutSetting = finder.castView(view, R.id.LayoutSetting, "field 'mLayoutSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // LayoutMine and LayoutWallet only take clicks and have no field, so nothing is stored for
    // them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.LayoutMine, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.LayoutWallet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only references are dropped; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mImageViewAvatar = null;
    target.mTextViewName = null;
    target.mAvatarType = null;
    target.mButtonCertificate = null;
    target.mTextViewCertificate = null;
    target.mMessageCountTextView = null;
    target.mTextViewProfession = null;
    target.mLayoutInvestment = null;
    target.mLayoutCollection = null;
    target.mLayoutMessage = null;
    target.mLayoutSetting = null;
  }
}
