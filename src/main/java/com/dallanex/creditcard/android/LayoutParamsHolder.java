/*
 * Shared static size templates for fill and wrap combinations. The fields are public and not
 * final, so reassigning one changes it for every user; callers that need margins copy a template
 * into new params first.
 */
package com.dallanex.creditcard.android;

import android.view.ViewGroup;

public class LayoutParamsHolder {
	public static ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	public static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	public static ViewGroup.LayoutParams fillWidthWrapHeight = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	public static ViewGroup.LayoutParams wrapWidthFillHeight = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
}
