/*
 * Lists new friends through the BaseListViewActivity framework. createAdapter supplies a
 * FriendAdapter, createModel supplies a page model that requests pages from
 * FriendApi.getNewFriends, and tapping an item opens FriendDetailActivity with that friend's id.
 * onCreate switches off both pull refresh and pull load and sets the status view's empty text. The
 * model posts a NewFriendSeenEvent on the app bus after each successful load.
 */
package com.evnonix.rose.page.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnonix.rose.R;
import com.evnonix.rose.api.FriendApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.page.friend.adapter.FriendAdapter;
import com.evnonix.rose.page.friend.event.NewFriendSeenEvent;

import java.util.List;

import rx.Observable;

@Route(route = "friend/new_friends")
public class NewFriendActivity extends BaseListViewActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE, getString(R.string.friend_new));
        setContentView(R.layout.activity_friend_new);

        getStatusView().setEmptyText("暂无新的好友");
        // With both pull gestures off, the user can neither refresh nor load more pages by
        // dragging the list.
        getListView().setPullRefreshEnable(false);
        getListView().setPullLoadEnable(false);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new FriendAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new NewFriendsPageModel();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onItemClicked(Object friend) {
        // The cast assumes the adapter's items are Friend objects, and only the id is passed on.
        FriendDetailActivity.start(this, ((Friend) friend).id);
    }

    private final class NewFriendsPageModel extends PageRequestModel<Friend> {

        /**
         * Created once for each model, from the shared API client held by AppComponents.
         */
        private FriendApi friendApi = AppComponents.getInstance().getApiClient().create(FriendApi.class);

        NewFriendsPageModel() {
        }

        @Override
        protected final Observable<FriendApi.FriendsResult> createPageLoadRequest(int pageNumber, int pageSize) {
            // The page number is shifted up by one before the call: model page 0 is requested as
            // 1, and page 2 as 3.
            return friendApi.getNewFriends(pageNumber + 1, pageSize);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final List<Friend> objectsFromResponse(Object response) {
            // Any other response type throws ClassCastException, and the friends list is returned
            // as it is, so a null list reaches the base class unchanged.
            return ((FriendApi.FriendsResult) response).friends;
        }

        @Override
        protected final void onLoadSuccess(Object data) {
            super.onLoadSuccess(data);
            // A NewFriendSeenEvent is posted on the bus after every successful load, once the base
            // class has handled the data.
            AppComponents.getInstance().getBus().post(new NewFriendSeenEvent());
        }
    }
}
