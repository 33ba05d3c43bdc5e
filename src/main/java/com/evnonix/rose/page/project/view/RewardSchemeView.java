/*
 * Card for one Reward, built from a layout inflated once in the constructor and refilled by each
 * setData call. setData swaps in a scheme view chosen by the reward's type, shows amount,
 * investors and quantity controls, and binds fresh click listeners. The package-visible quantity,
 * maxQuantity, quantityText and listener fields are state shared with those listeners, which read
 * and change them directly. The invest click reaches the host through the OnRewardSchemeListener,
 * read at click time, so it may be set before or after setData.
 */
package com.evnonix.rose.page.project.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.model.Investor;
import com.evnonix.rose.model.Reward;
import com.evnonix.rose.utils.MoneyFormatter;
import com.evnonix.rose.view.widget.MultiFriendLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardSchemeView extends LinearLayout {

    /**
     * Read by InvestClickListener on every click, so it may be null or replaced at any time.
     */
    RewardSchemeView.OnRewardSchemeListener listener;
    TextView amountText;
    ImageView minusImage;
    TextView quantityText;
    ImageView addImage;
    Button investButton;
    ViewGroup schemeProfileContainer;
    RelativeLayout numberSettingBar;
    ViewGroup investorViewContainer;
    MultiFriendLayout friendLayout;

    /**
     * Inflates view_reward_scheme into this layout and caches its children; these fields stay
     * fixed while setData runs repeatedly.
     */
    public RewardSchemeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reward_scheme, this, true);
        amountText = (TextView) findViewById(R.id.Amount);
        minusImage = (ImageView) findViewById(R.id.ImageMinus);
        quantityText = (TextView) findViewById(R.id.BuyNum);
        addImage = (ImageView) findViewById(R.id.ImageAdd);
        investButton = (Button) findViewById(R.id.Invest);
        schemeProfileContainer = (ViewGroup) findViewById(R.id.SchemeProfileContainer);
        numberSettingBar = (RelativeLayout) findViewById(R.id.NumberSettingBar);
        investorViewContainer = (ViewGroup) findViewById(R.id.InvestorViewContainer);
        friendLayout = (MultiFriendLayout) findViewById(R.id.MultiFriendLayout);
    }

    public void setRewardSchemeListener(RewardSchemeView.OnRewardSchemeListener listener) {
        this.listener = listener;
    }

    /**
     * Chosen number of copies, kept at 1 or more by MinusClickListener.
     */
    int quantity = 1;
    /**
     * Upper bound for quantity; it stays 0 until setData computes it.
     */
    int maxQuantity = 0;

    /**
     * A null reward becomes an empty Reward; a null investors list is replaced on the passed
     * object itself, and rewardTitle is written back to it too.
     */
    public void setData(Reward reward) {
        if (reward == null) {
            reward = new Reward();
        }
        if (reward.investors == null) {
            reward.investors = new ArrayList<Investor>();
        }
        // Reset on each call so a reused view does not carry over the previous reward's count.
        quantity = 1;
        maxQuantity = 0;
        // Removes the previous scheme view before the one for this reward's type is added.
        schemeProfileContainer.removeAllViews();
        Context context = getContext();

        RewardSchemeBaseView schemeView = null;
        if (reward.type == Reward.RewardScheme.RATE.value) {
            schemeView = new RewardSchemeRateView(context);
        } else if (reward.type == Reward.RewardScheme.DONATION.value) {
            schemeView = new RewardSchemeDonationView(context);
        } else if (reward.type == Reward.RewardScheme.BONUS.value) {
            schemeView = new RewardSchemeBonusView(context);
        } else if (reward.type == Reward.RewardScheme.GUARANTEE.value) {
            schemeView = new RewardSchemeGuaranteeView(context);
        } else if (reward.type == Reward.RewardScheme.PRODUCT.value) {
            schemeView = new RewardSchemeProductView(context);
        }

        schemeView.setData(reward);
        // The title comes from the type-specific view after its own setData, so this order
        // matters.
        reward.rewardTitle = schemeView.getTitle();
        schemeProfileContainer.addView(schemeView);

        // Donation rewards get a different button label from the other types.
        investButton.setText(reward.type == Reward.RewardScheme.DONATION.value ? "友情支持" : "立即支持");

        amountText.setText(MoneyFormatter.format(reward.amount));
        quantityText.setText("" + quantity);

        List<Investor> investors = reward.investors;
        // The investor section shows only when at least one investor exists.
        if (investors.size() > 0) {
            investorViewContainer.setVisibility(VISIBLE);
        } else {
            investorViewContainer.setVisibility(GONE);
        }

        friendLayout.setData(investors, true);

        // Quota -1 or canInvestExceed means no cap; for example quota 10, remainingCopy 3 and no
        // exceed give maxQuantity 3, so add clicks stop at 3.
        maxQuantity = (reward.quota == -1 || reward.canInvestExceed) ? Integer.MAX_VALUE :
                reward.remainingCopy;
        // When the reward cannot be invested, the buttons are disabled, so their click listeners
        // never fire.
        if (reward.canInvest) {
            addImage.setImageResource(R.drawable.btn_add);
            minusImage.setImageResource(R.drawable.btn_minus);
            investButton.setEnabled(true);
            addImage.setEnabled(true);
            minusImage.setEnabled(true);
            investButton.setTextColor(getContext().getResources().getColor(R.color.white));
        }
        else {
            addImage.setImageResource(R.drawable.btn_add_disable);
            minusImage.setImageResource(R.drawable.btn_minus_disable);
            investButton.setEnabled(false);
            addImage.setEnabled(false);
            minusImage.setEnabled(false);
            investButton.setTextColor(getContext().getResources().getColor(R.color.white));
        }

        if (reward.type == Reward.RewardScheme.DONATION.value) {
            // INVISIBLE rather than GONE hides the quantity controls for donations while keeping
            // their space in the layout.
            numberSettingBar.setVisibility(INVISIBLE);
        }
        else {
            numberSettingBar.setVisibility(VISIBLE);
        }

        // Listeners are rebuilt on each call so the invest handler carries the current reward.
        minusImage.setOnClickListener(MinusClickListener.create(this));
        addImage.setOnClickListener(AddClickListener.create(this));
        investButton.setOnClickListener(InvestClickListener.create(this, reward));
    }

    /**
     * Callback for the card's host; onInvestClick receives the reward and the chosen quantity.
     */
    public interface OnRewardSchemeListener {
        void onInvestorClick(String userId);

        void onInvestClick(Reward reward, int quantity);
    }
}
