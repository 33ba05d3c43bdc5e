/*
 * Card for a physical reward: shows its name, the optional description and the support count. When
 * rewardReadable is empty, a fixed default label replaces it. getTitle returns whatever the title
 * view shows, so it reflects the last setData call.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Reward;

public class RewardSchemeBonusView extends RewardSchemeBaseView {

    TextView titleView;
    TextView contentView;
    TextView copyView;

    private String rewardName;

    public RewardSchemeBonusView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme_bonus, this);
        titleView = (TextView) findViewById(R.id.Title);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        copyView = (TextView) findViewById(R.id.Copy);
    }

    @Override
    public void setData(Reward rewardModel) {
        rewardName = rewardModel.rewardReadable;
        // The default label is used both on screen and in getTitle.
        if (TextUtils.isEmpty(rewardModel.rewardReadable)) {
            rewardName = "实物回报";
        }
        titleView.setText(rewardName);

        // The description is hidden when empty, so a reused card does not keep stale content.
        if (!TextUtils.isEmpty(rewardModel.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(rewardModel.content);
        } else {
            contentView.setVisibility(View.GONE);
        }
        copyView.setText(formatSupportCopy(rewardModel));
    }

    @Override
    public final String getTitle() {
        return titleView.getText().toString();
    }
}
