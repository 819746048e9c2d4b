/*
 * Shows one refund order and the actions allowed on it. initView reads the orderId extra and calls
 * loadOrder. The reply reaches the handler as what 1 (a ShopOrder under "value") or -2 (an "err"
 * text). On success the handler stores order, swaps the placeholder for the bottom bar and calls
 * showOrderDetail, which fills in the product, price, description and refund images. It also picks
 * the status text and visible buttons from order.getState(). Delete and cancel are confirmed by
 * dialog and answer on the same handler with 3 or 4, which set a result and finish, or -3 for an
 * error toast; onClick and showOrderDetail read order, so they rely on a load having succeeded.
 */
package top.norlerex.shoppingCart.refund;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.R;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import common.GlideUtil;
import common.ImagePicAdapter;
import common.MessageBox;
import common.MyProgressDialog;
import common.MyUtil;

import model.GroupBuyBasicsBean;
import model.RefundConsult;
import model.ShopOrder;

import net.OkHttpCommon_impl;

import top.norlerex.shoppingCart.NegotiateDetailActivity;

import widget.NoScrollGridView;

public class RefundOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(2131297332)
    TextView tv_state;
    @BindView(2131297343)
    TextView tv_time;
    @BindView(R.id.title)
    TextView title;
    @BindView(2131297190)
    TextView tv_count;
    @BindView(2131296874)
    TextView money;
    @BindView(2131297331)
    TextView tv_skuName;
    @BindView(2131297203)
    TextView tv_desc;
    @BindView(2131296640)
    ImageView iv_state;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(2131296687)
    LinearLayout linear_refund_header;
    @BindView(2131296688)
    LinearLayout linear_refund_image;
    @BindView(2131297196)
    TextView tv_dealedTime;
    @BindView(2131297197)
    TextView tv_dealed_reason;
    @BindView(2131296530)
    NoScrollGridView gridview_refund_header;
    @BindView(2131296529)
    NoScrollGridView gridview_refund;
    @BindView(2131296684)
    LinearLayout linear_photo;
    @BindView(2131296701)
    LinearLayout llBottom;
    /**
     * Replaced in initView by the launcher's "orderId" extra, which is null if the extra is
     * absent. loadOrder and deleteRefund both send it as the query key.
     */
    private String orderId = "";
    /**
     * Set only by the handler after a successful load and replaced on each reload; null before the
     * first success.
     */
    private ShopOrder order;
    /**
     * A new adapter is made each time showOrderDetail finds refund images.
     */
    private ImagePicAdapter picAdapter;
    @BindView(2131297182)
    TextView tv_consult;
    @BindView(2131297189)
    TextView tv_copy;
    @BindView(2131297199)
    TextView tv_delete;
    @BindView(2131297183)
    TextView tv_consult1;
    @BindView(2131297168)
    TextView tv_cancel;
    @BindView(2131297309)
    TextView tv_refund_again;


    @Override
    protected int setLayout() {
        return 2131427373;
    }

    @Override
    protected String setUmengTitle() {
        return "退款详情";
    }

    @Override
    protected void initTop() {
        setTitle("订单详情");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        // Starts in the no-data state (placeholder visible, action bar hidden) until the load
        // replies.
        updateEmptyState(0);
        bindClickListeners();
        loadOrder();
    }

    private void bindClickListeners() {
        tv_delete.setOnClickListener(this);
        tv_consult1.setOnClickListener(this);
        tv_consult.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_refund_again.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    /**
     * A count above 0 hides the placeholder and shows llBottom; 0 or a negative count does the
     * reverse. The placeholder text is set again on every call.
     */
    private void updateEmptyState(int count) {
        LinearLayout linearLayout = (LinearLayout) findViewById(2131296709);
        TextView empty_tv = (TextView) findViewById(2131297134);
        empty_tv.setText("没查到数据哦~");

        if (count > 0) {
            linearLayout.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. Any child that finishes with result
        // code 1 causes a reload so the new refund state is shown; other codes are ignored.
        switch (resultCode) {
            case 1:
                loadOrder();
                break;
        }
    }

    private void showOrderDetail() {
        // 产品
        GroupBuyBasicsBean product = order.getProduct();
        // Falls back to a bundled drawable when the small image path cannot be loaded.
        GlideUtil.loadUrlOrDefault(this, product.getImage().getSmallPath(), icon, 2131558516);
        title.setText(product.getTitle());
        // 图片
        Glide.with(this).load("http://").crossFade().placeholder(2131558586).crossFade(500).into(iv_state);

        // 价格
        money.setText(Html.fromHtml("直供价：" + "<font color=\""
                + getResources().getString(2131689674) + "\">"
                + MyUtil.formatCurrency(product.getPrice()) + "</font>"));
        // 数量
        tv_count.setText("数量：" + product.getAmount());

        // The description lists every key/value pair, one per line. The refund's own info entries
        // are first appended to the order's info list in place.
        String desc = "";
        order.getInfos().addAll(order.getRefund().getRefundInfos());
        // The first pair sets desc and each later one is prefixed with CRLF. Example: infos [A→1]
        // plus refund infos [B→2] give "A：1\r\nB：2".
        for (int i = 0; i < order.getInfos().size(); i++) {
            if (TextUtils.isEmpty(desc)) {
                desc = order.getInfos().get(i).getKey() + "：" + order.getInfos().get(i).getValue();
            } else {
                desc += "\r\n" + order.getInfos().get(i).getKey() + "：" + order.getInfos().get(i).getValue();
            }
        }
        tv_desc.setText(desc);

        // 申请退款图片
        if (order.getRefund().getImages().size() > 0) {
            linear_photo.setVisibility(View.VISIBLE);
            // The images field is assigned after setAdapter, so notifyDataSetChanged is what makes
            // the grid draw them.
            picAdapter = new ImagePicAdapter(this);
            gridview_refund.setAdapter(picAdapter);
            picAdapter.images = order.getRefund().getImages();
            picAdapter.notifyDataSetChanged();
        } else {
            linear_photo.setVisibility(View.GONE);
        }

        // 退款结果
        linear_refund_header.setVisibility(View.GONE);
        // Hides all five action buttons before the switch, so only those matching the current
        // state end up visible. Without this, a reload after a state change would leave the old
        // buttons showing.
        hideActionButtons();

        // Only states 7 (refund requested, pending), 8 (refund refused) and 9 (refund agreed) are
        // handled. Any other state keeps the previous status text and leaves every action button
        // hidden.
        switch (order.getState()) {
            case 7://已申请退款，待处理
                tv_state.setText("已申请退款，待处理");
                linear_refund_image.setVisibility(View.GONE);
                // While pending, the user may negotiate or cancel the request.
                tv_consult1.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.VISIBLE);
                break;
            case 8://拒绝退款
                tv_state.setText("拒绝退款");
                // After a refusal, the user may negotiate or apply again. The negotiation section
                // appears only if the order carries a RefundConsult.
                tv_consult1.setVisibility(View.VISIBLE);
                tv_refund_again.setVisibility(View.VISIBLE);

                RefundConsult refundConsult = order.getRefundConsult();
                if (refundConsult != null) {
                    linear_refund_header.setVisibility(View.VISIBLE);
                    // The image row and its grid are hidden together when the consult has no
                    // images.
                    linear_refund_image.setVisibility(refundConsult.getImages().size() == 0 ? View.GONE : View.VISIBLE);
                    gridview_refund_header.setVisibility(refundConsult.getImages().size() == 0 ? View.GONE : View.VISIBLE);

                    ImagePicAdapter consultAdapter = new ImagePicAdapter(this);
                    consultAdapter.images = refundConsult.getImages();
                    gridview_refund_header.setAdapter(consultAdapter);
                    consultAdapter.notifyDataSetChanged();
                }
                break;
            case 9://同意退款
                tv_state.setText("同意退款");
                // After agreement, the user may delete the refund order or open negotiation
                // through the second consult button. The result section shows fixed text and no
                // images.
                tv_delete.setVisibility(View.VISIBLE);
                tv_consult.setVisibility(View.VISIBLE);
                if (order.getRefundConsult() != null) {
                    linear_refund_header.setVisibility(View.VISIBLE);
                    tv_dealed_reason.setText("处理结果：已同意退款");
                    linear_refund_image.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void hideActionButtons() {
        tv_delete.setVisibility(View.GONE);
        tv_consult1.setVisibility(View.GONE);
        tv_consult.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.GONE);
        tv_refund_again.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the activity and may touch views. Message codes: -2 load failed, 1 load succeeded, 2 reload,
     * 3 after deletion, 4 after cancellation, -3 action error.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case -2://查询订单失败
                    updateEmptyState(0);
                    MessageBox.showShort(mContext, msg.getData().getString("err"));
                    break;
                case 1://查询订单成功
                    // loadOrder sets clz to ShopOrder.class, which matches this cast.
                    order = (ShopOrder) msg.getData().getSerializable("value");
                    updateEmptyState(1);
                    showOrderDetail();
                    break;
                case 2:
                    loadOrder();
                    break;

                case 3:
                    // The result code is the launcher's "requestCode" extra, default 1.
                    // RefundOrderFragment passes 1, and its onActivityResult treats that as a
                    // reload signal.
                    setResult(getIntent().getIntExtra("requestCode", 1));
                    finish();
                    break;
                case 4:
                    Intent intent = new Intent();
                    // Returns the state list "7,8,9" with the result code taken from the
                    // "requestCode" extra, default 2.
                    intent.putExtra("state", "7,8,9");
                    setResult(getIntent().getIntExtra("requestCode", 2), intent);
                    finish();
                    break;
                case -3:
                    MessageBox.showShort(mContext, msg.getData().getString("err"));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 取消退款
     */
    private void cancelRefund(){
        // Errors go to -3 and success to 4. Both ids come from the loaded order, so a load must
        // have succeeded first.
        OkHttpCommon_impl okHttp = new OkHttpCommon_impl<>(mContext, getClass(), handler, -3, 4, myProgressDialog);
        okHttp.cacheName = null;
        okHttp.clz = null;
        okHttp.myPage = null;
        okHttp.isConvertToList = false;
        okHttp.TAG = getClass().getSimpleName() + "取消退款\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("orderId", order.getOrderId());
        map.put("refundId", order.getRefund().getRefundId());
        okHttp.request(map, "http://api.shop.example/shop-app/app/refundInfo/cancel");
    }

    private void deleteRefund() {
        // Errors go to -3 and success to 3. The id sent is the orderId field from the intent, not
        // one read from order.
        OkHttpCommon_impl okHttp = new OkHttpCommon_impl<>(mContext, getClass(), handler, -3, 3, myProgressDialog);
        okHttp.cacheName = null;
        okHttp.clz = null;
        okHttp.myPage = null;
        okHttp.isConvertToList = false;
        okHttp.TAG = getClass().getSimpleName() + "删除退款\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("orderId", orderId);
        okHttp.request(map, "http://api.shop.example/shop-app/app/orderInfo/delete");
    }

    /**
     * 根据id获取订单信息
     */
    private void loadOrder() {
        myProgressDialog.showLoading("正在查询订单...");
        // Errors go to -2 and success to 1. Only this request sets clz, because it is the only one
        // whose reply is read as an object.
        OkHttpCommon_impl okHttp = new OkHttpCommon_impl<>(mContext, getClass(), handler, -2, 1, myProgressDialog);
        okHttp.cacheName = null;
        okHttp.clz = ShopOrder.class;
        okHttp.myPage = null;
        okHttp.isConvertToList = false;
        okHttp.TAG = getClass().getSimpleName() + "获得订单详情\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("orderId", orderId);
        okHttp.request(map, "http://api.shop.example/shop-app/app/orderInfo/info");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Delete and cancel show a confirmation dialog and call the request only when the dialog
        // reports success. The other branches act at once and read order.
        switch (v.getId())
        {
            case 2131297199://删除退款单
                myProgressDialog.showMessageDialog("是否删除该退款单？", true, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        if (success) {
                            deleteRefund();
                        }
                    }
                });
                break;
            case 2131297168://取消退款
                myProgressDialog.showMessageDialog("是否取消退款？", true, new MyProgressDialog.DialogListener() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        if (success) {
                            cancelRefund();
                        }
                    }
                });
                break;
            // Both consult buttons open the same negotiation screen with the order id.
            case 2131297183:
                intent = new Intent(this, NegotiateDetailActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                startActivity(intent);
                break;
            case 2131297189://复制订单号
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(order.getOrderNo());
                MessageBox.showShort(mContext, "复制订单号成功");
                break;
            case 2131297182:
                intent = new Intent(this, NegotiateDetailActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                startActivity(intent);
                break;
            // Started with request code 1 and a "requestCode" extra of 1. A result code of 1
            // coming back makes onActivityResult reload the order.
            case 2131297309://再次申请退款
                intent = new Intent(this, RefundApplyActivity.class);
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("requestCode", 1);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
