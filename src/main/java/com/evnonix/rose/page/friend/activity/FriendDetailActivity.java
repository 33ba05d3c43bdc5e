/*
 * Shows one friend's profile header and, under two tabs, a list of that friend's projects.
 * onCreate binds the views, wires the listeners, reads the friend id from the intent and starts
 * loadFriend. showFriend fills the header and checks the invest tab, and that check starts the
 * first project load. A tab change goes through onToggleChecked into loadProjects, which takes a
 * list from projectCache or fetches one through fetchProjects and cacheProjects, and ends in
 * showProjects. A second, floating tab bar mirrors the real one while the page is scrolled past
 * it; the two stay in step through the shared selectedTab field.
 */
package com.evnonix.rose.page.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.model.CommonPageView;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.friend.adapter.ProjectAdapter;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.utils.CollectionUtils;
import com.evnonix.rose.utils.ImageUrlUtils;
import com.evnonix.rose.view.widget.AttributeView;
import com.evnonix.rose.view.widget.ExpandListView;
import com.evnonix.rose.view.widget.FixedViewFlipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reachable under the route path shown here, and also through start, which puts in the friend_id
 * extra that onCreate reads.
 */
@Route(route = "friend/detail")
public class FriendDetailActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.ScrollView) ScrollView mScrollView;
    @Bind(R.id.AvatarImageView) ImageView mAvatarImageView;
    @Bind(R.id.AvatarType) ImageView mAvatarType;
    @Bind(R.id.NameTextView) TextView mNameTextView;
    @Bind(R.id.NickNameTextView) TextView mNickNameTextView;
    @Bind(R.id.CerMarkImageView) ImageView mCerMarkImageView;
    @Bind(R.id.CertificationTextView) TextView mCertificationTextView;
    @Bind(R.id.TitleMarkImageView) ImageView mTitleMarkImageView;
    @Bind(R.id.TitleTextView) TextView mTitleTextView;
    @Bind(R.id.ResidenceView) AttributeView mResidenceView;
    @Bind(R.id.EducationView) AttributeView mEducationView;
    @Bind(R.id.SchoolView) AttributeView mSchoolView;
    @Bind(R.id.OverdueView) AttributeView mOverdueView;

    @Bind(R.id.ToggleContainer) ViewGroup mToggleContainer;
    @Bind(R.id.ToggleRadioGroup) RadioGroup mToggleRadioGroup;
    @Bind(R.id.MockToggleContainer) ViewGroup mMockToggleContainer;
    @Bind(R.id.MockToggleRadioGroup) RadioGroup mMockToggleRadioGroup;

    @Bind(R.id.ProjectListView) ExpandListView mProjectListView;

    /**
     * The children of both containers are addressed by CommonPageView value, so the child order in
     * the layout must follow those values.
     */
    @Bind(R.id.ViewFlipper) FixedViewFlipper mViewFlipper;
    @Bind(R.id.ProjectContainer) ViewGroup mProjectContainer;

    @Bind(R.id.EmptyImageView) ImageView mEmptyImageView;

    /**
     * The extra key must match the one read in onCreate; if the extra is missing, friendId is null
     * there.
     */
    public static void start(Activity activity, String friendId) {
        Intent i = new Intent(activity, FriendDetailActivity.class);
        i.putExtra("friend_id", friendId);
        activity.startActivity(i);
    }

    /**
     * The value -1 means no tab has been chosen yet, so the first checked tab always differs from
     * it and triggers a load.
     */
    int selectedTab = -1;
    /**
     * Keyed by the tab type as a string, for example tab 0 gives "0". cacheProjects writes entries
     * and loadProjects reads them, and a missing entry leads to a network request.
     */
    Map<String, List<Project>> projectCache = new WeakHashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, getString(R.string.detail));
        setContentView(R.layout.activity_friend_detail);
        // Must follow setContentView, because the bindings look the views up in the layout just
        // set.
        ButterKnife.bind(this);

        mToggleRadioGroup.setOnCheckedChangeListener(FriendDetailToggleListener.create(this));
        mMockToggleRadioGroup.setOnCheckedChangeListener(FriendDetailMockToggleListener.create(this));

        // The retry tap reads the friendId field at click time. That field is assigned further
        // down in onCreate, before any tap can happen.
        mViewFlipper.getChildAt(CommonPageView.ERROR.value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFriend(friendId);
            }
        });
        // A retry tap reloads whichever tab is selected at the moment of the tap.
        mProjectContainer.getChildAt(CommonPageView.ERROR.value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProjects(friendId, selectedTab);
            }
        });

        mScrollView.setOnTouchListener(new ScrollTouchListener());
        mProjectListView.setOnItemClickListener(projectClickListener);
        friendId = getIntent().getStringExtra("friend_id");
        loadFriend(friendId);
        mEmptyImageView.setVisibility(View.GONE);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            toggleTop = mToggleContainer.getTop();
        }
    }

    String friendId;

    private int toggleTop = 0;

    /**
     * Puts the page flipper into its loading state and requests the detail. The reply and error
     * handlers receive this activity and run on the main thread. The subscription is handed to the
     * base class through addSubscription.
     */
    final void loadFriend(String friendId) {
        showState(CommonPageView.LOADING);
        Subscription s = AppComponents.getInstance().getApiClient()
            .create(FriendApi.class)
            .getFriendDetail(friendId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendDetailFriendConsumer.create(this), FriendDetailErrorAction.create(this));
        addSubscription(s);
    }

    /**
     * The project request of the tab chosen last; choosing again cancels it, so a late reply
     * cannot fill the list under another tab.
     */
    Subscription projectsSubscription;

    /**
     * Shows the project area's loading state and cancels the previous tab's request, so only the
     * newest tab can deliver a list. The cached list, or null when there is none, is emitted and
     * mapped with this friend and tab. Subscribing on the io scheduler moves that work, including
     * any request, off the main thread, and results come back on the main thread.
     */
    private void loadProjects(String friendId, int type) {
        showProjectState(CommonPageView.LOADING);
        if (projectsSubscription != null) {
            projectsSubscription.unsubscribe();
        }
        Subscription s = Observable.just(projectCache.get(String.valueOf(type)))
            .flatMap(FriendDetailProjectsMapper.create(this, friendId, type))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FriendDetailProjectsConsumer.create(this, type), FriendDetailProjectsErrorAction.create(this));
        projectsSubscription = s;
        addSubscription(s);
    }

    /**
     * Created the first time a non-empty list arrives and reused for every later tab.
     */
    ProjectAdapter projectAdapter = null;

    /**
     * The tapped item is cast to Project, and its sn and link open WebDetailActivity.
     */
    private AdapterView.OnItemClickListener projectClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Project item = (Project) parent.getAdapter().getItem(position);
            WebDetailActivity.start(FriendDetailActivity.this, item.sn, item.link);
        }
    };



    /**
     * Shows the flipper child whose index equals state.value.
     */
    void showState(CommonPageView state) {
        mViewFlipper.setDisplayedChild(state.value);
    }

    /**
     * Makes only the child at state.value visible and hides every other one. A value beyond the
     * child count leaves all of them hidden.
     */
    void showProjectState(CommonPageView state) {
        for (int i = 0;i < mProjectContainer.getChildCount();i++) {
            if (state.value == i) {
                mProjectContainer.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                mProjectContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    // Selects the same tab on the floating copy of the tab bar and loads that tab's projects.
    void onToggleChecked(int checkedId) {
        // The checked id is mapped to its position among the real tab buttons.
        int index = -1;
        for (int i = 0; i < mToggleRadioGroup.getChildCount(); i++) {
            if (mToggleRadioGroup.getChildAt(i).getId() == checkedId) {
                index = i;
            }
        }
        // Acts only on a real change. Checking the mock button below calls onMockToggleChecked,
        // which finds selectedTab already equal to that index and stops, so the mirroring does not
        // loop.
        if (selectedTab != index) {
            selectedTab = index;
            // The loop counts the real group's children but indexes the mock group, so both groups
            // must hold the same buttons in the same order.
            for (int i = 0; i < mToggleRadioGroup.getChildCount(); i++) {
                if (i == index) {
                    ((RadioButton) mMockToggleRadioGroup.getChildAt(i)).setChecked(true);
                }
            }
            loadProjects(friendId, selectedTab);
        }
    }

    // Forwards a tab change on the floating tab bar to the real one.
    void onMockToggleChecked(int checkedId) {
        int index = -1;
        for (int i = 0; i < mMockToggleRadioGroup.getChildCount(); i++) {
            if (mMockToggleRadioGroup.getChildAt(i).getId() == checkedId) {
                index = i;
            }
        }
        // Checking the real button fires the listener set on mToggleRadioGroup in onCreate, which
        // is where selectedTab changes and the load happens.
        if (selectedTab != index) {
            ((RadioButton) mToggleRadioGroup.getChildAt(index)).setChecked(true);
        }
    }

    void showFriend(Friend friend) {
        // Only type 1 shows the avatar badge.
        mAvatarType.setVisibility(friend.type == 1 ? View.VISIBLE : View.GONE);
        showState(CommonPageView.CONTENT);
        // With no nickname, the nickname slot falls back to the plain name.
        if (TextUtils.isEmpty(friend.nickName)) {
            mNickNameTextView.setText(friend.name);
        } else {
            mNickNameTextView.setText(friend.nickName);
            if (!TextUtils.isEmpty(friend.name)) {
                mNameTextView.setText(String.format(getString(R.string.content_tip), friend.name));
            }
        }
        mNameTextView.setText(String.format(getString(R.string.content_tip), friend.name));
        // Only certified == 1 gives colour c and the certified mark; every other value gets the
        // uncertified look.
        mCertificationTextView.setTextColor(getResources()
                .getColor(friend.certified == 1 ? R.color.c : R.color.d));
        mCerMarkImageView.setImageResource(friend.certified == 1 ? R.drawable.icon_mark_certified
                : R.drawable.icon_mark_uncertified);
        // These attribute views are only made visible here and never hidden, so without data they
        // keep the visibility set in the layout. A province "A" with city "B" shows as "A-B".
        if (!TextUtils.isEmpty(friend.province)) {
            mResidenceView.setVisibility(View.VISIBLE);
            mResidenceView.setContent(friend.province + "-" + friend.city);
        }
        if (!TextUtils.isEmpty(friend.education)) {
            mEducationView.setVisibility(View.VISIBLE);
            mEducationView.setContent(friend.education);
        }
        if (!TextUtils.isEmpty(friend.school)) {
            mSchoolView.setVisibility(View.VISIBLE);
            mSchoolView.setContent(friend.school);
        }
        if (!TextUtils.isEmpty(friend.title)) {
            mTitleTextView.setText(friend.title);
            mTitleMarkImageView.setImageResource(R.drawable.icon_mark_title);
        }
        // The count is shown followed by a fixed suffix character; for example, three entries show
        // "3" plus that suffix. The click listener receives the whole friend.
        if (friend.overdueProjects != null && friend.overdueProjects.size() > 0) {
            mOverdueView.setContent(friend.overdueProjects.size() + "\u6761");
            mOverdueView.setVisibility(View.VISIBLE);
            mOverdueView.setOnClickListener(FriendOverdueClickListener.create(this, friend));
        } else {
            mOverdueView.setVisibility(View.GONE);
        }
        // A non-empty avatar is requested resized to 100 by 100. When there is no avatar the URL
        // is null, and the default avatar stays as the placeholder.
        String avatarUrl = !TextUtils.isEmpty(friend.avatar) ? ImageUrlUtils.getResizedUrl(friend.avatar, 100, 100) : null;
        Picasso.with(this).load(avatarUrl).centerInside().placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).fit().into(mAvatarImageView);
        // Checking the invest tab fires the tab listener, which starts the first project load once
        // the header is filled.
        mToggleRadioGroup.check(R.id.InvestRadioButton);
    }

    // Uses the cached list of a tab when present, otherwise requests it (type 0: invested, else collected).
    Observable<List<Project>> fetchProjects(String friendId, int type, List<Project> cached) {
        Observable<List<Project>> observable;
        if (cached == null) {
            ProjectApi api = AppComponents.getInstance().getApiClient().create(ProjectApi.class);
            observable = (type == 0 ? api.getInvestProjects(friendId, "all") : api.getCollectProjects(friendId, "all"))
                    .flatMap(FriendDetailProjectsResponseMapper.create(this, type));
        } else {
            observable = Observable.just(cached);
        }
        return observable;
    }

    /**
     * A null response or an empty project list is stored as a new empty list, so later visits to
     * that tab show the empty state without a request.
     */
    Observable<List<Project>> cacheProjects(int type, ProjectApi.ProjectsResponse response) {
        List<Project> projects;
        if (response != null && CollectionUtils.isNotEmpty(response.projects)) {
            projects = response.projects;
        } else {
            projects = new ArrayList<>();
        }
        projectCache.put(String.valueOf(type), projects);
        return Observable.just(projects);
    }

    /**
     * projects must be an ArrayList, because of the casts below.
     */
    void showProjects(List<Project> projects) {
        if (CollectionUtils.isNotEmpty(projects)) {
            showProjectState(CommonPageView.CONTENT);
            // The scroll offset is read before the list changes and restored afterwards, so the
            // page stays at the same offset when the list is replaced.
            int scrollY = mScrollView.getScrollY();
            if (projectAdapter == null) {
                projectAdapter = new ProjectAdapter(this);
                projectAdapter.setItems((ArrayList<Project>) projects);
                mProjectListView.setAdapter(projectAdapter);
            } else {
                projectAdapter.setItems((ArrayList<Project>) projects);
            }
            mScrollView.smoothScrollTo(0, scrollY);
        } else {
            showProjectState(CommonPageView.EMPTY);
            // The empty child must contain a text_empty_up TextView. Tab 0 shows the no-invest
            // text, and any other tab shows the no-collect text.
            ViewGroup emptyView = (ViewGroup) mProjectContainer.getChildAt(CommonPageView.EMPTY.value);
            String text = getString(selectedTab == 0 ? R.string.null_invest_project
                    : R.string.null_collect_project);
            ((TextView) emptyView.findViewById(R.id.text_empty_up)).setText(text);
        }
    }

    /**
     * The scroll offset seen by the last poll; polling stops once the offset no longer changes.
     */
    int scrollPosition = 0;
    // Polls the scroll position after the finger lifts and shows the floating tab bar once the real one scrolls past.
    Handler scrollHandler = new Handler() {
        // Each poll compares the current offset with the previous poll and schedules another poll
        // 5 ms later only if it changed. For example, readings of 300, 340 and 340 stop the
        // polling at the third poll. The floating bar check still runs on that last poll.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int scroll = mScrollView.getScrollY();
            if (scrollPosition != scroll) {
                scrollPosition = scroll;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }

            // The floating bar appears once the offset passes the top of the real bar, and it is
            // set only when its visibility actually differs.
            if (scroll > mToggleContainer.getTop()) {
                if (mMockToggleContainer.getVisibility() != View.VISIBLE) {
                    mMockToggleContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMockToggleContainer.getVisibility() != View.GONE) {
                    mMockToggleContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * During a drag, each move updates the floating bar at once. Lifting the finger starts the
     * polling that follows the fling until the offset settles.
     */
    private final class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int newScrollY = v.getScrollY();
                    if (newScrollY > mToggleContainer.getTop()) {
                        if (mMockToggleContainer.getVisibility() != View.VISIBLE) {
                            mMockToggleContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mMockToggleContainer.getVisibility() != View.GONE) {
                            mMockToggleContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            return false;
        }
    }
}
