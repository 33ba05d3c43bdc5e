/*
 * Toggles the cooperation panel of a MoreLayout like an accordion. Each click logs an analytics
 * event, resets the arrow icons, looks up the section's arrow image and hides the other three
 * panels. It then either collapses the cooperation panel with the down arrow or expands it with
 * the up arrow.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.ImageView;

final class CooperationClickListener implements View.OnClickListener {
    final MoreLayout owner;

    CooperationClickListener(MoreLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(owner.activity,
                PageTitles.titleFor(CardPaymentInputView.class), "", "", true);
        owner.updateArrowIcons();
        ImageView arrowView = (ImageView) owner.cooperationSection
                .findViewById(ResourceUtil.getDrawableId(owner.activity, ""));
        owner.supportBanksContent.setVisibility(View.GONE);
        owner.questionsContent.setVisibility(View.GONE);
        owner.aboutContent.setVisibility(View.GONE);
        // Visibility is checked before any change, so a click on the open panel closes it and the
        // return skips the expand branch.
        if (owner.cooperationContent.getVisibility() == View.VISIBLE) {
            owner.cooperationContent.setVisibility(View.GONE);
            arrowView.setImageBitmap(owner.arrowDownBitmap);
            return;
        }
        arrowView.setImageBitmap(owner.arrowUpBitmap);
        owner.cooperationContent.setVisibility(View.VISIBLE);
    }
}
