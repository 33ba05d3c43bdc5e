/*
 * Builds a ToolbarWrapper for a BaseActivity from one of seven ToolbarStyle values, with one
 * chained setter expression per style. Every style except TITLE_TEXT shows a left icon, either
 * toolbar_back or icon_close. That icon gets a style-specific listener, and all of those listeners
 * funnel into closeActivity. Styles with right text clear the right drawable, and plain title
 * styles hide the right side entirely. A style that matches none of the branches, null included,
 * falls through to the IllegalArgumentException at the end.
 */
package com.evnonix.rose.common.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evnonix.rose.R;

final class ToolbarFactory {

	/**
	 * The meaning of rightContent depends on style: text styles call rightContent.toString() and need a non-null rightContent, icon
	 * styles cast rightContent to Integer as a drawable resource id. A null rightContent or the wrong type throws.
	 */
	public static ToolbarWrapper createToolbar(BaseActivity activity, ToolbarStyle style, CharSequence title, Object rightContent, View.OnClickListener rightClickListener) {
		// This is the only style with no left button; the left side is hidden, so no left listener
		// is attached.
		if (style == ToolbarStyle.TITLE_TEXT) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(false)
					.setRightVisible(true)
					.setRightText(rightContent.toString())
					.setRightDrawable((Drawable) null)
					.setRightClickListener(rightClickListener)
					.setTitle(title);
		}
		if (style == ToolbarStyle.RETURN_TITLE) {
			// The left text is set to "" so that only the back arrow shows beside the title.
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.toolbar_back)
					.setLeftClickListener(BackClickListener.create(activity))
					.setRightVisible(false)
					.setTitle(title);
		}
		if (style == ToolbarStyle.RETURN_TITLE_TEXT) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.toolbar_back)
					.setLeftClickListener(BackTextClickListener.create(activity))
					.setRightVisible(true)
					.setRightText(rightContent.toString())
					.setRightDrawable((Drawable) null)
					.setRightClickListener(rightClickListener)
					.setTitle(title);
		}
		// The right text is cleared to "" so only the icon from rightContent shows.
		if (style == ToolbarStyle.RETURN_TITLE_ICON) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.toolbar_back)
					.setLeftClickListener(BackIconClickListener.create(activity))
					.setRightVisible(true)
					.setRightText("")
					.setRightIcon((Integer)rightContent)
					.setRightClickListener(rightClickListener)
					.setTitle(title);
		}
		// The close styles mirror the return styles and share the same closeActivity path; only
		// the icon differs, icon_close instead of toolbar_back.
		if (style == ToolbarStyle.CLOSE_TITLE) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.icon_close)
					.setLeftClickListener(CloseClickListener.create(activity))
					.setRightVisible(false)
					.setTitle(title);
		}
		if (style == ToolbarStyle.CLOSE_TITLE_TEXT) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.icon_close)
					.setLeftClickListener(CloseTextClickListener.create(activity))
					.setRightVisible(true)
					.setRightText(rightContent.toString())
					.setRightDrawable((Drawable) null)
					.setRightClickListener(rightClickListener)
					.setTitle(title);
		}
		if (style == ToolbarStyle.CLOSE_TITLE_ICON) {
			return new ToolbarWrapper(activity)
					.setLeftVisible(true)
					.setLeftText("")
					.setLeftIcon(R.drawable.icon_close)
					.setLeftClickListener(CloseIconClickListener.create(activity))
					.setRightVisible(true)
					.setRightText("")
					.setRightIcon((Integer)rightContent)
					.setRightClickListener(rightClickListener)
					.setTitle(title);
		}
		// Every comparison uses ==, so a null style reaches this line too.
		throw new IllegalArgumentException("style参数非法，不支持该toolbar样式");
	}

	/**
	 * 关闭activity
	 */
	static void closeActivity(BaseActivity activity) {
		// The keyboard is hidden first; goBack is called only after that returns.
		activity.hideKeyboard();
		activity.goBack();
	}

}
