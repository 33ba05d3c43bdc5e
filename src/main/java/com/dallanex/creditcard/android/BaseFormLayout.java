/*
 * Abstract base for forms built in code. A subclass fills a vertical LinearLayout in buildContent,
 * and build() adds that layout as a child of this view, inside a ScrollView when the form was made
 * scrollable. The constructors read the screen width, density and orientation once from the
 * activity's display. The factory methods create buttons, labels, inputs, labeled rows and link
 * text with shared margins, colours and text sizes, using the layout-params helpers below. Nothing
 * is added to this view until build() is called, so callers must build after construction.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class BaseFormLayout extends LinearLayout {

	/**
	 * Context for every view this class creates, and the source of window and display data in the
	 * constructors.
	 */
	protected DallanexActivity activity;
	protected boolean hidden = false;
	/**
	 * Captured once at construction and not refreshed here; onOrientationChanged is an empty hook
	 * that subclasses may override.
	 */
	protected int orientation;
	protected float density;
	/**
	 * Width of the default display in pixels at construction time; a later rotation does not
	 * update it.
	 */
	protected int screenWidth;
	public int inputType = 2097154;

	public int gravityMode = 2097155;

	/**
	 * 标题的组件
	 */
	protected View titleView = null;

	/**
	 * 期望是否让Layout滚动
	 */
	private boolean scrollable;

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * Leaves scrollable false, so build() adds the content layout directly rather than inside a
	 * ScrollView.
	 */
	public BaseFormLayout(DallanexActivity activity) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(createFillLinearParams());
		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		orientation = getResources().getConfiguration().orientation;
	}

	/**
	 * Same display setup as the other constructor, plus the scroll choice that build() reads and a
	 * stored title.
	 */
	public BaseFormLayout(DallanexActivity activity, String title,
			boolean scrollable) {
		super(activity);
		this.activity = activity;
		this.setLayoutParams(createFillLinearParams());
		this.scrollable = scrollable;
		this.title = title;
		WindowManager wm = activity.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		orientation = getResources().getConfiguration().orientation;
	}

	public int getScreenOrientation() {
		return orientation;
	}

	/**
	 * The width is used as given, so it may be a pixel count or a LayoutParams size constant; the
	 * height always wraps the content.
	 */
	public RelativeLayout.LayoutParams createRelativeParams(int width) {
		return new RelativeLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Returns null in this class, so build() adds a title label only when a subclass overrides
	 * this.
	 */
	protected String getTitle() {
		return null;
	}

	/**
	 * A width of 0 means fill the parent's width; any other value becomes the button's
	 * LinearLayout width as is.
	 */
	public View createButton(int id, String text, int width) {
		Button button = new Button(activity);
		LinearLayout.LayoutParams params;
		if (width == 0)
			params = createFillWidthLinearParams();
		else
			params = createLinearParamsWidth(width);

		// 7 dip above and below keeps stacked buttons apart; no side margins, so fill-width
		// buttons reach the parent's edges.
		params.setMargins(0, DensityUtil.dipToPx(activity, 7f), 0,
				DensityUtil.dipToPx(activity, 7f));
		button.setLayoutParams(params);
		button.setBackgroundDrawable(new ButtonBackgrounds(activity).primary());
		button.setText(text);
		button.setTextColor(ColorPalette.buttonText);
		button.setTextSize(TextSizes.button);
		button.setId(id);
		return button;
	}

	public View createLabel(String text) {
		TextView label = new TextView(activity);
		label.setLayoutParams(createWrapLinearParams());
		label.setPadding(0, DensityUtil.dipToPx(activity, 8f), 0,
				DensityUtil.dipToPx(activity, 3f));
		label.setText(text);
		label.setTextColor(ColorPalette.labelText);
		label.setTextSize(TextSizes.label);
		return label;
	}

	/**
	 * Meant for a RelativeLayout parent because its params are RelativeLayout ones; width 0 again
	 * means fill the parent, and it uses the secondary background.
	 */
	public View createSmallButton(int id, String text, int width) {
		Button button = new Button(activity);

		button.setLayoutParams(width == 0 ? createFillWidthRelativeParams()
				: createRelativeParams(width));

		button.setPadding(0, DensityUtil.dipToPx(activity, 2f), 0,
				DensityUtil.dipToPx(activity, 2f));
		button.setBackgroundDrawable(new ButtonBackgrounds(activity).secondary());
		button.setText(text);
		button.setTextColor(Color.parseColor(""));
		button.setTypeface(null, 1);
		button.setTextSize(TextSizes.normal);
		button.setId(id);
		return button;
	}

	/**
	 * Argument order shifts on the way through: id becomes the row's background drawable name,
	 * text1 the optional icon drawable name, and text2 the second text.
	 */
	public View createInfoRow(String id, String label, String text1,
			String text2) {
		return createLabeledRow(id, label, text1, text2, ColorPalette.rowText);
	}

	/**
	 * Passes an empty hint and id -1, so the width keeps the special meanings of 0 and 1 in
	 * createInputWithParams.
	 */
	public EditText createInputOfWidth(int width) {
		return createInputWithParams("", -1, width);
	}

	public EditText createInput(String hint, int id) {
		return createInputWithParams(hint, id, 0);
	}

	/**
	 * Width 0 fills the parent and 1 wraps the content; any other value is an exact width, so a
	 * literal 1-pixel width cannot be requested.
	 */
	public EditText createInputWithParams(String hint, int id, int width) {
		EditText input = new EditText(activity);
		if (width == 0)
			input.setLayoutParams(createFillWidthLinearParams());
		else if (width == 1)
			input.setLayoutParams(createWrapLinearParams());
		else {
			input.setLayoutParams(createLinearParamsWidth(width));
		}
		input.setId(id);
		input.setHint(hint);
		input.setHintTextColor(ColorPalette.hintText);
		input.setSingleLine(true);
		input.setTextSize(TextSizes.normal);
		input.setTextColor(ColorPalette.inputText);
		input.setBackgroundResource(ResourceUtil.getDrawableId(activity,
				"ump_edit_bg_normal"));
		return input;
	}

	/**
	 * The row background is the drawable named by imageName. When icon is null, no image is added,
	 * and the row holds the label and then bankName. Only bankName uses the color argument; the
	 * label always uses the row text colour.
	 */
	public LinearLayout createLabeledRow(String imageName, String label,
			String icon, String bankName, int color) {
		LinearLayout row = new LinearLayout(activity);
		row.setBackgroundResource(ResourceUtil.getDrawableId(activity, imageName));
		row.setGravity(16);
		if (icon != null) {
			ImageView image = new ImageView(activity);
			LinearLayout.LayoutParams imageParams = createWrapLinearParams();
			imageParams.setMargins(DensityUtil.dipToPx(activity, 10f),
					DensityUtil.dipToPx(activity, 3f), 0, DensityUtil.dipToPx(activity, 3f));
			image.setLayoutParams(imageParams);
			image.setImageResource(ResourceUtil.getDrawableId(activity, icon));
			row.addView(image);
		}

		TextView infoText = new TextView(activity);
		// Each row made here gives its label the same fixed id, so an id lookup finds the label
		// only when it is scoped to one row.
		infoText.setId(2386054);
		LinearLayout.LayoutParams infoParams = createWrapLinearParams();
		infoParams.setMargins(DensityUtil.dipToPx(activity, 10f),
				DensityUtil.dipToPx(activity, 3f), 0, DensityUtil.dipToPx(activity, 3f));
		infoText.setLayoutParams(infoParams);
		infoText.setText(label);
		infoText.setTextSize(TextSizes.normal);
		infoText.setTextColor(ColorPalette.rowText);
		TextView cardText = new TextView(activity);
		LinearLayout.LayoutParams cardParams = createWrapLinearParams();
		cardParams.setMargins(DensityUtil.dipToPx(activity, 10f),
				DensityUtil.dipToPx(activity, 3f), 0, DensityUtil.dipToPx(activity, 3f));
		cardText.setLayoutParams(cardParams);
		cardText.setText(bankName);
		cardText.setTextSize(TextSizes.normal);
		cardText.setTextColor(color);
		row.addView(infoText);
		row.addView(cardText);
		return row;
	}

	/**
	 * linkStart and linkEnd index into text and must satisfy 0 <= start <= end <= length, or
	 * setSpan throws IndexOutOfBoundsException. For example, "Read the terms" with 9 and 14 makes
	 * "terms" the link.
	 */
	public TextView createLinkText(String text, int fontSize, int linkStart,
			int linkEnd, final View.OnClickListener onClickListener) {
		SpannableString styledText = new SpannableString(text);
		styledText.setSpan(new LinkSpan(this, onClickListener), linkStart, linkEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView labelText = new TextView(activity);
		LinearLayout.LayoutParams params = createWrapLinearParams();
		labelText.setPadding(DensityUtil.dipToPx(activity, 3f),
				DensityUtil.dipToPx(activity, 3f), DensityUtil.dipToPx(activity, 3f),
				DensityUtil.dipToPx(activity, 3f));
		labelText.setLayoutParams(params);
		labelText.setText(styledText);
		// The single-argument setTextSize reads fontSize as scaled pixels.
		labelText.setTextSize(fontSize);
		labelText.setLineSpacing(7f, 1f);
		labelText.setTextColor(Color.rgb(51, 51, 51));
		// Taps on a clickable span are dispatched only when the TextView has a LinkMovementMethod,
		// so the listener passed to LinkSpan depends on this line.
		labelText.setMovementMethod(LinkMovementMethod.getInstance());
		return labelText;
	}

	public RelativeLayout.LayoutParams createFillWidthRelativeParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public RelativeLayout.LayoutParams createWrapRelativeParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Fills both directions; used for this view itself and for the child that build() adds.
	 */
	public LinearLayout.LayoutParams createFillLinearParams() {
		return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	public LinearLayout.LayoutParams createFillWidthLinearParams() {
		return new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams createWrapLinearParams() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams createLinearParamsHeight(int height) {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
	}

	public LinearLayout.LayoutParams createLinearParamsWidth(int width) {
		return new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams createWrapWidthFillHeightParams() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
	}

	/**
	 * Copies the shared wrapParams into new LinearLayout params, so setting margins and gravity
	 * here leaves the static instance in LayoutParamsHolder unchanged.
	 */
	protected View createHeaderIcon() {
		ImageView imageView = new ImageView(activity);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		logoParams.setMargins(0, DensityUtil.dipToPx(activity, 12f), 0,
				DensityUtil.dipToPx(activity, 17f));
		logoParams.gravity = 1;
		imageView.setLayoutParams(logoParams);
		imageView.setImageResource(ResourceUtil.getDrawableId(activity, ""));
		return imageView;
	}

	/**
	 * The drawable is set as background, so it stretches to the full width less 5 dip on each
	 * side.
	 */
	protected View createIcon(String logoImage) {
		ImageView imageView = new ImageView(activity);
		LinearLayout.LayoutParams logoParams = createFillWidthLinearParams();
		logoParams.setMargins(DensityUtil.dipToPx(activity, 5f), 0,
				DensityUtil.dipToPx(activity, 5f), 0);
		imageView.setLayoutParams(logoParams);
		imageView.setBackgroundResource(ResourceUtil.getDrawableId(activity, logoImage));
		return imageView;
	}

	public void onOrientationChanged(int orientation) {
	}

	/**
	 * Called by build() exactly once per build, with the vertical content layout, after the
	 * optional title label and before any scroll wrapping.
	 */
	protected abstract void buildContent(LinearLayout layout);

	/**
	 * 构建整个布局。
	 * 
	 * @return BaseForm
	 */
	public BaseFormLayout build() {
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(1);
		linearLayout.setBackgroundColor(Color.rgb(236, 239, 242));
		if (getTitle() != null)
			linearLayout.addView(createLabel(getTitle()));
		buildContent(linearLayout);
		// fillViewport makes content shorter than the screen stretch to the ScrollView's height
		// instead of collapsing.
		if (scrollable) {
			ScrollView scrollView = new ScrollView(activity);
			scrollView.setFillViewport(true);
			scrollView.addView(linearLayout, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// Each build() call adds another child to this view, so a form is expected to be built
			// once.
			addView(scrollView, createFillLinearParams());
		} else {
			addView(linearLayout, createFillLinearParams());
		}
		return this;
	}

}
