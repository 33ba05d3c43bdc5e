/*
 * Reads the phone's contacts from the Android contacts provider, uploads them as JSON through
 * FriendApi, and keeps a per-user record of when the last successful upload happened.
 * hasContactsToUpload uses shouldUploadContacts and the stored upload time to decide whether
 * anything has changed, then chains into uploadContacts. uploadContacts queries each URI in
 * contentUris, posts the combined list, sorts the friends that come back, marks the account as
 * uploaded on the main thread, clears the cached contacts and saves the new upload time. Upload
 * times are stored in preferences as a JSON UploadActionWrapper, read by findUploadAction and
 * written by saveUploadTime.
 */
package com.evnonix.rose.page.friend;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.evnonix.rose.TTYCApplication;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.friend.model.FriendsInfo;
import com.evnonix.rose.utils.CollectionUtils;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.ListSorter;
import com.evnonix.rose.utils.PrefsUtils;
import com.evnonix.rose.utils.exception.BaseException;
import com.evnonix.rose.utils.exception.NoContactPermissionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactManager {

    private static final String TAG = ContactManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, and the constructor reads the application context, so
     * TTYCApplication.getInstance() must already return the running application by then.
     */
    private static ContactManager INSTANCE = new ContactManager();
    private Context context;
    /**
     * uploadContacts and hasLocalContacts both loop over this array, so a URI added here feeds
     * both of them; queryContacts reads columns 0 and 1 from each URI.
     */
    private final Uri[] contentUris = { ContactsContract.Contacts.CONTENT_URI };

    private ContactManager() {
        context = TTYCApplication.getInstance().getApplicationContext();
    }

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    /**
     * Emits true only when an upload actually ran and returned a non-null FriendsInfo. The first
     * stage emits false when shouldUploadContacts is false, and true when the account is not yet
     * marked uploaded. Otherwise it emits true only if some phone row has a last-updated timestamp
     * above the saved time. Errors from uploadContacts, including its
     * NoContactPermissionException, reach the subscriber. Subscription runs on a new thread.
     */
    public final Observable<Boolean> hasContactsToUpload() {
        return Observable.create(
                new Observable.OnSubscribe() {
                    @Override
                    public final void call(Object subscriber) {
                        boolean hasAny = false;
                        if (shouldUploadContacts()) {
                            hasAny = true;
                            if (AccountManager.getInstance().getUserDetail().isContactUploaded()) {
                                UploadAction action = findUploadAction(AccountManager.getInstance().getUserId());
                                // With no saved record latestTime is 0, so every phone row with a
                                // positive timestamp counts as changed and triggers a full upload.
                                long latestTime = action != null ? action.latestUploadTime : 0;

                                // Only contacts changed since the last upload count
                                Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?",
                                        new String[]{String.valueOf(latestTime)}, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    hasAny = true;
                                } else {
                                    hasAny = false;
                                }
                                // Closed on both branches, so the cursor is released whether or
                                // not it held rows.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        ((Subscriber<Boolean>) subscriber).onNext(hasAny);
                        ((Subscriber<Boolean>) subscriber).onCompleted();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<FriendsInfo>>() {
                    @Override
                    public Observable<FriendsInfo> call(Boolean hasContactsToUpload) {
                        if (hasContactsToUpload.booleanValue()) {
                            return uploadContacts();
                        }
                        // The null item passes on to map, which turns it into false.
                        return Observable.just(null);
                    }
                })
                .map(new Func1<FriendsInfo, Boolean>() {
                    @Override
                    public Boolean call(FriendsInfo friendsInfo) {
                        return friendsInfo != null;
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * A cold observable: nothing is read until someone subscribes, and it sets no scheduler, so
     * the contact queries run on the subscribing thread. An empty contact list or a null server
     * response ends in NoContactPermissionException rather than an empty result. A failed read
     * ends in the BaseException thrown by queryContacts.
     */
    public final Observable<FriendsInfo> uploadContacts() {
        return Observable.create(
                new Observable.OnSubscribe() {
                    @Override
                    public final void call(Object subscriber) {
                        try {
                            List list = new ArrayList();

                            long startTime = System.currentTimeMillis();

                            // Rows from all URIs are merged into one list before the single upload
                            // request.
                            for (Uri uri : contentUris) {
                                list.addAll(queryContacts(uri));
                            }
                            long endTime = System.currentTimeMillis();

                            Log.i(ContactManager.TAG, "Read the contact took times(mills) is " + (endTime - startTime));

                            ((Subscriber) subscriber).onNext(list);
                            ((Subscriber) subscriber).onCompleted();
                        } catch (BaseException e) {
                            e.printStackTrace();
                            ((Subscriber) subscriber).onError(e);
                        }
                    }
                })
                .flatMap(new Func1<List<Contact>, Observable<FriendsInfo>>() {
                    @Override
                    public Observable<FriendsInfo> call(List<Contact> contacts) {
                        if (CollectionUtils.isNotEmpty(contacts)) {
                            // Wrapping the list in ContactsWrapper gives the JSON body one
                            // contacts field that holds the array.
                            return AppComponents.getInstance().getApiClient().create(FriendApi.class).uploadContacts(new JsonRequestBody(JsonUtils.gson.toJson(new ContactsWrapper(contacts))));
                        }
                        return Observable.just(null);
                    }
                })
                .map(new Func1<FriendsInfo, FriendsInfo>() {
                    @Override
                    public FriendsInfo call(FriendsInfo info) {
                        // Side effects happen only after a non-null response. Friends are sorted
                        // in place, and ContactUploadedAction runs on the main thread through a
                        // one-item observable, with NoOpAction as its error callback. The cached
                        // contacts are then dropped and the current time is saved as this user's
                        // upload time, which later bounds the timestamp query in
                        // hasContactsToUpload.
                        if (info != null) {
                            ListSorter.sort(info.friends);
                            Observable.create(EmptyOnSubscribe.getInstance())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(ContactUploadedAction.getInstance(), NoOpAction.getInstance());

                            clearCachedContacts();
                            saveUploadTime(AccountManager.getInstance().getUserId(), System.currentTimeMillis());
                        }
                        // Thrown inside map, so it reaches the subscriber's onError; this also
                        // covers the path where no contacts were read and no request was sent.
                        if (info == null) {
                            throw new NoContactPermissionException("No contact access permission");
                        }
                        return info;
                    }
                });
    }

    /**
     * Produces one Contact per phone number, so a contact with three numbers gives three entries
     * with the same name, and a contact with no number gives none. Returns null when the provider
     * returns no cursor. Any exception during the queries is wrapped in a BaseException with code
     * -1 and a message saying that reading the contacts failed.
     */
    private List<Contact> queryContacts(Uri uri) throws BaseException {
        List<Contact> contactList = null;

        // DISPLAY_NAME_PRIMARY is used from Honeycomb on and DISPLAY_NAME before it; the order
        // matters because the loop reads the id at index 0 and the name at index 1.
        String[] projection = new String[]{ContactsContract.Contacts._ID, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME};
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                contactList = new ArrayList<Contact>();

                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(0);
                    String name = cursor.getString(1);

                    String[] phoneProjection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // One extra query per contact, filtered by CONTACT_ID, so the cost grows with
                    // the number of contacts; contactId comes straight from the _ID column.
                    Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.Data.CONTACT_ID + " = " + contactId, null, null);

                    while (phoneCursor.moveToNext()) {
                        contactList.add(new Contact(name, phoneCursor.getString(0)));
                    }
                    phoneCursor.close();
                }
                cursor.close();
            }
            return contactList;
        } catch (Exception e) {
            throw new BaseException(-1, "读取通讯录失败", e);
        }
    }

    /**
     * Serves both as the upload request body and as the ConfigCache entry keyed by this class.
     */
    public static class ContactsWrapper implements Serializable {
        public List<Contact> contacts;

        public ContactsWrapper(List<Contact> contacts) {
            this.contacts = contacts;
        }
    }

    /**
     * Three outcomes: null when nothing is cached, an empty list when the cached entry has a null
     * list, and otherwise the cached list itself.
     */
    public static List<Contact> getCachedContacts() {
        ContactsWrapper entry = ConfigCache.defaultConfig(ContactsWrapper.class, false);
        return entry != null ? entry.contacts != null ? entry.contacts : new ArrayList() : null;
    }

    public static void cacheContacts(List<Contact> contacts) {
        ConfigCache.save(new ContactsWrapper(contacts));
    }

    /**
     * Called after a successful upload, so the next getCachedContacts returns null.
     */
    public static void clearCachedContacts() {
        ConfigCache.deleteConfig(ContactsWrapper.class);
    }

    /**
     * Returns false without any query when READ_CONTACTS is not granted. Otherwise it adds up the
     * row counts over contentUris and skips null cursors, so true needs at least one contact row.
     */
    public final boolean hasLocalContacts() {
        boolean hasAny = false;

        boolean hasPermission = context.getPackageManager().checkPermission(
                "android.permission.READ_CONTACTS", context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            ContentResolver contentResolver = context.getContentResolver();
            int count = 0;
            for (Uri uri : contentUris) {
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    count += cursor.getCount();
                    cursor.close();
                }
            }
            hasAny = count > 0;
        }
        return hasAny;
    }

    /**
     * Shape of the JSON held in preferences: a list of upload records, one per user.
     */
    public class UploadActionWrapper {
        public List<UploadAction> actions;
    }

    public class UploadAction {
        public String userId;
        public long latestUploadTime;

        public UploadAction(String userId, long latestUploadTime) {
            this.userId = userId;
            this.latestUploadTime = latestUploadTime;
        }
    }

    /**
     * Returns the first record whose userId matches case-insensitively, or null when nothing is
     * stored or no record matches.
     */
    private UploadAction findUploadAction(String userId) {
        String data = PrefsUtils.getContactUploadRecords(context);
        UploadAction foundAction = null;

        if (!TextUtils.isEmpty(data)) {
            UploadActionWrapper wrapper = JsonUtils.gson.fromJson(data, UploadActionWrapper.class);
            for (UploadAction action : wrapper.actions) {
                if (action.userId.equalsIgnoreCase(userId)) {
                    foundAction = action;
                    break;
                }
            }
        }
        return foundAction;
    }

    /**
     * && binds tighter than ||, so this is true when an upload record exists for the current user.
     * It is also true when the account is marked uploaded and first_import_contact is false; the
     * flag counts as true when unset. Example: no record, account uploaded and flag unset gives
     * false.
     */
    public final boolean shouldUploadContacts() {
        UploadAction action = findUploadAction(AccountManager.getInstance().getUserId());

        boolean hasUploadHistory = action != null;

        return AccountManager.getInstance()
                .getUserDetail()
                .isContactUploaded() &&
                !PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("first_import_contact", true)

                || hasUploadHistory;
    }

    /**
     * Storing 0 makes the next hasContactsToUpload treat every phone row with a positive timestamp
     * as changed.
     */
    public final void resetUploadTime(String userId) {
        saveUploadTime(userId, 0);
    }

    /**
     * Sets the time on every record whose userId matches case-insensitively. When nothing is
     * stored or no record matches, it writes a new wrapper that holds only a record for this user.
     */
    public final void saveUploadTime(final String userId, final long latestUploadTime) {
        String data = PrefsUtils.getContactUploadRecords(context);
        boolean updated = false;
        UploadActionWrapper wrapper = null;
        if (!TextUtils.isEmpty(data)) {
            wrapper = JsonUtils.gson.fromJson(data, UploadActionWrapper.class);
            for (UploadAction action : wrapper.actions) {
                if (action.userId.equalsIgnoreCase(userId)) {
                    action.latestUploadTime = latestUploadTime;
                    updated = true;
                }
            }
        }

        if (!updated) {
            wrapper = new UploadActionWrapper();
            // The instance initialiser of this anonymous list adds the record, which is why userId
            // and latestUploadTime are declared final.
            wrapper.actions = new ArrayList<UploadAction>() {
                {
                    add(new UploadAction(userId, latestUploadTime));
                }
            };
        }
        // apply makes the disk write asynchronous, so this method returns before the value is
        // persisted.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("import_contact_user_id", JsonUtils.gson.toJson(wrapper)).apply();
    }


}
