/*
 * Generic ListView adapter over a List, using one item layout and binding each row through an
 * OnBindViewListener or a subclass override. getView inflates only when no recycled row is passed
 * in, and it binds on every call. get() caches each row's child views in a SparseArray stored as
 * the row's tag, so the setView helpers find an id once per row. Most mutators call
 * notifyDataSetChanged. addItem(int, T) and setItemReference do not, which leaves the refresh to
 * the caller.
 */
package com.evnonix.rose.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 不足：还没有处理选中状态
 */
public class BaseListAdapter<T> extends BaseAdapter {

	public interface OnBindViewListener<T> {
		public void onBindView(int position, View view, T item);
	}

	/**
	 * The constructors replace this initial list. A null list from them or from setItemReference
	 * makes getCount return 0 and getItem return null.
	 */
	protected List<T> mItems = new ArrayList<T>();

	public Context mContext;
	protected LayoutInflater mLayoutInflater;
	// 项目布局样式
	private int mItemLayoutResId;
	/**
	 * This is a raw type, so the item is passed to onBindView without a type check.
	 */
	protected OnBindViewListener mBindViewListener;

	public BaseListAdapter(Context context) {
		// With layout id 0, onCreateView returns null unless a subclass overrides it to build its
		// own rows.
		this(context, 0);
	}

	public BaseListAdapter(Context context, int itemLayoutResId) {
		this(context, itemLayoutResId, new ArrayList<T>());
	}

	public BaseListAdapter(Context context, int itemLayoutResId, List<T> items) {
		this(context, itemLayoutResId, items, null);
	}

	public BaseListAdapter(Context context, int itemLayoutResId, List<T> items,
			OnBindViewListener onBindViewListener) {
		mContext = context;
		// The list is kept by reference, so later adds and removes also change the caller's list
		// object.
		mItems = items;
		mItemLayoutResId = itemLayoutResId;
		mBindViewListener = onBindViewListener;

		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * adds the item at the end of the list.
	 * 
	 * @see {@link #addItems(List)}
	 */
	public void addItem(T item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Unlike addItem(T), this does not call notifyDataSetChanged.
	 */
	public void addItem(int location, T item) {
		mItems.add(location, item);
	}

	public void removeItem(T item) {
		// remove(Object) drops only the first equal element; the view is refreshed even if nothing
		// matched.
		mItems.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * removes all items from the list.
	 */
	public void clearItems() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void addItems(final List<T> items) {
		// A null list is ignored, and no refresh is triggered.
		if (null != items) {
			mItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * sets the items into the list. deletes all contents and add new contents
	 * into the list.
	 * 
	 * @see {@link #clearItems()}
	 * @see {@link #addItems(List)}
	 */
	public void setItems(final List<T> items) {
		// A copy is added, so the adapter's own list given back here is not emptied first.
		final List<T> copy = items == null ? null : new ArrayList<T>(items);
		clearItems();
		addItems(copy);
	}

	/**
	 * 继承者直接引用该列表
	 */
	void setItemReference(final List<T> items) {
		// This swaps in the caller's list itself, with no copy and no refresh; subclasses such as
		// PageRequestAdapter use it.
		mItems = items;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V get(View convertView, int resId) {
		// The row tag must be null or a SparseArray; any other tag object throws
		// ClassCastException. A lookup that finds no view caches null, so that id is searched
		// again on the next call.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(resId);
		if (childView == null) {
			childView = convertView.findViewById(resId);
			viewHolder.put(resId, childView);
		}
		return (V) childView;
	}

	/**
	 * 设置自定义View的Text值
	 * 
	 * @param resId
	 *            自定义View的View Id
	 */
	public void setViewText(View convertView, int resId, CharSequence text) {
		TextView view = get(convertView, resId);
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * 设置自定义View的Visible Visibility
	 * 
	 * @param resId
	 *            自定义View的View Id
	 */
	public void setViewVisible(View convertView, int resId, boolean visible) {
		View view = get(convertView, resId);
		if (view != null) {
			// GONE rather than INVISIBLE, so a hidden view takes no space in the row layout.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置ImageView
	 * 
	 * @param resId
	 *            ImageView
	 * @param drawableId
	 *            Drawable资源，R.drawable.xxx
	 */
	public void setViewImageResource(View convertView, int resId, int drawableId) {
		// This resolves the drawable here, while setViewImageSrc passes the resource id to the
		// ImageView to load.
		Drawable drawable = mContext.getResources().getDrawable(drawableId);
		setViewImageDrawable(convertView, resId, drawable);
	}

	/**
	 * 设置ImageView
	 * 
	 * @param resId
	 *            ImageView
	 */
	public void setViewImageDrawable(View convertView, int resId,
			Drawable drawable) {
		ImageView view = get(convertView, resId);
		if (view != null) {
			view.setImageDrawable(drawable);
		}
	}

	/**
	 * 设置ImageView
	 * 
	 * @param resId
	 *            ImageView
	 * @param drawableId
	 *            Drawable资源，R.drawable.xxx
	 */
	public void setViewImageSrc(View convertView, int resId, int drawableId) {
		ImageView view = get(convertView, resId);
		if (view != null) {
			view.setImageResource(drawableId);
		}
	}

	/**
	 * 设置View的背景Drawable
	 * 
	 * @param resId
	 *            View Id
	 * @param drawableId
	 *            背景资源，R.drawable.xxx
	 */
	public void setViewBackgroundResource(View convertView, int resId,
			int drawableId) {
		View view = get(convertView, resId);
		if (view != null) {
			view.setBackgroundResource(drawableId);
		}
	}

	public void setItemLayoutResId(int itemLayoutResId) {
		mItemLayoutResId = itemLayoutResId;
	}

	public void setBindViewListener(OnBindViewListener bindViewListener) {
		mBindViewListener = bindViewListener;
	}

	public OnBindViewListener getBindViewListener() {
		return mBindViewListener;
	}

	@Override
	public int getCount() {
		return (mItems == null) ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (mItems == null) ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// Recycled rows skip inflation and are only rebound, so binding must reset every field
		// that a previous item set.
		if (convertView == null)
			convertView = onCreateView(position, (T) item, parent);
		onBindView(position, convertView, (T) item);
		return convertView;
	}

	protected View onCreateView(int position, T item, ViewGroup parent) {
		if (mItemLayoutResId > 0) {
			// Inflating with a null parent means the root element's layout_ attributes from the
			// XML are not applied.
			return mLayoutInflater.inflate(mItemLayoutResId, null);
		}
		return null;
	}

	protected void onBindView(int position, View view, T item) {
		if (mBindViewListener != null) {
			mBindViewListener.onBindView(position, view, item);
		}
	}
}
