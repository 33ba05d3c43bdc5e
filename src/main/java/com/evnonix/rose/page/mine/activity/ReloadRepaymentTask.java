/*
 * Runnable that, when run, passes its stored WalletRepaymentActivity to the static
 * WalletRepaymentActivity.executeLoadDataTask, letting the data load be handed to anything that
 * accepts a Runnable.
 */
package com.evnonix.rose.page.mine.activity;

final class ReloadRepaymentTask implements Runnable {
    private final WalletRepaymentActivity activity;

    private ReloadRepaymentTask(WalletRepaymentActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(WalletRepaymentActivity activity) {
        return new ReloadRepaymentTask(activity);
    }

    @Override
    public final void run() {
        WalletRepaymentActivity.executeLoadDataTask(this.activity);
    }
}
