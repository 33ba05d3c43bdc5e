/*
 * About screen that fills three text views after binding: the hotline from SysConfigStore, the app
 * name followed by a fixed build label, and the intro text from the layout converted from
 * full-width to half-width characters.
 */
package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;

@Route(route = "setting/about_us")
public class AboutActivity extends BaseActivity {

    @Bind(R.id.AboutTelephoneTextView)
    TextView mTelephoneTextView;
    @Bind(R.id.AboutVersionTextView)
    TextView mVersionTextView;
    @Bind(R.id.AboutIntroTextView)
    TextView mAboutIntroTextView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE);
        setTitle("");
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        // Concatenating with an empty string turns the hotline value into a String for setText.
        mTelephoneTextView.setText(SysConfigStore.getInstance().getHotlines() + "");
        mVersionTextView.setText(getResources().getText(R.string.app_name) + "  v1.2.2 Build1220");
        // The intro text comes from the layout itself and is read back, converted and written into
        // the same view.
        mAboutIntroTextView.setText(convertToHalfWidth(mAboutIntroTextView.getText().toString()));
    }

    /**
     * Maps the ideographic space to an ASCII space and shifts each full-width form from U+FF01 to
     * U+FF5E down by 65248 (0xFEE0) to its ASCII twin, e.g. full-width 'Ａ' U+FF21 becomes 'A'
     * U+0041; other characters are left as they are.
     */
    private static String convertToHalfWidth(String original) {
        char[] c = original.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '　') {
                c[i] = ' ';
            } else if (c[i] > '＀' && c[i] < '｟') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
