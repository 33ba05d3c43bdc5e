package com.evnonix.rose.page.mine.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.model.Repayment;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.MoneyFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from MyFragment's row: balance, statements, withdraw and its records, repayments. */
public class WalletActivityTest extends ServerTest {
    private static final String MOBILE = "13800000001"; // u1001: certified, a bank card, collects P1001

    @Test
    public void walletRowShowsBalanceAndAmountToRepay() throws Exception {
        WalletActivity wallet = openWallet(MOBILE);

        Store.User u = server.store().userByMobile(MOBILE);
        long due = 0;
        // The amount to repay is the sum of the unpaid (status 0) repayments this user collects.
        // It is computed from the store, so it tracks the seeded data.
        for (Store.Repayment p : server.store().repayments()) if (p.collector.equals(u.id) && p.status == 0) due += p.amount;
        assertEquals(MoneyFormatter.format(due, true), text(wallet, R.id.Repay));
        assertEquals("可用余额: " + MoneyFormatter.format(u.balance, true), text(wallet, R.id.TextViewBalance));
    }

    @Test
    public void withdrawLowersTheBalanceAndTheWalletReloads() throws Exception {
        // Amounts are in cents, so 30000000 is 300000.00 yuan. setBalance returns the previous
        // balance, which the finally block restores for the other tests sharing the store.
        long old = server.store().setBalance(MOBILE, 30000000);
        try {
            WalletActivity wallet = openWallet(MOBILE);
            Store.User u = server.store().userByMobile(MOBILE);
            long before = u.balance;

            click(wallet.findViewById(R.id.LayoutWithdraw));
            WalletWithdrawActivity withdraw = follow(wallet, WalletWithdrawActivity.class);
            ((EditText) withdraw.findViewById(R.id.EditTextMoney)).setText("199999.99"); // cents kept near the limit
            click(withdraw.findViewById(R.id.ButtonSubmit));
            // The withdraw screen finishes only after the server accepts the request.
            await(withdraw::isFinishing);

            // 199999.99 yuan is 19999999 cents, taken off the balance on the server.
            assertEquals(before - 19999999, u.balance);
            List<Store.Withdrawal> records = server.store().withdrawals();
            Store.Withdrawal last = records.get(records.size() - 1);
            assertEquals(19999999, last.amount);
            // The record keeps only the last four digits of the user's first card.
            assertEquals(u.bankCards.get(0).cardNo.substring(u.bankCards.get(0).cardNo.length() - 4), last.cardSuffix);
            WalletWithdrawCompleteActivity done = follow(withdraw, WalletWithdrawCompleteActivity.class);
            // The completion screen shows the typed amount in yuan with the 元 suffix.
            assertEquals("199999.99元", text(done, R.id.TextViewMoney));
            // the withdraw screen's WalletChangedEvent makes the wallet load again
            await(() -> text(wallet, R.id.TextViewBalance).equals("可用余额: " + MoneyFormatter.format(before - 19999999, true)));
        } finally {
            server.store().setBalance(MOBILE, old);
        }
    }

    @Test
    public void withdrawChecksTheAmountAndShowsTheServersRefusal() throws Exception {
        long old = server.store().setBalance(MOBILE, 30000000);
        try {
            // The refusal dialog below shows the hotlines, so the config must be loaded before the
            // screen opens.
            SysConfigStore.getInstance().fetchConfig(); // as the app's start does: the hotline comes from the server
            await(() -> !SysConfigStore.getInstance().getHotlines().isEmpty());
            WalletActivity wallet = openWallet(MOBILE);
            click(wallet.findViewById(R.id.LayoutWithdraw));
            WalletWithdrawActivity withdraw = follow(wallet, WalletWithdrawActivity.class);

            // These four are checked locally, in order: empty, zero, more than the 300000.00
            // balance, over the limit.
            assertEquals("转出金额不能为空！", submit(withdraw, ""));
            assertEquals("转出金额必须大于0！", submit(withdraw, "0"));
            // 300001 exceeds the limit as well. The balance message wins, so the balance check
            // comes before the limit check.
            assertEquals("账户余额不足！", submit(withdraw, "300001"));
            // The limit lies below 200001 and at or above 199999.99, which the other test has
            // accepted.
            assertEquals("提现申请已超出限额！", submit(withdraw, "200001"));
            server.store().setBalance(MOBILE, 5000); // spent elsewhere since the wallet loaded
            // The screen still holds the balance it loaded earlier, so 100 yuan passes the local
            // checks and only the server refuses.
            submit(withdraw, "100");
            // Waits for the dialog with btn_alert specifically, not for any dialog left from the
            // earlier checks.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert) != null);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("余额不足，提现失败", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals(SysConfigStore.getInstance().getHotlines(), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            assertEquals(5000, server.store().userByMobile(MOBILE).balance);
            // After a refusal the withdraw screen stays open.
            assertFalse(withdraw.isFinishing());
        } finally {
            server.store().setBalance(MOBILE, old);
        }
    }

    @Test
    public void withdrawWithoutABankCardLeadsToTheBankCards() throws Exception {
        // This user has no bank card.
        WalletActivity wallet = openWallet("13900010001");

        click(wallet.findViewById(R.id.LayoutWithdraw));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现需要添加一张本人的银行卡，您尚未添加银行卡。", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        click(dialog.findViewById(R.id.btn_confirm_right));
        assertEquals(WalletBankcardActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statementsShowTheServersLinesAndTotals() throws Exception {
        WalletActivity wallet = openWallet(MOBILE);
        click(wallet.findViewById(R.id.tv_toolbar_right));
        WalletStatementActivity statements = follow(wallet, WalletStatementActivity.class);
        await(() -> statements.getListAdapter().getCount() > 0);

        String uid = server.store().userByMobile(MOBILE).id;
        long income = 0, expend = 0;
        int count = 0;
        for (Store.Statement s : server.store().statements()) {
            if (!s.user.equals(uid)) continue;
            count++;
            if (s.flag == 0) income += s.amount; else expend += s.amount;
        }
        // The list shows at most 20 lines, while the totals cover all of the user's lines. Flag 0
        // counts as income and any other flag counts as expense.
        assertEquals(Math.min(count, 20), statements.getListAdapter().getCount());
        assertEquals("收入: " + MoneyFormatter.format(income, true), text(statements, R.id.TextViewIncome));
        assertEquals("支出: " + MoneyFormatter.format(expend, true), text(statements, R.id.TextExpenditure));
    }

    @Test
    public void withdrawRecordsListTheServersWithdrawals() throws Exception {
        WalletActivity wallet = openWallet(MOBILE);
        String card = AccountManager.getInstance().getUserDetail().bank_cards.get(0).bank_card_id;
        // A 2300-cent (23.00 yuan) withdrawal is made straight through the API, so it is the
        // newest record when the list loads.
        AppComponents.getInstance().getApiClient().create(WalletApi.class).withdraw(2300, card).toBlocking().first();

        click(wallet.findViewById(R.id.LayoutWithdraw));
        WalletWithdrawActivity withdraw = follow(wallet, WalletWithdrawActivity.class);
        click(withdraw.findViewById(R.id.tv_toolbar_right));
        WalletWithdrawListActivity records = follow(withdraw, WalletWithdrawListActivity.class);
        await(() -> records.getListAdapter().getCount() > 0);

        View row = row(records.getListAdapter(), 0, records.getListView());
        // Row 0 is the newest record. A fresh withdrawal shows as 处理中.
        assertEquals("23.00元", text(row, R.id.TextViewAmount));
        assertEquals("处理中", text(row, R.id.TextViewStatus));
    }

    @Test
    public void repayPaysTheChosenRepaymentAndTheWalletShowsTheNewFigures() throws Exception {
        WalletActivity wallet = openWallet(MOBILE);
        Store.User u = server.store().userByMobile(MOBILE);
        long before = u.balance;

        click(wallet.findViewById(R.id.LayoutRepayment));
        WalletRepaymentActivity repay = follow(wallet, WalletRepaymentActivity.class);
        ListView list = (ListView) repay.findViewById(R.id.ListViewRepayment);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Works on the last repayment in the list.
        int last = list.getAdapter().getCount() - 1;
        click(row((BaseListAdapter) list.getAdapter(), last, list).findViewById(R.id.Select));
        Repayment chosen = (Repayment) list.getAdapter().getItem(last);
        long amount = chosen.amount;
        // The total shown tracks the selection, here just the chosen item's amount.
        assertEquals(MoneyFormatter.format(amount, true), text(repay, R.id.TotalMoney));
        click(repay.findViewById(R.id.Repay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right));
        await(repay::isFinishing);

        assertEquals(before - amount, u.balance);
        // The chosen item's first detail id names the store repayment that must now be paid
        // (status 1).
        for (Store.Repayment p : server.store().repayments()) if (p.id == chosen.details.get(0).id) assertEquals(1, p.status);
        follow(repay, WalletRepaymentCompleteActivity.class);
        await(() -> text(wallet, R.id.TextViewBalance).equals("可用余额: " + MoneyFormatter.format(before - amount, true)));
    }

    @Test
    public void repayNeedsAChoiceAndEnoughBalance() throws Exception {
        // 100 cents is 1.00 yuan, so the server refuses the repayment attempted below.
        long old = server.store().setBalance(MOBILE, 100);
        try {
            WalletActivity wallet = openWallet(MOBILE);
            click(wallet.findViewById(R.id.LayoutRepayment));
            WalletRepaymentActivity repay = follow(wallet, WalletRepaymentActivity.class);
            ListView list = (ListView) repay.findViewById(R.id.ListViewRepayment);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

            // With nothing selected, tapping Repay shows a toast and no confirm dialog.
            click(repay.findViewById(R.id.Repay));
            assertEquals("请选择要还款的项目", ShadowToast.getTextOfLatestToast());
            // BottomSelect makes a selection, so the next Repay tap gets as far as the confirm
            // dialog.
            click(repay.findViewById(R.id.BottomSelect));
            click(repay.findViewById(R.id.Repay));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right));
            await(() -> "钱包余额不足，无法还款".equals(ShadowToast.getTextOfLatestToast()));
            // A refused repayment leaves the balance untouched.
            assertEquals(100, server.store().userByMobile(MOBILE).balance);
            assertFalse(repay.isFinishing());
        } finally {
            server.store().setBalance(MOBILE, old);
        }
    }

    /** Logs in (with the user detail, as LoginActivity does) and opens the wallet from MyFragment's row. */
    private static WalletActivity openWallet(String mobile) throws Exception {
        signIn(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 2 holds MyFragment, which has the wallet row.
        click(((android.view.ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(2));
        click(home.getFragment(2).getView().findViewById(R.id.LayoutWallet));
        WalletActivity wallet = follow(home, WalletActivity.class);
        // The balance reads "--" until the wallet's load answers.
        await(() -> !text(wallet, R.id.TextViewBalance).endsWith("--"));
        return wallet;
    }

    private static String submit(WalletWithdrawActivity withdraw, String yuan) {
        ((EditText) withdraw.findViewById(R.id.EditTextMoney)).setText(yuan);
        click(withdraw.findViewById(R.id.ButtonSubmit));
        // Only the local checks show their toast synchronously. A server refusal has to be awaited
        // instead.
        return ShadowToast.getTextOfLatestToast();
    }

    private static View row(BaseListAdapter adapter, int position, ListView list) {
        return adapter.getView(position, null, list);
    }
}
