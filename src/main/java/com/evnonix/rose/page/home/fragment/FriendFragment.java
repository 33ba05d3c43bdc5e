package com.evnonix.rose.page.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.common.adapter.SectionAdapter;
import com.evnonix.rose.common.fragment.BaseFragment;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.activity.ContactsActivity;
import com.evnonix.rose.page.friend.activity.FriendDetailActivity;
import com.evnonix.rose.page.friend.activity.NewFriendActivity;
import com.evnonix.rose.page.friend.activity.OpenPermissionHelpActivity;
import com.evnonix.rose.page.friend.adapter.FriendAdapter;
import com.evnonix.rose.page.friend.event.NewFriendSeenEvent;
import com.evnonix.rose.page.friend.model.FriendsInfo;
import com.evnonix.rose.page.friend.view.ContactImportStateView;
import com.evnonix.rose.page.home.LoginRequired;
import com.evnonix.rose.page.home.OnFragmentSelectedListener;
import com.evnonix.rose.page.home.TabBadgeUpdater;
import com.evnonix.rose.page.home.event.ContactImportFinishedEvent;
import com.evnonix.rose.page.home.event.ContactSynchronizedEvent;
import com.evnonix.rose.page.home.event.FriendNoPermissionEvent;
import com.evnonix.rose.page.home.event.NewFriendEvent;
import com.evnonix.rose.utils.CollectionUtils;
import com.evnonix.rose.utils.ListSorter;
import com.evnonix.rose.utils.MapConverter;
import com.evnonix.rose.utils.exception.NoContactPermissionException;
import com.evnonix.rose.view.widget.FixedViewFlipper;
import com.evnonix.rose.view.widget.QuickLetterIndexView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 好友
 */
@SuppressWarnings("unchecked")
public class FriendFragment extends BaseFragment implements LoginRequired, OnFragmentSelectedListener {

    private static final String TAG = FriendFragment.class.getSimpleName();

    @Bind(R.id.ListView)
    ListView mListView;
    @Bind(R.id.QuickLetterIndexView)
    QuickLetterIndexView mQuickIndexView;

    private ViewGroup listFooter = null;

    @Bind(R.id.FixedViewFlipper)
    FixedViewFlipper mFixedViewFlipper;
    TextView newFriendMessageView;
    TextView contactsCountView;
    ViewGroup newFriendContainer;
    ViewGroup contactsContainer;
    ContactImportStateView contactImportStateView;

    private TabBadgeUpdater tabBadgeUpdater;

    public static FriendFragment newInstance() {
        return new FriendFragment();
    }

    /**
     * Each value must equal the child index of the matching view inside the flipper, since
     * showPage passes it straight to setDisplayedChild.
     */
    public enum PageView {
        LOADING(0), CONTENT(1), IMPORT_CONTACT(2);

        public int value;
        /**
         * Reverse lookup of value(); any number outside 0 to 2 throws IllegalArgumentException.
         */
        public static PageView valueOf(int value) {
            switch (value) {
                case 0: return LOADING;
                case 1: return CONTENT;
                case 2: return IMPORT_CONTACT;
                default: throw new IllegalArgumentException("不存在的视图");
            }
        }

        PageView(int value) {
            this.value = value;
        }
        public int value() {
            return value;
        }
    }

    /**
     * Counts above 99 show as "99+"; zero or less clears the text and hides the badge but keeps
     * its space (INVISIBLE, not GONE).
     */
    private void setNewFriendCount(int count) {
        newFriendMessageView.setText(count > 0 ? (count > 99 ? "99+" : String.valueOf(count)) : null);
        newFriendMessageView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        if (tabBadgeUpdater != null) {
            tabBadgeUpdater.updateTabBadge(getClass(), count > 0);
        }
    }

    private void setContactsCount(int count) {
        contactsCountView.setText(count > 0 ? String.format(getString(R.string.content_tip), count) : null);
    }

    /**
     * Whether the latest import ran silently; read later by the async error handler, so a newer
     * call overwrites it before an older failure reports.
     */
    boolean silent = false;
    /**
     * Once the user closes the permission prompt, it is not shown again for the life of this
     * fragment.
     */
    boolean permissionDismissed = false;
    /**
     * Set by a failed visible import; stops onResume from retrying until an import succeeds.
     */
    boolean importFailed = false;
    /**
     * Filled on a worker thread by importContacts and read on the main thread: index 0 is new
     * friends, 1 is contacts.
     */
    int[] friendCounts = {0, 0};

    /**
     * The host activity must implement TabBadgeUpdater, or attaching throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            tabBadgeUpdater = (TabBadgeUpdater) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TabBadgeUpdater");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        ButterKnife.bind(this, view);
        return attachContent(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated by hand, so its views are looked up here rather than bound by
        // ButterKnife.
        View header = getActivity().getLayoutInflater().inflate(R.layout.view_friend_header, null);
        newFriendMessageView = (TextView) header.findViewById(R.id.NewFriendMessageTextView);
        contactsCountView = (TextView) header.findViewById(R.id.ContactsCountTextView);
        newFriendContainer = (ViewGroup) header.findViewById(R.id.NewFriendContainer);
        contactsContainer = (ViewGroup) header.findViewById(R.id.ContactsContainer);
        contactImportStateView = (ContactImportStateView) header.findViewById(R.id.ContactImportStateView);

        newFriendContainer.setOnClickListener(OpenNewFriendsClickListener.create(this));
        contactsContainer.setOnClickListener(OpenContactsClickListener.create(this));

        mListView.addHeaderView(header);
        // Setting a null adapter after addHeaderView makes the header show before any friend data
        // arrives.
        mListView.setAdapter(null);

        NoticeMessage noticeMessage = ConfigCache.defaultConfig(NoticeMessage.class, false);
        if (noticeMessage != null && noticeMessage.newFriendCounts > 0) {
            setNewFriendCount(noticeMessage.newFriendCounts);
        }

        // 根据字母索引跳转到对应分组
        mQuickIndexView.setOnIndexChangedListener(FriendIndexListener.create(this));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header rows too; getItem on the wrapped adapter accounts for
                // them, and gives null for the header and footer rows, which open nothing.
                Friend friend = (Friend) parent.getAdapter().getItem(position);
                if (friend != null) {
                    FriendDetailActivity.start(getActivity(), friend.id);
                }
            }
        });

        contactImportStateView.setContactStateListener(new ContactImportStateView.OnContactStateListener() {
            @Override
            public void onImport() {
                importContacts(false);
                // 重新设置下联系人的上传时间
                ContactManager.getInstance().resetUploadTime(AccountManager.getInstance().getUserId());
            }

            @Override
            public void onReimport() {
                importContacts(false);
            }

            @Override
            public void onOpenPermission() {
                OpenPermissionHelpActivity.start(getActivity());
            }

            @Override
            public void onPermissionViewClose() {
                contactImportStateView.setVisibility(View.GONE);
                permissionDismissed = true; // 用户点击x之后, onResume不再重复检查权限
            }
        });

        refreshState();
        // Registered last, so bus events only arrive once the header views exist; unregistered in
        // onDestroyView.
        AppComponents.getInstance().getBus().register(this);
    }

    void openNewFriends() {
        NewFriendActivity.start(getActivity());
    }

    void openContacts() {
        ContactsActivity.start(getActivity());
    }

    void onIndexChanged(String letter) {
        ListAdapter adapter = mListView.getAdapter();
        SectionAdapter sectionAdapter;
        if (adapter instanceof HeaderViewListAdapter) {
            sectionAdapter = (SectionAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            sectionAdapter = (SectionAdapter) mListView.getAdapter();
        }
        if (sectionAdapter != null && sectionAdapter.sections.containsKey(letter)) {
            int position = sectionAdapter.getSectionPosition(letter);
            // Section positions do not count header rows, so the header count is added to
            // reach the right row.
            if (mListView.getHeaderViewsCount() > 0) {
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            } else {
                mListView.setSelection(position);
            }
        }
    }

    /**
     * Picks the header prompt: import button, hidden when local contacts exist, otherwise the
     * permission prompt.
     */
    private void updateImportPrompt() {
        if (!ContactManager.getInstance().shouldUploadContacts()) {
            contactImportStateView.showState(ContactImportStateView.StateView.IMPORT);
        } else if (ContactManager.getInstance().hasLocalContacts()) {
            contactImportStateView.setVisibility(View.GONE);
        } else {
            showPermissionState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only rechecks while the content page is showing and no visible import has failed.
        if (mFixedViewFlipper.getDisplayedChild() == PageView.CONTENT.value() && !importFailed) {
            if (!AccountManager.getInstance().getUserDetail().isContactUploaded()) {
                importContacts(true);
            } else if (!permissionDismissed) {
                updateImportPrompt();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        AppComponents.getInstance().getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onNewFriendSeenEvent(NewFriendSeenEvent event) {
        NoticeMessage noticeMessage = ConfigCache.defaultConfig(NoticeMessage.class, false);
        if (noticeMessage != null) {
            noticeMessage.newFriendCounts = 0;
            ConfigCache.save(noticeMessage);
            setNewFriendCount(noticeMessage.newFriendCounts);
        }
    }

    @Subscribe
    public void onNewFriendMessageEvent(NewFriendEvent event) {
        NoticeMessage noticeMessage = ConfigCache.defaultConfig(NoticeMessage.class, false);
        if (noticeMessage != null) {
            setNewFriendCount(noticeMessage.newFriendCounts);
            if (noticeMessage.newFriendCounts > 0) {
                loadFriendsFromApi();
            }
        }
    }

    @Subscribe
    public void onContactSynchronizedEvent(ContactSynchronizedEvent event) {
        loadFriendsFromApi();
    }

    /**
     * Uploaded already: load from the server. Upload not due: show the import page. Otherwise
     * start a silent import.
     */
    private void refreshState() {
        if (AccountManager.getInstance().getUserDetail().isContactUploaded()) {
            showPage(PageView.LOADING);
            loadFriendsFromApi();
            updateImportPrompt();
        } else if (!ContactManager.getInstance().shouldUploadContacts()) {
            showPage(PageView.IMPORT_CONTACT);
        } else {
            importContacts(true);
        }
    }

    @OnClick(R.id.ImportContactsButton)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ImportContactsButton:
                showPage(PageView.CONTENT);
                // Clears the stored upload time before importing, presumably so the upload is not
                // skipped as too recent.
                ContactManager.getInstance().resetUploadTime(AccountManager.getInstance().getUserId());
                importContacts(false);
                break;
        }
    }

    private void loadFriendsFromApi() {
        // Local array so the map step, on a worker thread, can hand counts to the subscriber on
        // the main thread.
        final int[] counts = {0, 0};
        addSubscription(AppComponents.getInstance().getApiClient()
                .create(FriendApi.class)
                .getFriendsInfo()
                .map(new Func1<FriendsInfo, Map<String, List<Friend>>>() {
                    @Override
                    public Map<String, List<Friend>> call(FriendsInfo result) {
                        counts[0] = result.newFriendNumber;
                        counts[1] = result.contactNumber;
                        return groupFriends(result.friends);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendDataLoadAction.create(this, counts), FriendErrorAction.create(this)));
    }

    /**
     * true runs a silent import: no message and no reimport prompt on failure; false shows both.
     */
    private void importContacts(final boolean silent) {
        showPage(PageView.CONTENT);
        this.silent = silent;
        if (!silent) {
            showProgress("");
        }
        startTiming();
        addSubscription(ContactManager.getInstance().uploadContacts()
                .map(new Func1<FriendsInfo, Map<String, List<Friend>>>() {
                    @Override
                    public Map<String, List<Friend>> call(FriendsInfo result) {
                        friendCounts[0] = result.newFriendNumber;
                        friendCounts[1] = result.contactNumber;
                        return groupFriends(result.friends);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ContactsImportedAction.create(this), ContactsImportFailedAction.create(this)));
    }

    void onFriendsLoaded(int[] counts, Map<String, List<Friend>> data) {
        showPage(PageView.CONTENT);
        setNewFriendCount(counts[0]);
        setContactsCount(counts[1]);
        // An empty friend list gives null from groupFriends, so the list keeps its
        // last contents.
        if (data != null && data.size() > 0) {
            showFriendList(data);
        }
    }

    void onFriendsLoadFailed(Throwable throwable) {
        // On error the content page still shows, so the loading page never sticks.
        showPage(PageView.CONTENT);
        throwable.printStackTrace();
    }

    void onContactsImported(Map<String, List<Friend>> data) {
        AppComponents.getInstance().getBus().post(new ContactImportFinishedEvent());
        stopTiming();
        EventLogger.log(getBaseActivity().createEvent("导入通讯录时长")
                .addParam("秒数", Float.valueOf(getElapsedSeconds())));
        EventLogger.log(getBaseActivity().createEvent("导入通讯录成功"));
        hideProgress();
        int newFriendNumber = friendCounts[0];
        int contactNumber = friendCounts[1];
        importFailed = false;
        contactImportStateView.showState(ContactImportStateView.StateView.SUCCESS, friendCounts[1]);
        setNewFriendCount(newFriendNumber);
        setContactsCount(contactNumber);
        if (data != null && data.size() > 0) {
            showFriendList(data);
        }
    }

    void onContactsImportFailed(Throwable throwable) {
        hideProgress();
        String reason;
        // A permission refusal shows the permission prompt whatever silent was;
        // other errors change the UI only for visible imports.
        if (throwable instanceof NoContactPermissionException) {
            reason = "用户拒绝导入";
            showPermissionState();
        } else {
            reason = throwable.getMessage();
            if (!this.silent) {
                importFailed = true;
                contactImportStateView.showState(ContactImportStateView.StateView.REIMPORT);
                showToast(getString(R.string.contact_upload_fail));
            }
        }
        EventLogger.log(getBaseActivity().createEvent("导入通讯录失败").addParam("原因", reason));
    }

    final void showPermissionState() {
        if (!permissionDismissed) { // 用户还没有忽略权限提示
            contactImportStateView.showState(ContactImportStateView.StateView.PERMISSION);
        }
    }

    private void showFriendList(Map<String, List<Friend>> data) {
        if (data == null || data.size() <= 0) {
            return;
        }

        SectionAdapter sectionAdapter = new SectionAdapter(getActivity());
        int total = 0;
        for (String sectionName : data.keySet()) {
            ArrayList<Friend> friends = (ArrayList<Friend>) data.get(sectionName);
            FriendAdapter friendAdapter = new FriendAdapter(getActivity());
            friendAdapter.setItems(friends);
            sectionAdapter.addSection(sectionName, friendAdapter);
            total += friends.size();
        }

        // The footer with the total appears only for five or more friends. It is inflated once,
        // and its text is set on every load.
        if (total >= 5) {

            if (listFooter == null) {
                listFooter = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.view_friend_list_footer, null, false);
            }
            TextView count = (TextView) listFooter.findViewById(R.id.FriendCountsTextView);
            count.setText(total + "位好友");
            // Removed before adding again so the footer is never attached twice.
            mListView.removeFooterView(listFooter);
            mListView.addFooterView(listFooter);
        } else {
            mListView.removeFooterView(listFooter);
        }
        mQuickIndexView.setVisibility(View.VISIBLE);
        mListView.setAdapter(sectionAdapter);
    }

    // 排序并按首字母分组, 列表为空时返回null
    private Map<String, List<Friend>> groupFriends(List<Friend> list) {
        Map<String, List<Friend>> result = null;
        if (CollectionUtils.isNotEmpty(list)) {
            ListSorter.sort(list);
            for (Friend friend : list) {
                friend.source = -1;
            }
            result = MapConverter.convert(convertFriendList(list));
        }
        return result;
    }

    /**
     * Groups by firstSortKey in encounter order, then sorts each group by readableName using
     * Chinese collation.
     */
    private Map<String, List<Friend>> convertFriendList(List<Friend> list) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return null;
        }
        Map<String, List<Friend>> groups = new HashMap<>();
        for (final Friend friend : list) {
            String firstSortKey = friend.firstSortKey;
            if (groups.containsKey(firstSortKey)) {
                groups.get(firstSortKey).add(friend);
                continue;
            }
            groups.put(firstSortKey, new ArrayList<Friend>() {
                {
                    add(friend);
                }
            });
        }
        ChineseComparator comparator = new ChineseComparator();
        for (Map.Entry<String, List<Friend>> entry : groups.entrySet()) {
            Collections.sort(entry.getValue(), comparator);
        }
        return groups;
    }

    /**
     * Switches the flipper only when the target child differs, so the current view is not reset.
     */
    private void showPage(FriendFragment.PageView view) {
        if (mFixedViewFlipper.getDisplayedChild() != view.value()) {
            mFixedViewFlipper.setDisplayedChild(view.value());
        }
    }

    /**
     * Maps the collator result to -1, 0 or 1; it runs the comparison twice when it is not
     * positive.
     */
    public class ChineseComparator implements Comparator<Friend> {
        Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

        @Override
        public int compare(Friend lhs, Friend rhs) {
            return cmp.compare(lhs.readableName, rhs.readableName) > 0 ? 1 :
                    (cmp.compare(lhs.readableName, rhs.readableName) < 0 ? -1 : 0);
        }
    }

    @Subscribe
    public void onFriendNoPermission(FriendNoPermissionEvent event) {
        refreshState();
    }

    @Override
    public final void onFragmentSelected() {
        // Tracking is posted one millisecond later instead of running inside the selection
        // callback.
        new Handler().postDelayed(TrackPageViewTask.create(this), 1);
    }

    void trackPageView() {
        getBaseActivity().setCustomTitle("好友");
        getBaseActivity().postPageLog();
    }
}
