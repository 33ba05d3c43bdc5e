package com.evnonix.rose.page.project.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.page.pay.activity.PayActivity;
import com.evnonix.rose.page.pay.activity.PayActivityTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shipping address, from the pay screen's address row: the home-town picker, the checks and the save. */
public class AddressActivityTest extends ServerTest {
    private ActivityController<AddressActivity> controller;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce take taps again
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
        // openPay sets this static controller, and both tests call it, so it is never checked for
        // null here.
        if (!PayActivityTest.controller.get().isDestroyed()) PayActivityTest.controller.destroy();
    }

    @Test
    public void addressRowOpensTheAddressAndTheSavedAddressShowsOnPay() throws Exception {
        String mobile = "13900012301";
        PayActivity pay = PayActivityTest.openPay(mobile, "P1005", 0, 1); // a reward that is shipped
        assertEquals(View.VISIBLE, pay.findViewById(R.id.need_address).getVisibility());

        pay.findViewById(R.id.address_item).performClick();
        ShadowActivity.IntentForResult open = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), open.intent.getComponent().getClassName());
        // Pay must open the address page for a result under request code 0x110 (272).
        // receiveResult below answers with the same intent.
        assertEquals(0x110, open.requestCode);
        controller = Robolectric.buildActivity(AddressActivity.class, open.intent).setup();
        AddressActivity address = controller.get();
        ((EditText) address.findViewById(R.id.Name)).setText("赵敏");
        ((EditText) address.findViewById(R.id.Mobile)).setText(mobile);
        address.findViewById(R.id.Address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // the picker's first province, city and district
        ((EditText) address.findViewById(R.id.Detail)).setText("长安街1号");
        // Lets the debounce accept the Save tap after the Address tap.
        shadowOf(Looper.getMainLooper()).idle();
        address.findViewById(R.id.Save).performClick();

        // Saving goes to the server, and the page finishes only after the server answers.
        await(address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        // Reads the server's stored address, not the form, so this proves the save reached the
        // backend.
        JsonObject saved = server.store().userByMobile(mobile).address;
        assertEquals("赵敏", saved.get("name").getAsString());
        assertEquals("北京市", saved.getAsJsonObject("address").get("province").getAsString());
        assertEquals("东城区", saved.getAsJsonObject("address").get("area").getAsString());
        // No data intent is passed, so pay must show the saved address without reading it from the
        // result.
        shadowOf(pay).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals("赵敏", ((TextView) pay.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.address_info).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.need_address).getVisibility());
    }

    @Test
    public void payAsksForTheAddressAndSaveChecksTheFields() throws Exception {
        String mobile = "13900012302";
        PayActivity pay = PayActivityTest.openPay(mobile, "P1005", 0, 1);
        // While a shipped reward has no address, the pay button only shows a toast.
        pay.findViewById(R.id.pay_button).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.address_item).performClick();
        controller = Robolectric.buildActivity(AddressActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        AddressActivity address = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // With every field empty, the name is the first field checked.
        address.findViewById(R.id.Save).performClick();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.Name)).setText("赵敏");
        ((EditText) address.findViewById(R.id.Mobile)).setText("1390001");
        shadowOf(Looper.getMainLooper()).idle();
        address.findViewById(R.id.Save).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // A failed check sends nothing: the server still holds no address for this user.
        assertNull(server.store().userByMobile(mobile).address);
    }
}
