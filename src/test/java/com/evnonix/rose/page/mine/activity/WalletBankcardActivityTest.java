package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.api.WalletApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.page.login.CertificateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards from the wallet's row: certification first, binding and unbinding on the server. */
public class WalletBankcardActivityTest extends ServerTest {

    @Test
    public void uncertifiedUserIsCertifiedThenBindsACard() throws Exception {
        String mobile = "13900010002";
        login(mobile);
        WalletBankcardActivity cards = openBankcards();
        // With no card yet, the add row is shown.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.LayoutAddCard).getVisibility());

        click(cards.findViewById(R.id.LayoutAddCard));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先完成实名认证,才能添加银行卡", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        click(dialog.findViewById(R.id.btn_confirm_right));
        ShadowActivity.IntentForResult certificate = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(CertificateActivity.class.getName(), certificate.intent.getComponent().getClassName());
        // Certification is started with request code 101 and adding a card with 100. The screen
        // tells the results apart by these codes.
        assertEquals(101, certificate.requestCode);
        // what the certificate screen does before it answers RESULT_OK
        UserApi users = AppComponents.getInstance().getApiClient().create(UserApi.class);
        // Certifies on the server directly, through the same API.
        users.certificate("赵敏", "110101199003070011").toBlocking().first();
        UserDetail detail = users.getUserDetail().toBlocking().first();
        detail.bank_cards = null; // a detail that came without a card list: no cards yet
        AccountManager.getInstance().updateUserDetail(detail);
        // A RESULT_OK from certification leads straight on to the add-card screen.
        shadowOf(cards).receiveResult(certificate.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult add = shadowOf(cards).getNextStartedActivityForResult();
        assertEquals(100, add.requestCode);
        WalletBankcardAddActivity addCard = Robolectric.buildActivity(WalletBankcardAddActivity.class, add.intent).setup().get();
        // The holder name is filled in from the certified name and is not typed.
        assertEquals("赵敏", ((TextView) addCard.findViewById(R.id.TextViewCardHolder)).getText().toString());
        ((EditText) addCard.findViewById(R.id.EditTextCardNo)).setText("6217001234567890122");
        click(addCard.findViewById(R.id.ButtonSubmit));
        await(addCard::isFinishing);
        // The add screen's result is passed back by hand, since it was built separately from the
        // bank-card screen.
        shadowOf(cards).receiveResult(add.intent, shadowOf(addCard).getResultCode(), shadowOf(addCard).getResultIntent());

        List<Store.BankCard> stored = server.store().userByMobile(mobile).bankCards;
        assertEquals(1, stored.size());
        assertEquals("6217001234567890122", stored.get(0).cardNo);
        ListView list = (ListView) cards.findViewById(R.id.ListViewBankcard);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // The test never sets the bank name. It comes back with the bound card.
        assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.TextViewBank)).getText().toString());
    }

    @Test
    public void unbindRemovesTheCard() throws Exception {
        String mobile = "13900010003";
        login(mobile);
        AppComponents.getInstance().getApiClient().create(UserApi.class).certificate("钱多多", "110101198501010013").toBlocking().first();
        AppComponents.getInstance().getApiClient().create(WalletApi.class).bindCard(1, "6228480011223344554").toBlocking().first();
        WalletBankcardActivity cards = openBankcards();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ListViewBankcard).getVisibility());

        click(cards.findViewById(R.id.tv_toolbar_right));
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 0 of the toolbar sheet unbinds the card.
        sheet.performItemClick(null, 0, 0);
        await(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, server.store().userByMobile(mobile).bankCards.size());
        // Once the last card is gone, the add row is shown again.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.LayoutAddCard).getVisibility());
    }

    @Test
    public void bindRefusesAnEmptyOrWrongCardNumber() throws Exception {
        String mobile = "13800000001"; // certified, one card
        login(mobile);
        // Built with no intent, straight on a certified user's session.
        WalletBankcardAddActivity addCard = Robolectric.buildActivity(WalletBankcardAddActivity.class).setup().get();
        EditText number = (EditText) addCard.findViewById(R.id.EditTextCardNo);

        number.setText("4111111111111111"); // a valid number, typed and then cleared
        number.setText("");
        click(addCard.findViewById(R.id.ButtonSubmit));
        assertEquals("卡号不能为空！", ShadowToast.getTextOfLatestToast());
        // This number differs from the one accepted above only in its last digit. Its refusal
        // arrives asynchronously and adds no card.
        number.setText("6217001234567890123");
        click(addCard.findViewById(R.id.ButtonSubmit));
        await(() -> "银行卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().userByMobile(mobile).bankCards.size());
    }

    /** With the user detail fetched as LoginActivity does: MyFragment's wallet row, then the wallet's bank-card row. */
    private static WalletBankcardActivity openBankcards() throws Exception {
        // The detail is fetched before HomeActivity opens, so the screens see the user's current
        // certification and cards.
        AccountManager.getInstance().updateUserDetail(AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(2));
        click(home.getFragment(2).getView().findViewById(R.id.LayoutWallet));
        WalletActivity wallet = follow(home, WalletActivity.class);
        click(wallet.findViewById(R.id.LayoutBankcard));
        return follow(wallet, WalletBankcardActivity.class);
    }
}
