/*
 * Lets the user fill in the return shipment for an order. The order id from the intent is used to
 * fetch the refund record. That record supplies the receiver name, phone and address shown on
 * screen, and the company list that the picker screen receives. A company chosen in the picker
 * (result code 100) and a tracking number, typed or scanned with the camera (request code 1, after
 * the permission flow in ExpressSendActivityPermissionsDispatcher), are held in fields until the
 * send button posts them. Both network replies come back on messageHandler by what code, so the
 * record must arrive before the picker can open.
 */
package top.norlerex.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.io.Serializable;

import model.Express;
import model.ReturnInfo;

import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import zxing.activity.CaptureActivity;

/**
 * 填写退货单
 */
public class ExpressSendActivity extends BaseActivity implements View.OnClickListener {
    // 订单id
    private String orderId;

    @BindView(R.id.logisticsLayout)
    LinearLayout logisticsLayout;
    // 收货人：
    @BindView(R.id.name)
    TextView name;
    // 收货电话：
    @BindView(R.id.phone)
    TextView phone;
    // 收货地址
    @BindView(R.id.address_content)
    TextView address_content;
    /**
     * Tapping it goes through the camera permission check before the scanner opens.
     */
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    // 物流单号
    @BindView(R.id.et_NO)
    EditText et_NO;
    // 物流电话
    @BindView(R.id.et_phone)
    EditText et_phone;
    // 选择物流公司
    @BindView(R.id.tv_company)
    TextView tv_company;
    // 选择的物流
    private Express express;
    // 公司名称
    @BindView(R.id.et_company)
    EditText et_company;
    // 提交按钮
    @BindView(R.id.tv_send)
    TextView tv_send;
// 退货单
    private ReturnInfo returnInfo;

    @Override
    protected int setLayout() {
        // ExpressUpdateActivity inflates the same layout and hides the parts it does not use.
        return R.layout.activity_expresssend;
    }

    @Override
    protected String setUmengTitle() {
        return "填写退货信息";
    }

    @Override
    protected void initTop() {
        // May be null when the caller sent no extra; initView checks for that before using it.
        orderId = getIntent().getStringExtra("orderId");
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_share).setVisibility(View.GONE);
        ImageView im = (ImageView) findViewById(R.id.iv_right);
        ImageLoaderUtil loader = new ImageLoaderUtil();
        ImageLoader.getInstance().displayImage("", im, loader.getDisplayOptions(0, R.drawable.default_img, false));
        // Without an id the screen stops here: no send listener, no fetch and no picker or scan
        // listeners are attached, so only the toast is shown.
        if (orderId == null || orderId.length() < 1) {// 没有退货单信息
            MessageBox.showShort(this, "找不到退款单信息");
            return;
        }
        // Drops one trailing comma, e.g. "12,34," becomes "12,34"; a lone "," is kept because the
        // length must exceed 1.
        if (orderId.length() > 1 && orderId.endsWith(",")) {
            orderId = orderId.substring(0, orderId.length() - 1);
        }

        //填写退货单
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a company must be picked first, then the trimmed tracking
                // number needs at least five characters, so " 1234 " (four after trimming) is
                // rejected.
                if (express == null) {
                    MessageBox.showShort(ExpressSendActivity.this, "请选择物流");
                    return;
                }
                if (et_NO.getText().toString().trim().length() < 5) {
                    MessageBox.showShort(ExpressSendActivity.this, "请填写正确的物流单号");
                    return;
                }
                // 上传退货单信息
                submitRefundInfo(orderId);
            }
        });
        // The record arrives later as what -1; until then returnInfo stays null.
        loadRefundInfo(orderId);
        setClickListeners();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        // Switches on the result code, not the request code: the scanner replies with RESULT_OK
        // and is then matched by request code 1, while the company picker replies with result code
        // 100.
        switch (resultCode) {
            case Activity.RESULT_OK:// 接受扫码数据
                if (requestCode == 1) {// 扫码
                    result = data.getStringExtra("result");
                    if (result != null) {
                        et_NO.setText(result.trim());
                        MyUtil.focusAndShowKeyboard(et_NO, this, false);
                    }
                }
                break;
            case 100:// 选择快递
                try {
                    // The picker sends the display name under "expressChoosed" and the Express
                    // object under "express"; the tag keeps the logistics code, which onClick
                    // passes back to the picker as "logisticsCode".
                    result = data.getStringExtra("expressChoosed");
                    express = (Express) data.getSerializableExtra("express");
                    if (result != null) {
                        tv_company.setText(result);
                        tv_company.setTag(express.getLogisticsCode());
                    }
                } catch (Exception es) {
                    // A missing intent or Express object ends here with a printed stack trace
                    // instead of a crash.
                    es.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the dispatcher only once camera permission is held; request code 1 is what
     * onActivityResult expects for a scan.
     */
    public void openScanner() {
        Intent qrIntent = new Intent(ExpressSendActivity.this, CaptureActivity.class);
        qrIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(qrIntent, 1);
    }

    // 上传退货单信息
    private void submitRefundInfo(String orderId) {
        // The tracking number goes out twice, as deliverNo and trackingNo, both trimmed; id is the
        // cleaned order id, refundId comes from the fetched record and the two logistics fields
        // from the picked Express.
        ArrayMap<String, String> myarrayMap = new ArrayMap<>();
        myarrayMap.put("deliverNo", et_NO.getText().toString().trim());
        myarrayMap.put("id", orderId);
        myarrayMap.put("refundId", returnInfo.getRefundId());
        myarrayMap.put("logistics", express.getLogistics());
        myarrayMap.put("logisticsCode", express.getLogisticsCode());
        myarrayMap.put("trackingNo", et_NO.getText().toString().trim());
        myProgressDialog.showLoading("正在提交....");
        // Codes -2 and -4 match the failure and submit-success cases in messageHandler.
        OkHttpCommon_impl<String> netWork = new OkHttpCommon_impl<>(this,
                this.getClass(), messageHandler, -2, -4, myProgressDialog);
        netWork.cacheName = null;
        // clz stays null here, while loadRefundInfo sets ReturnInfo.class, the type the -1 case
        // casts "value" to.
        netWork.clz = null;
        netWork.myPage = null;
        netWork.isConvertToList = false;
        netWork.TAG = getClass().getSimpleName() + "填写退货单" + "\t";
        netWork.request(myarrayMap, "https://api.shop.example/shop-app/app/refundInfo/saveRefundInfo");
    }

    // 获取退货单信息
    private void loadRefundInfo(String orderId) {
        // Codes -2 and -1 match the failure and record-loaded cases in messageHandler.
        OkHttpCommon_impl netWork = new OkHttpCommon_impl<>(this,
                this.getClass(), messageHandler, -2, -1, myProgressDialog);
        netWork.cacheName = null;
        netWork.clz = ReturnInfo.class;
        netWork.myPage = null;
        netWork.isConvertToList = false;
        netWork.TAG = getClass().getSimpleName() + "获得退货信息" + "\t";
        ArrayMap<String, String> myarrayMap = new ArrayMap<>();
        // The lookup sends the id under orderId, whereas submitRefundInfo sends it under id.
        myarrayMap.put("orderId", orderId);
        netWork.request(myarrayMap, "https://api.shop.example/shop-app/app/refundInfo/getRefundInfo");
    }

    /**
     * Both views route to this activity's onClick; the send button keeps its own listener from
     * initView.
     */
    private void setClickListeners() {
        // 扫描条形码
        llScan.setOnClickListener(this);
        // 选择物流
        logisticsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan:// 扫描条形码
                // The dispatcher opens the scanner at once if the camera is granted, otherwise
                // shows the rationale or asks the system.
                ExpressSendActivityPermissionsDispatcher.showCameraWithCheck(this);
                break;
            case R.id.logisticsLayout:
                Intent intent = new Intent(this, ExpressListActivity.class);
                if (express != null) {
                    intent.putExtra("express", express);
                }
                // Concatenation turns a missing tag into the text "null", so before any pick the
                // picker receives "null" as the code.
                intent.putExtra("logisticsCode", "" + tv_company.getTag());
                // Before the record has loaded there is no company list, so the picker is not
                // opened and only a toast appears.
                if (returnInfo == null) {
                    MessageBox.showShort(this, "找不到退款单信息");
                    break;
                }
                intent.putExtra("expressList", (Serializable) returnInfo.getExpressCompanys());
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    /**
     * what -2 is a failure from either request, -4 a successful submit and -1 a loaded record;
     * pending messages are removed in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:// 请求失败
                    // Shows the message stored under "err".
                    MessageBox.showShort(ExpressSendActivity.this, msg.getData().getString("err"));
                    break;
                case -4:// 填写退货单上传成功
                    myProgressDialog.dismissAll();
                    // Broadcasts MyConstant.updateOrderAction so any receiver registered for it
                    // can refresh, then returns the caller's "requestCode" extra (1 if absent) as
                    // the result code before closing.
                    Intent intent = new Intent(MyConstant.updateOrderAction);
                    ExpressSendActivity.this.sendBroadcast(intent);
                    ExpressSendActivity.this.setResult(ExpressSendActivity.this.getIntent().
                            getIntExtra("requestCode", 1));
                    MessageBox.showShort(ExpressSendActivity.this, "发货成功");
                    finish();
                    break;
                // Storing the record lets the picker open and gives submitRefundInfo its refundId.
                case -1:
                    // 设置退货单信息
                    returnInfo = (ReturnInfo) msg.getData().getSerializable("value");
                    showRefundInfo();
                    break;
                default:
                    break;
            }
        }
    };

    // 显示退货信息
    private void showRefundInfo() {
        // A missing record or field throws inside the try and is only printed; the address joins
        // location, street and company with no separators, and a null part shows as "null".
        try {
            phone.setText(returnInfo.getPhone());
            name.setText("收货人：" + returnInfo.getName());
            address_content.setText("收货地址：" + returnInfo.getLocation() + returnInfo.getStreet() + returnInfo.getCompany());
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Drops queued messages so no reply touches this activity after it is gone.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults1,
                                           int[] grantResults2) {
        super.onRequestPermissionsResult(requestCode, grantResults1, grantResults2);
        // grantResults2 carries the per-permission results; grantResults1 holds the permission
        // names and is not passed on.
        ExpressSendActivityPermissionsDispatcher.onCameraPermissionResult(this, requestCode, grantResults2);
    }

    /**
     * Called by the dispatcher when the system says a rationale should be shown first.
     */
    void showCameraPermissionRationale(PermissionRequest request) {
        String title = "「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限，否则无法正常使用扫码功能";
        showCameraRationale(title, request);
    }

    private void showCameraRationale(final String message, final PermissionRequest request) {
        // The dialog cannot be dismissed by back or outside taps, so the user must choose: allow
        // asks the system again, refuse ends in showCameraPermissionDenied.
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

    void showCameraPermissionDenied() {
        String text = "您已禁止了相机权限，扫码功能将无法正常使用，请谅解";
        MessageBox.showShort(this, text);
    }

    /**
     * Reached after a refusal with no rationale allowed; confirming opens the app settings, where
     * the camera can still be enabled, and both answers close the dialog.
     */
    void showCameraNeverAskAgain() {
        String title = "「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限，否则无法正常使用扫码功能";
        myProgressDialog.showMessageDialog(title, false, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean b, String ms) {
                if (b) {
                    myProgressDialog.dismissAll();
                    MyUtil.openAppSettings(ExpressSendActivity.this);
                } else {
                    myProgressDialog.dismissAll();
                }
            }
        });
    }
}
