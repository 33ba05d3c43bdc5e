/*
 * Abstract adapter base that holds a replaceable ArrayList and leaves getView to subclasses.
 * setItems stores the list by reference and refreshes, and a null list reads as empty.
 */
package com.evnonix.rose.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected Context context = null;
	protected ArrayList<T> items = null;
	private ListView listView = null;

	public SimpleListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return (null != this.items) ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null == this.items) ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when the list changes.
		return position;
	}

	public final void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
