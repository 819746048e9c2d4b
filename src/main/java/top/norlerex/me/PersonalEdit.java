/*
 * Shows and edits the signed-in user's profile: verification state, avatar, name and mobile
 * number, with entries for changing the password and starting identity verification. An avatar
 * change first passes PersonalEditPermissionsDispatcher for camera and storage access. UpLoadPic
 * then picks and uploads a file, and the returned photo id is posted as a profile edit. A name
 * change opens Comm_MyEdit and posts the returned text the same way. Network results come back
 * through the single handler, keyed by message.what (-1 reloaded user, -2 error text, -3 name
 * saved, -4 photo saved), while thumbnailUrl, bigUrl, photoId and newName carry values from the
 * request to that handler.
 */
package top.norlerex.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.Comm_MyEdit;
import common.ImageLoaderUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.File;

import model.MyUser;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import pic.UpLoadPic;

import top.norlerex.R;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.login.RegisterActivity;

public class PersonalEdit extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_personaledit;
    }

    @Override
    protected String setUmengTitle() {
        return "个人信息";
    }

    @BindView(R.id.tv_identi)
    TextView tv_identi;
    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.ll_identi)
    LinearLayout ll_identi;
    @BindView(R.id.basic_icon)
    ImageView basic_icon;
    @BindView(R.id.ll_basic)
    LinearLayout ll_basic;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.ll_mobile)
    LinearLayout ll_mobile;
    @BindView(R.id.ll_password)
    LinearLayout ll_password;

    /**
     * Name sent in the last edit request. The -3 handler case writes it to tv_name, so it must be
     * set before updateUserInfo runs. It is stored even when the returned text is empty.
     */
    String newName="";

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Upload callback: a non-empty response is parsed as JSON for the two URLs and the id. The
        // id is then posted as the new photo with success code -4, so the avatar on screen changes
        // only after the profile edit also succeeds.
        uploadPic=new UpLoadPic(mContext, basic_icon, new IHttpURLs() {
            @Override
            public void despatch(Object obj, Object cache) {

            }

            @Override
            public void despatch(Object obj) {
                myProgressDialog.dismissAll();

                if(obj!=null&&obj.toString().length()>0){

                    JSONObject jo= JSON.parseObject(obj.toString());

                    thumbnailUrl= jo.getString("thumbnailUrl");
                    bigUrl= jo.getString("bigUrl");
                    photoId= jo.getString("id");
                    updateUserInfo("photo",photoId,-4);

                }

            }

            @Override
            public void handleErrorInfo(String errorInfo) {
                myProgressDialog.dismissAll();
                // Upload failures reach the user through the handler's -2 case, which reads the
                // text stored under "err". An empty error falls back to a generic upload-failed
                // message.
                String err= TextUtils.isEmpty(errorInfo)?"上传失败":errorInfo;
                Message message=new Message();
                message.what=-2;
                message.getData().putString("err",err);
                handler.sendMessage(message);
            }
        });

        basic_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are checked before the picker opens; the dispatcher calls
                // showPhotoPicker only once camera and storage access are granted.
                PersonalEditPermissionsDispatcher.checkCameraPermission(PersonalEdit.this);
            }
        });

        tv_name.setTag("姓名");
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comm_MyEdit gets the current name, a 20-character limit and code 11;
                // onActivityResult takes the name back when resultCode is 11.
                Intent intent=new Intent(PersonalEdit.this,Comm_MyEdit.class);
                intent.putExtra("txt",tv_name.getText().toString());
                intent.putExtra("title","修改姓名");
                intent.putExtra("inputMax",20);
                intent.putExtra("inputType",-2);
                intent.putExtra("requestCode",11);
                startActivityForResult(intent,11);
            }
        });
        tv_mobile.setTag("手机");
        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RegisterActivity is reused with isUpdate set to true for changing the password.
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                intent.putExtra("isUpdate",true);
                startActivity(intent);
            }
        });
        ll_identi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, BuyerIdentiActivity.class));
            }
        });
        // Views are filled from the stored user first, then loadPorsonal fetches it again; its
        // codes -2 and -1 route the error and the result to the handler cases of the same number.
        refreshUserInfo();
        loadPorsonal(true,handler,-2,-1);
    }

    /**
     * Loads the URL into basic_icon. Any exception from the loader is printed, and the previous
     * image stays in place.
     */
    private void loadIcon(String view) {
        try{

            ImageLoaderUtil imageLoaderUtil=new ImageLoaderUtil();
            ImageLoader.getInstance().displayImage(view,basic_icon,imageLoaderUtil.getDisplayOptions(10,2131558563,false));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    UpLoadPic uploadPic;
    String thumbnailUrl;
    String bigUrl;
    String photoId;
    /**
     * Posts one key/value pair as a profile edit. The progress dialog is shown here and handed to
     * OkHttpCommon_impl. A failure is sent to the handler with what -2, and success with index,
     * which picks the handler case that updates the UI. No cache, model class or paging is used,
     * and the reply is not converted to a list.
     */
    private void updateUserInfo(final String key, final String obj, final int index){
        myProgressDialog.showProgress("正在更新...");
        OkHttpCommon_impl okHttpCommon_impl = new OkHttpCommon_impl(this, getClass(), handler, -2, index, myProgressDialog);
        okHttpCommon_impl.cacheName = null;
        okHttpCommon_impl.clz = null;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = false;
        okHttpCommon_impl.TAG = getClass().getSimpleName();

        ArrayMap<String, String> pamrm = new ArrayMap<>();
        pamrm.put(key,obj);
        okHttpCommon_impl.request(pamrm, "https://api.shopapp.example/shop-app/app/userCustomer/editUserInfo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(uploadPic!=null){
            File file=uploadPic.handleActivityResult(requestCode, resultCode, data);
            if(file!=null){
                myProgressDialog.showLoading();
                uploadPic.uploadFile(file, "https://api.shopapp.example/shop-app/app/file/upload",null,new String[0]);
            }

        }

        if(data!=null){
            try{
                String name=data.getStringExtra("name");
                // The name edit is recognized by resultCode 11, not by the request code. An empty
                // name only shows a prompt and sends nothing.
                if(resultCode==11){
                    newName=name;
                    if(TextUtils.isEmpty(name)){
                        MessageBox.showShort(mActivity,"请填写姓名~");
                    }else{
                        updateUserInfo("name",name,-3);
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }


        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // A null user keeps the current loginUser, but the views are still redrawn
                    // from the stored user.
                    MyUser personal = (MyUser) msg.getData().getSerializable("value");
                    if (personal != null) {
                        loginUser = personal;
                    }
                    refreshUserInfo();
                    break;
                case -4://头像更新成功
                    MessageBox.showShort(PersonalEdit.this, "上传成功");
                    // The thumbnail is shown at once; thumbnailUrl and bigUrl were set in the
                    // upload callback before this message was sent.
                    loadIcon(thumbnailUrl);
                    // The full-size URL becomes the photo and the thumbnail becomes the small
                    // photo. The user is then saved as JSON under userKey, so later reads of the
                    // stored user see the new picture.
                    loginUser.setPhoto(bigUrl);
                    loginUser.setSmallPhoto(thumbnailUrl);
                    MySharedPreferences.putStringValue(sp, MyConstant.userKey, JSON.toJSONString(loginUser));
                    broadcastUpdate();
                    break;
                case -3://名称更新成功
                    // tv_name is set to null when the view binding is cleared, so this write is
                    // guarded.
                    if(tv_name!=null){
                        tv_name.setText(newName);
                    }
                    // broadcastUpdate reads tv_name, so it runs after the new name is on screen.
                    broadcastUpdate();
                    break;
                case -2:
                    MessageBox.showShort(PersonalEdit.this, msg.getData().getString("err"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the views from getMyUser(). States -1, 0, 1 and 2 map to not verified, under review,
     * verified and rejected; any other state leaves the label as it was.
     */
    private void refreshUserInfo(){
        MyUser personal=getMyUser();
        if (personal.getState() == -1) {
            tv_identi.setText("未认证");
        } else if (personal.getState() == 0) {
            tv_identi.setText("认证审核中");
        } else if (personal.getState() == 1) {
            tv_identi.setText("已认证");
        } else if (personal.getState() == 2) {
            tv_identi.setText("认证不通过");
        }
        loadIcon(personal.getPhoto());
        tv_name.setText(personal.getName());
        tv_mobile.setText(personal.getUsername());
    }

    /**
     * Announces the change with the action "update.photo". It carries the photo from loginUser and
     * the name and phone as currently displayed, so receivers get the values shown on this screen.
     */
    private void broadcastUpdate() {
        final Intent intent = new Intent("update.photo");

        intent.putExtra("path", loginUser.getPhoto());
        intent.putExtra("phone",tv_mobile.getText().toString());
        intent.putExtra("name",tv_name.getText().toString());
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that late network results do not reach handleMessage after the
        // activity is gone.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which acts only on its own request code and ignores
        // others.
        PersonalEditPermissionsDispatcher.onPermissionResult(PersonalEdit.this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher only after every requested permission has been granted.
     */
    public void showPhotoPicker() {
        uploadPic.show();
    }

    /**
     * Called when the system says a rationale should be shown; the dialog's buttons proceed with
     * the request or cancel it.
     */
    void showCameraRationale(final PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getStringRes(mContext,R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", request);
    }

    void showPermissionDenied( ) {
        MessageBox.showShort(PersonalEdit.this,"您已禁止了相机权限还有读取手机储存空间权限，拍照功能将无法正常使用，请谅解");
    }

    /**
     * Shown when a request was denied and the system offers no further rationale. Confirming opens
     * the app's settings page, and either choice closes the dialog.
     */
    void showPermissionSettingsDialog() {
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext,R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能",false,
                new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isSure, String value) {
                        if(isSure){
                            myProgressDialog.dismissAll();
                            MyUtil.openAppSettings(PersonalEdit.this);
                        }else{
                            myProgressDialog.dismissAll();
                        }
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the request ends only through one of its two buttons:
     * allow runs request.proceed(), and refuse runs request.cancel().
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new android.support.v7.app.AlertDialog.Builder(PersonalEdit.this)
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
}
