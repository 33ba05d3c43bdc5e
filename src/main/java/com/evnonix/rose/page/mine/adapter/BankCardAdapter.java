/*
 * List adapter for bank cards: the base adapter inflates listitem_wallet_bankcard rows, and
 * onBindView fills each row from a BankCardInfo with the bank name, the card type and number
 * joined by one space, and the bank logo loaded by Picasso.
 */
package com.evnonix.rose.page.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.common.adapter.BaseListAdapter;

import java.util.List;

public final class BankCardAdapter extends BaseListAdapter {

    @Override
    protected final void onBindView(int position, View itemView, Object item) {
        UserDetail.BankCardInfo cardInfo = (UserDetail.BankCardInfo) item;
        setViewText(itemView, R.id.TextViewBank, cardInfo.bank_name);
        setViewText(itemView, R.id.TextViewCardNo, cardInfo.bank_type + " " + cardInfo.bank_card_no);
        ImageView bankLogo = (ImageView) get(itemView, R.id.ImageViewLogo);
        // When the logo URL is null or empty nothing is loaded, and the image view keeps whatever
        // it already shows.
        if (!TextUtils.isEmpty(cardInfo.bank_logo)) {
            // The default card icon is shown while the logo loads and also when the load fails.
            Picasso.with(mContext).load(cardInfo.bank_logo)
                    .placeholder(R.drawable.icon_card_logo_default)
                    .error(R.drawable.icon_card_logo_default)
                    .into(bankLogo);
        }
    }

    public BankCardAdapter(Context mContext, List<UserDetail.BankCardInfo> list) {
        super(mContext, R.layout.listitem_wallet_bankcard, list);
    }
}
