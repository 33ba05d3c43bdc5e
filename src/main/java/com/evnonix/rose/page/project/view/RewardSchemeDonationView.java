/*
 * Card for a donation reward: shows the reward name, the optional description and the support
 * count. getTitle reads the text back from the title view.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Reward;

public class RewardSchemeDonationView extends RewardSchemeBaseView {

    TextView titleView;
    TextView contentView;
    TextView copyView;

    public RewardSchemeDonationView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme_donation, this);
        titleView = (TextView) findViewById(R.id.Title);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        copyView = (TextView) findViewById(R.id.Copy);
    }

    @Override
    public void setData(Reward rewardModel) {
        titleView.setText(rewardModel.rewardReadable);

        // Content is only ever made visible here and never hidden, so an empty description leaves
        // the view as the layout or an earlier call set it.
        if (!TextUtils.isEmpty(rewardModel.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(rewardModel.content);
        }

        copyView.setText(formatSupportCopy(rewardModel));
    }

    @Override
    public final String getTitle() {
        return titleView.getText().toString();
    }

}
