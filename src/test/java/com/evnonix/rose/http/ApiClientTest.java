package com.evnonix.rose.http;

import com.evnonix.rose.ServerTest;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.log.ErrorReportHandler;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.utils.exception.ApiIssueException;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shared API client against the stand-in: JsonField bodies and the envelope's error code. */
public class ApiClientTest extends ServerTest {
    private final ApiClient client = AppComponents.getInstance().getApiClient();

    @Test
    public void jsonFieldPostArrivesAsOneJsonBody() {
        // Each JsonField argument becomes a property of one JSON body.
        client.create(ErrorReportHandler.ReportService.class).report(6000, 1700000000L, "[{\"a\":1}]")
                .toBlocking().first();
        List<JsonObject> errors = server.store().errors();
        // The newest stored report is this request's.
        JsonObject body = errors.get(errors.size() - 1);
        assertEquals(6000, body.get("code").getAsJsonPrimitive().getAsInt());
        assertTrue(body.get("time").getAsJsonPrimitive().isNumber());
        // The time must arrive as a number, not as a string.
        assertEquals(1700000000L, body.get("time").getAsLong());
        assertEquals("[{\"a\":1}]", body.get("content").getAsString());
    }

    @Test
    public void nonZeroCodeReachesSubscriberAndShowErrorToastsItsMessage() throws Exception {
        String mobile = "17740000001";
        UserApi api = client.create(UserApi.class);
        api.getMobileAuthCode(mobile).toBlocking().first();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The error is delivered on the main thread, so it only arrives while await runs the main
        // looper.
        api.login(mobile, "wrong").observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> { }, error::set);
        await(() -> error.get() != null);

        ApiIssueException issue = (ApiIssueException) error.get();
        // The envelope's non-zero code reaches onError as ApiIssueException, carrying the server's
        // code and message.
        assertEquals(10003, issue.code);
        assertEquals("验证码错误或已过期", issue.getMessage());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.showError(issue);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
    }
}
