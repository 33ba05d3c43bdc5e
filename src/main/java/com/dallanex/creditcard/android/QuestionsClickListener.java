package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.ImageView;

final class QuestionsClickListener implements View.OnClickListener {
    final MoreLayout owner;

    QuestionsClickListener(MoreLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(owner.activity,
                PageTitles.titleFor(CardPaymentInputView.class), "", "", true);
        // Resets every section's arrow first. Only this section's arrow is then set below, from
        // its new state.
        owner.updateArrowIcons();
        ImageView arrowView = (ImageView) owner.questionsSection
                .findViewById(ResourceUtil.getDrawableId(owner.activity, ""));
        // Only one section is open at a time: the other three close before this one toggles.
        owner.supportBanksContent.setVisibility(View.GONE);
        owner.cooperationContent.setVisibility(View.GONE);
        owner.aboutContent.setVisibility(View.GONE);
        // An open list closes with the down arrow. A closed one opens with the up arrow.
        if (owner.questionsContent.getVisibility() == View.VISIBLE) {
            owner.questionsContent.setVisibility(View.GONE);
            arrowView.setImageBitmap(owner.arrowDownBitmap);
            return;
        }
        arrowView.setImageBitmap(owner.arrowUpBitmap);
        owner.questionsContent.setVisibility(View.VISIBLE);
    }
}
