/*
 * Runs the refund request for one order. It loads the order's refund data, shows the product with
 * one quantity row per refundable SKU, and lets the user pick a reason, write a remark and attach
 * up to three images before posting the request. Both network calls report back through the shared
 * handler: codes 104/105 come from the info request and 102/103 from the submit request. The
 * handler fills refundInfo, reasons and the SKU rows. Submission reads its inputs back from the
 * views: quantities from the ll_sku rows, image ids from the upload manager's adapter items, and
 * the reason picked in the list dialog. Camera permission checks from the upload grid go through
 * RefundApplyActivityPermissionsDispatcher, which calls back into the rationale and denial methods
 * here.
 */
package top.norlerex.shoppingCart.refund;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import interfaceBase.PermissionsCheckListener;

import java.util.ArrayList;
import java.util.List;

import model.ImagesBean;
import model.OrderRefundInfo;
import model.Product;
import model.Reason;
import model.RefundSkuBean;
import model.RefundSkus;
import model.Sku;

import net.OkHttpCommon_impl;

import permissions.dispatcher.PermissionRequest;

import pic.UpLoadPicManager;
import pic.UploadPicItem;

public class RefundApplyActivity extends BaseActivity implements View.OnClickListener, PermissionsCheckListener {

    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.refund_instruction)
    EditText refund_instruction;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_refundReason)
    LinearLayout ll_refundReason;
    @BindView(R.id.ll_sku)
    LinearLayout ll_sku;
    @BindView(R.id.gv_upLoad_document)
    SwipeMenuRecyclerView gv_upLoad_document;
    private UpLoadPicManager uploadManager;
    /**
     * Options for the reason dialog. It is empty until the handler replaces it with the server's
     * list in case 104 (or case 101), so opening the dialog earlier shows nothing.
     */
    private List<Reason> reasons = new ArrayList<>();

    /**
     * Stays null until an item is picked in showReasonDialog, and submitRefund refuses to post
     * while it is empty.
     */
    private String reason; //选择的退款原因
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.tv_color)
    TextView tv_color;
    @BindView(R.id.tv_skuName)
    TextView tv_skuName;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    /**
     * Read from the launching intent and sent with both the info request and the submit request.
     */
    private String orderId;
    /**
     * Joins each SKU as value plus "x" and the amount (the amount only when positive), separated
     * by ";". For example [Red,2] and [XL,0] give "Redx2;XL". The separator is decided by whether
     * the text so far is empty, so a leading SKU with an empty value and no amount adds no ";".
     */
    private String buildSkuSummary(List<Sku> skus) {
        String skuName = "";
        for (int i = 0; i < skus.size(); i++) {
            if (TextUtils.isEmpty(skuName)) {
                skuName = skus.get(i).getValue() + (skus.get(i).getAmount() > 0 ?
                        ("x" + skus.get(i).getAmount()) : "");
            } else {
                skuName = skuName + ";" + skus.get(i).getValue() + (skus.get(i).getAmount() > 0 ?
                        ("x" + skus.get(i).getAmount()) : "");
            }
        }
        return skuName;
    }

    @Override
    protected void initTop() {
        // The screen title reuses the same string that setUmengTitle returns.
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_root.setBackgroundResource(R.drawable.bg_public);
        reasons = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderId");
        // Shows the empty placeholder and hides the form until case 104 arrives with data.
        showNone("暂无信息");
        scroll_view.setVisibility(View.GONE);
        MyUtil.hideKeyboard(this, this);
        // Starts the asynchronous info request; its result only arrives later through the handler.
        loadRefundInfo(orderId);
        initUploadManager();
        setClickListeners();
    }

    private void loadRefundInfo(String orderId) {
        // The handler treats 105 as the failure code, carrying an "err" string, and 104 as the
        // success code, carrying a "value" object.
        OkHttpCommon_impl<OrderRefundInfo> common_impl = new OkHttpCommon_impl<>(this, getClass(), handler, 105, 104, myProgressDialog);
        common_impl.cacheName = null;
        common_impl.clz = OrderRefundInfo.class;
        common_impl.myPage = null;
        // The response is parsed as a single OrderRefundInfo rather than a list, which is what
        // case 104 casts "value" to.
        common_impl.isConvertToList = false;
        common_impl.TAG = getClass().getSimpleName() + " 获得退货基本信息" + "\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("orderId", orderId);
        common_impl.request(map, "https://api.shop.example/shop-app/app/refundInfo/getApplyRefundInfo");
    }

    private void setClickListeners() {
        tv_commit.setOnClickListener(this);
        ll_refundReason.setOnClickListener(this);
    }

    private void initUploadManager() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("inSign", "android");
        // The extra "inSign" parameter is sent with each image upload to the upload endpoint.
        uploadManager = new UpLoadPicManager(true, null, "https://api.shop.example/shop-app/app/file/upload", map, this, gv_upLoad_document);
        // Limits attachments to three images, and the add tile is refreshed after the limit is
        // set.
        uploadManager.maxCount = 3;
        uploadManager.refreshAddButton();
        // Registering this activity makes the upload grid call onPermissionsChecked before it uses
        // the camera.
        uploadManager.setPermissionsCheckListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results are passed to the upload manager, which adds the chosen images
        // to the grid.
        uploadManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refundReason:
                showReasonDialog();
                break;
            case R.id.tv_commit:
                onCommitClick();
                break;
        }
    }

    private void onCommitClick() {
        submitRefund();
    }

    private void showReasonDialog() {
        // Picking an item stores its text as the reason and shows it in tv_reason. The dialog
        // lists whatever reasons holds at that moment.
        myProgressDialog.showListDialog(false, reasons, true, new MyProgressDialog.DialogItemListener() {
            @Override
            public void onItemSelected(int position, String itemName) {
                reason = itemName;
                tv_reason.setText(itemName);
            }
        }, "");
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply first closes any progress dialog, whichever request it belongs to.
            myProgressDialog.dismissAll();
            switch (msg.what) {
                case 101:
                    reasons = (List<Reason>) msg.getData().getSerializable("list");
                    break;
                case 102:
                    MessageBox.showShort(RefundApplyActivity.this, "申请成功");
                    sendBroadcast(new Intent(MyConstant.refundAction));
                    // The caller's "requestCode" extra, or -1 when it is absent, is returned as
                    // the result code.
                    setResult(getIntent().getIntExtra("requestCode", -1));
                    finish();
                    break;
                case 103:
                    String err = msg.getData().getString("err");
                    MessageBox.showShort(RefundApplyActivity.this, err);
                    break;
                case 104:
                    // On success the product, the SKU rows and the reasons are filled before the
                    // form is shown. A null value falls back to the empty placeholder.
                    refundInfo = (OrderRefundInfo) msg.getData().getSerializable("value");
                    if (refundInfo != null) {
                        showProduct(refundInfo.getOrderProduct());
                        showRefundSkus(refundInfo);
                        reasons = refundInfo.getRefundReasons();
                        scroll_view.setVisibility(View.VISIBLE);
                        hideLoading();
                    } else {
                        showNone("暂无信息");
                        scroll_view.setVisibility(View.GONE);
                    }
                    break;
                case 105:
                    String err2 = msg.getData().getString("err");
                    // A failed info load shows the server's error text as the empty state, and the
                    // form stays hidden.
                    showNone(err2);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private OrderRefundInfo refundInfo;

    private void showRefundSkus(final OrderRefundInfo refundInfo) {
        // Old rows are cleared so a repeated load does not add a second set of rows.
        ll_sku.removeAllViews();

        List<RefundSkus> data = refundInfo.getRefundSkus();
        for (int i = 0; i < data.size(); i++) {
            final RefundSkus refundSkus = data.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_refundsku, null);
            // The tag holds the orderProductId, which buildRefundSkuJson reads back from each row.
            view.setTag(refundSkus.getOrderProductId());
            TextView name = view.findViewById(R.id.tv_skuName);
            TextView tv_unit = view.findViewById(R.id.tv_unit);
            TextView plus = view.findViewById(R.id.plus);
            TextView add = view.findViewById(R.id.add);
            final TextView amount = view.findViewById(R.id.amount);
            name.setText(refundSkus.getName() + "x" + refundSkus.getAmount());
            tv_unit.setText(refundInfo.getOrderProduct().getUnit());
            // Every row starts at 0, so a SKU is only refunded if the user raises its count.
            amount.setText("0");
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at zero: "1" becomes "0", while on "0" the computed
                    // -1 is rejected and the text stays as it is.
                    int c = MyUtil.parseIntSafe(amount.getText().toString()) - 1;
                    if (c >= 0) {
                        amount.setText("" + c);
                    }
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int c = MyUtil.parseIntSafe(amount.getText().toString()) + 1;
                    // The count is capped at the purchased amount. With an amount of 3, pressing
                    // plus on "3" gives 4, so a toast is shown and the text stays "3".
                    if (c > refundSkus.getAmount()) {
                        MessageBox.showShort(RefundApplyActivity.this, "退款个数不能大于总购买个数");
                    } else {
                        amount.setText("" + c);
                    }
                }
            });

            amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myProgressDialog.showInputDialog(10, 2, "输入退货商品个数", false, new MyProgressDialog.DialogListener() {
                                @Override
                                public void onResult(boolean isConfirm, String content) {
                                    if (isConfirm) {
                                        long count;
                                        try {
                                            // Input that is not a number closes the dialog without
                                            // changing the count.
                                            count = Long.parseLong(content.trim());
                                        } catch (NumberFormatException e) {
                                            return;
                                        }
                                        // Typed values below 1 become 1, so typing 0 or -5 gives
                                        // 1. The dialog therefore never sets 0; only the minus
                                        // button can.
                                        count = count < 1 ? 1 : count;
                                        if (count > refundSkus.getAmount()) {
                                            MessageBox.showShort(RefundApplyActivity.this, "退款个数不能大于总购买个数");
                                        } else {
                                            amount.setText("" + count);
                                        }
                                    }
                                }
                            }, "输入退货商品个数...",
                            String.valueOf(amount.getText()));
                }
            });

            ll_sku.addView(view);
        }
    }

    private void showProduct(Product product) {
        // Prefers colorImage, then the first cover's small path, then the literal "...".
        // R.mipmap.image_error is passed as the fallback image.
        String smallCover = product.getCovers().size() > 0 ? ((ImagesBean) product.getCovers().get(0)).getSmallPath() : "...";

        GlideUtil.loadUrlOrDefault(this, !TextUtils.isEmpty(product.getColorImage()) ? product.getColorImage() : smallCover,
                icon, R.mipmap.image_error);
        title.setText(product.getTitle());
        // The price is wrapped in a font tag coloured with the colorPrimary string resource and
        // followed by "/" and the unit.
        money.setText(Html.fromHtml("<font color=\"" + getResources().getString(R.string.colorPrimary) + "\">" + MyUtil.formatPrice(product.getPrice()) + "</font>/" + product.getUnit()));
        tv_color.setText(product.getColor());
        tv_skuName.setText(buildSkuSummary(product.getSkus()));
        // Multiplies the product amount by the sum of the SKU amounts, using 1 when that sum is 0.
        // An amount of 2 with SKU sum 3 shows "x6"; with SKU sum 0 it shows "x2".
        tv_count.setText("x" + (product.getAmount() * (MyUtil.sumAmount(product.getSkus()) == 0 ? 1 : MyUtil.sumAmount(product.getSkus()))));
    }

    /**
     * Builds one RefundSkuBean per row whose count is above zero, pairing the row's tag with its
     * count as text. This relies on every child of ll_sku being a row built by showRefundSkus.
     */
    private String buildRefundSkuJson() {
        List<RefundSkuBean> data = new ArrayList<>();
        for (int i = 0; i < ll_sku.getChildCount(); i++) {
            View view = ll_sku.getChildAt(i);
            TextView amount = (TextView) view.findViewById(R.id.amount);
            String orderProductId = (String) view.getTag();
            int c = MyUtil.parseIntSafe(amount.getText().toString());
            if (c > 0) {
                data.add(new RefundSkuBean(orderProductId, String.valueOf(c)));
            }
        }
        // An empty string means no quantity was chosen, and submitRefund checks for exactly that.
        return data.size() > 0 ? JSON.toJSONString(data) : "";
    }

    private void submitRefund() {
        String imageId = "";
        String refundSkuJson = buildRefundSkuJson();
        boolean isUpLoadAllFinish = true;
        // collect uploaded image ids; stop at the first image that has no id yet
        for (int i = 0; i < uploadManager.swipeAdapter.items.size(); i++) {
            UploadPicItem model = uploadManager.swipeAdapter.items.get(i);
            if (!model.isAddButton()) {
                if (model.isUploadDone() && model.getRemoteId().length() > 0) {
                    imageId += model.getRemoteId() + ",";
                } else {
                    isUpLoadAllFinish = false;
                    break;
                }
            }
        }
        boolean canUpLoad = true;
        // The checks run in this order: reason, quantities, unfinished uploads, then at least one
        // image. Only the first failing check shows its toast.
        if (TextUtils.isEmpty(reason)) {
            canUpLoad = false;
            MessageBox.showShort(this, "请选择退款原因");
        } else if (TextUtils.isEmpty(refundSkuJson)) {
            canUpLoad = false;
            MessageBox.showShort(this, "请选择要退货的商品数量");
        } else if (!isUpLoadAllFinish) {
            canUpLoad = false;
            MessageBox.showShort(this, "图片未上传完成,请点击继续上传");
        }else if (imageId==null||imageId.length()<=0) {
            MessageBox.showShort(this, "请上传图片~");
            return;
        }

        if (canUpLoad) {
            if (imageId.endsWith(",")) {
                imageId = imageId.substring(0, imageId.length() - 1);
            }
            final String finalImageId = imageId;
            myProgressDialog.showLoading("正在提交,请稍候...");
            // For this request the handler treats 103 as the failure code (an "err" toast) and 102
            // as success (finish with a result).
            OkHttpCommon_impl<Object> common_impl = new OkHttpCommon_impl<>(this, getClass(), handler, 103, 102, myProgressDialog);
            common_impl.cacheName = null;
            common_impl.clz = null;
            common_impl.myPage = null;
            common_impl.isConvertToList = false;
            common_impl.TAG = getClass().getSimpleName() + "申请退款" + "\t";
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("imageId", finalImageId);
            map.put("orderId", orderId);
            // The remark is optional and is sent as typed, even when empty.
            map.put("remark", refund_instruction.getText().toString());
            map.put("reason", reason);
            map.put("refundSkuBeans", refundSkuJson);
            common_impl.request(map, "https://api.shop.example/shop-app/app/refundInfo/saveV2");
        }

    }


    @Override
    protected int setLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected String setUmengTitle() {
        return "申请退货";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the dispatcher, which chooses between the granted, settings
        // and denied callbacks.
        RefundApplyActivityPermissionsDispatcher.handleRequestResult(RefundApplyActivity.this, requestCode, grantResults);
    }

    /**
     * The dialog cannot be cancelled, so the user has to choose. Allow resumes the permission
     * request and Refuse cancels it.
     */
    private void showPermissionRationale(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(message).show();
    }

    void showCameraRationale(PermissionRequest request) {
        showPermissionRationale("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能", request);
    }

    public void onCameraPermissionGranted() {
    }

    void showCameraDeniedMessage() {
        MessageBox.showShort(this, "您已禁止了相机权限还有读取手机储存空间权限，拍照功能将无法正常使用，请谅解");
    }

    void showCameraSettingsDialog() {
        // Both buttons close the dialog; only confirm also opens the app's system settings page.
        myProgressDialog.showMessageDialog("「" + MyUtil.getStringRes(mContext, R.string.app_name) + "」 需要相机权限还有读取手机储存空间权限，否则无法正常使用拍照功能",
                false, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isConfirm, String content) {
                        if (isConfirm) {
                            myProgressDialog.dismissAll();
                            MyUtil.openAppSettings(RefundApplyActivity.this);
                        } else {
                            myProgressDialog.dismissAll();
                        }
                    }
                });
    }

    @Override
    public void onPermissionsChecked() {
        // Called by the upload manager. It starts the camera-and-storage permission flow through
        // the dispatcher.
        RefundApplyActivityPermissionsDispatcher.requestCameraWithCheck(this);
    }
}
