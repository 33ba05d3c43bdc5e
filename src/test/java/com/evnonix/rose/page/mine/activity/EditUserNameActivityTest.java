package com.evnonix.rose.page.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.TTYCApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The name editor, opened from the profile's name row: leaving it saves a changed, non-empty name. */
public class EditUserNameActivityTest extends ServerTest {

    @Test
    public void leavingSendsTheNewNameAndTheProfileShowsIt() throws Exception {
        String mobile = "13900009301";
        login(mobile);
        UserActivity user = Robolectric.buildActivity(UserActivity.class, new Intent(TTYCApplication.context, UserActivity.class)).setup().get();
        user.findViewById(R.id.LayoutName).performClick();
        ShadowActivity.IntentForResult started = shadowOf(user).getNextStartedActivityForResult();
        // UserActivity uses request code 102 to match the result from the name editor.
        assertEquals(102, started.requestCode);
        EditUserNameActivity edit = Robolectric.buildActivity(EditUserNameActivity.class, started.intent).setup().get();

        ((EditText) edit.findViewById(R.id.EditTextName)).setText("郑凯");
        // There is no submit button: leaving with back sends a changed name.
        edit.onBackPressed();
        await(edit::isFinishing);
        assertEquals("郑凯", server.store().userByMobile(mobile).name);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The result is handed over by hand because the two activities were built separately. The
        // profile must then show the new name.
        shadowOf(user).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("郑凯", ((TextView) user.findViewById(R.id.TextViewName)).getText().toString());
    }

    @Test
    public void aTooLongNameIsRefusedAndAnEmptyOneIsNotSent() throws Exception {
        String mobile = "13900009302";
        login(mobile);
        EditUserNameActivity edit = Robolectric.buildActivity(EditUserNameActivity.class).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.EditTextName);

        // 21 characters are refused with a toast, and the editor stays open.
        name.setText("一二三四五六七八九十一二三四五六七八九十一");
        edit.onBackPressed();
        await(() -> "请输入正确的姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // An empty name closes the editor at once without a request, so the stored name stays
        // null.
        name.setText("");
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertNull(server.store().userByMobile(mobile).name);
    }
}
