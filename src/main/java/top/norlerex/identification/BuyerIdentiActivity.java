/*
 * Runs a store verification form. It restores a locally cached draft, asks the server for the
 * record already submitted, and fills the text fields, a license photo and six store photo slots
 * from whichever record is kept. Network replies come back through one Handler keyed by msg.what:
 * 1 brings the record, 3 the category list, 2 a successful submission, and -1 or -2 an error text.
 * Seven UpLoadPic instances handle the photos; their picker results return in onActivityResult and
 * are routed by the id of the tapped view, and each upload reply writes an id or URL into a field
 * that submitAuthentication checks and sends. While the record's state is -1 the form is written
 * to SharedPreferences on every pause and read back in initView, and the state also decides
 * whether the form stays editable, is locked or offers resubmission.
 */
package top.norlerex.identification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import common.HtmlAdsUrlActivity;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import interfaceBase.PermissionsCheckListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import location.MapLandmarksActivity;

import model.Authenticatiion;
import model.AuthenticationImageEntity;
import model.CommonEntity;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import pic.UpLoadPic;

import top.norlerex.R;
import top.norlerex.me.SettingActivity;

import widget.ImageViewAdd;

/**
 * 门店认证
 */
public class BuyerIdentiActivity extends BaseActivity implements View.OnClickListener, PermissionsCheckListener {
    /**
     * Request code for the map picker started in openLocationPicker; onActivityResult reads the
     * chosen place only for this code and only with RESULT_OK.
     */
    private static final int SELECT_ADDRESS = 5;

    @BindView(R.id.et_shopShortName)
    EditText et_shopShortName;
    @BindView(R.id.tv_mainCategory)
    TextView tv_mainCategory;
    @BindView(R.id.ll_mainCategory)
    LinearLayout ll_mainCategory;
    @BindView(R.id.edtCorporation)
    EditText edtCorporation;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ivaLicense)
    ImageViewAdd ivaLicense;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.ll_invitation)
    LinearLayout ll_invitation;
    @BindView(R.id.edt_invitation)
    EditText edt_invitation;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_see)
    TextView tv_see;
    @BindView(R.id.ivaStore01)
    ImageViewAdd ivaStore01;
    @BindView(R.id.ivaStore02)
    ImageViewAdd ivaStore02;
    @BindView(R.id.ivaStore03)
    ImageViewAdd ivaStore03;
    @BindView(R.id.ivaStore04)
    ImageViewAdd ivaStore04;
    @BindView(R.id.ivaStore05)
    ImageViewAdd ivaStore05;
    @BindView(R.id.ivaStore06)
    ImageViewAdd ivaStore06;
    String categoryId;
    /**
     * Coordinates are kept as strings and start as "0", which openLocationPicker treats as no
     * point chosen yet. Province and city are submitted and cached, while area and addressTitle
     * only feed the address text built in onActivityResult.
     */
    private String lon = "0", lat = "0", address, addressTitle, province, city, area;
    /**
     * The record being edited. initView makes it non-null, from the cache or as a new object,
     * before anything else reads it, and handler case 1 replaces it only with a server record
     * whose state is above -1.
     */
    private Authenticatiion authentication;
    /**
     * Each uploader is tied to one image view in initView: panoramaUploader to ivaLicense,
     * windowUploader to ivaStore01, cashierFlowUploader to ivaStore02, cashierUploader to
     * ivaStore03, licenseUploader to ivaStore04, storefrontUploader to ivaStore05 and
     * shelfUploader to ivaStore06.
     */
    private UpLoadPic panoramaUploader, windowUploader, cashierFlowUploader, cashierUploader, licenseUploader, storefrontUploader, shelfUploader;
    /**
     * An empty string means the slot has no picture. Upload replies fill these, delete listeners
     * reset them, and submitAuthentication sends nothing unless the license URL and all six ids
     * are non-empty.
     */
    private String businessLicenseUrl = "", store01PicId = "", store02PicId = "", store03PicId = "", store04PicId = "", store05PicId = "", store06PicId = "";
    /**
     * Thumbnail URLs only redraw the slots and go into the cache; the server receives the ids, not
     * these.
     */
    private String store01ThumbUrl = "", store02ThumbUrl = "", store03ThumbUrl = "", store04ThumbUrl = "", store05ThumbUrl = "", store06ThumbUrl = "";
    /**
     * Parallel to categoryNames: position i in the name dialog maps to categories.get(i), whose
     * category id is what gets submitted.
     */
    List<CommonEntity> categories = new ArrayList<>();
    List<String> categoryNames = new ArrayList<>();
    /**
     * Receives every network reply. Each request passes a failure code and a success code to
     * OkHttpCommon_impl that match the cases here: fetchAuthentication uses -1 and 1,
     * submitAuthentication -2 and 2, loadCategories -2 and 3.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    break;
                case -1:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    // Only the record fetch fails with -1, and it also passes the error to
                    // showNone. showAuthentication is not reached on this path, so the cached
                    // draft is not put into the fields.
                    showNone(msg.getData().getString("err"));
                    break;
                case 1:
                    Authenticatiion merchant = (Authenticatiion) msg.getData().getSerializable("value");
                    // A state of -1 or lower keeps the locally cached draft, so unsent edits
                    // survive a reload; any higher state makes the server record win. Example: the
                    // server returns state 0, its data replaces the draft, and showAuthentication
                    // then locks the form as pending.
                    if (merchant.getState() > -1) {
                        authentication = merchant;
                    }
                    showAuthentication();
                    hideLoading();
                    break;
                case 2:
                    // A successful create or update opens the waiting screen and closes this one,
                    // so the form is not left editable after sending.
                    startActivity(new Intent(mActivity, WaitAuditingActivity.class));
                    finish();
                    break;
                case 3:
                    categories = (List<CommonEntity>) msg.getData().getSerializable("list");
                    // Names are appended in list order so that an index picked in the dialog lines
                    // up with the same index in categories.
                    for (int i = 0; i < categories.size(); i++) {
                        categoryNames.add(categories.get(i).getName());
                    }
                    break;
            }
            // Runs after every code, including unlisted ones, so a progress dialog opened by a
            // submit or an upload closes once any reply arrives.
            myProgressDialog.dismissAll();
            super.handleMessage(msg);
        }
    };

    /**
     * Makes a photo slot square by editing its current layout params in place, which needs the
     * view to already have layout params from the inflated layout.
     */
    private void setImageSize(int length, ImageViewAdd imageAddView) {
        imageAddView.getLayoutParams().height = length;
        imageAddView.getLayoutParams().width = length;
    }

    /**
     * 显示权限请求的说明
     */
    private void showPermissionRationale(String message, final PermissionRequest request) {
        // Not cancelable, so the dialog ends only through one of its buttons, and each button
        // settles the pending request with proceed or cancel.
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();

    }

    /**
     * 保存认证信息缓存
     */

    private void saveAuthenticationCache() {
        // Any exception, such as a null image list, is printed and swallowed. Because the write to
        // preferences is the last step, a failed save leaves the previous cache as it was.
        try {
            MyUtil.logInfo("----------------缓存认证信息--------");
            authentication.setName(edtCorporation.getText().toString().trim());
            authentication.setPhone(edt_phone.getText().toString().trim());
            authentication.setShopShortName(et_shopShortName.getText().toString().trim());
            // The category label and its id are cached side by side so that showAuthentication
            // restores both together.
            authentication.setCategory(tv_mainCategory.getText().toString().trim());
            authentication.setCategoryId(categoryId);
            // The whole label text is cached as the address; area and addressTitle are not stored
            // separately.
            authentication.setAddress(tv_address.getText().toString());
            authentication.setLat(lat);
            authentication.setLon(lon);
            authentication.setProvince(province);
            authentication.setCity(city);
            authentication.setInviteCode(edt_invitation.getText().toString());
            authentication.setBusinessLicenseUrl(businessLicenseUrl);
            // The list is rebuilt in slot order with all six entries, empty ones included, because
            // showAuthentication maps index 0 to slot 1, index 1 to slot 2 and so on.
            authentication.getUserImageEntities().clear();

            AuthenticationImageEntity image1 = new AuthenticationImageEntity();
            image1.setAuthenticationImageId(store01PicId);
            image1.setSmallPath(store01ThumbUrl);
            authentication.getUserImageEntities().add(image1);

            AuthenticationImageEntity image2 = new AuthenticationImageEntity();
            image2.setAuthenticationImageId(store02PicId);
            image2.setSmallPath(store02ThumbUrl);
            authentication.getUserImageEntities().add(image2);

            AuthenticationImageEntity image3 = new AuthenticationImageEntity();
            image3.setAuthenticationImageId(store03PicId);
            image3.setSmallPath(store03ThumbUrl);
            authentication.getUserImageEntities().add(image3);

            AuthenticationImageEntity image4 = new AuthenticationImageEntity();
            image4.setAuthenticationImageId(store04PicId);
            image4.setSmallPath(store04ThumbUrl);
            authentication.getUserImageEntities().add(image4);

            AuthenticationImageEntity image5 = new AuthenticationImageEntity();
            image5.setAuthenticationImageId(store05PicId);
            image5.setSmallPath(store05ThumbUrl);
            authentication.getUserImageEntities().add(image5);

            AuthenticationImageEntity image6 = new AuthenticationImageEntity();
            image6.setAuthenticationImageId(store06PicId);
            image6.setSmallPath(store06ThumbUrl);
            authentication.getUserImageEntities().add(image6);

            // Stored as JSON under certificationKey plus the suffix md, the same key that initView
            // parses on start.
            MySharedPreferences.putStringValue(sp, MyConstant.certificationKey + "md", JSON.toJSONString(authentication));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAuthentication() {
        if (authentication == null) {
            MyUtil.logInfo("----------------空-----------");
        } else {
            int state = authentication.getState();
            // Opens an in-app web page showing sample photos of what each store picture should
            // look like.
            tv_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HtmlAdsUrlActivity.class);
                    intent.putExtra("title", "照片示意图");
                    intent.putExtra("url", "https://api.shop.example/shop-app/tip.html");
                    intent.putExtra("content", "照片示意图");
                    startActivity(intent);
                }
            });
            tv_mainCategory.setText(authentication.getCategory());
            categoryId = authentication.getCategoryId();
            MyUtil.logInfo(authentication.getLat() + "," + authentication.getLon());
            // Restoring lon and lat here lets openLocationPicker start the map at the saved point,
            // provided both are non-empty and not "0".
            lon = authentication.getLon();
            lat = authentication.getLat();

            edt_phone.setText(authentication.getPhone());

            et_shopShortName.setText(authentication.getShopShortName());

            province = authentication.getProvince();
            city = authentication.getCity();
            address = authentication.getAddress();
            tv_address.setText(authentication.getAddress());

            edtCorporation.setText(authentication.getName());

            businessLicenseUrl = authentication.getBusinessLicenseUrl();
            ivaLicense.setImage(businessLicenseUrl);

            edt_invitation.setText(authentication.getInviteCode());
            // Only the first six images are used, with index i filling slot i+1. A shorter list
            // leaves the remaining slots holding their current values.
            for (int i = 0; i < authentication.getUserImageEntities().size(); i++) {
                AuthenticationImageEntity image = (AuthenticationImageEntity) authentication.getUserImageEntities().get(i);

                if (i == 0) {
                    store01PicId = image.getAuthenticationImageId();
                    store01ThumbUrl = image.getSmallPath();
                    ivaStore01.setImage(store01ThumbUrl);

                } else if (i == 1) {
                    store02PicId = image.getAuthenticationImageId();
                    store02ThumbUrl = image.getSmallPath();
                    ivaStore02.setImage(store02ThumbUrl);
                } else if (i == 2) {
                    store03PicId = image.getAuthenticationImageId();
                    store03ThumbUrl = image.getSmallPath();
                    ivaStore03.setImage(store03ThumbUrl);

                } else if (i == 3) {
                    store04PicId = image.getAuthenticationImageId();
                    store04ThumbUrl = image.getSmallPath();
                    ivaStore04.setImage(store04ThumbUrl);

                } else if (i == 4) {
                    store05PicId = image.getAuthenticationImageId();
                    store05ThumbUrl = image.getSmallPath();
                    ivaStore05.setImage(store05ThumbUrl);

                } else if (i == 5) {
                    store06PicId = image.getAuthenticationImageId();
                    store06ThumbUrl = image.getSmallPath();
                    ivaStore06.setImage(store06ThumbUrl);

                }
            }
            // A remaining time of -1L turns the right-hand title button into a logout action that
            // returns to login and closes this page.
            if (BaseActivity.getMyUser().getRemainTime() == -1L) {
                tv_right.setText("退出登录");
                tv_right.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_atrightAuth).setVisibility(View.GONE);
                btn_right.setVisibility(View.VISIBLE);
                btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingActivity.returnToLogin();
                        finish();
                    }
                });
            }
            // State 1 (verified) locks the form and hides submit; it also hides the logout button
            // set up above, since this branch runs after it. State 2 (rejected) keeps the fields
            // editable, relabels submit for resubmission and shows the server message if there is
            // one. State 0 (under review) locks the form but leaves btn_right as it was. Any other
            // state, including -1, hides the status row.
            if (state == 1) {
                llStatus.setVisibility(View.VISIBLE);
                tv_status.setText("已认证");
                tv_commit.setVisibility(View.GONE);
                btn_right.setVisibility(View.INVISIBLE);
                ll_invitation.setVisibility(View.GONE);
                lockFields();
            } else if (state == 2) {
                llStatus.setVisibility(View.VISIBLE);
                tv_status.setText("认证不通过");
                if (!TextUtils.isEmpty(authentication.getMsg())) {
                    tv_status.setText("不通过原因：" + authentication.getMsg());
                }
                tv_commit.setText("重新提交");
            } else if (state == 0) {
                llStatus.setVisibility(View.VISIBLE);
                tv_status.setText("认证审核中");
                tv_commit.setVisibility(View.GONE);
                lockFields();
                ll_invitation.setVisibility(View.GONE);
            } else {
                llStatus.setVisibility(View.GONE);
            }
        }


    }

    private void submitAuthentication() {
        String corporation = edtCorporation.getText().toString().trim();
        String category = tv_mainCategory.getText().toString().trim();

        // Checks run in a fixed order and only the first missing item is reported.
        if (TextUtils.isEmpty(corporation)) {
            MessageBox.showLong(mActivity, "请填写法人姓名");
        } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
            MessageBox.showLong(mActivity, "请填写手机号码");
        } else if (TextUtils.isEmpty(et_shopShortName.getText().toString().trim())) {
            MessageBox.showLong(mActivity, "请填写门店简称");
        } else if (TextUtils.isEmpty(category) || TextUtils.isEmpty(categoryId)) {
            MessageBox.showLong(mActivity, "请填写主营品类");
        } else if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            MessageBox.showLong(mActivity, "请选择门店定位");
        } else if (TextUtils.isEmpty(businessLicenseUrl)) {
            MessageBox.showLong(mActivity, "请上传营业执照");
        } else if (!(TextUtils.isEmpty(store01PicId) || TextUtils.isEmpty(store02PicId) || TextUtils.isEmpty(store03PicId) ||
                TextUtils.isEmpty(store04PicId) || TextUtils.isEmpty(store05PicId) || TextUtils.isEmpty(store06PicId))) {

            // Reached only after every earlier check has passed and all six picture ids are
            // non-empty, because the negated OR above is true only then; a single empty id drops
            // to the final else.
            myProgressDialog.showProgress();
            // On failure the handler shows a toast (-2); on success it opens the waiting screen
            // (2).
            OkHttpCommon_impl http = new OkHttpCommon_impl(mContext, this.getClass(), handler, -2, 2, null);
            http.cacheName = null;
            http.clz = null;
            http.myPage = null;
            http.isConvertToList = false;
            ArrayMap<String, String> param = new ArrayMap<>();
            param.put("name", corporation);
            param.put("phone", edt_phone.getText().toString().trim());

            // Always sent as an empty value; the form has no field for a full shop name.
            param.put("shopName", "");
            param.put("shopShortName", et_shopShortName.getText().toString().trim());
            param.put("categoryId", categoryId);
            param.put("address", tv_address.getText().toString());
            param.put("lat", lat);
            param.put("lon", lon);
            param.put("province", province);
            param.put("city", city);

            param.put("inviteCode", edt_invitation.getText().toString().trim());
            param.put("businessLicenseUrl", businessLicenseUrl);
            // Ids are joined in slot order, e.g. ids a to f give "a,b,c,d,e,f", the same order
            // that saveAuthenticationCache and showAuthentication use for the image list.
            param.put("shopPicIds", store01PicId + "," + store02PicId + "," + store03PicId + "," + store04PicId + "," + store05PicId + "," + store06PicId);


            // A known authentication id means the server already holds a record, so the update
            // endpoint receives that id; otherwise the create endpoint is called.
            if (authentication != null && !TextUtils.isEmpty(authentication.getAuthenticationId())) {
                param.put("authenticationId", authentication.getAuthenticationId());
                http.TAG = this.getClass() + "修改门店认证" + "\t";
                http.request(param, "https://api.shop.example/shop-app/app/userAuthentication/authenticationUpdate");

            } else {
                http.TAG = this.getClass() + "保存门店认证" + "\t";
                http.request(param, "https://api.shop.example/shop-app/app/userAuthentication/authentication");
            }

        } else {
            MessageBox.showLong(mActivity, "请上传店铺照片");
        }
    }  //提交认证

    private void fetchAuthentication() {
        // The reply is parsed into Authenticatiion and arrives as case 1 under the key value; a
        // failure arrives as -1.
        OkHttpCommon_impl http = new OkHttpCommon_impl(mContext, this.getClass(), handler, -1, 1, null);
        http.cacheName = null;
        http.clz = Authenticatiion.class;
        http.myPage = null;
        http.isConvertToList = false;
        http.TAG = this.getClass() + "门店认证查询" + "\t";
        ArrayMap<String, String> param = new ArrayMap<>();
        http.request(param, "https://api.shop.example/shop-app/app/userAuthentication/getAuthentication");
    }  //获取已经提交的认证信息

    private void loadCategories() {
        // The reply is parsed into a list of CommonEntity and arrives as case 3 under the key
        // list; categoryDataNewKey is passed as the cache name.
        OkHttpCommon_impl http = new OkHttpCommon_impl(mContext, this.getClass(), handler, -2, 3, null);
        http.cacheName = MyConstant.categoryDataNewKey;
        http.clz = CommonEntity.class;
        http.myPage = null;
        http.isConvertToList = true;
        http.TAG = this.getClass() + "门店品类" + "\t";
        ArrayMap<String, String> param = new ArrayMap<>();
        http.request(param, "https://api.shop.example/shop-app/app/commonCategory/toList");
    }

    /**
     * Makes the form read-only for the pending and verified states. It disables every input and
     * photo slot and hides the delete buttons so stored pictures cannot be removed.
     */
    private void lockFields() {
        tv_mainCategory.setEnabled(false);
        ll_mainCategory.setEnabled(false);
        edt_phone.setEnabled(false);
        ll_address.setEnabled(false);
        tv_address.setEnabled(false);
        ivaLicense.setEnabled(false);
        edtCorporation.setEnabled(false);
        et_shopShortName.setEnabled(false);
        ivaStore01.setEnabled(false);
        ivaStore02.setEnabled(false);
        ivaStore03.setEnabled(false);
        ivaStore04.setEnabled(false);
        ivaStore05.setEnabled(false);
        ivaStore06.setEnabled(false);
        ivaLicense.hideDeleteButton();
        ivaStore01.hideDeleteButton();
        ivaStore02.hideDeleteButton();
        ivaStore03.hideDeleteButton();
        ivaStore04.hideDeleteButton();
        ivaStore05.hideDeleteButton();
        ivaStore06.hideDeleteButton();

    }

    /**
     * This activity is registered as the permissions listener of all seven uploaders in initView;
     * the permission check itself is handed to the dispatcher class.
     */
    @Override
    public void onPermissionsChecked() {
        // NOTE: delegate the permission handling to generated function
        BuyerIdentiActivityPermissionsDispatcher.showCameraWithCheck(this);
    }

    /**
     * Feeds the shared rationale dialog a camera and storage message built around the app name.
     */
    void showCameraRationale(PermissionRequest request) {
        showPermissionRationale("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", request);
    }

    public void onPermissionDenied() {

    }

    void showLocationRationale(PermissionRequest request) {
        showPermissionRationale("「" + MyUtil.getStringRes(mActivity, R.string.app_name) + "」 需要获取地址权限，否则无法正常使用地址定位功能", request);
    }


    void showCameraDenied() {
        MessageBox.showShort(this, "您已禁止了相机权限还有读取手机储存空间权限，拍照功能将无法正常使用，请谅解");
    }


    public void openLocationPicker() {
        Intent intent = new Intent(mActivity, MapLandmarksActivity.class);
        // A saved point is passed on only if both coordinates are non-empty and neither is the
        // default "0"; otherwise the picker opens with no preset location.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat) && !lon.equals("0") && !lat.equals("0")) {
            intent.putExtra("isLatLonPoint", true);
            intent.putExtra("lon", lon);
            intent.putExtra("lat", lat);
            intent.putExtra("address", address);
        }
        // The result comes back through onActivityResult under SELECT_ADDRESS.
        startActivityForResult(intent, SELECT_ADDRESS);
    }

    void showLocationDenied() {

        MessageBox.showShort(mActivity, "您已禁止了地址权限，地址定位功能将无法正常使用，请谅解");
    }

    /**
     * This prompt cannot grant the permission itself; its OK button only opens the app's system
     * settings page, where the user can turn it on.
     */
    void showLocationPermissionPrompt() {
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mActivity, R.string.app_name) + "」 需要获取地址权限，否则无法正常使用地址定位功能", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isClickOKButton, String text) {
                if (isClickOKButton) {
                    //跳转到app设置界面
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(mActivity);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });
    }

    /**
     * The same settings-page prompt as the location one, worded for camera and storage.
     */
    void showCameraPermissionPrompt() {
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isClickOKButton, String text) {
                if (isClickOKButton) {
                    //跳转到app设置界面
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(BuyerIdentiActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });
    }

    @Override
    public void initTop() {
        setTitle("门店认证");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The loading state begun here ends in handler case 1 through hideLoading.
        showLoading();
        tv_commit.setOnClickListener(this);
        ll_mainCategory.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        try {
            // A missing or unreadable cache leaves authentication null, and the exception is
            // printed instead of thrown.
            authentication = JSON.parseObject(sp.getString(MyConstant.certificationKey + "md", null), Authenticatiion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no cache the form starts from a new record, with the logged-in user's username as
        // the phone and their name as the corporation name.
        if (authentication == null) {
            authentication = new Authenticatiion();
            authentication.setPhone(BaseActivity.getMyUser().getUsername());
            authentication.setName(BaseActivity.getMyUser().getName());
        }
        // The reply decides in handler case 1 whether this local record or the server's record
        // fills the form.
        fetchAuthentication();


        panoramaUploader = new UpLoadPic(mContext, "上传营业执照", ivaLicense, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    // The license slot keeps the full url for submission but shows the thumbnail
                    // URL.
                    businessLicenseUrl = jsonObject.getString("url");
                    String thumbnailUrl = jsonObject.getString("thumbnailUrl");
                    ivaLicense.setPercent(null);
                    ivaLicense.setImage(thumbnailUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                // This overload receives upload progress; TAG is shown as the slot's percent
                // label, which the success path clears by passing null.
                ivaLicense.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        // Sharing the activity's progress dialog lets the upload callbacks and the handler close
        // it with dismissAll.
        panoramaUploader.progressDialog = myProgressDialog;

        ivaLicense.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Clearing the URL makes submitAuthentication ask for the license again.
                businessLicenseUrl = "";
            }
        });
        // Side length of each photo slot: screen width minus 33 dp of spacing, split three ways
        // with integer division. Example: a 1080 px screen with 33 dp equal to 99 px gives (1080 -
        // 99) / 3 = 327 px.
        int sl = (MyUtil.getScreenWidth(this) - MyUtil.dpToPx(this, 33.0F)) / 3;

        setImageSize(sl, ivaStore01);
        setImageSize(sl, ivaStore02);
        setImageSize(sl, ivaStore03);
        setImageSize(sl, ivaStore04);
        setImageSize(sl, ivaStore05);
        setImageSize(sl, ivaStore06);

        windowUploader = new UpLoadPic(mContext, "上传门面照", ivaStore01, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    // Store slots keep the server's picture id for submission, whereas the license
                    // slot keeps a URL.
                    store01PicId = jsonObject.getString("id");
                    store01ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore01.setPercent(null);
                    ivaStore01.setImage(store01ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore01.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        windowUploader.progressDialog = myProgressDialog;

        ivaStore01.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Only the id is cleared and the thumbnail URL stays, but the empty id alone
                // blocks submission.
                store01PicId = "";
            }
        });
        cashierFlowUploader = new UpLoadPic(mContext, "上传货架照", ivaStore02, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    store02PicId = jsonObject.getString("id");
                    store02ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore02.setPercent(null);
                    ivaStore02.setImage(store02ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore02.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        cashierFlowUploader.progressDialog = myProgressDialog;

        ivaStore02.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                store02PicId = "";
            }
        });
        cashierUploader = new UpLoadPic(mContext, "上传全景照", ivaStore03, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    store03PicId = jsonObject.getString("id");
                    store03ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore03.setPercent(null);
                    ivaStore03.setImage(store03ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore03.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        cashierUploader.progressDialog = myProgressDialog;

        ivaStore03.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                store03PicId = "";
            }
        });
        licenseUploader = new UpLoadPic(mContext, "上传橱窗照", ivaStore04, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    store04PicId = jsonObject.getString("id");
                    store04ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore04.setPercent(null);
                    ivaStore04.setImage(store04ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore04.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        licenseUploader.progressDialog = myProgressDialog;

        ivaStore04.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                store04PicId = "";
            }
        });
        storefrontUploader = new UpLoadPic(mContext, "上传流水台照片", ivaStore05, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    store05PicId = jsonObject.getString("id");
                    store05ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore05.setPercent(null);
                    ivaStore05.setImage(store05ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore05.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        storefrontUploader.progressDialog = myProgressDialog;

        ivaStore05.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                store05PicId = "";
            }
        });
        shelfUploader = new UpLoadPic(mContext, "上传收银台照片", ivaStore06, new IHttpURLs() {
            @Override
            public void despatch(Object entity) {
                myProgressDialog.dismissAll();
                if (entity != null && entity.toString().length() > 0) {
                    JSONObject jsonObject = JSON.parseObject(entity.toString());
                    store06PicId = jsonObject.getString("id");
                    store06ThumbUrl = jsonObject.getString("thumbnailUrl");
                    ivaStore06.setPercent(null);
                    ivaStore06.setImage(store06ThumbUrl);
                }
            }

            @Override
            public void despatch(Object entity, Object TAG) {
                ivaStore06.setPercent(TAG.toString());
            }

            @Override
            public void handleErrorInfo(String info) {
                myProgressDialog.dismissAll();
                MessageBox.showShort(mActivity, "图片上传失败");
            }
        });
        shelfUploader.progressDialog = myProgressDialog;

        ivaStore06.setOnDeleteListener(new ImageViewAdd.OnDeleteListener() {
            @Override
            public void onDelete() {
                store06PicId = "";
            }
        });
        // Each uploader reports back to this activity's onPermissionsChecked.
        panoramaUploader.setPermissionsListener(this);
        windowUploader.setPermissionsListener(this);
        cashierFlowUploader.setPermissionsListener(this);
        cashierUploader.setPermissionsListener(this);
        licenseUploader.setPermissionsListener(this);
        storefrontUploader.setPermissionsListener(this);
        shelfUploader.setPermissionsListener(this);
        // Categories are requested last; until their reply arrives the category dialog has no
        // names to show.
        loadCategories();
    }  //初始化view

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpLoadPic.sourceViewId is a static field holding the id of the slot that started the
        // pick. The first matching slot picks the uploader that turns the result into a File and
        // uploads it. This runs for every result, the address picker's included, with requestCode
        // and resultCode passed on to fetchResultFile.
        if (ivaLicense.getId() == UpLoadPic.sourceViewId) {
            panoramaUploader.uploadImage(myProgressDialog, (File) panoramaUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore01.getId() == UpLoadPic.sourceViewId) {
            windowUploader.uploadImage(myProgressDialog, (File) windowUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore02.getId() == UpLoadPic.sourceViewId) {

            cashierFlowUploader.uploadImage(myProgressDialog, (File) cashierFlowUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore03.getId() == UpLoadPic.sourceViewId) {
            cashierUploader.uploadImage(myProgressDialog, (File) cashierUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore04.getId() == UpLoadPic.sourceViewId) {
            licenseUploader.uploadImage(myProgressDialog, (File) licenseUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore05.getId() == UpLoadPic.sourceViewId) {
            storefrontUploader.uploadImage(myProgressDialog, (File) storefrontUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        } else if (ivaStore06.getId() == UpLoadPic.sourceViewId) {
            shelfUploader.uploadImage(myProgressDialog, (File) shelfUploader.fetchResultFile(requestCode, resultCode, data), "https://api.shop.example/shop-app/app/file/upload", null);
        }
        // Address data is read only for RESULT_OK with the SELECT_ADDRESS request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_ADDRESS:
                    if (data != null) {
                        lat = data.getStringExtra("latitude");
                        lon = data.getStringExtra("longitude");
                        province = data.getStringExtra("province");
                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                        addressTitle = data.getStringExtra("addressTitle");
                        address = data.getStringExtra("address");


                        // The city is left out when it equals the province, and the place name
                        // falls back to addressTitle when address is empty. Example: province A,
                        // city B, area C and address D give ABC-D; province and city both A, an
                        // empty address and title T give AC-T.
                        String addressStr = province.equals(city) ? (province + area) : (province + city + area);
                        addressStr += "-" + (address.equals("") ? addressTitle : address);
                        tv_address.setText(addressStr);

                        MyUtil.logInfo("[" + lon + "," + lat + "]" + tv_address.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // The dispatcher checks the location permission before the map picker can open.
                BuyerIdentiActivityPermissionsDispatcher.showLocationWithCheck(this);
                break;
            case R.id.ll_mainCategory:
                // Categories load asynchronously in initView, so an empty list means the reply has
                // not filled it yet or returned no entries.
                if (categoryNames == null || categoryNames.size() < 1) {
                    MessageBox.showShort(mContext, "还没设置主营品类哦");
                } else {
                    myProgressDialog.showListDialog(true, categoryNames, false, new MyProgressDialog.DialogItemListener() {
                        @Override
                        public void onItemSelected(int position, String name) {

                            // The dialog position indexes categories directly, which relies on
                            // categoryNames having been built in the same order.
                            categoryId = categories.get(position).getCategoryId();
                            tv_mainCategory.setText(name);
                        }
                    }, "");
                }

                break;
            case R.id.tv_commit:
                submitAuthentication();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps late network replies from acting on a destroyed activity,
        // such as opening the waiting screen after the user has left.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an unsubmitted record (state -1) is cached, so a pending, rejected or verified
        // record never overwrites the draft stored under the cache key.
        if (authentication != null && authentication.getState() == -1) {
            saveAuthenticationCache();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results go to the dispatcher, which matches them to the camera or location
        // request by requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        BuyerIdentiActivityPermissionsDispatcher.handleRequestResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chatView != null) {
            chatView.restartCountdown();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_shopapprove;
    }

    @Override
    protected String setUmengTitle() {
        return "门店认证";
    }
}
