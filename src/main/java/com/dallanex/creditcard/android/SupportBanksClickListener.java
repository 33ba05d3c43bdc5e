/*
 * Click handler for MoreLayout's supported-banks heading. It resets all the arrow icons, hides the
 * questions, cooperation and about sections, and then toggles the supported-banks section, with
 * the arrow pointing up when the section is opened and down when it is closed.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.ImageView;

/**
 * 各种不同菜单的切换事件
 */
final class SupportBanksClickListener implements android.view.View.OnClickListener {
    final MoreLayout owner;
    
    SupportBanksClickListener(MoreLayout moreLayout) {
        owner = moreLayout;
    }

    @Override
    public final void onClick(View view) {
        Analytics.trackEvent(owner.activity, PageTitles.titleFor(CardPaymentInputView.class), "", "", true);
        //切换帮助不同内容的时候，首先将所有的按钮的图标恢复
        owner.updateArrowIcons();

        //得到正在展开或者收起的帮助标题的图标
        ImageView sourceToggleView = (ImageView)owner.supportBanksSection.findViewById(ResourceUtil.getDrawableId(owner.activity, ""));
        
        //将其他帮助项的内容隐藏
        owner.questionsContent.setVisibility(8);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so hidden sections are taken out of the
        // layout, not just made invisible.
        owner.cooperationContent.setVisibility(8);
        owner.aboutContent.setVisibility(8);
        
        //根据正在展开或者收起的帮助内容的显示状态进行处理
        if (owner.supportBanksContent.getVisibility() == View.VISIBLE) {
            owner.supportBanksContent.setVisibility(8);
            sourceToggleView.setImageBitmap(owner.arrowDownBitmap);
        } else {
            sourceToggleView.setImageBitmap(owner.arrowUpBitmap);
            owner.supportBanksContent.setVisibility(0);
        }
    }
}
