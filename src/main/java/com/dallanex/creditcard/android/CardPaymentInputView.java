/*
 * Builds an Android card-payment form, fetches what the gateway needs, and handles the gateway's
 * replies. One constructor takes a saved CardItem: the card number is shown masked and the phone
 * number comes from the card. The other takes a BankBean chosen through BankSelector.
 * buildRootLayout adds one input row per pay-element code, an agreement checkbox and a submit
 * button. requestSmsCode either submits at once or first posts the encrypted card number as
 * request type 3. handleBankResponse then compares the bank the gateway returns with the selected
 * bank before submitPayment posts request type 4. onResponse and onError dispatch on request types
 * 3, 4 and 513, and every listener object is built with a reference back to this view.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardPaymentInputView extends BaseFormLayout implements
		ResponseListener {
	/**
	 * Tag passed to Logger.log by onResponse when it logs gateway replies.
	 */
	private String logTag = "UmpPayElementsInputView";
	/**
	 * Shares the card row with cardClearIcon; showCardError shows this one, hides the clear icon
	 * and stores the current message in the icon's tag.
	 */
	ImageView cardErrorIcon;
	ImageView cardTipIcon;
	/**
	 * Clear icons are created hidden by createClearIcon, and updateIconVisibility or the listeners
	 * decide when to show them.
	 */
	ImageView cardClearIcon;
	ImageView nameTipIcon;
	ImageView nameClearIcon;

	ImageView idTipIcon;
	ImageView idClearIcon;

	ImageView phoneTipIcon;
	ImageView phoneClearIcon;

	ImageView smsTipIcon;
	ImageView smsClearIcon;

	ImageView passwordTipIcon;
	/**
	 * Stays null until createCardNumberRow runs, so null checks throughout mean "no card row on
	 * this form".
	 */
	EditText cardNumberEdit;
	/**
	 * Fixed by the constructor that was used; true means the CardItem path, where cardItem is set
	 * and bean stays null.
	 */
	boolean fromCardItem = false;

	Button verifyCodeButton;
	Button submitButton;
	CheckBox clausesCheckbox;
	/**
	 * Distinct view ids for the input rows; fillMaskedCard looks the card input up again by
	 * cardInputId inside its row.
	 */
	int passwordInputId = 196615;
	EditText passwordEdit;
	private int submitId = 196617;
	EditText cvvEdit;
	int cvvInputId = 196625;
	EditText nameEdit;
	private int nameInputId = 196611;
	EditText idEdit;
	private int idInputId = 196612;
	public int phoneInputId = 131073;

	public int smsInputId = 131075;

	Button yearButton;
	Button monthButton;
	/**
	 * A zero-sized input that takes the first focus when the fields section is built.
	 */
	EditText focusInput;
	EditText phoneEdit;
	EditText smsCodeEdit;
	private TextView cardTypeText;
	private String binBankId;
	/**
	 * Filled only from a saved card's mobile id; the SMS-sent dialog in onResponse shows it.
	 */
	String phoneNum = "";
	private String payType = "";
	private String cardType;
	/**
	 * Checked item for the single-choice pickers; -1 means the dialog opens with nothing checked.
	 */
	int yearPosition = -1;
	int monthPosition = -1;
	/**
	 * Set by the picker listeners or by fillFromRequest, and joined as year then month for the
	 * request.
	 */
	String expiryMonth;
	String expiryYear;
	/**
	 * Both flags must be true before allFieldsFilled or isExpiryValid accept an expiry row.
	 */
	Boolean hasMonthChosen = false;
	Boolean hasYearChosen = false;

	/**
	 * Set by buildFieldsSection only when the element list contains "03"; gates every expiry step.
	 */
	private boolean isNeedExpiry = false;
	/**
	 * Set when the phone section is built; validateAll then also requires isBindPhoneSend.
	 */
	private boolean isNeedPhone = false;
	public boolean isBindPhoneSend = false;
	String userId; // set by BankSelector.selectBank
	boolean showRegister; // set by BankSelector.selectBank
	private int cardInputId = 3150384;
	private int expiryInputId = 196626;
	private Handler handler = new Handler();
	/**
	 * One listener instance is shared by the CVV and password inputs.
	 */
	private View.OnTouchListener touchListener = new InputTouchListener(this);
	LoadingDialog loading;
	/**
	 * buildPayRequest sends the last element of history as the password and the last element of
	 * cvvHistory as the CVV; an empty list sends an empty string instead.
	 */
	List<String> history;
	List<String> cvvHistory;

	private CardItem cardItem;
	private BankBean bean;
	/**
	 * selectedBank on this object supplies the card type, product id and pay type used in both
	 * constructors and in handleBankResponse.
	 */
	final BankSelector bankOptions;
	private final DallanexActivity dallanexActivity;
	private LinearLayout cardContentLayout;
	/**
	 * Created by createProgressIcon and restarted by showProgress each time the spinner appears.
	 */
	private RotateAnimation rotateAnimation;
	private ImageView loadingView;

	/**
	 * Saved-card path: bean stays null, so any code that reads bean must run only when
	 * fromCardItem is false. The card type is read from the card, and initPopup builds the tip
	 * popup before any rows exist.
	 */
	public CardPaymentInputView(DallanexActivity activity, CardItem cardItem,
			BankSelector bankOptions) {
		super(activity);
		this.dallanexActivity = activity;
		fromCardItem = true;
		this.cardItem = cardItem;
		loading = new LoadingDialog(activity);
		history = new ArrayList<String>();
		cvvHistory = new ArrayList<String>();
		this.bankOptions = bankOptions;
		cardType = cardItem.getCardType();

		if ("0".equals(cardType)) {
			payType = "";
		} else if ("1".equals(cardType) || "2".equals(cardType)) {
			payType = "";
		}
		initPopup();
	}

	/**
	 * Bank-selection path: cardItem stays null, and the card type and product id come from
	 * bankOptions.selectedBank, which must already be set.
	 */
	public CardPaymentInputView(DallanexActivity activity,
			BankSelector bankOptions, BankBean bean) {
		super(activity);
		this.dallanexActivity = activity;
		this.bankOptions = bankOptions;
		fromCardItem = false;
		this.bean = bean;
		cardType = bankOptions.selectedBank.getCardType();

		loading = new LoadingDialog(activity);
		history = new ArrayList<String>();
		cvvHistory = new ArrayList<String>();
		String divisionName = bankOptions.selectedBank.getProductId();
		if ("".equals(divisionName)) {
			payType = "";
		} else if ("".equals(divisionName)) {
			payType = "";
		} else if ("".equals(divisionName)) {
			payType = "";
		}
		initPopup();
	}


	/**
	 * Accepts exactly three characters, which matches the three-character cap the CVV row puts on
	 * its input.
	 */
	final boolean isCvvValid() {
		String cvv = cvvEdit.getEditableText().toString();
		return !TextUtils.isEmpty(cvv) && cvv.length() == 3;
	}

	final boolean isNameFilled() {
		String name = nameEdit.getText().toString();
		return !TextUtils.isEmpty(name);
	}

	/**
	 * The phone rule is left entirely to CommonUtils.isValidPhone.
	 */
	final boolean isPhoneValid() {
		return CommonUtils.isValidPhone(phoneEdit.getText().toString());
	}

	/**
	 * Exactly four characters, matching the four-character cap on the SMS input; "123" and "12345"
	 * both fail.
	 */
	final boolean isSmsCodeValid() {
		String code = smsCodeEdit.getText().toString();
		return code != null && code.length() == 4;
	}

	final boolean isIdValid() {
		// The text is uppercased first, so a lowercase letter is tested in its uppercase form.
		String idNumber = idEdit.getText().toString().toUpperCase();
		if (fromCardItem) {
			// For a saved card, exactly four ASCII digits pass: "1234" matches, while "123" or
			// "12a4" do not.
			Pattern pattern = Pattern.compile("[0-9]{4}");
			Pattern pattern1 = Pattern.compile("");
			Matcher matcher = pattern.matcher(idNumber);
			Matcher matcher1 = pattern1.matcher(idNumber);
			return matcher.matches() || matcher1.matches();
		}
		Pattern pattern1 = Pattern.compile("");
		Matcher matcher1 = pattern1.matcher(idNumber);
		return matcher1.matches();
	}

	/**
	 * Six characters exactly, the same cap the password row puts on its input.
	 */
	final boolean isPasswordValid() {
		String passwd = passwordEdit.getText().toString();
		return !TextUtils.isEmpty(passwd) && passwd.length() == 6;
	}

	/**
	 * Runs only when the spinner exists and is not shown, so repeated calls do not restart it. It
	 * hides the error and clear icons because they share the card row with the spinner. The
	 * spinner is then sized to the row height minus 4 pixels, so a 100-pixel row gives a 96-pixel
	 * spinner.
	 */
	private void showProgress() {
		if (loadingView != null && !loadingView.isShown()) {
			Logger.log("");
			cardErrorIcon.setVisibility(View.GONE);
			cardClearIcon.setVisibility(View.GONE);

			int height = cardContentLayout.getHeight();
			loadingView.setLayoutParams(createLinearParamsHeight(height - 4));
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setAnimation(rotateAnimation);
			rotateAnimation.startNow();
		}
	}

	/**
	 * The animation is cleared before hiding so the rotation stops rather than running on a gone
	 * view.
	 */
	private void hideProgress() {
		if (loadingView != null && loadingView.isShown()) {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Twenty full turns over 20000 ms means one turn per second, pivoting on the view's centre.
	 * The linear interpolator keeps the speed even, and a repeat count of -1 with RESTART repeats
	 * it endlessly.
	 */
	private ImageView createProgressIcon() {
		rotateAnimation = new RotateAnimation(0, 360f * 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setStartOffset(0);
		rotateAnimation.setDuration(20000);
		rotateAnimation.setRepeatCount(-1);

		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		// The spinner image is looked up by resource name through ResourceUtil; the view starts
		// hidden until showProgress.
		Drawable drawable = activity.getResources().getDrawable(
				ResourceUtil.getDrawableId(dallanexActivity, "ump_main_progressbar"));
		ImageView progressView = new ImageView(activity);
		progressView.setImageDrawable(drawable);
		progressView.setVisibility(View.GONE);
		progressView.setAnimation(rotateAnimation);
		return progressView;
	}

	// Pays directly, or first checks the card bin online when a card number was entered
	final void requestSmsCode() {
		// A field that is empty after spaces are removed skips the online bin check and goes
		// straight to submitPayment.
		if (!isCardNumberFilled()) {
			Logger.log("\u7528\u6237\u8f93\u5165\u7684\u5361\u53f7\uff0c\u5df2\u7ecf\u6b63\u786e\u901a\u8fc7\u6821\u9a8c\u4e86\uff0c\u76f4\u63a5\u8c03\u7528\u652f\u4ed8");
			submitPayment();
		} else {
			Logger.log("\u53d1\u8d77\u7f51\u7edc\u6821\u9a8c\u5361BI");
			showProgress();
			// Spaces are stripped so only the digits are encrypted and sent.
			String cardNumber = cardNumberEdit.getText().toString()
					.replaceAll(" ", "");

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", "(" + "" + ")", false);
			// The number is encrypted with public key 1 and posted as secretCardId under request
			// type 3. AsyncResponseHandler routes the reply to onResponse or onError on this view,
			// and onResponse passes type 3 replies to handleBankResponse.
			String encryptedCardNo = CardCrypto
					.encrypt(
							cardNumber,
							CommonUtils
									.getPublicKey(activity, 1));
			HttpClient.getInstance(activity).post(
					activity,
					GatewayConfig.getUrl(),
					new RequestParams("", 3,
							new String[][] { { "secretCardId",
									encryptedCardNo } }),
					new AsyncResponseHandler(CardPaymentInputView.this));

		}
	}

	// True as soon as a card number was entered
	private boolean isCardNumberFilled() {
		// A field holding only spaces also counts as empty.
		String cardNumber = cardNumberEdit.getText().toString()
				.replaceAll(" ", "");
		return !TextUtils.isEmpty(cardNumber);
	}

	/**
	 * Safe to call at any time; dismissDialog skips a picker that was never created or is already
	 * closed.
	 */
	final void dismissDialogs() {
		dismissDialog(yearAlertDialog);
		dismissDialog(monthDialog);
	}

	/**
	 * The checkbox starts checked, so validateAll passes this step unless the user unticks it. Its
	 * width is set to the drawable's intrinsic width, and the drawable id is also handed to
	 * CheckChangeListener.
	 */
	private View buildAgreementCheckRow() {
		LinearLayout checkBoxLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = createFillWidthLinearParams();
		layoutParams.setMargins(DensityUtil.dipToPx(activity, 10), 0, 0, 0);
		layoutParams.gravity = Gravity.TOP;
		checkBoxLayout.setLayoutParams(layoutParams);

		checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		clausesCheckbox = new CheckBox(activity);
		LinearLayout.LayoutParams wrapParams = createWrapLinearParams();
		wrapParams.gravity = Gravity.CENTER_VERTICAL;

		clausesCheckbox.setChecked(true);
		clausesCheckbox.setText(null);
		int checkboxDrawableId = ResourceUtil.getDrawableId(activity,"ump_checkbox_focus");
		Drawable clausesDrawable = getResources().getDrawable(checkboxDrawableId);
		clausesCheckbox.setWidth(clausesDrawable.getIntrinsicWidth());

		clausesCheckbox.setButtonDrawable(checkboxDrawableId);
		clausesCheckbox.setBackgroundDrawable(null);
		clausesCheckbox.setOnCheckedChangeListener(new CheckChangeListener(this,checkboxDrawableId));

		checkBoxLayout.addView(clausesCheckbox, wrapParams);
		LinearLayout.LayoutParams wrapParams2 = createWrapLinearParams();
		wrapParams2.gravity = Gravity.CENTER_VERTICAL;

		checkBoxLayout.addView(buildAgreementTextRow(), wrapParams2);
		return checkBoxLayout;
	}

	private View buildAgreementTextRow() {
		LinearLayout clauseRow = new LinearLayout(activity);
		clauseRow.setLayoutParams(createFillWidthLinearParams());
		clauseRow.setClickable(false);
		// The text is built with createLinkText, and AgreementClickListener receives this view to
		// handle taps.
		TextView attachTextView = createLinkText(
				"\u6211\u540c\u610f\u300aDemo\u6536\u94f6\u53f0\u670d\u52a1\u534f\u8bae\u300b",
				TextSizes.SMALL, 3, 14,
				new AgreementClickListener(this));
		clauseRow.addView(attachTextView);
		return clauseRow;
	}

	/**
	 * Builds the CVV row and assigns cvvEdit and cardTipIcon, so calling it replaces those fields.
	 * Input is capped at three characters to match isCvvValid. The right padding of 40 dp keeps
	 * the text clear of the tip icon placed over the input's right edge.
	 */
	private View createInputRow(String label, String hint, int inputId,
			int width) {
		LinearLayout contentLeftLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams contentParams = createFillWidthLinearParams();
		contentParams.setMargins(0, DensityUtil.dipToPx(activity, 10), 0, 0);
		contentLeftLayout.setLayoutParams(contentParams);

		contentLeftLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout cvvLayout = new RelativeLayout(activity);
		final LinearLayout.LayoutParams cvvLayoutParams = createFillWidthLinearParams();
		cvvLayoutParams.weight = 1;
		cvvLayoutParams.setMargins(0, 0,
				DensityUtil.dipToPx(activity, 21), 0);

		cvvLayout.setLayoutParams(cvvLayoutParams);
		cvvEdit = createInputWithParams(hint, inputId, width);
		cvvEdit.setOnTouchListener(touchListener);
		cvvEdit.setPadding(DensityUtil.dipToPx(activity, 10), 0, DensityUtil.dipToPx(activity, 40), 0);
		cvvEdit.setOnFocusChangeListener(new CvvFocusListener(this));
		cvvEdit.addTextChangedListener(new LengthLimitWatcher(this,cvvEdit, 3));
		final RelativeLayout.LayoutParams cvvEditParams = createFillWidthRelativeParams();
		cvvLayout.addView(cvvEdit, cvvEditParams);
		cardTipIcon = createTipIcon("");
		cvvLayout.addView(cardTipIcon);
		contentLeftLayout.addView(cvvLayout);

		ImageView cvvTipIcon = new ImageView(activity);
		cvvTipIcon.setImageResource(ResourceUtil.getDrawableId(activity,
				""));
		contentLeftLayout.addView(cvvTipIcon, createWrapLinearParams());
		return contentLeftLayout;
	}

	/**
	 * Returns a hidden icon pinned to the right edge and vertically centred in a RelativeLayout
	 * parent. Its click listener is bound to the given input only.
	 */
	private ImageView createClearIcon(final EditText target) {
		ImageView clearIcon = new ImageView(activity);
		clearIcon.setImageResource(ResourceUtil.getDrawableId(activity, ""));
		clearIcon.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams clearIconParams = createWrapRelativeParams();
		clearIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		clearIconParams.setMargins(0, 0, DensityUtil.dipToPx(activity, 3), 0);
		clearIcon.setLayoutParams(clearIconParams);
		clearIcon.setVisibility(View.GONE);
		clearIcon.setOnClickListener(new ClearTextClickListener(this, target));
		return clearIcon;
	}

	// First bank of the given pay and card type whose bin bank id matches
	private Map findMatchingBank(String cardType, String binBankId,
			String payType) {
		// Each BankListInfo is tried in list order and skipped unless both pay type and card type
		// match. Inside a match, the first BankBean whose bin bank id equals the argument wins.
		// The result is a raw map holding "productId" and "bankBean". It is null when the bank
		// list is null, or when nothing matches.
		ArrayList<BankListInfo> allBankList = activity.orderResponse
				.getBankInfos();
		if (allBankList != null) {
			for (BankListInfo info : allBankList) {
				Logger.log("info.getPayType()" + info.getPayType() + "(payType)"
						+ payType + "info.getCardType()" + info.getCardType()
						+ "(cardType)" + cardType);
				if (!info.getPayType().equals(payType)
						|| !info.getCardType().equals(cardType)) {
					continue;
				}

				ArrayList<BankBean> blist = info.getBankList();
				if (blist == null) {
					continue;
				}

				for (BankBean bb : blist) {
					if (bb.getBinBankId().equals(binBankId)) {
						Map ret = new HashMap();
						ret.put("productId", info.getProductId());
						ret.put("bankBean", bb);
						return ret;
					}
				}

			}
		}

		return null;
	}

	private AlertDialog yearAlertDialog;
	private AlertDialog monthDialog;

	/**
	 * Null-safe and idempotent: a missing or already closed dialog is left alone.
	 */
	private void dismissDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Closes the dialog and empties the card number, so the next submit sees no card number.
	 */
	void dismissAndClear(DialogInterface dialog) {
		dialog.dismiss();
		if (cardNumberEdit != null) {
			cardNumberEdit.setText("");
		}
	}

	/**
	 * Only acts on the saved-card path. The input found by id is the same one createCardNumberRow
	 * stored in cardNumberEdit. It shows four asterisks and the card's stored id, so an id of 1234
	 * displays as ****1234. The field is then disabled and both icons hidden.
	 */
	private void fillMaskedCard(final View cardRow) {
		if (fromCardItem && cardItem != null) {
			EditText cardNumberEdit = (EditText) cardRow
					.findViewById(cardInputId);
			cardNumberEdit.setText("****" + cardItem.getCardId());
			cardNumberEdit.setEnabled(false);
			cardErrorIcon.setVisibility(View.GONE);
			cardClearIcon.setVisibility(View.GONE);
		}
	}

	private void showIconAndShake(final ImageView target) {
		// The keyboard is hidden first so the icon and its effect are visible.
		CommonUtils.hideKeyboardFromWindow(dallanexActivity);
		target.setVisibility(View.VISIBLE);
		target.invalidate();
		// Posting defers ShowIconRunnable until the icon has gone through layout after becoming
		// visible.
		target.post(new ShowIconRunnable(this, target));
	}

	/**
	 * Generic two-button dialog; the key listener lets callers react to keys such as back while it
	 * is open.
	 */
	private void showConfirmDialog(DallanexActivity activity, String title,
			String message, DialogInterface.OnClickListener negative,
			DialogInterface.OnClickListener positive,
			DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("", positive);
		alertDialog.setNegativeButton("", negative);
		alertDialog.setOnKeyListener(keyListener);
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * msg is the bank name returned by the bin check. Confirming hands the new bin bank id to
	 * ConfirmSubmitListener; cancelling and key presses go to listeners that hold this view.
	 */
	private void showCardConfirmDialog(String msg, final String binBankId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage("\u8f93\u5165\u7684\u5361\u53f7\u4e3a" + msg
				+ "\n\u662f\u5426\u4f7f\u7528\u6b64\u5361\u8fdb\u884c\u652f\u4ed8?");
		builder.setPositiveButton("", new ConfirmSubmitListener(this, binBankId));
		builder.setNegativeButton("", new DialogDismissListener(this));
		builder.setOnKeyListener(new DialogKeyDismissListener(this));
		builder.create();
		builder.show();
	}

	/**
	 * The parameters shadow the fields, so any icon pair can be updated. Input with no error shows
	 * the clear icon and hides the error. No input with an error hides both. No input, no error
	 * and no card error swaps a visible error icon for the clear icon. Input together with an
	 * error leaves both icons as they are.
	 */
	void updateIconVisibility(boolean hasInput, boolean hasError,
			ImageView cardErrorIcon, ImageView cardClearIcon,
			boolean shouldShowCardError) {
		if (hasInput && !hasError) {
			cardClearIcon.setVisibility(View.VISIBLE);
			cardErrorIcon.setVisibility(View.GONE);
		} else if (!hasInput && hasError) {
			cardClearIcon.setVisibility(View.GONE);
			cardErrorIcon.setVisibility(View.GONE);
		} else if (!hasInput && !hasError && !shouldShowCardError) {
			if (cardErrorIcon.getVisibility() == View.VISIBLE) {
				cardErrorIcon.setVisibility(View.GONE);
				cardClearIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * createButtonRow(2) builds the month button and createButtonRow(1) the year button, so month
	 * comes first on screen. The label argument is not used by the row.
	 */
	private View createExpiryRow(String label, String hint, int inputId,
			int width) {
		LinearLayout contentLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams contentParams = createFillWidthLinearParams();
		contentParams.setMargins(0, DensityUtil.dipToPx(activity, 15), 0, 0);

		contentLayout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_edit_bg_normal"));
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView contentTv = new TextView(activity);
		contentTv.setText("");
		contentTv.setPadding(DensityUtil.dipToPx(activity, 4), 0, 0, 0);
		contentTv.setTextSize(TextSizes.BODY);
		contentTv.setTextColor(Color.rgb(111, 111, 111));
		contentLayout.addView(contentTv, createWrapLinearParams());
		contentLayout.addView(createButtonRow(2));
		contentLayout.addView(createButtonRow(1));
		return contentLayout;
	}

	/**
	 * Adds the card number row and, on the saved-card path, masks and locks it straight away
	 * through fillMaskedCard.
	 */
	private void addCardHolderRow(final LinearLayout content) {
		View cardRow = null;
		if (cardType.equals("0")) {
			 cardRow = createCardNumberRow("", "",
					 cardInputId, 0);
		} else {
			 cardRow = createCardNumberRow("",
					"", cardInputId, 0);
		}
		content.addView(cardRow);
		fillMaskedCard(cardRow);
	}

	/**
	 * Copies the visible fields into requestInfo, skipping rows that were never built. The expiry
	 * is written as year then month: year "26" and month "07" give "2607". fillFromRequest splits
	 * the date back in that same order.
	 */
	void fillRequest(PayRequestInfo requestInfo) {
		if (cardNumberEdit != null) {
			requestInfo.setCardId(cardNumberEdit.getText().toString());
		}
		if (isNeedExpiry) {
			if (TextUtils.isEmpty(expiryMonth)) {
				expiryMonth = "";
			}
			if (TextUtils.isEmpty(expiryYear)) {
				expiryYear = "";
			}
			requestInfo.setValidDate(expiryYear + expiryMonth);
		}
		if (nameEdit != null) {
			requestInfo.setCardHolder(nameEdit.getText().toString());
		}
		if (idEdit != null) {
			requestInfo.setIdentityCode(idEdit.getText().toString());
		}
		if (phoneEdit != null) {
			requestInfo.setMobileId(phoneEdit.getText().toString());
		}
		if (smsCodeEdit != null) {
			requestInfo.setVerifyCode(smsCodeEdit.getText().toString());
		}
	}

	/**
	 * Throws if target is null, so callers check the field for null first.
	 */
	boolean hasText(EditText target) {
		return !TextUtils.isEmpty(target.getText().toString());
	}

	/**
	 * Name row: Integer.MAX_VALUE as the limit leaves the length uncapped, and the right padding
	 * keeps text clear of the tip and clear icons.
	 */
	private View createNameRow(String label, String hint, int inputId,
			int width) {
		RelativeLayout nameLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams nameParams = createFillWidthLinearParams();
		nameParams.setMargins(0, DensityUtil.dipToPx(activity, 15), 0, 0);

		nameLayout.setLayoutParams(nameParams);

		nameEdit = createInputWithParams(hint, inputId,
				width);
		nameEdit.setPadding(DensityUtil.dipToPx(activity, 10), 0,
				DensityUtil.dipToPx(activity, 40), 0);
		nameEdit.addTextChangedListener(new LengthLimitWatcher(this,nameEdit, Integer.MAX_VALUE));
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		final RelativeLayout.LayoutParams nameEditParams = createFillWidthRelativeParams();
		nameLayout.addView(nameEdit, nameEditParams);
		nameTipIcon = createTipIcon("\u8bf7\u8f93\u5165\u6301\u5361\u4eba\u59d3\u540d");
		nameLayout.addView(nameTipIcon);
		nameClearIcon = createClearIcon(nameEdit);
		nameLayout.addView(nameClearIcon);
		return nameLayout;
	}

	/**
	 * Fixed-width label (weight 0) placed after a picker button.
	 */
	private TextView createLabel2(String label) {
		TextView textView = new TextView(activity);
		LinearLayout.LayoutParams textParams = createWrapLinearParams();
		textParams.weight = 0;

		textView.setLayoutParams(textParams);
		textView.setTextSize(TextSizes.BODY);
		textView.setTextColor(Color.rgb(76, 89, 110));
		textView.setText(label);
		return textView;
	}

	/**
	 * The cap follows the mode: four characters for a saved card, matching the four-digit rule in
	 * isIdValid, and eighteen otherwise.
	 */
	private View createIdRow(String label, String hint, int inputId,
			int width) {

		RelativeLayout idLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams idParams = createFillWidthLinearParams();

		idParams.setMargins(0, DensityUtil.dipToPx(activity, 15), 0, 0);

		idLayout.setLayoutParams(idParams);
		idEdit = createInputWithParams(hint, inputId,
				width);
		idEdit.setPadding(DensityUtil.dipToPx(activity, 10), 0, DensityUtil.dipToPx(activity, 40), 0);
		idEdit.setOnFocusChangeListener(new IdFocusListener(this));
		idEdit.setCursorVisible(true);
		if (fromCardItem) {
			idEdit.addTextChangedListener(new LengthLimitWatcher(this,idEdit, 4));
		} else {
			idEdit.addTextChangedListener(new LengthLimitWatcher(this,idEdit, 18));
		}
		idEdit.setClickable(true);
		idEdit.setFocusable(true);
		final RelativeLayout.LayoutParams idEditParams = createFillWidthRelativeParams();
		idLayout.addView(idEdit, idEditParams);
		idTipIcon = createTipIcon("");
		idLayout.addView(idTipIcon);
		idClearIcon = createClearIcon(idEdit);
		idLayout.addView(idClearIcon);
		return idLayout;
	}

	/**
	 * The message is kept both in the listener and in the view tag. showCardError later overwrites
	 * the tag, and the listener also receives the icon so it can read the current tag. The icon
	 * starts hidden and sits at the right edge of a RelativeLayout parent.
	 */
	private ImageView createTipIcon(final String message) {
		ImageView icon = new ImageView(activity);
		icon.setTag(message);
		icon.setImageResource(ResourceUtil.getDrawableId(activity, "ump_allpage_tip_icon"));

		icon.setPadding(10, 10, 10, 10);
		RelativeLayout.LayoutParams iconParams = createWrapRelativeParams();
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins(0, 0, DensityUtil.dipToPx(activity, 3), 0);
		icon.setLayoutParams(iconParams);
		icon.setVisibility(View.GONE);
		icon.setOnClickListener(new TipIconClickListener(this, message, icon));
		return icon;
	}

	/**
	 * Password row capped at six characters to match isPasswordValid; it has no clear icon, only a
	 * tip icon.
	 */
	private View createPasswordRow(String label, String hint, int inputId,
			int width) {
		RelativeLayout pwdLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams passwordParams = createFillWidthLinearParams();

		passwordParams.setMargins(0, DensityUtil.dipToPx(activity, 15), 0, 0);
		pwdLayout.setLayoutParams(passwordParams);
		passwordEdit = createInputWithParams(hint, inputId,
				width);
		passwordEdit
				.setPadding(DensityUtil.dipToPx(activity, 10), 0, 0, 0);
		passwordEdit.setOnTouchListener(touchListener);
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		passwordEdit.addTextChangedListener(new LengthLimitWatcher(this,passwordEdit, 6));
		final RelativeLayout.LayoutParams passwordEditParams = createFillWidthRelativeParams();
		pwdLayout.addView(passwordEdit, passwordEditParams);
		passwordTipIcon = createTipIcon("");
		pwdLayout.addView(passwordTipIcon);
		return pwdLayout;
	}

	/**
	 * Handles the type 3 bin-check reply. The local payType holds the reply's card type; it
	 * shadows the field, so the payType sent by submitPayment is unchanged. If the card types
	 * agree and findMatchingBank finds the bank, a different bin bank id opens a confirm dialog
	 * and an equal one submits at once. Every other outcome goes through showError.
	 */
	private void handleBankResponse(String responseStr) {
		// The spinner is stopped before parsing so it never outlives the reply, whatever the
		// outcome.
		hideProgress();
		Map<String, Object> map = XmlResponseParser.parseXmlToMap(responseStr);
		String headerCode = (String) map.get("");
		String headerMessage = (String) map.get("");
		if ("0000".equals(headerCode)) {
			binBankId = (String) map.get("binBankId");
			String payType = (String) map.get("cardType");
			String bankName = (String) map.get("bankName");

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", CommonUtils.formatKeyValue(headerCode, headerMessage),
					false);

			// A reply card type of "2" is treated as "1" before the comparison, so either one
			// matches a selected bank whose card type is "1".
			if (!TextUtils.isEmpty(payType) && "2".equals(payType)) {
				payType = "1";
			}
			Logger.log("\u5f53\u524d\u9009\u62e9\u94f6\u884c\u5217\u8868\u4fe1\u606f" + bankOptions.selectedBank.toString());
			if (payType.equals(bankOptions.selectedBank.getCardType())) {
				Map matchedBank = findMatchingBank(payType, binBankId,
						bankOptions.selectedBank.getPayType());
				if (matchedBank != null) {
					// bean is read here, so this branch relies on the bank-selection constructor
					// having set it.
					if (!binBankId.equals(bean.getBinBankId())) {
						loading.dismiss();
						Logger.log("\u63d0\u793a\u7528\u6237\u662f\u5426\u66f4\u6362\u94f6\u884c");
						showCardConfirmDialog(bankName, binBankId);
					} else {

						Logger.log("\u5361\u53f7\u4e0e\u9009\u62e9\u94f6\u884c\u76f8\u540c\uff0c\u5219\u53d1\u8d77\u652f\u4ed8");
						// The digits are recorded as the checked number before submitPayment
						// builds its request.
						checkedCardNumber = cardNumberEdit.getText().toString()
								.replaceAll(" ", "");

						submitPayment();
					}
				} else {
					showError("\u8be5\u5361\u6682\u4e0d\u652f\u6301\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u5361\u8fdb\u884c\u652f\u4ed8\uff01");
				}
			} else {
				showError("\u4e0e\u6240\u9009\u5361\u7c7b\u578b\u4e0d\u5339\u914d");
			}

		} else {
			showError(headerMessage);
		}
	}

	/**
	 * Children are added in order: bank logos, the input, the error icon, the clear icon, then the
	 * spinner. Only the input has weight 1, so it takes whatever width the weight-0 icons leave.
	 * Assigns cardContentLayout, cardNumberEdit, cardErrorIcon, cardClearIcon and loadingView,
	 * which showProgress and the error helpers rely on.
	 */
	private View createCardNumberRow(String label, String hint, int inputId,
			int width) {
		cardContentLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams cardNumberParams = createFillWidthLinearParams();

		cardNumberParams.setMargins(0, DensityUtil.dipToPx(activity, 10), 0,
				0);

		cardContentLayout.setLayoutParams(cardNumberParams);

		cardContentLayout.setGravity(Gravity.CENTER);
		cardContentLayout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_edit_bg_normal"));

		ImageView supportPics = new ImageView(activity);
		LinearLayout.LayoutParams picParams = createWrapLinearParams();
		picParams.leftMargin = DensityUtil.dipToPx(dallanexActivity, 7);

		supportPics.setLayoutParams(picParams);
		supportPics
				.setImageResource(ResourceUtil.getDrawableId(activity,
						"ump_more_support_banks"));
		cardContentLayout.addView(supportPics);
		cardNumberEdit = createInputWithParams(hint,
				inputId, width);
		cardNumberEdit.setBackgroundDrawable(null);

		// The formatter's watcher is added before the length cap. The 23-character cap counts
		// spaces, while isCardLengthValid counts digits only.
		TextWatcher watcher = new CardNumberFormatter(cardNumberEdit)
				.createTextWatcher();
		cardNumberEdit.addTextChangedListener(watcher);
		cardNumberEdit.addTextChangedListener(new LengthLimitWatcher(this,cardNumberEdit, 23));
		// Phone input type brings up a numeric keypad for the card number.
		cardNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		cardNumberEdit.setFocusable(true);
		cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusListener(this));
		LinearLayout.LayoutParams editTextParams = createFillWidthLinearParams();
		editTextParams.weight = 1;
		cardContentLayout.addView(cardNumberEdit, editTextParams);
		cardErrorIcon = createTipIcon("\u5361\u53f7\u8f93\u5165\u9519\u8bef\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u53d1\u5361\u884c\uff01");
		LinearLayout.LayoutParams errorIconParams = createWrapLinearParams();
		errorIconParams.weight = 0;
		cardErrorIcon.setLayoutParams(errorIconParams);
		cardContentLayout.addView(cardErrorIcon);
		cardClearIcon = createClearIcon(cardNumberEdit);
		LinearLayout.LayoutParams clearIconParams = createWrapLinearParams();
		clearIconParams.weight = 0;
		cardClearIcon.setLayoutParams(clearIconParams);
		cardContentLayout.addView(cardClearIcon);
		loadingView = createProgressIcon();
		LinearLayout.LayoutParams loadingViewParams = createWrapLinearParams();
		loadingViewParams.weight = 0;
		loadingView.setLayoutParams(loadingViewParams);
		cardContentLayout.addView(loadingView);

		return cardContentLayout;
	}

	/**
	 * 1 builds the year button and 2 the month button, each assigning its field. Any other value
	 * returns an empty bar.
	 */
	private LinearLayout createButtonRow(int id) {
		LinearLayout toolBar = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = createWrapWidthFillHeightParams();
		layoutParams.weight = 1;
		int margins = DensityUtil.dipToPx(activity, 10);
		layoutParams.setMargins(margins, 0, margins, 0);

		toolBar.setLayoutParams(layoutParams);
		toolBar.setGravity(Gravity.CENTER_VERTICAL);
		if (id == 1) {
			yearButton = new Button(activity);
			yearButton.setGravity(Gravity.CENTER);
			yearButton.setTextSize(TextSizes.BODY);
			yearButton.setTextColor(Color.BLACK);
			// A 30 dp high button with weight 1 shares the bar's width with the fixed label that
			// follows it.
			LinearLayout.LayoutParams buttonLayoutParams = createLinearParamsHeight(DensityUtil.dipToPx(
					activity, 30));
			buttonLayoutParams.weight = 1;
			buttonLayoutParams.setMargins(margins, 0, 0, 0);
			yearButton.setLayoutParams(buttonLayoutParams);

			yearButton.setBackgroundDrawable(new PressStateDrawable(activity,"ump_selectdate_btn_normal", "ump_selectdate_btn_down").build());
			yearButton.setOnClickListener(new YearPickerClickListener(this));
			toolBar.addView(yearButton);
			toolBar.addView(createLabel2(""));
		} else if (id == 2) {
			monthButton = new Button(activity);
			monthButton.setTextSize(TextSizes.BODY);
			monthButton.setGravity(Gravity.CENTER);
			monthButton.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams buttonLayoutParams = createLinearParamsHeight(DensityUtil.dipToPx(
					activity, 30));
			buttonLayoutParams.weight = 1;
			buttonLayoutParams.setMargins(margins, 0, 0, 0);
			monthButton.setLayoutParams(buttonLayoutParams);

			monthButton.setBackgroundDrawable(new PressStateDrawable(activity,"ump_selectdate_btn_normal", "ump_selectdate_btn_down").build());
			monthButton.setOnClickListener(new MonthPickerClickListener(this));
			toolBar.addView(monthButton);
			toolBar.addView(createLabel2(""));
		}
		return toolBar;
	}

	/**
	 * Closes the loading dialog and makes the submit button clickable again before flagging the
	 * card row, so the user can retry.
	 */
	private void showError(String message) {
		loading.dismiss();
		submitButton.setClickable(true);
		showCardError(message);
	}

	/**
	 * Stores the message in the icon's tag before showIconAndShake posts its runnable, so the
	 * runnable sees the new text.
	 */
	private void showCardError(String message) {
		cardErrorIcon.setVisibility(View.VISIBLE);
		cardErrorIcon.setTag(message);
		showIconAndShake(cardErrorIcon);
		cardClearIcon.setVisibility(View.GONE);
	}

	int popupWidth;

	/**
	 * Built once per constructor call: a 160 dp wide, focusable popup holding tipTextView. The
	 * non-null BitmapDrawable background is what PopupWindow needs for outside touches and back to
	 * dismiss it on older platform versions.
	 */
	private void initPopup() {
		popupWidth = DensityUtil.dipToPx(activity, 160);
		LinearLayout layout = new LinearLayout(activity);
		layout.setLayoutParams(createWrapLinearParams());
		layout.setBackgroundResource(ResourceUtil.getDrawableId(activity,"ump_allpage_prompt_bg"));

		tipTextView = new TextView(activity);
		tipTextView.setTextColor(ColorPalette.TIP_TEXT);
		layout.addView(tipTextView);
		tipPopupWindow = new PopupWindow(layout, popupWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipPopupWindow.setTouchable(true);
		tipPopupWindow.setFocusable(true);
		tipPopupWindow.setOutsideTouchable(true);
		tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	PopupWindow tipPopupWindow;
	TextView tipTextView;

	/**
	 * Hides the keyboard, builds the request and posts it as request type 4 with the payType
	 * field. The reply comes back to onResponse, which shows the success page or a failure dialog.
	 */
	final void submitPayment() {
		CommonUtils.hideKeyboardFromWindow(dallanexActivity);
		Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
				"", false);

		Analytics
				.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
						"", "" + payType + "", false);
		PayRequestInfo requestInfo = buildPayRequest();
		Logger.log("");
		HttpClient.getInstance(activity).post(
				activity,
				GatewayConfig.getUrl(),
				new RequestParams(payType, 4,
						requestInfo), new AsyncResponseHandler(this));

	}

	/**
	 * Header row with bank logo and name, then the field rows, stacked vertically.
	 */
	private LinearLayout buildCardSection() {
		LinearLayout cardLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams cardLayoutParams = createFillWidthLinearParams();
		cardLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 5), 0, 0);
		cardLayout.setLayoutParams(cardLayoutParams);
		cardLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout headerRow = buildBankHeader();
		cardLayout.addView(headerRow);
		cardLayout.addView(buildFieldsSection());
		return cardLayout;
	}

	/**
	 * The logo and title come from cardItem or bean, depending on fromCardItem. The logo resource
	 * is looked up from the lower-cased bin bank id, and a lookup result of 0 (not found) falls
	 * back to the generic "ump_union" drawable. The logo gets LOGO_ID so the title container can
	 * be placed RIGHT_OF it.
	 */
	private RelativeLayout buildBankHeader() {
		RelativeLayout row = new RelativeLayout(activity);
		row.setLayoutParams(createFillWidthLinearParams());

		ImageView logoView = new ImageView(activity);

		final int LOGO_ID = 275780;
		logoView.setId(LOGO_ID);
		String iconTag = "";

		String title = "";
		if (fromCardItem) {
			iconTag = cardItem.getBinBankId();
		} else {
			iconTag = bean.getBinBankId();
		}
		if (fromCardItem) {
			title = cardItem.getBankName();
		} else {
			title = bean.getBankName();
		}
		if (ResourceUtil.getDrawableId(activity, "" + iconTag.toLowerCase()) != 0) {
			logoView.setImageResource(ResourceUtil.getDrawableId(activity,
					"" + iconTag.toLowerCase()));
		} else {
			logoView.setImageResource(ResourceUtil.getDrawableId(activity,
					"ump_union"));
		}
		int size = DensityUtil.dipToPx(activity, 35);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				size, size);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		logoParams.leftMargin = DensityUtil.dipToPx(activity, 8);
		logoView.setLayoutParams(logoParams);
		logoView.setPadding(0, 0, 5, 0);
		row.addView(logoView);

		LinearLayout titleContainer = new LinearLayout(activity);
		RelativeLayout.LayoutParams titleParams = createFillWidthRelativeParams();
		titleParams.addRule(RelativeLayout.RIGHT_OF, LOGO_ID);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleParams.rightMargin = DensityUtil.dipToPx(activity, 8);

		titleContainer.setLayoutParams(titleParams);
		TextView titleView = new TextView(activity);
		titleView.setSingleLine(true);
		titleView.setText(title);
		titleView.setId(804);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextSize(TextSizes.TITLE);
		LinearLayout.LayoutParams titleViewParams = createWrapLinearParams();
		titleViewParams.weight = 0;
		titleView.setLayoutParams(titleViewParams);
		titleView.setTextColor(ColorPalette.TEXT_PRIMARY);
		titleContainer.addView(titleView);

		cardTypeText = new TextView(activity);
		cardTypeText.setTextSize(TextSizes.TITLE);
		cardTypeText.setSingleLine(true);
		cardTypeText.setId(275779);
		LinearLayout.LayoutParams subParams = createFillWidthLinearParams();
		subParams.weight = 1;
		cardTypeText.setLayoutParams(subParams);
		cardTypeText.setGravity(Gravity.LEFT);
		cardTypeText.setTextColor(ColorPalette.TEXT_PRIMARY);
		// The local cardType is read straight from the card on the saved-card path and from the
		// field otherwise; values other than "0", "1" and "2" leave the text unset.
		String cardType = fromCardItem ? cardItem.getCardType() : this.cardType;
		if ("1".equals(cardType) || "2".equals(cardType)) {
			cardTypeText.setText("");
		} else if ("0".equals(cardType)) {
			cardTypeText.setText("");
		}
		titleContainer.addView(cardTypeText);
		row.addView(titleContainer);
		return row;
	}

	/**
	 * A zero-sized focusInput is added first and requests focus. The pay elements are then split
	 * on commas and mapped to rows in list order: 01 card number, 04 name, 06 ID, 03 expiry, 02
	 * CVV, 07 password, 08 phone with SMS code. Entries starting with "[" and unknown codes are
	 * skipped. A saved card gets its card row up front, so its 01 is ignored. For example,
	 * "01,04,08" on the bank path gives card, name and phone rows. A repeated code adds a second
	 * row, and that row's input replaces the earlier one in the field.
	 */
	private View buildFieldsSection() {
		LinearLayout fieldsLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams containerParams = createFillWidthLinearParams();
		containerParams.setMargins(
				DensityUtil.dipToPx(activity, 10),
				DensityUtil.dipToPx(activity, -5),
				DensityUtil.dipToPx(activity, 10),
				DensityUtil.dipToPx(activity, 2));

		fieldsLayout.setLayoutParams(containerParams);
		fieldsLayout.setOrientation(LinearLayout.VERTICAL);
		focusInput = createInputWithParams(
				"just for Focus", -1, 0);
		focusInput.setClickable(true);
		focusInput.setFocusable(true);
		focusInput.requestFocus();
		focusInput.setInputType(InputType.TYPE_CLASS_PHONE);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				0, 0);
		// The zero size keeps this input invisible while still letting it hold focus.
		inputParams.setMargins(0, DensityUtil.dipToPx(
				activity, 0), 0, 0);
		focusInput.setLayoutParams(inputParams);
		fieldsLayout.addView(focusInput);
		String cardElements;
		if (fromCardItem) {
			cardElements = cardItem.getPayElements();
		} else {
			cardElements = bean.getPayElements();
		}
		// Throws if the element string is null; an element list without any known code leaves only
		// the hidden focus input.
		String[] elements = cardElements.split(",");
		boolean isCardItem = fromCardItem && cardItem != null;
		if (isCardItem) {
			addCardHolderRow(fieldsLayout);
		}

		for (int i = 0; i < elements.length; i++) {
			String elem = elements[i];
			if (elem.startsWith("[")) {
				continue;
			}
			if (elem.equals("01") && !isCardItem) {
				addCardHolderRow(fieldsLayout);
			} else if (elem.equals("04")) {
				fieldsLayout.addView(createNameRow("", "",
						nameInputId, -1));
			} else if (elem.equals("06")) {
				fieldsLayout
						.addView(createIdRow(
								"",
								fromCardItem ? "\u8bf7\u8f93\u5165\u60a8\u8eab\u4efd\u8bc1\u53f7\u7684\u540e\u56db\u4f4d" : "",
								idInputId, 0));
			} else if (elem.equals("03")) {
				isNeedExpiry = true;
				fieldsLayout.addView(createExpiryRow("\u5361\u6b63\u9762\u6709\u6548\u671f\uff0c\u5982\uff1a06/15",
						"", expiryInputId, -1));
			} else if (elem.equals("02")) {
				fieldsLayout.addView(createInputRow("", "",
						cvvInputId, -1));
			} else if (elem.equals("07")) {
				fieldsLayout.addView(createPasswordRow("", "",
						passwordInputId, -1));
			} else if (elem.equals("08")) {
				isNeedPhone = true;
				fieldsLayout.addView(buildPhoneSection());
			}
		}
		return fieldsLayout;
	}

	/**
	 * Offers the current year and the 19 years after it, checking yearPosition. YearSelectListener
	 * receives the array to map the chosen index to a year. The dialog is kept in yearAlertDialog
	 * so dismissDialogs can close it.
	 */
	final void showYearPicker() {
		int startYear = Calendar.getInstance().get(Calendar.YEAR);
		int range = 20;
		String[] years = new String[range];
		for (int i = 0; i < range; i++) {
			years[i] = String.valueOf(startYear);
			startYear++;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

		dialog.setTitle("");

		dialog.setSingleChoiceItems(years, yearPosition,
				new YearSelectListener(this, years));
		yearAlertDialog = dialog.create();
		yearAlertDialog.show();
	}

	/**
	 * Two-digit months "01" to "12"; monthPosition is the checked index, so 0 checks "01".
	 */
	final void showMonthPicker() {
		final String[] months = new String[] { "01", "02", "03", "04", "05",
				"06", "07", "08", "09", "10", "11", "12" };
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("");
		dialog.setSingleChoiceItems(months, monthPosition,
				new MonthSelectListener(this, months));
		monthDialog = dialog.create();
		monthDialog.show();
	}

	/**
	 * Phone input capped at 11 characters, then an SMS code row below it. On the saved-card path
	 * it shows the first three and the last four characters around four asterisks. For example,
	 * 12345678901 displays as 123****8901. The field is disabled and both icons hidden. A stored
	 * number shorter than four characters makes those substring calls throw.
	 */
	private View buildPhoneSection() {

		LinearLayout phoneLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams phoneLayoutParams = createFillWidthLinearParams();
		phoneLayoutParams.setMargins(0, DensityUtil.dipToPx(activity, 15), 0, 0);

		phoneLayout.setLayoutParams(phoneLayoutParams);
		phoneLayout.setOrientation(LinearLayout.VERTICAL);
		phoneLayout.setFocusable(true);
		phoneLayout.setFocusableInTouchMode(true);
		RelativeLayout phoneContain = new RelativeLayout(activity);
		LinearLayout.LayoutParams phoneInnerParams = createFillWidthLinearParams();
		phoneInnerParams.bottomMargin = DensityUtil.dipToPx(activity, 15);
		phoneContain.setLayoutParams(phoneInnerParams);
		phoneEdit = createInput("", phoneInputId);
		phoneEdit.setPadding(DensityUtil.dipToPx(activity, 10), 0, 0, 0);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		phoneEdit.addTextChangedListener(new LengthLimitWatcher(this,phoneEdit, 11));
		LinearLayout.LayoutParams phoneEditParams = createFillWidthLinearParams();
		phoneEdit.setLayoutParams(phoneEditParams);
		phoneContain.addView(phoneEdit, createFillWidthRelativeParams());

		phoneTipIcon = createTipIcon("\u8bf7\u6b63\u786e\u8f93\u5165\u94f6\u884c\u9884\u7559\u624b\u673a\u53f7\u7801");
		phoneContain.addView(phoneTipIcon);
		phoneClearIcon = createClearIcon(phoneEdit);
		phoneContain.addView(phoneClearIcon);

		phoneLayout.addView(phoneContain);

		if (fromCardItem) {
			String num = cardItem.getMobileId();
			phoneNum = num;
			phoneEdit.setText(num.substring(0, 3)
					+ "****"
					+ num.substring(num.length() - 4, num.length()));
			phoneEdit.setEnabled(false);
			phoneTipIcon.setVisibility(View.GONE);
			phoneClearIcon.setVisibility(View.GONE);
		}

		phoneLayout.addView(buildSmsCodeSection());
		return phoneLayout;
	}

	/**
	 * The verify button gets BTN_ID so the tip and clear icons can be placed LEFT_OF it. The
	 * shared SmsCountdown is bound to the button before a type 513 reply can call start on it. The
	 * two runnables posted to the button run after it has been laid out.
	 */
	private View buildSmsCodeSection() {
		RelativeLayout smsLayout = new RelativeLayout(activity);
		LinearLayout.LayoutParams smsParams = createFillWidthLinearParams();
		smsLayout.setLayoutParams(smsParams);
		smsCodeEdit = createInputOfWidth(0);
		smsCodeEdit.setHint("");
		smsCodeEdit
				.setPadding(DensityUtil.dipToPx(activity, 10), 0, 0, 0);
		smsCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeEdit.setOnFocusChangeListener(new SmsCodeFocusListener(this));
		final int EDIT_ID = 3298354;
		smsCodeEdit.setId(EDIT_ID);

		smsCodeEdit.addTextChangedListener(new LengthLimitWatcher(this,smsCodeEdit, 4));

		smsLayout.addView(smsCodeEdit);

		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(dallanexActivity, 70),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(0, 0, DensityUtil.dipToPx(
				activity, 1), 0);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// The id doubles as the anchor for both LEFT_OF rules below, so it must stay unique within
		// smsLayout.
		final int BTN_ID = 0x00020002;
		verifyCodeButton = (Button) createSmallButton(BTN_ID, "",
				0);
		verifyCodeButton.setMinHeight(10);
		verifyCodeButton.setMinimumHeight(10);
		verifyCodeButton.post(new ViewHeightRunnable(this));
		SmsCountdown.getInstance().bind(verifyCodeButton);

		verifyCodeButton.setLayoutParams(btnParams);
		verifyCodeButton.setOnClickListener(new SmsCodeClickListener(this));
		smsLayout.addView(verifyCodeButton);
		verifyCodeButton.post(new AdjustHeightTask(this));
		smsTipIcon = createTipIcon("");
		RelativeLayout.LayoutParams iconParams = createWrapRelativeParams();
		iconParams.addRule(RelativeLayout.LEFT_OF, BTN_ID);
		iconParams.setMargins(0, 0, DensityUtil.dipToPx(
				activity, 3), 0);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		smsTipIcon.setLayoutParams(iconParams);
		smsLayout.addView(smsTipIcon);
		smsClearIcon = createClearIcon(smsCodeEdit);
		RelativeLayout.LayoutParams smsClearIconParams = createWrapRelativeParams();
		smsClearIconParams.addRule(RelativeLayout.LEFT_OF, BTN_ID);
		smsClearIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		smsClearIcon.setLayoutParams(smsClearIconParams);
		smsLayout.addView(smsClearIcon);
		return smsLayout;
	}

	/**
	 * Enables the submit button only when allFieldsFilled passes, swapping between the disabled
	 * background and an EnabledButtonDrawable. It does nothing before buildRootLayout has created
	 * the button.
	 */
	final void refreshSubmitButton() {
		Logger.log("\u68c0\u67e5\u786e\u8ba4\u652f\u4ed8\u6309\u94ae\u662f\u5426\u53ef\u4ee5\u88ab\u70b9\u51fb");
		boolean canSubmit = allFieldsFilled();
		if (submitButton != null) {
			if (!canSubmit) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundResource(ResourceUtil.getDrawableId(activity,"ump_edit_bg_unable"));
			} else {
				submitButton.setEnabled(true);
				submitButton.setBackgroundDrawable(new EnabledButtonDrawable(activity).build());
			}
		}
	}

	/**
	 * A null input means its row was never built and counts as filled. Expiry needs both pickers
	 * used, and the phone is skipped for saved cards, whose number is prefilled and locked. This
	 * only checks presence; validateAll checks the formats.
	 */
	private boolean allFieldsFilled() {
		return (cardNumberEdit == null || hasText(cardNumberEdit)) &&
				(!isNeedExpiry || (hasYearChosen && hasMonthChosen)) &&
				(nameEdit == null || hasText(nameEdit)) &&
				(idEdit == null || hasText(idEdit)) &&
				(cvvEdit == null || hasText(cvvEdit)) &&
				(passwordEdit == null || hasText(passwordEdit)) &&
				(fromCardItem || phoneEdit == null || hasText(phoneEdit)) &&
				(smsCodeEdit == null || hasText(smsCodeEdit));
	}

	/**
	 * Tests the fields in a fixed order and stops at the first failure, so the user sees one
	 * dialog at a time. The order is card length, name, ID, expiry, CVV, password, phone, SMS
	 * code, SMS sent, then agreement. The card length is skipped for saved cards. An unticked
	 * agreement opens a confirm dialog whose listeners hold this view, and the call still returns
	 * false.
	 */
	final boolean validateAll() {

		boolean allValid = true;
		if (cardNumberEdit != null && !fromCardItem && !isCardLengthValid()) {

			CommonUtils.showDialog(activity, "", "");
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);
			allValid = false;
		} else if (nameEdit != null && !isNameFilled()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					true);

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (idEdit != null && !isIdValid()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (isNeedExpiry && !isExpiryValid()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);

			CommonUtils.showDialog(activity, "", "\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u6709\u6548\u671f");
			allValid = false;
		} else if (cvvEdit != null && !isCvvValid()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (passwordEdit != null && !isPasswordValid()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (!fromCardItem && phoneEdit != null && !isPhoneValid()) {
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);
			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (smsCodeEdit != null && !isSmsCodeValid()) {

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class), "",
					"", true);

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (isNeedPhone && !isBindPhoneSend) {

			CommonUtils.showDialog(activity, "", "");
			allValid = false;
		} else if (!clausesCheckbox.isChecked()) {
			showConfirmDialog(activity, "",
					"\u60a8\u662f\u5426\u540c\u610f\u5e76\u5df2\u9605\u8bfb\u300aDemo\u6536\u94f6\u53f0\u670d\u52a1\u534f\u8bae\u300b",
					new ClearFieldsListener(this),
					new CheckedConfirmListener(this),
					new KeyCancelListener(this));
			allValid = false;
		}
		return allValid;
	}

	/**
	 * Passes month then year to CommonUtils.isValidExpiry: month "07" and year "26" give "0726".
	 * This is the reverse of the year-month order used in requests.
	 */
	private boolean isExpiryValid() {
		if (hasYearChosen && hasMonthChosen) {
			String validDate = expiryMonth + expiryYear;
			if (CommonUtils.isValidExpiry(activity, validDate)) {
				return true;
			}
		}
		return false;
	}

	private String cardNumber;
	public String checkedCardNumber = null;

	/**
	 * Also stores the spaced-stripped digits in the cardNumber field. "6222 0000 0000 0000"
	 * becomes 16 digits and passes; 14 or 26 digits fail.
	 */
	final boolean isCardLengthValid() {
		cardNumber = cardNumberEdit.getText().toString();
		cardNumber = cardNumber.replaceAll(" ", "");

		return cardNumber.length() >= 15 && cardNumber.length() <= 25;
	}

	/**
	 * Returns early if the activity is finishing, so a late reply never touches a closing screen.
	 * Otherwise it makes submit clickable again and treats the body as a String.
	 */
	@Override
	public void onResponse(int requestType, Object response) {
		if (activity.isFinishing()) {
			return;
		}
		submitButton.setClickable(true);
		String responseStr = (String) (response);
		Logger.log(logTag,
				"request.requestId:" + response + "----"
						+ responseStr.replaceAll("\n", "   "));

		switch (requestType) {

		// Bin-check reply.
		case 3:
			handleBankResponse(responseStr);
			break;

		// Payment reply. An unparsable body gives a null map and a null resp, which takes the
		// failure branch with a null message.
		case 4:
			loading.dismiss();
			Logger.log(logTag, "" + responseStr);
			Map<String, Object> map = XmlResponseParser.parseXmlToMap(responseStr);
			GatewayResponse resp = map == null ? null : XmlResponseParser.buildPayResponse(map);

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"",
					resp == null ? "" : CommonUtils.formatKeyValue(resp.getHeaderCode(),
							resp.getHeaderMessage()), false);

			// A header code of "0000" builds the success page and shows it through the page
			// navigator with PaySuccessShownCallback. Navigation exceptions are caught so the
			// reply handler itself does not throw.
			if (resp != null && resp.getHeaderCode().equals("0000")) {
				BaseFormLayout successPage = new PaySuccessPage(activity, resp.getHeaderCode()).build();
				try {
					activity.getPageNavigator().showViewWithCallback(
							successPage, 
							new PaySuccessShownCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
						"", false);

				CommonUtils.showDialogWithListener(activity, "", resp == null ? null : resp.getHeaderMessage(), new PayFailureListener(this));

			}
			break;
		// SMS request reply: a "0000" code starts the shared SmsCountdown and names phoneNum in
		// the dialog. Any other code shows the returned error message.
		case 513:
			loading.dismiss();

			Map<String, Object> smsCallBack = XmlResponseParser.parseXmlToMap(responseStr);

			String errCode = (String) smsCallBack.get("");

			String errMsg = (String) smsCallBack.get("");

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", errCode + "" + errMsg + "",
					false);

			if ("0000".equals(errCode)) {
				SmsCountdown.getInstance().start();
				CommonUtils.showDialog(activity, "", "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u4e0b\u53d1\u81f3" + phoneNum +"");
			} else {
				CommonUtils.showDialog(activity, "", errMsg);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Same early return as onResponse. Submit is made clickable and the loading dialog closed for
	 * every request type, and the type only picks the analytics event. The final dialog depends on
	 * CommonUtils.isNetworkAvailable.
	 */
	@Override
	public void onError(int requestType, Throwable error, Object body) {
		if (activity.isFinishing()) {
			return;
		}
		submitButton.setClickable(true);
		loading.dismiss();

		switch (requestType) {

		case 3:

			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", CommonUtils.formatKeyValue("", ""), false);

			break;

		case 4:
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", CommonUtils.formatKeyValue(payType, ""), false);
			break;

		case 513:
			Analytics.track(activity, PageTitles.titleFor(CardPaymentInputView.class),
					"", CommonUtils.formatKeyValue("", ""), false);
			break;
		default:
			break;

		}

		if (!CommonUtils.isNetworkAvailable(activity)) {

			CommonUtils.showDialog(activity, "", "");
		} else {
			CommonUtils.showDialog(activity, "", "");
		}

	}

	@Override
	protected void buildContent(LinearLayout contentRoot) {

	}

	/**
	 * Refills the form from a request. A validity date is split as the first two characters for
	 * the year and the next two for the month: "2607" gives year "26" and month "07". "260" gives
	 * year "26" and an empty month, so only hasYearChosen is set. The picker buttons show "**"
	 * rather than the values.
	 */
	public void fillFromRequest(PayRequestInfo requestInfo) {
		if (cardNumberEdit != null) {
			cardNumberEdit.setText(requestInfo.getCardId());
		}
		if (isNeedExpiry) {
			String validDate = requestInfo.getValidDate();
			if (!TextUtils.isEmpty(validDate)) {
				if (validDate.length() >= 2) {
					expiryYear = validDate.substring(0, 2);
				} else {
					expiryYear = "";
				}
				if (validDate.length() >= 4) {
					expiryMonth = validDate.substring(2, 4);
				} else {
					expiryMonth = "";
				}

				if (!TextUtils.isEmpty(expiryYear)) {
					yearButton.setText("**");
					hasYearChosen = true;
				}
				if (!TextUtils.isEmpty(expiryMonth)) {
					monthButton.setText("**");
					hasMonthChosen = true;
				}
			}
		}
		if (nameEdit != null) {
			nameEdit.setText(requestInfo.getCardHolder());
		}
		if (idEdit != null) {
			idEdit.setText(requestInfo.getIdentityCode());
		}
		if (phoneEdit != null) {
			phoneEdit.setText(requestInfo.getMobileId());
		}
		if (smsCodeEdit != null) {
			smsCodeEdit.setText(requestInfo.getVerifyCode());
		}
	}

	/**
	 * Builds the card section and agreement row, then the submit button. The button starts
	 * disabled with the disabled background until refreshSubmitButton enables it. The
	 * layout-params cast needs createButton to return a button with LinearLayout params.
	 */
	protected LinearLayout buildRootLayout() {
		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setLayoutParams(createFillWidthLinearParams());
		mainLayout
				.setPadding(DensityUtil.dipToPx(activity, 10), 0, DensityUtil.dipToPx(activity, 10), 0);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(buildCardSection());
		mainLayout.addView(buildAgreementCheckRow());
		submitButton = (Button) createButton(submitId, "", 0);
		LinearLayout.LayoutParams submitParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
		submitParams.leftMargin = DensityUtil.dipToPx(dallanexActivity, 10);
		submitParams.rightMargin = DensityUtil.dipToPx(dallanexActivity, 10);
		submitButton.setEnabled(false);
		submitButton.setBackgroundResource(ResourceUtil.getDrawableId(activity, 
				"ump_edit_bg_unable"));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		mainLayout.addView(submitButton);
		return mainLayout;
	}

	/**
	 * Trade number, trade time and the terminal id from PrefStore are set first. A saved card
	 * sends its stored bank ids and card id. The bank path encrypts the full number as
	 * secretCardId and sends only the last four digits as cardId. For example, 16 digits ending
	 * 4321 give "4321", and fewer than four digits make the substring call throw.
	 */
	protected PayRequestInfo buildPayRequest() {
		PayRequestInfo request = new PayRequestInfo();
		request.setTradeNo(activity.tradeNo);
		request.setTradeTime(activity.orderResponse.getTradeTime());
		request.setTerminalId(new PrefStore(activity).get(
				"terminalId"));
		if (fromCardItem) {
			request.setBankId(cardItem.getBankId());
			request.setBinBankId(cardItem.getBinBankId());
			request.setCardId(cardItem.getCardId());
		} else {
			request.setBankId(bean.getBankId());
			request.setBinBankId(bean.getBinBankId());
			cardNumber = cardNumberEdit.getText().toString()
					.replaceAll(" ", "");
			String encryptedCardNo = CardCrypto.encrypt(cardNumber,
					CommonUtils.getPublicKey(activity, 1));
			request.setSecretCardId(encryptedCardNo);
			request.setCardId(cardNumber.substring(cardNumber.length() - 4,
					cardNumber.length()));
		}
		// Year then month, as in fillRequest, and set only when the expiry row exists.
		if (isNeedExpiry) {
			request.setValidDate(expiryYear + expiryMonth);
		}
		if (cvvEdit != null) {
			request.setCvv(cvvHistory.size() > 0 ? cvvHistory
					.get(cvvHistory.size() - 1) : "");
		}
		if (nameEdit != null) {
			request.setCardHolder(nameEdit.getText().toString());
		}
		if (idEdit != null) {
			request.setIdentityCode(idEdit.getText().toString());
			request.setIdentityType("1");
		}
		// A saved card always sends its stored mobile id, even though its phone input shows the
		// masked form.
		if (!fromCardItem && phoneEdit != null) {
			request.setMobileId(phoneEdit.getText().toString());
		} else if (fromCardItem) {
			request.setMobileId(cardItem.getMobileId());
		}
		if (smsCodeEdit != null) {
			request.setVerifyCode(smsCodeEdit.getText().toString());
		}
		if (passwordEdit != null) {
			request.setPassword(history.size() > 0 ? history.get(history.size() - 1)
					: "");

		}
		return request;
	}
}
