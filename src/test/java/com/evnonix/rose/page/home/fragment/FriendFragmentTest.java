package com.evnonix.rose.page.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.ServerTest;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.activity.ContactsActivity;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.friend.activity.OpenPermissionHelpActivity;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.home.activity.HomeActivity;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.NoticeManager;
import com.evnonix.rose.view.widget.QuickLetterIndexView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's friends tab: the friends under their letter index, and importing the phone's contacts. */
public class FriendFragmentTest extends ServerTest {
    /**
     * Set by openFriendsTab(), which every test must call before closeHome destroys the
     * controller.
     */
    private ActivityController<HomeActivity> controller;
    private ListView list;

    @Before
    public void phone() {
        // The contacts authority resolves to Phone, so the app reads the contacts each test gives
        // it.
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Phone's fields are static and outlive each test, so they are reset here.
        Phone.failures = 0;
        Phone.cursors.clear();
    }

    @After
    public void closeHome() {
        controller.destroy();
    }

    @Test
    public void friendsShowUnderTheirLettersAndARowOpensTheFriend() throws Exception {
        // Bob's id is kept for the detail intent. The last login is the account the home screen
        // runs as.
        String bob = login("13900110002").id;
        login("13900110001");
        login("13900110000");
        FriendApi api = AppComponents.getInstance().getApiClient().create(FriendApi.class);
        // All three contacts come back as friends, which gives the count of 3 below.
        api.uploadContacts(new JsonRequestBody(JsonUtils.gson.toJson(new ContactManager.ContactsWrapper(Arrays.asList(
                new Contact("Bob", "13900110002"), new Contact("Amy", "13900110001"), new Contact("张伟", "13800000001")))))).toBlocking().first();
        // The detail is refetched after the upload, so the account holds it before the tab opens.
        AccountManager.getInstance().updateUserDetail(AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first());
        HomeActivity home = openFriendsTab();

        // One letter and one name already make 2 rows, so this waits for more than one section.
        await(() -> list.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("A", "Amy", "B", "Bob", "Z", "张伟"), rows(list));
        assertEquals("3", ((TextView) home.findViewById(R.id.ContactsCountTextView)).getText().toString());

        QuickLetterIndexView index = (QuickLetterIndexView) home.findViewById(R.id.QuickLetterIndexView);
        touchLetter(index, 26); // "Z", 张伟's pinyin letter
        // The selected position counts the list header, so "Z" lands at 1 + 4.
        assertEquals(1 + 4, list.getSelectedItemPosition()); // the header, then "A", Amy, "B", Bob
        touchLetter(index, 3); // "C": no friend under it, the list stays
        assertEquals(1 + 4, list.getSelectedItemPosition());
        list.performItemClick(null, 0, 0); // the header row, outside its buttons
        assertNull(shadowOf(home).getNextStartedActivity());
        // 1 + 3 is Bob: the header, "A", Amy, "B", then Bob.
        list.performItemClick(null, 1 + 3, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob, next.getStringExtra("friend_id"));
    }

    @Test
    public void theFooterCountsTheFriendsAgainWhenThePollBringsANewOne() throws Exception {
        String me = "13900170000";
        List<Contact> book = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Registers 13900170001 to 13900170006. Only five go in the book, so the sixth can
            // arrive later as a new friend.
            login(me.substring(0, 10) + i);
            if (i < 6) book.add(new Contact("F" + i, me.substring(0, 10) + i));
        }
        login(me);
        AppComponents.getInstance().getApiClient().create(FriendApi.class).uploadContacts(new JsonRequestBody(JsonUtils.gson.toJson(new ContactManager.ContactsWrapper(book)))).toBlocking().first();
        AccountManager.getInstance().updateUserDetail(AppComponents.getInstance().getApiClient().create(UserApi.class).getUserDetail().toBlocking().first());
        HomeActivity home = openFriendsTab();
        await(() -> "5位好友".equals(footer(home)));

        server.store().addContact(me, me.substring(0, 10) + 6);
        // Restarting makes a poll fetch the added contact without waiting for the running one.
        NoticeManager.getInstance().stopPolling(); // the next poll, which HomeActivity started
        NoticeManager.getInstance().startPolling();
        await(() -> "6位好友".equals(footer(home)));
    }

    @Test
    public void importUploadsThePhonesContactsAndListsThoseWhoUseTheApp() throws Exception {
        // Numbers with spaces and a +86 prefix are stored bare, as me.contacts below expects.
        Phone.contacts = new String[][]{{"Carl", "139 0012 0001"}, {"Dora", "13900120002"}, {"王强", "+86 138 0000 0003"}};
        login("13900120001");
        // Carl's number has an account here and Dora's does not, so she shows only on the contacts
        // screen.
        login("13900120000");
        HomeActivity home = openFriendsTab();

        home.findViewById(R.id.ImportContactsButton).performClick();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(Arrays.asList("C", "Carl", "W", "王强"), rows(list));
        assertEquals("成功上传3个联系人", ((TextView) home.findViewById(R.id.SuccessTextView)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Store.User me = server.store().userByMobile("13900120000");
        assertEquals(Arrays.asList("13900120001", "13900120002", "13800000003"), me.contacts);
        // One import makes exactly one upload.
        assertEquals(1, me.contactsUploaded);
        controller.pause().resume(); // back on the tab: the header looks at the phone's contacts again
        // Every cursor Phone handed out must be closed by its reader, including the ones read on
        // resume.
        for (Cursor c : Phone.cursors) assertTrue(c.isClosed());

        home.findViewById(R.id.ContactsContainer).performClick();
        Activity contacts = Robolectric.buildActivity(ContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView contactList = (ListView) contacts.findViewById(R.id.ListView);
        await(() -> contactList.getAdapter() != null);
        // The contacts screen lists every phone contact, whether or not they use the app.
        assertEquals(Arrays.asList("C", "Carl", "D", "Dora", "W", "王强"), rows(contactList));
    }

    @Test
    public void withoutThePermissionTheHelpPageOpens() throws Exception {
        // Denied, Phone either reads empty or refuses, depending on target SDK. Either way nothing
        // is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Phone.contacts = new String[][]{{"Eve", "13900140001"}};
        login("13900140000");
        HomeActivity home = openFriendsTab();

        home.findViewById(R.id.ImportContactsButton).performClick();
        View prompt = home.findViewById(R.id.PermissionContainer);
        await(() -> prompt.isShown());
        assertEquals(0, server.store().userByMobile("13900140000").contactsUploaded);
        home.findViewById(R.id.PermissionButton).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(OpenPermissionHelpActivity.class.getName(), help.getComponent().getClassName());
        ViewGroup page = (ViewGroup) Robolectric.buildActivity(OpenPermissionHelpActivity.class, help).setup().get().findViewById(android.R.id.content);
        assertTrue(texts(page).contains("如何开启读取通讯录权限"));
    }

    @Test
    public void aFailedReadToastsAndOffersAReimport() throws Exception {
        Phone.contacts = new String[][]{{"Fay", "13800000004"}};
        // Only the first contacts read throws, so the reimport reads normally.
        Phone.failures = 1;
        login("13900150000");
        HomeActivity home = openFriendsTab();

        home.findViewById(R.id.ImportContactsButton).performClick();
        View reimport = home.findViewById(R.id.ReimportContainer);
        await(() -> reimport.isShown());
        assertEquals("通讯录导入失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.ReimportButton).performClick();
        await(() -> rows(list).size() > 0);
        // The row shows 刘洋, not the phone's "Fay", so the name comes from the server.
        assertEquals(Arrays.asList("L", "刘洋"), rows(list));
    }

    private HomeActivity openFriendsTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((ViewGroup) home.findViewById(R.id.TabPageIndicator)).getChildAt(1).performClick();
        // Runs the tab switch and the fragment's posted work before its ListView is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = (ListView) home.findViewById(R.id.ListView);
        return home;
    }

    /** A list's rows below its header: section letters and the names shown. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter counts header and footer rows too, so both are skipped.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof Friend ? ((Friend) item).readableName : item instanceof Contact ? ((Contact) item).readableName : String.valueOf(item));
        }
        return rows;
    }

    private static String footer(HomeActivity home) {
        TextView count = (TextView) home.findViewById(R.id.FriendCountsTextView);
        return count == null ? null : count.getText().toString();
    }

    private static void touchLetter(QuickLetterIndexView index, int letter) {
        long t = SystemClock.uptimeMillis();
        // Integer division truncates the slot height. For example, height 540 gives 20 per slot,
        // and letter 26 gives y = 530. Slot 3 is "C", so slot 1 is "A".
        float y = index.getHeight() / 27 * (letter + 0.5f); // the middle of the letter's slot, as the view divides its height
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return texts;
    }

    /**
     * The phone's contacts provider with the contacts a test gives it ({name, number} each); it fails the next `failures`
     * reads. Without the permission it reads as empty for an app that targets 22 or lower, as Android 6+ answers a legacy
     * app whose permission was revoked, and refuses an app that targets 23 or higher.
     */
    public static class Phone extends ContentProvider {
        /**
         * Static because the provider instance is made by Robolectric. Tests set these fields
         * directly on the class.
         */
        static String[][] contacts = {};
        static int failures;
        /**
         * Every cursor returned is kept so a test can check that each one was closed.
         */
        static List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            // Only a contacts query with a projection uses up a failure. Phone-number lookups
            // never throw here. Short-circuiting skips the decrement otherwise, and a count at or
            // below 0 never throws.
            if (!phones && projection != null && failures-- > 0) throw new SecurityException("read refused");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY});
            boolean granted = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            // The forced failure comes before this check, so it throws even when the permission is
            // granted.
            if (!granted && getContext().getApplicationInfo().targetSdkVersion >= 23) throw new SecurityException("Permission Denial: READ_CONTACTS");
            // Without the permission, a legacy target gets an empty cursor rather than an error.
            for (int i = 0; granted && i < contacts.length; i++) {
                // The row index doubles as the contact _ID, which the number lookup matches
                // through "contact_id = i". A null selection returns every number.
                if (!phones) c.addRow(new Object[]{i, contacts[i][0]});
                else if (selection == null || selection.equals(ContactsContract.Data.CONTACT_ID + " = " + i)) c.addRow(new Object[]{contacts[i][1]});
            }
            cursors.add(c);
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
