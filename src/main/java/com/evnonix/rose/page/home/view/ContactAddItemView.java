/*
 * Inflates the add-contacts row into this layout, binds its ContactAdd click, and relays each
 * click to whatever listener the owner registered.
 */
package com.evnonix.rose.page.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnonix.rose.R;

public class ContactAddItemView extends LinearLayout {

    public ContactAddItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_add_contacts, this);
        ButterKnife.bind(this);
    }

    private OnContactUploadClickListener uploadListener;

    @OnClick(R.id.ContactAdd)
    public void onClick() {
        // A listener must be registered through setOnContactUploadClickListener before the first
        // click reaches this; a later call to that setter replaces it.
        uploadListener.onClick();
    }

    public void setOnContactUploadClickListener(OnContactUploadClickListener listener) {
        uploadListener = listener;
    }

    public interface OnContactUploadClickListener {
        void onClick();
    }
}
