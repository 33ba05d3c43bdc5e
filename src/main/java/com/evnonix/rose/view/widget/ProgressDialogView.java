/*
 * Inflates a dialog layout with a title and a LoadingView and lets callers set or hide the title.
 * It starts or cancels the LoadingView's rotation directly through that view's package-visible
 * animation field.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.rose.R;

public class ProgressDialogView extends RelativeLayout {

    TextView titleView;
    LoadingView loadingView;

    public ProgressDialogView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextVisible(boolean isVisible) {
        titleView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 开始加载动画
     */
    public final void startLoading() {
        // This reads a package-visible field of LoadingView, so this class must stay in the same
        // package.
        loadingView.rotateAnimation.start();
    }

    /**
     * 停止加载动画
     */
    public final void stopLoading() {
        loadingView.rotateAnimation.cancel();
    }
}
