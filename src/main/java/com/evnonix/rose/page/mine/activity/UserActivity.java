/*
 * Shows the signed-in user's profile, first from the cached detail in AccountManager and then from
 * a fresh UserApi fetch, which is stored back into the cache and shown again. Tapping the name row
 * opens the name editor. Tapping the avatar row opens an action sheet whose choice starts either
 * the camera or a content picker. onActivityResult sends the returned Bitmap or Uri to
 * uploadAvatar. That method turns the image into a String, sends it through UserApi, and on
 * success writes the new avatar into the cached detail and redraws the screen.
 */
package com.evnonix.rose.page.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserDetail;
import com.evnonix.rose.api.UserApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.activity.Route;
import com.evnonix.rose.common.activity.ToolbarStyle;
import com.evnonix.rose.utils.ImageFiles;
import com.evnonix.rose.utils.ImageUrlUtils;
import com.evnonix.rose.view.dialog.AlertDialogs;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(route = "mine/profile")
public class UserActivity extends BaseActivity {
    /**
     * Starts the screen without extras, because everything it shows is read from AccountManager or
     * fetched from the network.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserActivity.class);
        context.startActivity(intent);
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate. Any method that touches them must
     * run after that call.
     */
    @Bind(R.id.LayoutAvatar)LinearLayout mLayoutAvatar;
    @Bind(R.id.ImageViewAvatar)ImageView mImageViewAvatar;
    @Bind(R.id.TextViewAccount)TextView mTextViewAccount;
    @Bind(R.id.TextViewName)TextView mTextViewName;
    @Bind(R.id.TextViewIDCard)TextView mTextViewIDCard;
    @Bind(R.id.TextViewAddress)TextView mTextViewAddress;
    @Bind(R.id.TextViewEducation)TextView mTextViewEducation;
    @Bind(R.id.TextViewNative)TextView mTextViewNative;
    @Bind(R.id.TextViewSchool)TextView mTextViewSchool;
    @Bind(R.id.LayoutName)ViewGroup mLayoutName;
    @Bind(R.id.NativeContainer)LinearLayout mNativeContainer;
    @Bind(R.id.AddressContainer)LinearLayout mAddressContainer;
    @Bind(R.id.EducationContainer)LinearLayout mEducationContainer;
    @Bind(R.id.SchoolContainer)LinearLayout mSchoolContainer;
    @Bind(R.id.ImageViewNameArrow)ImageView mImageViewNameArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar(ToolbarStyle.RETURN_TITLE, "个人资料");
        setContentView(R.layout.activity_user);
        // Binding has to follow setContentView, because the required lookups search the inflated
        // layout and would throw before it exists.
        ButterKnife.bind(this);

        // Draws the cached detail right away so the screen is filled while the request is in
        // flight. showUserDetail dereferences the detail, so the cache is expected to be non-null
        // here.
        showUserDetail(AccountManager.getInstance().getUserDetail());

        // The request subscribes on a new thread to keep network work off the main thread. Its
        // results are observed on the main thread because the success path updates views.
        addSubscription(AppComponents.getInstance().getApiClient().create(UserApi.class)
                .getUserDetail()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserDetailAction.create(this), UserNoOpAction.getInstance()));
    }

    /**
     * Updates the cache before drawing, so later readers such as onAvatarUpdated and the 102
     * result branch see the fresh detail.
     */
    static void onUserDetailLoaded(UserActivity activity, UserDetail detail) {
        AccountManager.getInstance().updateUserDetail(detail);
        activity.showUserDetail(detail);
    }

    static void ignoreError() {
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Account, name and ID card are set even when empty. Address, education, nation and school
     * hide their whole row when there is no value.
     */
    private void showUserDetail(UserDetail userDetail) {
        mTextViewAccount.setText(userDetail.mobile);
        mTextViewName.setText(userDetail.name);
        mTextViewIDCard.setText(userDetail.idcard);

        // 居住地址
        String address = null;
        // Builds the address from province and city. Province "A" with city "B" gives "A-B", only
        // "A" gives "A", only "B" gives "B", and neither leaves null, which hides the address row
        // below.
        if (!TextUtils.isEmpty(userDetail.province) && !TextUtils.isEmpty(userDetail.city)) {
            address = userDetail.province + "-" + userDetail.city;
        } else if (!TextUtils.isEmpty(userDetail.province)){
            address = userDetail.province;
        } else if (!TextUtils.isEmpty(userDetail.city)){
            address = userDetail.city;
        }
        if (!TextUtils.isEmpty(address)) {
            mTextViewAddress.setText(address);
        } else {
            mAddressContainer.setVisibility(View.GONE);
        }
        // 学历
        if (!TextUtils.isEmpty(userDetail.education)) {
            mTextViewEducation.setText(userDetail.education);
        } else {
            mEducationContainer.setVisibility(View.GONE);
        }
        // 民族
        if (!TextUtils.isEmpty(userDetail.nation)) {
            mTextViewNative.setText(userDetail.nation);
        } else {
            mNativeContainer.setVisibility(View.GONE);
        }
        // 就读学校
        if (!TextUtils.isEmpty(userDetail.school)) {
            mTextViewSchool.setText(userDetail.school);
        } else {
            mSchoolContainer.setVisibility(View.GONE);
        }

        // 已实名制
        if (AccountManager.getInstance().isCertified()) {
            mImageViewNameArrow.setVisibility(View.GONE);
            mLayoutName.setClickable(false);
        }

        // If the detail has no avatar, the value stays null. Picasso then shows the placeholder
        // instead of fetching anything.
        String avatar = null;
        if (!TextUtils.isEmpty(userDetail.avatar)) {
            // Asks for a 100 by 100 variant of the stored avatar address rather than the full-size
            // image.
            avatar = ImageUrlUtils.getResizedUrl(userDetail.avatar, 100, 100);
        }

        // fit() scales the image to the ImageView's measured size. default_avatar is shown both
        // while loading and if the load fails.
        Picasso.with(this)
                .load(avatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .fit()
                .into(mImageViewAvatar);
    }

    @OnClick({R.id.LayoutAvatar,R.id.LayoutName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LayoutName:
                EditUserNameActivity.start(this);
                break;

            case R.id.LayoutAvatar:
                // onAvatarSourceChosen treats which 0 as the camera, 1 as the picker and 2 as
                // cancel. This matches the position of these three labels, so reordering the list
                // changes what each entry does.
                List<String> items = Arrays.asList("拍照", "从手机相册选择", "取消");
                AlertDialogs.showActionSheet(this, items, UserDialogClickListener.create(this));
                break;
        }
    }

    /**
     * Any which value other than 0, 1 or 2 does nothing and leaves the dialog open.
     */
    static void onAvatarSourceChosen(UserActivity activity, DialogInterface dialog, int which) {
        if (which == 0) {
            // Request code 100 routes the result to the Bitmap branch of onActivityResult. Without
            // an output extra, the capture intent returns only a small bitmap in the "data" extra.
            activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 100);
            dialog.dismiss();
        } else if (which == 1) {
            // Asks for any openable image content. The chosen item comes back as a Uri under
            // request code 101.
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 101);
            dialog.dismiss();
        } else if (which == 2) {
            dialog.dismiss();
        }
    }

    /**
     * Takes Object so that the camera Bitmap and the picker Uri share one upload path. Any other
     * type throws before showLoading, so no loading indicator is left on screen.
     */
    private void uploadAvatar(Object bitmapOrUri) {
        Observable<String> ob = null;
        if (bitmapOrUri instanceof Bitmap) {
            ob = ImageFiles.fromBitmap((Bitmap)bitmapOrUri);
        } else if (bitmapOrUri instanceof Uri) {
            ob = ImageFiles.fromUri(this, (Uri)bitmapOrUri);
        } else {
            throw new IllegalArgumentException("Image object type error");
        }

        // The loading indicator is dismissed only in onAvatarUpdated or showUserError.
        showLoading("", false);

        // For the String emitted by ImageFiles, sends updateUserAvatar with that String. The
        // String is also handed to AvatarPathFunc.create when building the map step. No
        // subscribeOn is applied here, so the observables from ImageFiles and UserApi decide which
        // threads the work runs on.
        addSubscription(ob.flatMap(new Func1<String, Observable<String>>(){
            @Override public Observable<String> call(String avatar) {
                return AppComponents.getInstance().getApiClient().create(UserApi.class)
                        .updateUserAvatar(avatar).map(AvatarPathFunc.create(avatar));
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(AvatarUpdatedAction.create(this), UserErrorAction.create(this)));
    }

    /**
     * Returns its argument unchanged.
     */
    static String avatarPath(String avatar) {
        return avatar;
    }

    /**
     * Changes the cached UserDetail's avatar in place and writes it back. The redraw then makes
     * Picasso load the new avatar. The cache is assumed non-null here.
     */
    static void onAvatarUpdated(UserActivity activity, String avatar) {
        activity.dismissLoading();
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        detail.avatar = avatar;
        AccountManager.getInstance().updateUserDetail(detail);
        activity.showUserDetail(detail);
    }

    /**
     * Dismisses the loading indicator first, so it does not stay on screen, and then leaves error
     * reporting to the base activity's onError.
     */
    static void showUserError(UserActivity activity, Throwable throwable) {
        activity.dismissLoading();
        activity.onError(throwable);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  外部Activity启动的结果.
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. For 101 the picked Uri is uploaded, and for
        // 100 the bitmap in the "data" extra is uploaded. For 102 the screen is redrawn from the
        // cached detail without a network call. The picker and camera branches read data without a
        // null check.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Uri uri = data.getData();
            uploadAvatar(uri);
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            uploadAvatar(bitmap);
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            showUserDetail(AccountManager.getInstance().getUserDetail());
        }
    }
}
