/*
 * Inflates a layout holding one image and attaches a rotation animation loaded from resources,
 * with a linear interpolator so it spins at constant speed. ProgressDialogView starts and cancels
 * that animation through the package-visible rotateAnimation field.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnonix.rose.R;

public class LoadingView extends RelativeLayout {
    ImageView loadingImage;
    Animation rotateAnimation;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this view as parent makes iv_loading a descendant, so findViewById on
        // this view finds it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate360);
        // 匀速旋转
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.setAnimation(rotateAnimation);
    }
}
