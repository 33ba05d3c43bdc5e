/*
 * Shows a friend's overdue projects as a list. start packs the Friend into the intent under the
 * "friend" key. onCreate reads it back, keeps its overdueProjects list and attaches an inner
 * BaseAdapter that reads that list directly. Each row shows the title, the day value with a text
 * suffix, the amount through MoneyFormatter, and the readable status. Row views are cached in a
 * holder stored as the row's tag.
 */
package com.evnonix.rose.page.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnonix.rose.R;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.utils.MoneyFormatter;

import java.util.List;

@Route(route = "friend/overdue")
public class FriendOverdueHistoryActivity extends BaseActivity {

    @Bind(R.id.ListView)
    ListView mListView;

    /**
     * Set once in onCreate from the intent's Friend; it may stay null, and getCount then treats it
     * as an empty list.
     */
    private List<Friend.OverDueProject> overdueProjects;

    public static void start(BaseActivity activity, Friend friend) {
        Intent intent = new Intent(activity, FriendOverdueHistoryActivity.class);
        intent.putExtra("friend", friend);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar(ToolbarStyle.RETURN_TITLE, "逾期记录");
        setContentView(R.layout.activity_friend_overdue_history);
        // Binding must follow setContentView, so that the generated binder can find R.id.ListView
        // in the inflated layout.
        ButterKnife.bind(this);

        // A launch without a "friend" extra gives null here, and the next line then throws
        // NullPointerException.
        Friend friend = (Friend) getIntent().getSerializableExtra("friend");
        overdueProjects = friend.overdueProjects;

        mListView.setAdapter(new FriendOverdueAdapter());
    }

    final class FriendOverdueAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return overdueProjects != null ? overdueProjects.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            // Null for every position, so rows cannot be fetched through getItem; getView reads
            // overdueProjects itself.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            OverdueViewHolder holder;
            // Recycled rows come with their holder in the tag, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {
                // Inflated with no parent, so the ListView's layout params are not applied from
                // the row layout's root.
                convertView = getLayoutInflater().inflate(R.layout.listitem_friend_overdue_history, null);
                holder = new OverdueViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.Title);
                holder.dayView = (TextView) convertView.findViewById(R.id.Day);
                holder.amountView = (TextView) convertView.findViewById(R.id.Amount);
                holder.statusView = (TextView) convertView.findViewById(R.id.Status);
                holder.lastView = convertView.findViewById(R.id.LastView);
                convertView.setTag(holder);
            } else {
                holder = (OverdueViewHolder) convertView.getTag();
            }

            Friend.OverDueProject project = overdueProjects.get(position);
            holder.titleView.setText(project.title);
            holder.dayView.setText(project.day + "天");
            holder.amountView.setText(MoneyFormatter.format(project.amount, true));
            holder.statusView.setText(project.statusReadable);
            // Only the final row shows lastView: with 3 projects, position 2 shows it and
            // positions 0 and 1 hide it. Both branches are needed because a recycled row keeps its
            // old visibility.
            holder.lastView.setVisibility(position == overdueProjects.size() - 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        final class OverdueViewHolder {
            TextView titleView;
            TextView dayView;
            TextView amountView;
            TextView statusView;
            View lastView;
        }
    }
}
