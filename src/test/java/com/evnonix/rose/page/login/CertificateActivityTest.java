package com.evnonix.rose.page.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.app.SysConfigStore;
import com.evnonix.rose.page.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name certification from the My tab. The ID check stops at IdCardUtils' blanked tables, so the
 * cases here are the checks before them and the certified flag the server's detail carries.
 */
public class CertificateActivityTest extends ServerTest {
    /**
     * Set by myTab(), which every test must call before closeHome destroys it.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        home.destroy();
    }

    @Test
    public void certificateButtonOpensTheFormWhichChecksNameAndIdBeforeSending() throws Exception {
        login("13900008201");
        // The form's hint quotes the hotlines, so the config must load before the form opens.
        SysConfigStore.getInstance().fetchConfig();
        await(() -> !SysConfigStore.getInstance().getHotlines().isEmpty());
        View button = myTab().findViewById(R.id.ButtonCertificate);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // The form is started for a result, so it is read from the for-result record.
        Intent intent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        CertificateActivity form = Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
        assertEquals("请联系客服" + SysConfigStore.getInstance().getHotlines(),
                ((TextView) form.findViewById(R.id.TextViewHint)).getText().toString());

        // Each submit toasts only the first failing check: empty name, then empty ID, then the
        // ID's form.
        submit(form);
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.EditTextName)).setText("赵小明");
        submit(form);
        assertEquals("身份证号码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.EditTextIDCard)).setText("3301061988");
        submit(form);
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certifiedUsersTabShowsTheCertifiedLabel() throws Exception {
        // This account's server detail carries the certified flag, which the test waits for before
        // opening the tab.
        login("13800000001");
        AccountManager.getInstance().refreshUserDetail();
        await(() -> AccountManager.getInstance().isCertified());

        View tab = myTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.TextViewCertificate).getVisibility());
        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.ButtonCertificate).getVisibility());
    }

    private View myTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.TabPageIndicator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.get().getFragment(2).getView();
    }

    private static void submit(CertificateActivity form) {
        form.findViewById(R.id.ButtonSubmit).performClick();
        // Idling lets the next submit's click through.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce
    }
}
