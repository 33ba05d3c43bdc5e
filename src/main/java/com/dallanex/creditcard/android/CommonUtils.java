/*
 * Static helpers with no shared state: a key lookup with a built-in fallback, modal dialogs,
 * keyboard hiding, network checks, expiry and phone checks, and a device id that getOrCreateUuid
 * may store in PrefStore. Each method gets what it needs from the Context passed in.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Pattern;

public final class CommonUtils {
	
	public static String getPublicKey(Context context,int pKeyType) {
		String publicKey = "";
		// Type 1 uses the key stored under "newestUmpSeq" and falls back to the built-in constant
		// when that is empty. Any type other than 1 or 2 returns an empty string.
		switch (pKeyType) {
		case 1:
			publicKey = new PrefStore(context).get("newestUmpSeq");
			if(TextUtils.isEmpty(publicKey)){
				publicKey = "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001";
			} 
			break; 
		case 2: 
			publicKey = new PrefStore(context).get("newestUpopSeq");
			publicKey = "30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001";
			
			break;
		default:
			break;
		}
		return publicKey;
	}
	
	public static String formatKeyValue(String key, String value) {
		// For example, key "a" and value "1" give "(a)1".
		return  "("+key+")"+value;
	}
	
	public static void hideKeyboard(Activity context){
		// getCurrentFocus returns null when no view has focus; the exception that follows is
		// caught and only printed, so the call then does nothing.
		try {
			InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void showDialog(Context ctx, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		// The dialog is not cancelable, so it closes only through its 确定 button.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new ConfirmClickListener());
		builder.create();
		builder.show();
	}
	
	public static final void showDialogWithListener(Context ctx, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", listener);
		builder.create();
		builder.show();
	}
	
	public static final void showDialogWithKeyListener(Context ctx, String title, String message, DialogInterface.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", listener);
		builder.setOnKeyListener(keyListener);
		builder.create();
		builder.show();
	}
	
	public static boolean hasMultipleNetworks(Context ctx) {
		boolean result = false;
		int connected = 0;
		ConnectivityManager conManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo[] info = conManager.getAllNetworkInfo();
			// Counts every connected network; the result is true only when at least two are
			// connected at once.
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected()) {
					connected += 1;
				}
			}
			if (connected > 1) {
				result = true;
			}
		}
		return result;
	}
	
	public static boolean isValidExpiry(Context ctx, String expiry) {
		boolean result = false;
		int monthAfter = 0;
		int yearAfter = 0;
		// An empty expiry shows an error dialog and returns false. Otherwise the text is expected
		// as MM/YY or MMYY, and a non-numeric part makes Integer.parseInt throw.
		if (TextUtils.isEmpty(expiry)) {
			showDialog(ctx, "错误", "请选择有效期");
			return result;
		} 
		
		expiry = expiry.replace("/", "");		
		Calendar now = Calendar.getInstance();
		// The characters after the first two are the two-digit year, compared with the current
		// year minus 2000. A later year is valid and an earlier one is not.
		yearAfter = Integer.parseInt(expiry.substring(2, expiry.length()));
		yearAfter -= now.get(Calendar.YEAR) - 2000;
		 
		if (yearAfter > 0) {
			result = true;
		} else if(yearAfter == 0) {
			// In the same year the month decides. Calendar.MONTH is zero-based, hence the +1. With
			// month index 4 (so 5), expiry month 05 gives 0 and is valid, while 04 gives -1 and
			// fails.
			monthAfter = (now.get(Calendar.MONTH) + 1);
			monthAfter = Integer.parseInt(expiry.substring(0, 2))- monthAfter;
			if(monthAfter < 0)
				return result;
		} else {
			return result;
		}
		result = true;
		return result;
	}
	
	public static boolean isValidPhone(String phone) {
		// True only for 11-character all-digit strings starting with 1; a null phone throws.
		return phone.startsWith("1") && phone.length() == 11 && CommonUtils.isAllDigits(phone);
	}

	public static String getOrCreateUuid(Context context, String uid) {
		PrefStore prefs = new PrefStore(context);
		String uuid;
		// With a non-empty uid, the stored "umpuuid" is reused; if none is stored, a fresh id is
		// returned without being saved. With a null or empty uid, a new id is always generated and
		// overwrites the stored one.
		if (uid != null && !"".equals(uid)) {
			uuid = prefs.get("umpuuid");
			if (uuid == null || "".equals(uuid))
				uuid = generateDeviceId(context);
		} else {
			uuid = generateDeviceId(context);
			prefs.put("umpuuid", uuid);
		}
		return uuid;
	}
	
	public static void hideKeyboardFromWindow(Activity context){
		try {
			InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			// Uses the decor view's window token, so it works even when no view has focus.
			imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isWifiConnected( Context context ) {   
		NetworkInfo networkInfo = ( (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE )).getActiveNetworkInfo();   
		if ( networkInfo != null && networkInfo.isConnected() ) {   
			return networkInfo.getType()==ConnectivityManager.TYPE_WIFI;   
		} 
		return false;   
	}   
	
	public static boolean isAllDigits(String input)	{
		// The pattern uses *, so the empty string counts as all digits.
		return matchesRegex("[0-9]*", input);
	}
	
	private static boolean matchesRegex(String pattern, String target) {
		return Pattern.compile(pattern).matcher(target).matches();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (null != info) {
			// Reports isAvailable, which does not require the network to be connected.
			return info.isAvailable();
		}
		return false;
	}
			
	public static String generateDeviceId(Context context) {
		String tempDeviceId = DeviceIdReader.getDeviceId(context);
		// When the reader gives nothing, a random UUID with its hyphens removed (32 hex
		// characters) is used instead.
		if (TextUtils.isEmpty(tempDeviceId)) {
			tempDeviceId = UUID.randomUUID().toString();
			tempDeviceId = tempDeviceId.replaceAll("-", "");
		}
		return tempDeviceId;
	  }
}
