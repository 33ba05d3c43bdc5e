/*
 * Joins several child adapters into one list, putting a header row drawn by headerAdapter before
 * each one. A flat position is resolved by walking the sections in insertion order and subtracting
 * each section's count plus one for its header. Headers use view type 0. Each section then gets a
 * contiguous block of types, offset by the type counts of the sections before it. isEnabled
 * returns false for header rows. Header views are looked up by section index, so sections and
 * headerAdapter must stay in step.
 */
package com.evnonix.rose.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.evnonix.rose.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SectionAdapter extends BaseAdapter {

	// Section adapters keyed by header title, in the order they were added.
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headerAdapter;

	public SectionAdapter(Context context) {
		headerAdapter = new ArrayAdapter<String>(context,
				R.layout.view_list_separate_header, R.id.ListHeaderTitle);
	}

	/**
	 * This returns the flat position of a section's header. For example, with A holding 3 items
	 * before B, B is at 0 + (3 + 1) = 4. A title that is not found also returns 0.
	 */
	public final int getSectionPosition(String section) {
		int position = 0;
		for (Object o : sections.keySet()) {
			if (o.toString().equals(section)) {
				return position;
			}
			Adapter adapter = sections.get(o);
			int size = adapter.getCount() + 1;
			position += size;
		}
		return 0;
	}

	/**
	 * Adds a section under the given header title.
	 */
	public final void addSection(String section, Adapter adapter) {
		this.headerAdapter.add(section);
		// A repeated title replaces the map entry but adds a second header string, after which the
		// header indices no longer line up with the sections.
		this.sections.put(section, adapter);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object getItem(int position) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// check if position inside this section
			if (position == 0)
				return section;
			// With A holding 2 items and B holding 3, position 4 is not below A's size of 3, so it
			// becomes 1 and returns B's item 0.
			if (position < size)
				return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		return null;
	}

	@Override
	public final int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public final int getViewTypeCount() {

		int total = 1;

		for (Adapter adapter : this.sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public final int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return 0;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public final boolean isEnabled(int position) {
		return (getItemViewType(position) != 0);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0)
				return headerAdapter.getView(sectionnum, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

}
