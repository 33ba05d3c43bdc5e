/*
 * Forwards a tap on an action-sheet list row to a DialogInterface click listener, passing the
 * dialog as the source and the row position as the 'which' index.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ActionSheetItemListener implements AdapterView.OnItemClickListener {

    private final DialogInterface.OnClickListener listener;
    private final AlertDialog dialog;

    private ActionSheetItemListener(final DialogInterface.OnClickListener listener, final AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Does not dismiss the dialog itself, and a null listener makes taps do nothing. Row
        // positions match the caller's list indexes because only its last item is removed from the
        // list.
        if (null != listener) {
            listener.onClick(dialog, position);
        }
    }

    public static AdapterView.OnItemClickListener create(final DialogInterface.OnClickListener listener, final AlertDialog dialog) {
        return new ActionSheetItemListener(listener, dialog);
    }
}
