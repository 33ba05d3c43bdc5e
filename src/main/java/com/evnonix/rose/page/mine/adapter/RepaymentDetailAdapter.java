/*
 * Shows a repayment plan as a list in which each row gives one Repayment's amount, status and due
 * date, a select icon, and a nested ExpandListView whose DetailAdapter lists that repayment's
 * RepaymentDetails. Each detail row is built in code by initDetailView, which adds one horizontal
 * key and value pair per entry in the detail's list. Taps on the select icon go through
 * ItemSelectClickListener to the OnItemSelect given to the constructor. Row views are reused
 * through holders stored as view tags.
 */
package com.evnonix.rose.page.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.app.DeviceInfo;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.model.Repayment;
import com.evnonix.rose.model.RepaymentDetails;
import com.evnonix.rose.utils.DateFormatter;
import com.evnonix.rose.view.widget.ExpandListView;

import java.util.List;

public final class RepaymentDetailAdapter extends PageRequestAdapter<Repayment> {

    /**
     * Called for a tap on a row's select icon, with the tapped view and that row's Repayment.
     */
    public interface OnItemSelect {
        void onItemSelect(View v, Repayment repayment);
    }

    Context context;
    /**
     * May be null; getView then hides the select icon and ItemSelectClickListener ignores taps.
     */
    OnItemSelect listener;

    public RepaymentDetailAdapter(Context context, List<Repayment> dataList, OnItemSelect l) {
        super(context, R.layout.listitem_wallet_repayment_plan);
        this.context = context;
        this.listener = l;
        // The list is handed to the PageRequestAdapter base, from which getItem and getCount read.
        setItems(dataList);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated only when no recycled view is passed in; the holder kept as the tag
        // spares the findViewById lookups when a view is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_wallet_repayment_plan, null);
            viewHolder = new ViewHolder();
            viewHolder.money = (TextView) convertView.findViewById(R.id.Money);
            viewHolder.status = (TextView) convertView.findViewById(R.id.Status);
            viewHolder.repayTime = (TextView) convertView.findViewById(R.id.RepayTime);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.Select);
            viewHolder.detailList = (ExpandListView) convertView.findViewById(R.id.DetailListView);
            viewHolder.lastDivider = convertView.findViewById(R.id.ViewLast);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Repayment repayment = (Repayment) getItem(position);
        viewHolder.money.setText(repayment.amountReadable);
        viewHolder.status.setText(repayment.conditionReadable);
        viewHolder.repayTime.setText("还款日 " + DateFormatter.format(repayment.repayTime, "yyyy-MM-dd"));

        // A new DetailAdapter is made on every bind, so the nested list always shows this
        // repayment's details even when the row view was recycled from another position.
        DetailAdapter adapter = new DetailAdapter(context);
        viewHolder.detailList.setAdapter(adapter);
        adapter.setItems(repayment.details);

        // The listener is replaced on each bind so a recycled icon reports the repayment shown
        // now, not the one it was first bound to.
        viewHolder.selectIcon.setOnClickListener(ItemSelectClickListener.create(this, repayment));
        viewHolder.selectIcon.setImageResource(repayment.isSelect ? R.drawable.repayment_select : R.drawable.repayment_unselect);
        viewHolder.selectIcon.setVisibility(listener != null ? View.VISIBLE : View.GONE);

        // The bottom divider shows only on the last row: with 3 items, positions 0 and 1 hide it
        // and position 2 shows it.
        viewHolder.lastDivider.setVisibility(position != getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


    final class DetailAdapter extends BaseListAdapter<RepaymentDetails> {

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            DetailViewHolder viewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_wallet_repayment_detail, null);
                viewHolder = new DetailViewHolder();
                viewHolder.divider = convertView.findViewById(R.id.DetailLastView);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.LayoutDetail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DetailViewHolder) convertView.getTag();
            }

            RepaymentDetails detail = (RepaymentDetails) getItem(position);
            initDetailView(viewHolder.layout, detail);
            // The same last-row rule applies to the dividers of the details inside one repayment.
            viewHolder.divider.setVisibility(position == getCount()-1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        public DetailAdapter(Context mContext) {
            super(mContext, R.layout.listitem_wallet_repayment_detail);
        }

        final class DetailViewHolder {
            View divider;
            LinearLayout layout;
        }
    }


    private void initDetailView(LinearLayout layout, RepaymentDetails detail) {
        // Old pairs are removed first because the layout may come from a recycled row; a null
        // detail or a null detail list leaves it empty.
        layout.removeAllViews();
        if (detail == null || detail.detail == null) {
            return;
        }
        for (int i = 0; i < detail.detail.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                             ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout container = new LinearLayout(context);
            container.setLayoutParams(params);
            container.setOrientation(LinearLayout.HORIZONTAL);
            TextView key = new TextView(context);
            TextView value = new TextView(context);
            key.setTextColor(context.getResources().getColor(R.color.d));
            key.setTextSize(13);
            // Padding is the density cut to an int times the unit count, so at density 2.75 the
            // 6-unit top gap becomes 6 * 2 = 12 pixels.
            key.setPadding(0, 6 * (int)DeviceInfo.density, 0, 0);
            // The value gets an extra 10-unit left gap that sets it apart from its key.
            value.setPadding(10 * (int)DeviceInfo.density, 6 * (int)DeviceInfo.density, 0, 0);
            value.setTextColor(context.getResources().getColor(R.color.d));
            value.setTextSize(13);
            // Each key reads as the entry's subject followed by a colon, and its value is the
            // entry's readable amount.
            key.setText(detail.detail.get(i).subject + ":");
            value.setText(detail.detail.get(i).amountReadable);
            container.addView(key);
            container.addView(value);
            layout.addView(container);
        }
    }


    final class ViewHolder {
        TextView money;
        TextView status;
        TextView repayTime;
        ImageView selectIcon;
        ExpandListView detailList;
        View lastDivider;
    }
}
