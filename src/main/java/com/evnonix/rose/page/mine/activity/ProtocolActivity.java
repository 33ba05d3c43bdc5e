/*
 * Screen listing two agreements, where tapping a row opens that agreement's page through Router.
 * The views are bound after setContentView, so the click handlers attach to the rows just
 * inflated.
 */
package com.evnonix.rose.page.mine.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;
import com.evnonix.rose.app.Router;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.ToolbarStyle;

public class ProtocolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE);

        setTitle("协议");
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.RegisterProtocolContainer)
    void onRegisterClick() {
        // Builds the address from the web_host string resource plus a fixed path, the same address
        // that MoreActivity's protocol row opens.
        Router.getInstance().open(ProtocolActivity.this,
                getString(R.string.web_host) + "/protocol/user");
    }

    @OnClick(R.id.InvestProtocolContainer)
    void onInvestClick() {
        // Opens a fixed full address that is not built from web_host.
        Router.getInstance().open(ProtocolActivity.this, "http://www.service-portal.example/license/service.shtml");
    }
}
