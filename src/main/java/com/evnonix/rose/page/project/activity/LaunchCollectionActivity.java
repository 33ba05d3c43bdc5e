/*
 * Shows the fundraising launch screen with a button that opens the call dialog for the configured
 * hotlines. After layout, placeContent places the content text below the image, with a top margin
 * scaled from the gap between the image and the phone button.
 */
package com.evnonix.rose.page.project.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.utils.PhoneUtils;

public class LaunchCollectionActivity extends BaseActivity {

    @Bind(R.id.Image)
    ImageView mImage;
    @Bind(R.id.Phone)
    Button mPhone;
    @Bind(R.id.Content)
    TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE,"发起筹款");
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        // 布局完成后，按图片与电话按钮之间的距离设置内容的上边距
        new Handler().postDelayed(LaunchCollectionRunnable.create(this),0);

    }

    /**
     * Reads the measured positions, so it gives useful values only after layout. The gap is
     * multiplied by 100 before dividing by 545 to keep integer precision. For example, an image
     * bottom of 200 and a button top of 1290 give a gap of 1090 and a 200-pixel margin.
     */
    final void placeContent() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int bottom = mImage.getBottom();
        params.setMargins(0, (mPhone.getTop() - bottom) * 100 / 545, 0, 0);
        params.addRule(RelativeLayout.BELOW, R.id.Image);
        mContent.setLayoutParams(params);
    }

    @OnClick(R.id.Phone)
    public void onClick() {
        // The dialog shows the working-hours title and the hotlines from the system config store.
        PhoneUtils.showCallDialogWithTitle(LaunchCollectionActivity.this, "工作时间  10:00-19:00", SysConfigStore.getInstance().getHotlines());
    }


    @Override
    protected void onDestroy() {
        // Views are unbound before the base class tears down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
