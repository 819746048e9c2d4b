/*
 * Edits the shipping company and tracking number of an existing shipment and hands the saved
 * values back to the caller. Extras supply the ids, the original company and number, and an
 * optional phone; the fields are prefilled from them. A company containing "其他" switches to a
 * manual name and phone row. The label's tag, not its text, holds the company that is saved; the
 * picker (result code 100) and onResume's default company both update label and tag, while the
 * scanner (request code 1) fills the number. The confirm button validates and posts; on success
 * the handler returns "com" and "nu" with result code 101, and leaving with changes asks for
 * confirmation first.
 */
package top.norlerex.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.ImageLoaderUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import model.Express;

import net.OkHttpCommon_impl;

import zxing.activity.CaptureActivity;

/**
 * 修改物流信息
 */
public class ExpressUpdateActivity extends BaseActivity {
    private TextView companyText;// 物流公司
    private EditText trackingNoEdit;// 物流单号
    /**
     * Bound to R.id.logisticsLayout; tapping it opens the company picker.
     */
    private LinearLayout scanLayout;// 从列表中选择
    /**
     * Bound to R.id.ll_scan; tapping it opens the scanner.
     */
    private LinearLayout logisticsLayout;// 扫描条形码
    /**
     * Compared with the current label and number to decide whether leaving needs confirmation.
     */
    private String originalCompany;// 之前的物流公司
    private String originalTrackingNo;// 之前的快递单号
    private EditText kuaidiPhoneEdit;// 快递公司电话
    private EditText otherCompanyEdit;// 物流公司（其他）
    private String kuaidiPhone;// 物流公司电话
    private boolean isFromOrderDetail = false;// 是否来自订单详情界面
    private String orderId;// 订单id
    private String banIds;// 寄版id
    /**
     * Default company loaded in onResume, passed to the picker as its current choice.
     */
    Express express;

    @Override
    protected int setLayout() {
        // Same layout as ExpressSendActivity; initView hides the address part and the top bar gets
        // a text confirm button.
        return R.layout.activity_expresssend;
    }

    @Override
    protected String setUmengTitle() {
        return "修改物流信息";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
        MyUtil.logInfo("物流公司 com : " + originalCompany + "/物流单号 nu:" + originalTrackingNo);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Texts are compared untrimmed and exactly; if an original extra was absent,
                // equals(null) is false and the dialog always appears.
                if (companyText.getText().toString().equals(originalCompany) &&
                        trackingNoEdit.getText().toString().equals(originalTrackingNo)) {
                    finish();
                } else {
                    // Closes only when the dialog answers true; otherwise editing continues.
                    myProgressDialog.showMessageDialog("确定放弃编辑吗？", true, new MyProgressDialog.DialogListener() {
                        @Override
                        public void onResult(boolean b, String ms) {
                            if (b) {
                                finish();
                            }
                        }
                    });
                }
            }
        });

        // Swaps the right icon for a text button labelled "确定"; btn_right below gets the save
        // handler.
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.GONE);
        tv_right.setText("确定");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a company label, then a manual name when the label contains
                // "其他", then at least five trimmed characters of tracking number.
                if (companyText.getText().toString().trim().length() < 1) {
                    MessageBox.showShort(ExpressUpdateActivity.this, "请选择物流");
                } else if (companyText.getText().toString().contains("其他") &&
                        otherCompanyEdit.getText().toString().trim().length() < 1) {
                    MessageBox.showShort(ExpressUpdateActivity.this, "请填写物流公司名称");
                } else if (trackingNoEdit.getText().toString().trim().length() < 5) {
                    MessageBox.showShort(ExpressUpdateActivity.this, "请填写正确的物流单号");
                } else {
                    // Either id may be null; saveDeliveryInfo only sends those that are present.
                    saveDeliveryInfo(orderId, banIds);
                }
            }
        });
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ((LinearLayout) findViewById(R.id.addressLayout)).setVisibility(View.GONE);

        // The phone arrives under the key "kuaidiPhon"; a non-empty value alone puts the screen in
        // manual-company mode below.
        orderId = getIntent().getStringExtra("orderId");
        banIds = getIntent().getStringExtra("banIds");
        kuaidiPhone = getIntent().getStringExtra("kuaidiPhon");
        MyUtil.logInfo(kuaidiPhone + "订单id：" + orderId + "/寄版id：" + banIds);
        isFromOrderDetail = getIntent().getBooleanExtra("isFromOrderDetail", false);

        scanLayout = (LinearLayout) findViewById(R.id.logisticsLayout);
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpressUpdateActivity.this, ExpressListActivity.class);
                // Forwards the caller's company list unchanged, so this screen never builds one
                // itself.
                intent.putExtra("expressList", getIntent().getSerializableExtra("expressList"));
                if (express != null) {
                    intent.putExtra("express", express);
                }
                startActivityForResult(intent, 100);
            }
        });
        companyText = (TextView) findViewById(R.id.tv_company);
        trackingNoEdit = (EditText) findViewById(R.id.et_NO);
        logisticsLayout = (LinearLayout) findViewById(R.id.ll_scan);
        logisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrIntent = new Intent(ExpressUpdateActivity.this, CaptureActivity.class);
                qrIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(qrIntent, 1);
            }
        });


        ImageView im = (ImageView) findViewById(R.id.iv_right);
        ImageLoaderUtil loader = new ImageLoaderUtil();
        ImageLoader.getInstance().displayImage("", im, loader.getDisplayOptions(
                0, R.drawable.default_img, false));
        kuaidiPhoneEdit = (EditText) findViewById(R.id.et_phone);
        otherCompanyEdit = (EditText) findViewById(R.id.et_company);
        originalCompany = getIntent().getStringExtra("com");
        originalTrackingNo = getIntent().getStringExtra("nu");
        companyText.setText(originalCompany);
        // The tag starts equal to the original company, so an untouched save sends the same name.
        companyText.setTag(originalCompany);
        trackingNoEdit.setText(originalTrackingNo);
        // Manual mode: label and tag become "其他", the original name moves to the manual field and
        // the row is shown, e.g. com "X" with a non-empty phone yields label "其他" and manual name
        // "X".
        if ((kuaidiPhone != null && kuaidiPhone.length() > 0) || companyText.getText().
                toString().contains("其他")) {
            companyText.setText("其他");
            companyText.setTag("其他");
            otherCompanyEdit.setText(originalCompany);
            if (kuaidiPhone != null) {
                kuaidiPhoneEdit.setText(kuaidiPhone);
            }
            findViewById(R.id.ll_other_company).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        // Switches on the result code: the scanner replies RESULT_OK and is matched by request
        // code 1, the picker replies with 100.
        switch (resultCode) {
            case Activity.RESULT_OK:// 接受扫码数据
                if (requestCode == 1) {// 扫码
                    result = data.getStringExtra("result");
                    if (result != null) {
                        MyUtil.logInfo("扫描到的内容" + result);
                        trackingNoEdit.setText(result.trim());
                        MyUtil.focusAndShowKeyboard(trackingNoEdit, this, false);
                    }
                }
                break;
            case 100:// 选择快递
                // The tag takes the chosen name so it is what gets saved.
                String data1 = data.getStringExtra("expressChoosed");
                companyText.setText(data1);
                companyText.setTag(data1);
                // The manual name and phone row is shown only while the chosen label contains
                // "其他".
                if (companyText.getText().toString().contains("其他")) {
                    findViewById(R.id.ll_other_company).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_other_company).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * saveDeliveryInfo passes 100 for success and -100 for failure; pending messages are removed
     * in onDestroy.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:// 成功
                    MessageBox.showShort(ExpressUpdateActivity.this, "保存成功");
                    Intent intent = getIntent();
                    // Case 100 returns the saved company name: the tag, or the manual name with "其他".
                    // Case -4 returns the manual name and phone instead.
                    String savedCompany = companyText.getTag() + "";
                    // E.g. tag "其他" with manual name "X" returns "X" as com.
                    if (savedCompany.contains("其他")) {
                        savedCompany = otherCompanyEdit.getText().toString().trim();
                    }
                    intent.putExtra("com", savedCompany);
                    intent.putExtra("nu", trackingNoEdit.getText().toString().trim());
                    // Result code 101 goes back with the caller's own intent, now holding com and
                    // nu, and the screen closes.
                    setResult(101, intent);
                    finish();
                    break;
                case -4:
                    myProgressDialog.dismissAll();
                    MessageBox.showShort(ExpressUpdateActivity.this, "保存成功");
                    intent = getIntent();
                    if (companyText.getText().toString().trim().contains("其他")) {
                        intent.putExtra("com", otherCompanyEdit.getText().toString().trim());
                        intent.putExtra("kuaidiPhone", kuaidiPhoneEdit.getText().toString().trim());
                    } else {
                        intent.putExtra("com", companyText.getText().toString().trim());
                    }
                    intent.putExtra("nu", trackingNoEdit.getText().toString().trim());
                    setResult(101, intent);
                    finish();
                    break;
                case -100:// 失败
                    // Shows the message stored under "err" and keeps the screen open for another
                    // try.
                    MessageBox.showShort(ExpressUpdateActivity.this, msg.getData().getString("err"));
                    break;
                default:
                    break;
            }
        }
    };

    // 保存发货信息
    private void saveDeliveryInfo(String orderId, String banIds) {
        myProgressDialog.showLoading("正在保存发货信息....");
        // Reads the tag, not the text, so a label shown as "X(默认)" by onResume still sends "X".
        String company = companyText.getTag() + "";
        String kuaidiPhoneValue = null;
        // Only in manual mode is a phone sent, taken untrimmed, and the manual name replaces the
        // company.
        if (company.contains("其他")) {
            company = otherCompanyEdit.getText().toString().trim();
            kuaidiPhoneValue = kuaidiPhoneEdit.getText().toString();
        }

        // Codes -100 and 100 match the failure and success cases in messageHandler.
        OkHttpCommon_impl<String> netWork = new OkHttpCommon_impl<>(this,
                this.getClass(), messageHandler, -100, 100, myProgressDialog);
        netWork.cacheName = null;
        netWork.clz = null;
        netWork.myPage = null;
        netWork.isConvertToList = false;
        netWork.TAG = getClass().getSimpleName() + "发货" + "\t";

        ArrayMap<String, String> myarrayMap = new ArrayMap<String, String>();
        // Absent ids are left out of the form; a trailing comma is dropped, e.g. "5,6," becomes
        // "5,6", and only the parameter changes, not the field.
        if (banIds != null) {
            // 将末尾多余逗号去掉
            if (banIds.length() > 1 && banIds.endsWith(",")) {
                banIds = banIds.substring(0, banIds.length() - 1);
            }
            myarrayMap.put("banIds", banIds);
        }
        if (orderId != null) {
            myarrayMap.put("orderId", orderId);
        }
        myarrayMap.put("trackingCompany", company);
        myarrayMap.put("trackingNO", trackingNoEdit.getText().toString().trim());
        if (kuaidiPhoneValue != null) {
            myarrayMap.put("kuaidiPhone", kuaidiPhoneValue);
        }
        netWork.request(myarrayMap, "https://api.shop.example/shop-app/phone/sendInfo/update.action");
    }

    @Override
    public void onBackPressed() {
        // Same rule as the top-left button: unchanged fields close at once, changed ones ask
        // first.
        if (companyText.getText().toString().equals(originalCompany) &&
                trackingNoEdit.getText().toString().equals(originalTrackingNo)) {
            finish();
        } else {
            myProgressDialog.showMessageDialog("确定放弃编辑吗？", true, new MyProgressDialog.DialogListener() {
                @Override
                public void onResult(boolean b, String ms) {
                    if (b) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Removes queued messages so no reply reaches the activity after it is gone.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including return from the picker or scanner, whose results Android
        // delivers before onResume; any parse or lookup error is swallowed.
        try {
            SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
            // The default company is read as JSON from the "data" preferences under
            // MyConstant.defaultExpressKey.
            express = JSON.parseObject(data.getString(MyConstant.defaultExpressKey, ""), Express.class);
            if (express != null) {
                // An empty label takes the default company: plain name in the tag, name plus
                // "(默认)" as text.
                if (companyText.getText().toString().trim().length() < 1) {
                    companyText.setTag(express.getLogistics());
                    companyText.setText(express.getLogistics() + "(默认)");
                } else {
                    // If the label equals the default name, the suffix is appended; e.g. "X"
                    // becomes "X(默认)", which no longer matches on the next resume, so it is not
                    // added twice.
                    if (express.getLogistics().equals(companyText.getText().toString().trim())) {
                        companyText.append("(默认)");
                    }
                }
            }
        } catch (Exception es) {
        }
    }
}
