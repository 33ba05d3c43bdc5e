/*
 * Shows two images that slide in opposite directions and back in an endless one-second loop while
 * the view is visible. The constructor inflates the layout, binds the images, then builds one
 * animator per image. Visibility changes start or cancel both animators and show or hide the
 * images, and detaching cancels them. The slide distance depends on screen density, so the hosting
 * context must be a BaseActivity.
 */
package com.evnonix.rose.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;

public class DefaultLoadingView extends RelativeLayout {

    ObjectAnimator leftAnimator;
    ObjectAnimator rightAnimator;
    @Bind(R.id.LoadingImage1)
    ImageView mLoadingImage1;
    @Bind(R.id.LoadingImage2)
    ImageView mLoadingImage2;

    public DefaultLoadingView(Context context) {
        super(context);
        initView();
    }

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation and binding must come before the animators are built, since ofFloat takes the
     * bound image views as its targets; without the bind they would be null.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_default_page_loading, this);
        ButterKnife.bind(this);

        // Keyframes 0, +offset, 0: with a density of 2 the first image travels 50 px right and
        // returns within each 1000 ms cycle.
        leftAnimator = ObjectAnimator.ofFloat(mLoadingImage1, "translationX", 0, computeOffsetPx(), 0);
        leftAnimator.setDuration(1000);
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftAnimator.setInterpolator(new LinearInterpolator());
        leftAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Same path mirrored: the second image moves left by the same offset and returns.
        rightAnimator = ObjectAnimator.ofFloat(mLoadingImage2, "translationX", 0, -computeOffsetPx(), 0);
        rightAnimator.setDuration(1000);
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightAnimator.setInterpolator(new LinearInterpolator());
        rightAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Converts 25 dp to pixels through the display density, e.g. 25 × 1.5 = 37.5 px; throws
     * ClassCastException if the context is not a BaseActivity.
     */
    private float computeOffsetPx() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((BaseActivity) getContext()).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        float density = metrics.density;
        return 25 * density;
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Guards against a visibility report that arrives before initView has created the
        // animators.
        if (null != leftAnimator) {
            if (View.VISIBLE == visibility) {
                mLoadingImage1.setVisibility(View.VISIBLE);
                leftAnimator.start();
            } else {
                mLoadingImage1.setVisibility(View.GONE);
                leftAnimator.cancel();
            }
        }

        if (null != rightAnimator) {
            if (View.VISIBLE == visibility) {
                mLoadingImage2.setVisibility(View.VISIBLE);
                rightAnimator.start();
            } else {
                mLoadingImage2.setVisibility(View.GONE);
                rightAnimator.cancel();

            }
        }
    }

    /**
     * A detached view stops its animators; attaching again reports its visibility, which starts
     * them anew.
     */
    @Override
    protected void onDetachedFromWindow() {
        leftAnimator.cancel();
        rightAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
