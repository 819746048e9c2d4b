/*
 * Lets the user write a reason for rejecting a refund, attach up to three uploaded images, and
 * send the rejection to the server. Submission runs from the title bar's right button, through
 * confirmReject and a confirmation dialog, to submitRejectRefund. That method refuses to send
 * until every picked image has finished uploading and has a remote id. The network helper answers
 * through handler: -2 shows the error text, and -1 broadcasts the refund action, returns the
 * reason as result data and closes the screen. The image picker's camera and storage permission
 * checks go through RefundReasonActivityPermissionsDispatcher, which calls back into the
 * permission methods at the end of the class.
 */
package top.norlerex.shoppingCart.refund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

import butterknife.BindView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import interfaceBase.PermissionsCheckListener;

import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import pic.UpLoadPicManager;
import pic.UploadPicItem;

import top.norlerex.R;

public class RefundReasonActivity extends BaseActivity implements View.OnClickListener, PermissionsCheckListener {

    @BindView(R.id.et_reason)
    EditText et_reason;
    @BindView(R.id.gv_upLoad_document)
    SwipeMenuRecyclerView gv_upLoad_document;
    /**
     * Id of the refund being rejected, read from the launching intent's "refundId" extra in
     * initView and always sent as the refundId parameter; if that extra is absent getStringExtra
     * replaces the empty default with null.
     */
    private String refundId = "";

    /**
     * The request in submitRejectRefund is created with -2 as its error code and -1 as its success
     * code, so these two cases must stay in step with that call.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    MessageBox.showShort(RefundReasonActivity.this, msg.getData().getString("err"));
                    break;
                case -1:
                    MessageBox.showShort(RefundReasonActivity.this, "操作成功~！");
                    Intent intent = new Intent();
                    intent.setAction(MyConstant.refundAction);
                    // Announces the rejection to any receiver registered for
                    // MyConstant.refundAction before the screen closes.
                    sendBroadcast(intent);
                    Intent data = new Intent();
                    data.putExtra("refundReason",et_reason.getText().toString());
                    // The result code is the caller's own "requestCode" extra (1 if absent), not
                    // RESULT_OK, so the caller has to match on the value it passed; the reason is
                    // read again from et_reason, which still holds the submitted text.
                    RefundReasonActivity.this.setResult(getIntent().getIntExtra("requestCode",1),data);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_refund_reason;
    }

    @Override
    protected String setUmengTitle() {
        return "拒绝退款";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
        tv_right.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.GONE);
        tv_right.setText("提交");
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refundId = getIntent().getStringExtra("refundId");
        initUploadPicManager();
    }

    private UpLoadPicManager uploadPicManager;

    /**
     * Builds the image picker and uploader over gv_upLoad_document, adding an "inSign" parameter
     * to each upload. The limit of 3 is assigned before refreshAddButton runs, so the refresh
     * already sees it. Registering this activity as the permissions listener is what makes
     * onPermissionsChecked get called.
     */
    private void initUploadPicManager() {
        ArrayMap<String, String> paramas = new ArrayMap<>();
        paramas.put("inSign", "android");
        uploadPicManager = new UpLoadPicManager(true,null,"https://api.shop.example/shop-app/app/file/upload",
                paramas,RefundReasonActivity.this, gv_upLoad_document);
        uploadPicManager.maxCount= 3;
        uploadPicManager.refreshAddButton();
        uploadPicManager.setPermissionsCheckListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result on this screen is handed to the upload manager, which is the only
        // consumer of results here.
        uploadPicManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right: // btn_right is the title bar's top_right (BaseActivity)
                //  提交拒绝退款理由
                confirmReject();
                break;
        }
    }

    private void confirmReject() {
        // Input made only of whitespace counts as empty here, but the untrimmed text is what gets
        // submitted.
        if (et_reason.getText().toString().trim().equals("")) {
            MessageBox.showLong(this, "请填写拒绝理由~");
        } else {
            myProgressDialog.showMessageDialog("确定拒绝退款？", false, new MyProgressDialog.DialogListener() {
                @Override
                public void onResult(boolean isConfirm, String msg) {
                    if (isConfirm) {
                        submitRejectRefund(et_reason.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * 拒绝退款
     *
     * @param reason 拒绝理由
     */
    private void submitRejectRefund(String reason) {
        // Walks the adapter items and skips the add-button placeholder. Any image that is still
        // uploading or has no remote id stops the loop and blocks submission. Otherwise each id is
        // appended with a comma, so remote ids 7 and 9 give "7,9,".
        String images = "";
        boolean b = true;
        for (int i = 0; i < uploadPicManager.swipeAdapter.items.size(); i++) {
            UploadPicItem item = uploadPicManager.swipeAdapter.items.get(i);
            if (!item.isAddButton()) {
                if (!item.isUploadDone() || item.getRemoteId().length() <= 0) {
                    b = false;
                    break;
                } else {
                    images += item.getRemoteId() + ",";
                }
            }
        }
        if (b == false) {
            MessageBox.showLong(this, "图片未上传完成,请点击继续上传");
        } else {
            // handler receives -2 on error and -1 on success, and myProgressDialog is passed in
            // for progress display; caching, result class, paging and list conversion are all
            // switched off for this single action.
            OkHttpCommon_impl<String> gysExpress = new OkHttpCommon_impl<>(this, getClass(),
                    handler, -2, -1, myProgressDialog);
            gysExpress.cacheName = null;
            gysExpress.clz = null;
            gysExpress.myPage = null;
            gysExpress.isConvertToList = false;
            gysExpress.TAG = getClass().getSimpleName() + "拒绝退款\t";
            ArrayMap<String, String> params = new ArrayMap<>();
            // An empty reason or no images leaves that key out of the request entirely.
            if (!TextUtils.isEmpty(reason))
                params.put("rejectReason", reason);
            if (!TextUtils.isEmpty(images))
                params.put("images", images);
            params.put("refundId", refundId);
            gysExpress.request(params, "https://api.shop.example/shop-app/phone/company/rejectRefund.action");
        }
    }

    /* ******************************************************************************
 * PermissionsCheckListener
 * *****************************************************************************
 */
    @Override
    public void onPermissionsChecked() {
        // Called by the upload manager when it needs camera and storage access; the dispatcher
        // chooses between reporting success, showing the rationale, or asking the system.
        RefundReasonActivityPermissionsDispatcher.requestPermissionsWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer to the dispatcher, which acts only on its own request code.
        RefundReasonActivityPermissionsDispatcher.onRequestPermissionsResultCheck(this, requestCode, grantResults);
    }

    /**
     * Intentionally empty: once permissions are held, nothing more is done on this screen.
     */
    public void onCameraPermissionGranted() {

    }

    /**
     * Shown when the system says a rationale is due; the dialog's two buttons either continue or
     * abandon the pending request.
     */
    void showCameraRationale(PermissionRequest request) {
        showRationaleDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能",
                request);
    }

    void onCameraPermissionDenied() {
        MessageBox.showShort(this,"您已禁止了相机权限还有读取手机储存空间权限，拍照功能将无法" +
                "正常使用，请谅解");
    }

    /**
     * Reached after a refusal when the system no longer offers a rationale. Confirming opens this
     * app's settings page, and either answer closes all of myProgressDialog's dialogs.
     */
    void showSettingsDialog() {
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」" +
                " 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean isConfirm, String msg) {
                if (isConfirm) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(RefundReasonActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button and the request always
     * receives either proceed or cancel.
     */
    private void showRationaleDialog(String messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

}
