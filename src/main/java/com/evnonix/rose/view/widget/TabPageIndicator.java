package com.evnonix.rose.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.rose.R;

import java.util.List;

/**
 * Bottom tab bar: child i is tab i, with an icon, a name and a hidden marker (badge). A tap asks
 * onPending first and selects the tab only if it answers true.
 */
public class TabPageIndicator extends LinearLayout {
    private List<TabResource> tabResources;
    private OnTabMenuSelectedListener listener;
    private int selectedIndex = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabViewResources(List<TabResource> resources) {
        removeAllViews();
        tabResources = resources;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Child i is built from resources.get(i), and updateTabs relies on that, so no other
        // children may be added.
        for (int i = 0; i < resources.size(); i++) {
            View tabView = inflater.inflate(R.layout.view_tab_indicator_item, this, false);
            ((TextView) tabView.findViewById(R.id.TabName)).setText(resources.get(i).name);
            final int index = i;
            tabView.setOnClickListener(v -> onTabClicked(index));
            // Width 0 with weight 1 gives every tab an equal share.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // selectedIndex survives a reset. -1, the initial value, leaves no tab active.
        updateTabs();
    }

    public void setTabMenuSelectedListener(OnTabMenuSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab active and reports it, also when it was already selected.
     */
    public void setSelected(int index) {
        // An index outside the tabs marks none active but is still reported.
        selectedIndex = index;
        updateTabs();
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    private void onTabClicked(int index) {
        // Without a listener, every tap selects.
        if (listener == null || listener.onPending(index)) {
            setSelected(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            boolean active = i == selectedIndex;
            TabResource resource = tabResources.get(i);
            ((ImageView) tabView.findViewById(R.id.TabIcon)).setImageResource(active ? resource.activeIcon : resource.normalIcon);
            ((TextView) tabView.findViewById(R.id.TabName)).setTextColor(getResources().getColor(active ? R.color.tab_text_active : R.color.tab_text_normal));
            // Lets selectors in the item layout show the active state.
            tabView.setSelected(active);
        }
    }

    public static class TabResource {
        public final String name;
        public final int normalIcon;
        public final int activeIcon;

        public TabResource(String name, int normalIcon, int activeIcon) {
            this.name = name;
            this.normalIcon = normalIcon;
            this.activeIcon = activeIcon;
        }
    }

    public interface OnTabMenuSelectedListener {
        void onSelected(int index);

        boolean onPending(int index);
    }
}
