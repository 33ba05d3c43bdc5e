/*
 * Shows native UI on the page's behalf: alerts, confirm dialogs whose form depends on the button
 * count, a loading indicator and toasts. Dialog clicks answer the bridge callback through small
 * ClickCallback adapters, while toasts and the loading indicator send no reply. The waiting calls
 * need the context to be a BaseActivity.
 */
package com.evnonix.rose.hybrid.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiPlugin implements BridgePlugin {
	public Context context;

	public UiPlugin(Context context) {
		super();
		this.context = context;
	}

	@Override
	public String getName() {
		return "UI";
	}

	@Override
	public boolean execute(String type, JSONObject data,final BridgeCallback callback) {
		if("alert".equals(type)){
            String title = data.optString("title", "");
            String message = data.optString("message", "");
            // The button text is read from the buttonCapture field and defaults to an empty
            // caption.
            String buttonCaption = data.optString("buttonCapture", "");
            showAlert(title, message, buttonCaption, callback);
		}else if ("confirm".equals(type)) {
			JSONArray buttons = data.optJSONArray("buttons");
            List<CharSequence> buttonList = new ArrayList();
            if(buttons!=null){
                for(int i = 0 ;i<buttons.length();i++){
                   // Non-string entries are turned into their string form by optString.
                   String button = buttons.optString(i,"");
                   buttonList.add(button);
                }
            }

            String title = data.optString("title", "");
            String message = data.optString("message", "");

            // One button gives a plain alert, two give a confirm dialog whose first button answers
            // index 0, and any other count, including none, gives a list dialog; e.g.
            // ["Yes","No","Later"] shows three items.
            if (buttonList.size() == 1) {
                /* show ok dialog */
                showAlert(title, message, buttonList.get(0).toString(), callback);
            }else if (buttonList.size() == 2){
                /* show dialog with two buttons */
                AlertDialogs.showConfirmDialog(context, title, message,
                        buttonList.get(0), buttonList.get(1),
                        IndexZeroListener.create(callback),
                        IndexOneListener.create(callback));
            }else {
                /* show actionSheet */
                CharSequence[] buttonArray = buttonList.toArray(new CharSequence[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title).setMessage(message).setItems(buttonArray, DialogIndexListener.create(callback)).create().show();
            }
        }else if("showWaiting".equals(type)){
            String message = data.optString("message", "");
            ((BaseActivity)context).showLoading(message,false);
        }else if("closeWaiting".equals(type)){
            ((BaseActivity)context).dismissLoading();
        }else if("toast".equals(type)){
            JSONObject option = data.optJSONObject("option");

            if (option == null) {
                option = new JSONObject();
            }

            // The toast text comes from data itself, not from option.
            String message = data.optString("message");
            // With the defaults, duration 2 maps to a short toast and position 2 to the centre;
            // only duration 1 gives a long toast.
            int duration = option.optInt("duration", 2);
            int position = option.optInt("position", 2);

            int toastDuration = (duration == 1) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            int toastGravity;
            int toastYOffset;

            // Position 1 pins the toast to the top and 3 to the bottom, each 200 pixels in from
            // that edge; any other value centres it with no offset.
            if (position == 1) {
                toastGravity = Gravity.TOP;
                toastYOffset = 200;
            } else if (position == 3) {
                toastGravity = Gravity.BOTTOM;
                toastYOffset = 200;
            } else {
                toastGravity = Gravity.CENTER;
                toastYOffset = 0;
            }

            Toast toast = Toast.makeText(context, message, toastDuration);
            toast.setGravity(toastGravity, 0, toastYOffset);
            toast.show();
        } else {
			return false;
		}
		return true;
	}

	@Override
	public void release() {
	}

    /**
     * Single-button dialogs reply with an empty JSON object on click through
     * DialogCallbackListener.
     */
    private void showAlert(String title, String message, String buttonCaption, BridgeCallback callback) {
        AlertDialogs.showSingleButtonDialog(context, title, message, buttonCaption, DialogCallbackListener.create(callback));
    }

}
