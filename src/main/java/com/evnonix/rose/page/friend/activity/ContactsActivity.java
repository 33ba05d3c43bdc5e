/*
 * Shows the phone contacts as grouped sections in a list, with a quick letter index beside it and
 * a view flipper switching between loading, content, empty and error pages. loadContacts reads the
 * contact cache and falls back to the contacts API when the cache does not match the stored
 * config. It then groups the contacts by their first sort key and sorts each group off the main
 * thread. Results and errors go to consumer objects built from this activity on the main thread.
 * showContacts fills a SectionAdapter, and scrollToSection later reads that same adapter back from
 * the list to jump to a letter's section.
 */
package com.evnonix.rose.page.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.SectionAdapter;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.model.CommonPageView;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.adapter.ContactAdapter;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.page.friend.model.FriendsInfo;
import com.evnonix.rose.utils.CollectionUtils;
import com.evnonix.rose.utils.MapConverter;
import com.evnonix.rose.utils.SortKeyUtils;
import com.evnonix.rose.view.widget.FixedViewFlipper;
import com.evnonix.rose.view.widget.QuickLetterIndexView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(route = "friend/contacts")
public class ContactsActivity extends BaseActivity {
    private static final String TAG = ContactsActivity.class.getSimpleName();

    public static void start(Activity context) {
        context.startActivity(new Intent(context, ContactsActivity.class));
    }

    @Bind(R.id.QuickLetterIndexView)
    QuickLetterIndexView mQuickIndexView;
    @Bind(R.id.ListView)
    ListView mListView;
    @Bind(R.id.FixedViewFlipper)
    FixedViewFlipper mFixedViewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE, getString(R.string.mobile_contacts));
        // The layout must be set before ButterKnife.bind, and bind must run before findPageView
        // below, which reads the bound flipper.
        setContentView(R.layout.activity_contacts);

        ButterKnife.bind(this);

        ((TextView) findPageView(CommonPageView.EMPTY).findViewById(R.id.text_empty_up)).setText("暂无手机联系人");
        findPageView(CommonPageView.ERROR).setOnClickListener(ContactsClickListener.create(this));

        loadContacts();
    }

    /**
     * Orders contacts by readableName using a Collator for Locale.CHINA, reducing its result to
     * just -1, 0 or 1.
     */
    public class ChineseComparator implements Comparator<Contact> {
        Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

        public int compare(Contact o1, Contact o2) {
            if (cmp.compare(o1.readableName, o2.readableName) > 0)
                return 1;
            else if (cmp.compare(o1.readableName, o2.readableName) < 0)
                return -1;
            else
                return 0;
        }
    }

    /**
     * Loads contacts: it shows the loading page, then reads, groups and sorts them off the main
     * thread. It runs once from onCreate and again on each tap of the error page, which acts as the
     * retry.
     */
    final void loadContacts() {
        showPage(CommonPageView.LOADING);

        // The whole chain, including the cache read and any API call, runs on a new thread. Only
        // its result or error is delivered on the main thread, where the consumers may update
        // views.
        addSubscription(Observable.create(new Observable.OnSubscribe<List<Contact>>() {
            @Override
            public void call(Subscriber<? super List<Contact>> subscriber) {
                subscriber.onNext(ContactManager.getInstance().getCachedContacts());
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<Contact>, Observable<List<Contact>>>() {
            @Override
            public Observable<List<Contact>> call(List<Contact> contacts) {
                // The API is used when the cache is null or empty, when no FriendsInfo is stored,
                // or when the counts differ. For example, 120 cached contacts against a
                // contactNumber of 118 trigger a fetch, while 118 against 118 reuse the cache.
                FriendsInfo friendsInfo = ConfigCache.defaultConfig(FriendsInfo.class, false);

                // reuse the cached contacts only while their count matches the configured one
                if (contacts == null || contacts.size() <= 0 || friendsInfo == null || contacts.size() != friendsInfo.contactNumber)
                    return AppComponents.getInstance().getApiClient().create(FriendApi.class).getContacts()
                            .flatMap(ContactsResultMapper.getInstance());
                else
                    return Observable.just(contacts);
            }
        }).map(new Func1<List<Contact>, Map<String, List<Contact>>>() {
            @Override
            public Map<String, List<Contact>> call(final List<Contact> contacts) {
                // Stays null when there are no contacts; showContacts then shows the empty page.
                Map<String, List<Contact>> map = null;
                if (CollectionUtils.isNotEmpty(contacts)) {
                    map = new HashMap<>();
                    for (final Contact contact : contacts) {
                        // Contacts sharing a firstSortKey go into one list: the first contact of a
                        // key creates the list and later ones append to it. For example, keys A,
                        // B, A give two groups, with A holding two contacts.
                        String key = contact.firstSortKey;
                        if (map.containsKey(key)) {
                            List<Contact> list = map.get(key);
                            list.add(contact);
                        } else {
                            List<Contact> list = new ArrayList<Contact>() {
                                {
                                    add(contact);
                                }
                            };
                            map.put(key, list);
                        }
                    }

                    // Each group is sorted on its own; the order of the groups is not set here,
                    // since a HashMap keeps no key order.
                    ChineseComparator comparator = new ChineseComparator();
                    for (Map.Entry<String, List<Contact>> collectionEntry : map.entrySet()) {
                        Collections.sort(collectionEntry.getValue(), comparator);
                    }
                }
                return MapConverter.convert(map);
            }

        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactsMapConsumer.create(this),
                        ContactsErrorConsumer.create(this)));
    }

    private void showPage(CommonPageView pageView) {
        // The flipper's child index comes from pageView.value, so the flipper's children must be
        // laid out in the order of those values.
        mFixedViewFlipper.setDisplayedChild(pageView.value);
    }

    private View findPageView(CommonPageView pageView) {
        return mFixedViewFlipper.getChildAt(pageView.value);
    }

    void showContacts(Map<String, List<Contact>> map) {
        // The content page and quick index appear only for a non-null, non-empty map; otherwise
        // the empty page is shown and no adapter is set.
        showPage(map != null && map.size() > 0 ? CommonPageView.CONTENT : CommonPageView.EMPTY);
        if (map != null && map.size() > 0) {
            SectionAdapter adapter = new SectionAdapter(this);
            for (String key : map.keySet()) {
                // The cast requires every value in the map to be an ArrayList, or it throws
                // ClassCastException.
                ArrayList<Contact> list = (ArrayList<Contact>) map.get(key);
                ContactAdapter contactAdapter = new ContactAdapter(this);
                contactAdapter.setItems(list);
                adapter.addSection(key, contactAdapter);
            }
            mListView.setAdapter(adapter);
            mQuickIndexView.setVisibility(View.VISIBLE);
            // The index listener is registered only after the adapter is set on the list, which
            // scrollToSection relies on when it casts the list's adapter.
            mQuickIndexView.setOnIndexChangedListener(ContactsIndexListener.create(this));
        }
    }

    void showLoadError(Throwable throwable) {
        // The stack trace is printed before the error page is shown and onError runs.
        throwable.printStackTrace();
        showPage(CommonPageView.ERROR);
        onError(throwable);
    }

    /**
     * Gives each contact a sort key from its readableName before caching, so contacts read later
     * from the cache already carry the firstSortKey the grouping step uses. A null result emits
     * null without caching; a null or empty contact list is still cached and emitted.
     */
    static Observable<List<Contact>> toContacts(FriendApi.ContactsResult result) {
        List<Contact> list = null;
        if (result != null) {
            list = result.contacts;
            if (CollectionUtils.isNotEmpty(list)) {
                for (Contact contact : list) {
                    contact.firstSortKey = SortKeyUtils.getSortKey(contact.readableName);
                }
            }
            ContactManager.cacheContacts(list);
        }
        return Observable.just(list);
    }

    void scrollToSection(String letter) {
        SectionAdapter adapter = (SectionAdapter) mListView.getAdapter();
        // A letter with no section is ignored. Header views sit before the adapter rows, so their
        // count is added: a section at position 10 with one header selects row 11.
        if (adapter.sections.containsKey(letter)) {
            int position = adapter.getSectionPosition(letter);
            if (mListView.getHeaderViewsCount() > 0) {
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            } else {
                mListView.setSelection(position);
            }
        }
    }
}
