/*
 * Activity that a push notification tap opens: it parses the "message" JSON extra, routes to its
 * target through PushNavigator, and finishes at once, whether or not the extra was present.
 */
package com.evnonix.rose.push;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evnonix.rose.utils.JsonUtils;

public class PushTargetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String messageJson = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(messageJson)) {
            Message msg = JsonUtils.gson.fromJson(messageJson, Message.class);
            if (msg != null)
                PushNavigator.openTarget(this, msg);
        }
        finish();
    }
}
