package com.evnonix.rose.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.view.DefaultLoadingView;

/**
 * Loading, empty and error views laid over a content container (a FrameLayout or
 * RelativeLayout); at most one of them shows at a time, and none while the content shows.
 */
public class ViewStateContainer {
    private final View loadingView;
    private final View emptyView;
    private final TextView emptyTextView;
    private final View errorView;

    /**
     * The views are made here, so getErrorView works before a container is set.
     */
    public ViewStateContainer(Context context) {
        loadingView = new DefaultLoadingView(context);
        loadingView.setBackgroundResource(R.color.state_page_bg);
        // Clickable so taps on the loading cover are consumed and never reach the content beneath
        // it.
        loadingView.setClickable(true);
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_state_empty, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.StateEmptyText);
        errorView = LayoutInflater.from(context).inflate(R.layout.view_state_error, null);
        // All three start GONE, so adding them to a container does not hide the content.
        hide();
    }

    public void setContainerView(ViewGroup container) {
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            // A view can have only one parent and addView throws if it already has one, so a
            // rebind detaches it first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Added after the existing children, so they draw on top; MATCH_PARENT makes each
            // cover the whole container.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void bindContainer(ViewGroup container) {
        setContainerView(container);
    }

    public View getErrorView() {
        return errorView;
    }

    public void setEmptyText(String text) {
        emptyTextView.setText(text);
    }

    public void showContent() {
        hide();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    /**
     * Hides every state view, uncovering the content.
     */
    public void hide() {
        show(null);
    }

    /**
     * Exactly the given view turns VISIBLE and the others GONE; null leaves all three GONE.
     */
    private void show(View shown) {
        loadingView.setVisibility(loadingView == shown ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(emptyView == shown ? View.VISIBLE : View.GONE);
        errorView.setVisibility(errorView == shown ? View.VISIBLE : View.GONE);
    }
}
