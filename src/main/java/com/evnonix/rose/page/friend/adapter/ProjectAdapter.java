/*
 * An adapter that shows each Project as a cover image and a title, reusing rows through a
 * ProjectViewHolder kept in the view tag. The cover URL is resized to 600 by 320. Unlike the
 * contact and friend adapters, it sets no placeholder, error image or fit, so Picasso's defaults
 * apply.
 */
package com.evnonix.rose.page.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.common.adapter.SimpleListAdapter;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.utils.ImageUrlUtils;

public final class ProjectAdapter extends SimpleListAdapter<Project> {
    public ProjectAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ProjectViewHolder holder;
        // Inflation and view lookup happen only for fresh rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_list_view_simple_project, null);

            holder = new ProjectViewHolder();
            holder.faceView = (ImageView) convertView.findViewById(R.id.FaceImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.TitleTextView);

            convertView.setTag(holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }

        Project project = items.get(position);

        String faceUrl = null;
        if (!TextUtils.isEmpty(project.face)) {
            faceUrl = ImageUrlUtils.getResizedUrl(project.face, 600, 320);
        }
        // A null faceUrl still goes through Picasso, which cancels any earlier request for this
        // reused ImageView so an old cover does not arrive late.
        Picasso.with(context)
                .load(faceUrl)
                .into(holder.faceView);

        // The title is set on every bind, so a recycled row always shows the current project's
        // title.
        holder.titleView.setText(project.title);
        return convertView;
    }

    final class ProjectViewHolder {
        ImageView faceView;
        TextView titleView;
    }
}
