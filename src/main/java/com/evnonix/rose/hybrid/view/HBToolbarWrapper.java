/*
 * A toolbar built from the view_hb_toolbar layout that offers up to three right-hand text buttons,
 * bound by annotation to the three right-item views. showRightButton hands out the slots in order,
 * and clearRightButtons hides them all at once. A slot can be reused only after it has been
 * hidden, so callers clear the toolbar before adding a new set of buttons.
 */
package com.evnonix.rose.hybrid.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.ToolbarWrapper;

public class HBToolbarWrapper extends ToolbarWrapper {
    @Bind(R.id.tv_toolbar_right_item_1)
    TextView mTextViewRightButton1;

    @Bind(R.id.tv_toolbar_right_item_2)
    TextView mTextViewRightButton2;

    @Bind(R.id.tv_toolbar_right_item_3)
    TextView mTextViewRightButton3;

    public HBToolbarWrapper(Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.view_hb_toolbar;
    }

    /**
     * Fills the first slot that is GONE, checking 1, 2, then 3. When all three are showing, the
     * call does nothing, and a slot that is INVISIBLE counts as taken. Example: after
     * clearRightButtons, two calls put their texts in slots 1 and 2.
     */
    public final void showRightButton(String text, View.OnClickListener listener) {
        if (mTextViewRightButton1.getVisibility() == View.GONE) {
            mTextViewRightButton1.setVisibility(View.VISIBLE);
            mTextViewRightButton1.setText(text);
            mTextViewRightButton1.setOnClickListener(listener);
        } else if (mTextViewRightButton2.getVisibility() == View.GONE) {
            mTextViewRightButton2.setVisibility(View.VISIBLE);
            mTextViewRightButton2.setText(text);
            mTextViewRightButton2.setOnClickListener(listener);
        } else if (mTextViewRightButton3.getVisibility() == View.GONE) {
            mTextViewRightButton3.setVisibility(View.VISIBLE);
            mTextViewRightButton3.setText(text);
            mTextViewRightButton3.setOnClickListener(listener);
        }
    }

    /**
     * Only hides the slots: the old text and listeners stay until showRightButton overwrites them.
     */
    public final void clearRightButtons() {
        mTextViewRightButton1.setVisibility(View.GONE);
        mTextViewRightButton2.setVisibility(View.GONE);
        mTextViewRightButton3.setVisibility(View.GONE);
    }
}
