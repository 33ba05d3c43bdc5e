package com.dallanex.creditcard.android;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The cashier's main page: the order summary, the bank selector, and below it the card form of the
 * bank or saved card picked (the first one at the start).
 */
public class SimplePage extends BaseFormLayout {

    public SimplePage(DallanexActivity activity) {
        super(activity, "", true);
    }

    @Override
    protected void buildContent(LinearLayout layout) {
        layout.addView(new OrderSummaryView(activity));
        LinearLayout formContainer = new LinearLayout(activity);
        formContainer.setOrientation(LinearLayout.VERTICAL);
        formContainer.setLayoutParams(createFillWidthLinearParams());
        // The selector shows each bank's form in formContainer, which sits right below the
        // selector.
        BankSelector selector = new BankSelector(activity, new PageContainer(formContainer, activity));
        layout.addView(selector.createView());
        layout.addView(formContainer);
        ArrayList<BankListInfo> banks = activity.orderResponse.getBankInfos();
        // Runs after both views are added, so the first form goes into a container already in the
        // layout. Without banks the form area stays empty.
        if (banks != null && !banks.isEmpty()) {
            selector.selectFirstTab();
        }
    }
}
