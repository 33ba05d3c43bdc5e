/*
 * A list adapter that shows each Contact as an avatar and a readable name, reusing row views
 * through a ContactViewHolder kept in the view tag. Avatars are loaded with Picasso from a URL
 * that ImageUrlUtils resizes to 100 by 100; an empty avatar leaves the URL null, and the default
 * avatar is used as both placeholder and error image.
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
import com.evnonix.rose.common.adapter.SimpleListAdapter;
import com.evnonix.rose.page.friend.model.Contact;
import com.evnonix.rose.utils.ImageUrlUtils;

public final class ContactAdapter extends SimpleListAdapter<Contact> {
    public ContactAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;

        // Fresh rows are inflated and their child views looked up once; recycled rows take the
        // holder from the tag, which assumes every convertView came from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_item_contact, null);
            holder = new ContactViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.NameTextView);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        Contact contact = items.get(position);

        String url = null;
        if (!TextUtils.isEmpty(contact.avatar)) {
            url = ImageUrlUtils.getResizedUrl(contact.avatar, 100, 100);
        }

        // A load is issued even when the URL is null, so Picasso cancels any earlier request for
        // the reused ImageView and shows the placeholder instead of a stale avatar.
        Picasso.with(context)
                .load(url)
                .centerInside()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .fit()
                .into(holder.avatarView);

        holder.nameView.setText(contact.readableName);

        return convertView;
    }

    final class ContactViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
