/*
 * Builds a labelled row with a name text, a content text, optional top and bottom divider lines,
 * and an optional arrow and icon that come from view stubs. The three-argument constructor copies
 * the custom styled attributes into fields, inflates the row layout into this LinearLayout, then
 * applies those fields to the inflated children. The shorter constructors delegate to it. After
 * construction, only the content text can change, through setContent.
 */
package com.evnonix.rose.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnonix.rose.R;

public class AttributeView extends LinearLayout {
    private String nameText;
    private String contentText;
    private int iconResId;
    private float namePadding;
    private float contentPadding;
    private boolean showArrow = false;
    private boolean showTopLine = false;
    private boolean showBottomLine = false;

    private TextView nameView;
    private TextView contentView;
    private View topLineView;
    private View bottomLineView;

    public AttributeView(Context context) {
        this(context, null);
    }

    public AttributeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // -1 means no icon. It is set before the attributes are read, so it stays when iconRes is
        // absent, and it later decides whether the icon stub is inflated.
        iconResId = -1;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttributeView, defStyleAttr, 0);
        // getIndexCount and getIndex visit only attributes actually given in XML or a style, so
        // unset ones keep the field defaults: null texts, 0 paddings and false flags.
        int attrCount = a.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.AttributeView_name:
                    nameText = a.getString(attr);
                    break;
                case R.styleable.AttributeView_content:
                    contentText = a.getString(attr);
                    break;
                case R.styleable.AttributeView_namePadding:
                    namePadding = a.getDimension(attr, 0);
                    break;
                case R.styleable.AttributeView_contentPadding:
                    contentPadding = a.getDimension(attr, 0);
                    break;
                case R.styleable.AttributeView_iconRes:
                    iconResId = a.getResourceId(attr, -1);
                    break;
                case R.styleable.AttributeView_showArrow:
                    showArrow = a.getBoolean(attr, false);
                    break;
                case R.styleable.AttributeView_showTopLine:
                    showTopLine = a.getBoolean(attr, false);
                    break;
                case R.styleable.AttributeView_showBottomLine:
                    showBottomLine = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();

        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_attribute_view, this, true);
        nameView = (TextView) findViewById(R.id.NameTextView);
        contentView = (TextView) findViewById(R.id.ContentTextView);
        topLineView = findViewById(R.id.TopLineView);
        bottomLineView = findViewById(R.id.BottomLineView);

        bottomLineView.setVisibility(showBottomLine ? VISIBLE : GONE);
        topLineView.setVisibility(showTopLine ? VISIBLE : GONE);
        nameView.setText(nameText);
        contentView.setText(contentText);
        // Dimensions are truncated to whole pixels, so 12.75 becomes 12. Name padding goes on the
        // left and content padding on the right, and the other three sides are set to 0, replacing
        // any padding from the layout.
        nameView.setPadding((int) namePadding, 0, 0, 0);
        contentView.setPadding(0, 0, (int) contentPadding, 0);

        // The arrow stub is inflated only when requested. An inflated stub leaves the hierarchy,
        // so this lookup by its id works only once per view.
        if (showArrow) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.ArrowViewStub);
            viewStub.inflate();
        }

        if (iconResId != -1) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.IconViewStub);
            viewStub.inflate();
            ImageView iconView = (ImageView)findViewById(R.id.ImageView);
            iconView.setImageResource(iconResId);
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
