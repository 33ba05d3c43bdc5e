/*
 * Click listener built for one row's select icon; it keeps the adapter and that row's Repayment,
 * and on a tap it calls the adapter's OnItemSelect with the clicked view and that repayment.
 */
package com.evnonix.rose.page.mine.adapter;

import android.view.View;

import com.evnonix.rose.model.Repayment;

final class ItemSelectClickListener implements View.OnClickListener {

    private final RepaymentDetailAdapter adapter;
    private final Repayment repayment;

    private ItemSelectClickListener(RepaymentDetailAdapter adapter, Repayment repayment) {
        this.adapter = adapter;
        this.repayment = repayment;
    }

    public static View.OnClickListener create(RepaymentDetailAdapter adapter, Repayment repayment) {
        return new ItemSelectClickListener(adapter, repayment);
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener field is read at click time, and when it is null the tap does
        // nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemSelect(view, repayment);
        }
    }
}
