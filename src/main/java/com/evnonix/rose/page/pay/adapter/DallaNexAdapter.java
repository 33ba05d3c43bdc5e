/*
 * Runs a card payment in DallanexActivity by adding a UI-less PhantomFragment to the host
 * activity. doPay adds or reuses the fragment under a fixed tag, and the fragment's onCreate
 * starts the activity for a result. onActivityResult reports success or failure to the callback
 * from PayWayBaseAdapter, then removes the fragment. The host context must be an
 * AppCompatActivity.
 */
package com.evnonix.rose.page.pay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evnonix.rose.page.pay.intf.PayWayAdapter;
import com.dallanex.creditcard.android.DallanexActivity;

/**
 * 联动优势的快速支付
 */
public final class DallaNexAdapter extends PayWayBaseAdapter<String> {
    private PhantomFragment phantomFragment;

    /**
     * A fragment without a UI that launches DallanexActivity and receives its result in
     * onActivityResult.
     */
    public static class PhantomFragment extends Fragment {
        private static final int REQUESTCODE = 100;

        private PayWayAdapter.Callback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Intent intent = new Intent(getActivity(), DallanexActivity.class);
            // The pay string from doPay arrives as the payParams argument and is sent as tradeNo,
            // with payType fixed at 9.
            intent.putExtra("tradeNo", getArguments().getString("payParams"));
            intent.putExtra("payType", 9);

            startActivityForResult(intent, REQUESTCODE);

        }

        public void setCallback(PayWayAdapter.Callback callback) {
            this.mCallback = callback;
        }

        private void notifySuccess() {
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }

        private void notifyFail(String error) {
            if (mCallback != null) {
                mCallback.onFail(error);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUESTCODE) {
                // Success needs both result code 88888 and umpResultCode "0000"; any other result
                // code or umpResultCode reports a failure.
                if (resultCode == 88888) {
                    String umpResultCode = data.getStringExtra("umpResultCode");
                    data.getStringExtra("umpResultMessage");
                    if (umpResultCode.equals("0000")) {
                        notifySuccess();
                    } else {
                        notifyFail("支付失败");
                    }
                } else {
                    notifyFail("支付失败");
                }
                // Removing itself clears the tag, so the next doPay creates a fresh fragment and
                // starts a new checkout.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

    }

    public DallaNexAdapter(Context context) {
        super(context);
    }

    @Override
    protected void doPay(String s) {
        AppCompatActivity activity = (AppCompatActivity) context;
        // Reusing a fragment found by tag keeps a second doPay from starting another checkout
        // while one is open; the new params are then ignored.
        phantomFragment = (PhantomFragment) activity.getSupportFragmentManager().findFragmentByTag("DallaNexAdapter_PhantomFragment");
        if (phantomFragment == null) {
            phantomFragment = new PhantomFragment();
            Bundle args = new Bundle();
            args.putString("payParams", s);
            phantomFragment.setArguments(args);

            activity.getSupportFragmentManager().beginTransaction().add(phantomFragment, "DallaNexAdapter_PhantomFragment").commitAllowingStateLoss();
        }
        // Set on both paths, so the result goes to the callback from the latest pay call.
        phantomFragment.setCallback(callback);
    }

    @Override
    protected boolean isValid(String payParams) {
        return !TextUtils.isEmpty(payParams);
    }
}
