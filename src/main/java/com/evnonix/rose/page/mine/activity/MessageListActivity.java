/*
 * Shows the account's messages as a paged list with pull to refresh and load more. The adapter
 * draws each message's type, time and content. The request model fetches pages by one-based page
 * number, takes the msgs list and stops when has_more is not 1. After each successful load it also
 * clears the cached new-message count, when a cached notice record exists. Anything reading that
 * count then sees zero once this list has loaded.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseListViewActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.utils.DateFormatter;

import java.util.List;

import rx.Observable;

@Route(route = "mine/message")
public class MessageListActivity extends BaseListViewActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "消息");
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        // This text appears in the status view when a load returns no messages.
        getStatusView().setEmptyText("暂无消息");
        getListView().setPullRefreshEnable(true);
        getListView().setPullLoadEnable(true);
        // Turns off dividers under header views, so no line is drawn between a list header and the
        // first message.
        getListView().setHeaderDividersEnabled(false);
    }

    @Override
    protected final BaseListAdapter createAdapter() {
        return new MessageAdapter(this);
    }

    @Override
    protected final Model createModel() {
        return new MessageRequestModel();
    }

    private final class MessageAdapter extends PageRequestAdapter {
        public MessageAdapter(Context context) {
            super(context, R.layout.listitem_message);
        }

        @Override
        protected final void onBindView(int position, View view, Object object) {
            UserApi.Message message = (UserApi.Message) object;
            // The base binding runs first, and the three text fields are then set over it.
            super.onBindView(position, view, message);
            setViewText(view, R.id.TextViewTitle, message.type_readable);
            // The "yy" pattern gives a two-digit year, unlike the four-digit year on the
            // investment detail rows.
            setViewText(view, R.id.TextViewTime, DateFormatter.format(message.time, "yy-MM-dd HH:mm"));
            setViewText(view, R.id.TextViewContent, message.content);
        }
    }

    private final class MessageRequestModel extends PageRequestModel<UserApi.Message> {
        @Override
        protected final Observable createPageLoadRequest(int pageIndex, int pageSize) {
            // The server page number is pageIndex + 1, so index 0 asks for page 1.
            return AppComponents.getInstance().getApiClient().create(UserApi.class)
                    .getMessageList(pageIndex + 1, pageSize);
        }

        @Override
        protected final List<UserApi.Message> objectsFromResponse(Object object) {
            UserApi.MessageListResponse response = (UserApi.MessageListResponse) object;
            return response.msgs;
        }

        @Override
        protected final boolean checkHasNextPage(Object object, List objects) {
            UserApi.MessageListResponse response = (UserApi.MessageListResponse) object;
            // Only a has_more of exactly 1 allows another page; any other value ends paging.
            return response.page.has_more == 1;
        }

        @Override
        protected final void onLoadSuccess(Object object) {
            // The parent's success handling runs before the count reset, so the list is updated
            // first.
            super.onLoadSuccess(object);
            // When this lookup gives null, nothing is reset or saved.
            NoticeMessage message = ConfigCache.defaultConfig(NoticeMessage.class, false);
            if (message != null) {
                // Runs after every successful load, including refreshes and later pages, not only
                // the first.
                message.newMessageCounts = 0;
                ConfigCache.save(message);
            }
        }
    }
}
