/*
 * Adapts RefreshListView item clicks to the fragment, holding the one fragment reference given to
 * the static factory and forwarding only the clicked position.
 */
package com.evnonix.rose.page.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evnonix.rose.view.widget.RefreshListView;

/**
 * Forwards list item clicks to ProjectFragment.onProjectItemClick, passing only the position.
 */
final class ProjectItemClickListener implements RefreshListView.OnItemClickListener {
    private final ProjectFragment projectFragment;

    private ProjectItemClickListener(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
    }

    public static RefreshListView.OnItemClickListener create(ProjectFragment projectFragment) {
        return new ProjectItemClickListener(projectFragment);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The view and row id are dropped; the fragment gets just the position as the list reports
        // it.
        projectFragment.onProjectItemClick(i);
    }
}
