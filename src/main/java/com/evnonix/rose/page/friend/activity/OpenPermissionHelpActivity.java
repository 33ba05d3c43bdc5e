/*
 * A static help screen. start opens it from any Activity with an explicit intent and no extras,
 * and onCreate only sets a return-style toolbar with its title and inflates
 * activity_permission_help.
 */
package com.evnonix.rose.page.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.ToolbarStyle;

public class OpenPermissionHelpActivity extends BaseActivity{

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OpenPermissionHelpActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE, "开启方法");
        // No views are bound or looked up after inflation, so the layout is shown exactly as
        // defined.
        setContentView(R.layout.activity_permission_help);
    }
}
