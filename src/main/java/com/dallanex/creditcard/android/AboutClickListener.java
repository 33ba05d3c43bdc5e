/*
 * Toggles the about panel of a MoreLayout like an accordion. Each click logs an analytics event,
 * resets the arrow icons and hides the other three content panels. It then either collapses the
 * about panel and shows the down arrow, or expands it and shows the up arrow.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.ImageView;

final class AboutClickListener implements View.OnClickListener {
    final MoreLayout owner;

    AboutClickListener(MoreLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onEvent(owner.activity,
                PageTitles.titleFor(CardPaymentInputView.class), "", "", true);
        owner.updateArrowIcons();
        ImageView arrowView = (ImageView) owner.aboutSection
                .findViewById(ResourceUtil.getDrawableId(owner.activity, "ump_more_about"));
        owner.supportBanksContent.setVisibility(View.GONE);
        owner.questionsContent.setVisibility(View.GONE);
        owner.cooperationContent.setVisibility(View.GONE);
        // Visibility is read before it is changed, so clicking an open panel closes it instead of
        // reopening it; the early return skips the expand branch.
        if (owner.aboutContent.getVisibility() == View.VISIBLE) {
            owner.aboutContent.setVisibility(View.GONE);
            arrowView.setImageBitmap(owner.arrowDownBitmap);
            return;
        }
        arrowView.setImageBitmap(owner.arrowUpBitmap);
        owner.aboutContent.setVisibility(View.VISIBLE);
    }
}
