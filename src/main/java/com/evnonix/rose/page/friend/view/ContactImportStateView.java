/*
 * A bar for the contact upload flow that shows one of four prompts: permission, import, reimport
 * or success. It shows a prompt by making exactly one child of its inflated container visible.
 * Button and close-icon clicks go to an OnContactStateListener set by the caller. Showing SUCCESS
 * also writes a message, using the contact count when it is positive, and schedules the whole bar
 * to hide after three seconds.
 */
package com.evnonix.rose.page.friend.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonix.rose.R;

public class ContactImportStateView extends FrameLayout {

  private ViewGroup permissionContainer;
  private Button permissionButton;
  private ImageView permissionCloseView;
  private ViewGroup importContainer;
  private Button importButton;
  private ViewGroup reimportContainer;
  private Button reimportButton;
  private TextView successTextView;

  private OnContactStateListener contactStateListener;
  /**
   * Runs the success prompt's auto-hide; showing any state drops a pending one.
   */
  private final Handler hideHandler = new Handler();

  /**
   * Each value is the index of its child in the container group, and showState shows the child
   * whose index equals value.
   */
  public static enum StateView {
    PERMISSION(0), IMPORT(1), REIMPORT(2), SUCCESS(3);

    public int value;

    private StateView(int value) {
      this.value = value;
    }

    public final int value() {
      return this.value;
    }

    /**
     * Maps an int back to a state; for example, 2 gives REIMPORT. Anything outside 0 to 3 throws
     * IllegalArgumentException. This overloads the enum's built-in valueOf(String) rather than
     * replacing it.
     */
    public static StateView valueOf(int value) {
      switch (value) {
        case 0:
          return PERMISSION;
        case 1:
          return IMPORT;
        case 2:
          return REIMPORT;
        case 3:
          return SUCCESS;
        default:
          throw new IllegalArgumentException("不存在的视图");
      }
    }
  }

  /**
   * Implemented by the host and set through setContactStateListener; its methods run on the UI
   * thread from the click listener.
   */
  public static interface OnContactStateListener {
    void onPermissionViewClose();

    void onOpenPermission();

    void onImport();

    void onReimport();
  }

  public ContactImportStateView(Context context) {
    super(context);
    initViews(context);
  }

  public ContactImportStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public ContactImportStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Inflates the layout into this FrameLayout and wires all six clickable views to one shared
   * listener. It runs from each constructor after super returns, when the clickListener field
   * initializer has already run, so the listener passed here is not null.
   */
  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_contact_upload_state_bar, this, true);
    this.permissionContainer = ((ViewGroup) findViewById(R.id.PermissionContainer));
    this.permissionButton = ((Button) findViewById(R.id.PermissionButton));
    this.permissionCloseView = ((ImageView) findViewById(R.id.PermissionCloseImageView));
    this.importContainer = ((ViewGroup) findViewById(R.id.ImportContainer));
    this.importButton = ((Button) findViewById(R.id.ImportButton));
    this.reimportContainer = ((ViewGroup) findViewById(R.id.ReimportContainer));
    this.reimportButton = ((Button) findViewById(R.id.ReimportButton));
    this.successTextView = ((TextView) findViewById(R.id.SuccessTextView));
    this.permissionButton.setOnClickListener(this.clickListener);
    this.permissionCloseView.setOnClickListener(this.clickListener);
    this.importButton.setOnClickListener(this.clickListener);
    this.reimportButton.setOnClickListener(this.clickListener);
    ((ImageView) findViewById(R.id.ImportCloseImageView)).setOnClickListener(this.clickListener);
    ((ImageView) findViewById(R.id.ReimportCloseImageView)).setOnClickListener(this.clickListener);
  }

  /**
   * Passing null clears the listener. Clicks then do nothing, and SUCCESS no longer sets its text
   * or schedules the hide.
   */
  public void setContactStateListener(OnContactStateListener listener) {
    this.contactStateListener = listener;
  }

  /**
   * Same as passing a count of 0, so a SUCCESS shown this way uses the message without a number.
   */
  public final void showState(StateView stateView) {
    showState(stateView, 0);
  }

  public final void showState(StateView stateView, int contactCounts) {
    // The bar may have been hidden by the earlier timer.
    setVisibility(View.VISIBLE);
    hideHandler.removeCallbacksAndMessages(null);
    // Relies on the inflated root being child 0 and on its children being ordered like the
    // StateView values. For example, IMPORT (1) shows the second child and sets every other child
    // to GONE.
    ViewGroup containerGroup = (ViewGroup) getChildAt(0);
    int count = containerGroup.getChildCount();
    for (int i = 0; i < count; i++) {
      containerGroup.getChildAt(i).setVisibility(i == stateView.value() ? View.VISIBLE : View.GONE);
    }
    boolean success = stateView == StateView.SUCCESS;
    // Non-SUCCESS states, and SUCCESS with no listener, stop here: the text is left as it was and
    // no hide is scheduled.
    if ((!success) || (this.contactStateListener == null)) {
      return;
    }
    StringBuffer sb = new StringBuffer();
    // A positive count gives the message with the number, for example 12 contacts. Zero or a
    // negative count falls back to the message without one.
    if (contactCounts > 0) {
      sb.append("成功上传" + contactCounts + "个联系人");
    } else {
      sb.append("成功导入通讯录");
    }

    this.successTextView.setText(sb.toString());
    // Hides the bar after 3000 ms. Another state shown within that time cancels
    // the task.
    hideHandler.postDelayed(new Runnable() {

      @Override
      public void run() {
        ContactImportStateView.this.setVisibility(View.GONE);

      }
    }, 3000L);
  }

  /**
   * All three close icons report onPermissionViewClose, so the listener cannot tell which prompt
   * was closed. Clicks with no listener do nothing.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // Dispatches by view id; ids not listed reach default and are ignored.
      if (ContactImportStateView.this.contactStateListener != null) {
        switch (v.getId()) {
          case R.id.PermissionButton:
            contactStateListener.onOpenPermission();
            break;
          case R.id.PermissionCloseImageView:

            contactStateListener.onPermissionViewClose();
            break;
          case R.id.ImportButton:

            contactStateListener.onImport();
            break;
          case R.id.ImportCloseImageView:

            contactStateListener.onPermissionViewClose();
            break;
          case R.id.ReimportButton:

            contactStateListener.onReimport();
            break;
          case R.id.ReimportCloseImageView:

            contactStateListener.onPermissionViewClose();
            break;
          default:
            break;
        }
      }
    }

  };

}
