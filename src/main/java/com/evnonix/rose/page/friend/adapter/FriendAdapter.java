/*
 * A paged list adapter that shows each Friend as an avatar, a readable name and a source label,
 * with a FriendViewHolder cached in the row's tag. It uses mContext and mItems inherited from
 * PageRequestAdapter. Avatars load like contact avatars: a URL resized to 100 by 100, or null when
 * empty, with the default avatar as placeholder and error image.
 */
package com.evnonix.rose.page.friend.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.model.Friend;
import com.evnonix.rose.utils.ImageUrlUtils;

public final class FriendAdapter extends PageRequestAdapter<Friend> {

    public FriendAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;

        // Only fresh rows are inflated and looked up; recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_item_friend, null);
            holder = new FriendViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.NameTextView);
            holder.sourceView = (TextView) convertView.findViewById(R.id.SourceTextView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        Friend friend = mItems.get(position);

        String url = null;
        if (!TextUtils.isEmpty(friend.avatar)) {
            url = ImageUrlUtils.getResizedUrl(friend.avatar, 100, 100);
        }

        // Loading a null URL still cancels any pending request for the reused ImageView and falls
        // back to the placeholder.
        Picasso.with(mContext)
                .load(url)
                .centerInside()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .fit()
                .into(holder.avatarView);

        holder.nameView.setText(friend.readableName);

        String source = null;
        // Sources 0 and 1 get the label saying the friend came from my contacts, and 2 gets the
        // label saying they came from their own contacts. Any other value leaves the text null,
        // which a TextView shows as empty, so a recycled row never keeps an old label.
        if (friend.source == 0 || friend.source == 1) {
            source = "来自我的通讯录";
        } else if (friend.source == 2) {
            source = "来自TA的通讯录";
        }
        holder.sourceView.setText(source);

        return convertView;
    }

    final class FriendViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView sourceView;
    }
}
