/*
 * Builds and shows styled dialogs: a one-button alert, a two-button confirm, a dialog wrapping a
 * caller-supplied view, a button-less message that closes on an outside touch, and a bottom action
 * sheet. Every dialog is created, shown, then given a custom layout, after which its views are
 * looked up, filled with text and wired to listeners from this package, and the already-visible
 * dialog is returned. Button listeners dismiss the dialog before running the caller's callback. An
 * empty title together with an empty message, or other missing required input, throws
 * IllegalArgumentException before any dialog is created.
 */
package com.evnonix.rose.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnonix.rose.R;
import com.evnonix.rose.app.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class AlertDialogs {

    /**
     * Title and message may not both be empty; when the button text is empty, the text set in the
     * layout stays. Back and outside touches are ignored, so the button is the only way to close
     * the dialog. clickCallback runs after dismiss, dismissCallback runs whenever the dialog is
     * dismissed, and either may be null.
     */
    public static AlertDialog showAlertDialog(final Context context,
                                              final CharSequence title,
                                              final CharSequence message,
                                              final CharSequence buttonText,
                                              final ClickCallback clickCallback,
                                              final DismissCallback dismissCallback) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("AlertDialog title and message can not be empty at same time");
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier; the findViewById calls below
        // depend on this layout being in place.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_style_alert);

        final TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        final TextView messageTV = (TextView) dialog.findViewById(R.id.message);
        final TextView alertButton = (TextView) dialog.findViewById(R.id.btn_alert);

        /**
         * If title or message is empty,
         * show the non-empty one in the message TextView
         * and hide the title TextView.
         */
        boolean singlelineFlg = (TextUtils.isEmpty(title) || TextUtils.isEmpty(message));
        // Example: an empty title with the message "Saved" puts "Saved" in the message view and
        // hides the title view.
        if (singlelineFlg) {
            //If title is not empty, show title,
            //otherwise show message
            CharSequence msg = !TextUtils.isEmpty(title) ? title : message;
            titleTV.setVisibility(View.GONE);
            messageTV.setText(msg);
        } else {
            titleTV.setText(title);
            messageTV.setText(message);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            alertButton.setText(buttonText);
        }
        alertButton.setOnClickListener(DismissClickListener.create(dialog, clickCallback));
        dialog.setOnDismissListener(DismissCallbackListener.create(dismissCallback, dialog));
        return dialog;
    }

    /**
     * Same as showAlertDialog, with no dismiss callback.
     */
    public static AlertDialog showSingleButtonDialog(final Context context,
                                                     final CharSequence title,
                                                     final CharSequence message,
                                                     final CharSequence buttonText,
                                                     final ClickCallback clickCallback) {
        return showAlertDialog(context, title, message, buttonText, clickCallback, null);
    }

    /**
     * Embeds view so it fills the container between two buttons. No text is checked, so null or
     * empty button labels are passed straight to setText. The right button dismisses the dialog
     * and then runs confirmCallback; the left button only dismisses.
     */
    public static AlertDialog showViewDialog(final Context context, final View view, CharSequence confirmText, CharSequence cancelText, final ClickCallback confirmCallback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_style_confirm_view);
        // Clearing these window flags lets the embedded view take focus and use the input method,
        // and the soft-input mode asks for the keyboard to be shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final ViewGroup containerVG = (ViewGroup) dialog.findViewById(R.id.fl_container);
        final TextView negativeButton = (TextView) dialog.findViewById(R.id.btn_confirm_left);
        final TextView positiveButton = (TextView) dialog.findViewById(R.id.btn_confirm_right);

        // view must not already have a parent, or addView throws IllegalStateException.
        containerVG.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        positiveButton.setText(confirmText);
        negativeButton.setText(cancelText);
        positiveButton.setOnClickListener(ConfirmClickListener.create(dialog, confirmCallback));
        negativeButton.setOnClickListener(CancelClickListener.create(dialog));
        dialog.setOnDismissListener(SimpleDismissListener.create(dialog));
        return dialog;
    }

    /**
     * Checks run in order: title and message, then positive text, then negative text, so the first
     * missing one decides the exception message. Both buttons dismiss the dialog before their
     * callback, and the dismiss listener attached here has no callback of its own.
     */
    public static AlertDialog showConfirmDialog(final Context context,
                                                final CharSequence title,
                                                final CharSequence message,
                                                final CharSequence positiveButtonText,
                                                final CharSequence negativeButtonText,
                                                final ClickCallback positiveCallback,
                                                final ClickCallback negativeCallback) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("AlertDialog title and message can not be empty at same time");
        } else if (TextUtils.isEmpty(positiveButtonText)) {
            throw new IllegalArgumentException("PositiveButtonText can not be empty...");
        } else if (TextUtils.isEmpty(negativeButtonText)) {
            throw new IllegalArgumentException("NegativeButtonText can not be empty...");
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_style_confirm);

        final TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        final TextView messageTV = (TextView) dialog.findViewById(R.id.message);
        final TextView negativeButton = (TextView) dialog.findViewById(R.id.btn_confirm_left);
        final TextView positiveButton = (TextView) dialog.findViewById(R.id.btn_confirm_right);

        //If title or message is empty,
        //show the non-empty one in the message TextView
        //and hide the title TextView.
        boolean singlelineFlg = (TextUtils.isEmpty(title) || TextUtils.isEmpty(message));
        if (singlelineFlg) {
            //If title is not empty, show title,
            //otherwise show message
            CharSequence msg = !TextUtils.isEmpty(title) ? title : message;
            titleTV.setVisibility(View.GONE);
            messageTV.setText(msg);
            // Centering applies only to the single-text case; with both texts the layout's gravity
            // stays.
            messageTV.setGravity(Gravity.CENTER);
        } else {
            titleTV.setText(title);
            messageTV.setText(message);
        }

        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);

        positiveButton.setOnClickListener(PositiveClickListener.create(dialog, positiveCallback));
        negativeButton.setOnClickListener(NegativeClickListener.create(dialog, negativeCallback));

        dialog.setOnDismissListener(ConfirmDismissListener.create(dialog));

        return dialog;
    }

    /**
     * Unlike the other dialogs, this one can be closed by Back or an outside touch and has no
     * buttons or listeners. The caller keeps the returned dialog in order to dismiss it.
     */
    public static AlertDialog showFlowDialog(final Context context, final CharSequence title, final CharSequence message) {
        boolean emptyFlag = TextUtils.isEmpty(title) && TextUtils.isEmpty(message);
        if (emptyFlag) {
            throw new IllegalArgumentException("AlertDialog title and message can not be empty at same time");
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(R.layout.dialog_style_flow);

        final TextView titleTV = (TextView) dialog.findViewById(R.id.title);
        final TextView messageTV = (TextView) dialog.findViewById(R.id.message);

        /**
         * If title or message is empty,
         * show the non-empty one in the message TextView
         * and hide the title TextView.
         */
        boolean singlelineFlg = (TextUtils.isEmpty(title) || TextUtils.isEmpty(message));
        if (singlelineFlg) {
            //If title is not empty, show title,
            //otherwise show message
            CharSequence msg = !TextUtils.isEmpty(title) ? title : message;
            titleTV.setVisibility(View.GONE);
            messageTV.setText(msg);
        } else {
            titleTV.setText(title);
            messageTV.setText(message);
        }

        return dialog;
    }

    /**
     * dataList must hold at least one entry. Its last entry is shown in its own view below the
     * list, and the rest fill the list. Both report taps through clickListener with the entry's
     * index in dataList. Neither dismisses the dialog, so clickListener has to do that, though
     * outside touches also close it.
     */
    public static AlertDialog showActionSheet(final Context context, final List<String> dataList, final DialogInterface.OnClickListener clickListener) {
        if (null == dataList || dataList.size() == 0) {
            throw new IllegalArgumentException("AlertDialog dataList can not be empty...");
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.dialog_style_action_sheet);

        Window window = dialog.getWindow();
        // Makes the window full-width and pins it to the bottom with no margins; the width comes
        // from DeviceInfo.screenWidth, read at call time.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.horizontalMargin = 0.0f;
        wl.verticalMargin = 0.0f;
        wl.width = DeviceInfo.screenWidth;
        wl.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wl);

        final ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        final TextView lastItemView = (TextView) dialog.findViewById(R.id.TextViewLastItem);
        lastItemView.setText(dataList.get(dataList.size() - 1));
        lastItemView.setOnClickListener(ActionSheetLastItemListener.create(clickListener, dialog, dataList));

        // With one item the list is hidden and only the last-item view remains.
        if (dataList.size() == 1) {
            listView.setVisibility(View.GONE);
        } else {
            // The copy leaves dataList untouched. Dropping the copy's last element makes list
            // positions equal to dataList indexes, e.g. for three items, rows 0 and 1 map to the
            // first two entries.
            final List<String> dataCopyList = new ArrayList<String>(dataList);
            dataCopyList.remove(dataCopyList.size() - 1);
            final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context, R.layout.dialog_style_action_sheet_item, R.id.list_item, dataCopyList);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(ActionSheetItemListener.create(clickListener, dialog));
        }
        return dialog;
    }
}
