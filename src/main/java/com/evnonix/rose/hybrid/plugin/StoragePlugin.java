/*
 * Gives the page a key-value store on top of named SharedPreferences files, where name picks the
 * file and key picks the entry. Each value is saved as the JSON string of an object holding it
 * under result. getItem hands that string back as it is, and getAllItems unwraps every entry into
 * one object. Each write is committed through PrefsUtils.apply after its edit.
 */
package com.evnonix.rose.hybrid.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnonix.rose.hybrid.jsbridge.BridgeCallback;
import com.evnonix.rose.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoragePlugin implements BridgePlugin {
    private Context context = null;

	public StoragePlugin(Context context) {
		super();
		this.context = context;
	}

	@Override
	public String getName() {
		return "Storage";
	}

	@Override
	public boolean execute(String type, JSONObject data, BridgeCallback callback) {
        if ("setItem".equals(type)) {
            String name = data.optString("name");
            String key = data.optString("key");
            Object value = data.opt("value");

            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // Wrapping lets any JSON type fit one string slot: value 5 under key k is saved as
            // {"result":5}.
            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("result", value);

            editor.putString(key, new JSONObject(obj).toString());
            PrefsUtils.apply(editor);
        } else if ("removeItem".equals(type)) {
            String name = data.optString("name");
            String key = data.optString("key");

            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            PrefsUtils.apply(editor);
        } else if ("clear".equals(type)) {
            String name = data.optString("name");

            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            PrefsUtils.apply(editor);
        } else if ("getItem".equals(type)) {
            String name = data.optString("name");
            String key = data.optString("key");

            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // A missing key yields the same shape as a stored null, so the page can parse an
            // object with a result field either way.
            String value = prefs.getString(key, "{\"result\":null}");

            if (callback != null) {
                callback.onResponse(value);
            }
        } else if ("getAllItems".equals(type)) {
            String name = data.optString("name");

            getAllItems(name, callback);
        } else {
            return false;
        }

		return true;
	}

    /**
     * Reads every entry in the file, parses each stored string and copies its result under the
     * entry's key. Strings that are not JSON are logged and skipped. With k holding {"result":5},
     * the reply is {"result":{"k":5}}, and an empty file gives {"result":{}}.
     */
    private void getAllItems(String name, BridgeCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Map<String, ?> itemsMap = prefs.getAll();

        JSONObject items = new JSONObject();
        for (final String key : itemsMap.keySet()) {
            String value = prefs.getString(key, "");

            try {
                JSONObject item = new JSONObject(value);
                // put with a null value drops the name, so an entry that lacks a result field is
                // left out.
                Object result = item.opt("result");
                items.put(key, result);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        if (callback != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("result", items);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onResponse(data.toString());
        }
    }

	@Override
	public void release() {
	}
}
