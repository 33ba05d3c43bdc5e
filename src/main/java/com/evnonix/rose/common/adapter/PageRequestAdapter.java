/*
 * Adapter whose rows come from a PageRequestModel. Setting a model points the inherited item list
 * at whatever getObjects returns, via setItemReference. A null model swaps in a new empty list
 * instead. Neither path calls notifyDataSetChanged, so callers must refresh the list view
 * themselves after changing the model.
 */
package com.evnonix.rose.common.adapter;

import android.content.Context;

import com.evnonix.rose.common.model.PageRequestModel;

import java.util.ArrayList;
import java.util.List;

public class PageRequestAdapter<T> extends BaseListAdapter<T> {
	private PageRequestModel mPageRequestModel;

	public PageRequestAdapter(Context context) {
		super(context);
	}

	public PageRequestAdapter(Context context, int itemLayoutResId) {
		super(context, itemLayoutResId);
	}

	public PageRequestAdapter(Context context, int itemLayoutResId, List<T> items) {
		super(context, itemLayoutResId, items, null);
	}

	public PageRequestAdapter(Context context, int itemLayoutResId,
			List<T> items, OnBindViewListener onBindViewListener) {
		super(context, itemLayoutResId, items, onBindViewListener);
	}

	public void setPageRequestModel(PageRequestModel model) {
		this.mPageRequestModel = model;
		if (this.mPageRequestModel != null) {
			// 重绑数据
			setItemReference(mPageRequestModel.getObjects());
		} else {
			// 清空
			setItemReference(new ArrayList<T>());
		}
	}
	
	public PageRequestModel getPageRequestModel() {
		return mPageRequestModel;
	}
}
