/*
 * Reports a tap on the separate last-item view of an action sheet to a DialogInterface click
 * listener, with the index of the list's final element.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

final class ActionSheetLastItemListener implements View.OnClickListener {

    private final DialogInterface.OnClickListener listener;
    private final AlertDialog dialog;
    private final List items;

    private ActionSheetLastItemListener(final DialogInterface.OnClickListener listener, final AlertDialog dialog, final List items) {
        this.listener = listener;
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void onClick(final View v) {
        if (null != listener) {
            // The size is read at click time, so for three items the listener gets index 2. The
            // dialog is not dismissed here.
            listener.onClick(dialog, items.size() - 1);
        }
    }

    public static View.OnClickListener create(final DialogInterface.OnClickListener listener, final AlertDialog dialog, final List items) {
        return new ActionSheetLastItemListener(listener, dialog, items);
    }
}
