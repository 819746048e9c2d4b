/*
 * Shows the delivery trace for an order or a refund, and lets the user copy the waybill number,
 * change the carrier and confirm receipt. initView reads the ids from the intent, draws an empty
 * header and calls loadExpressInfo. The network helper answers through the shared handler with a
 * message code; the -1 code stores the parsed ExpressQuery in query, refreshes the header and
 * fills MyAdapter through showTrace. confirmReceipt uses the same handler with its own codes, -7
 * and -6. The edit button depends on query, which only the -1 response sets.
 */
package top.norlerex.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.ExpressContext;
import model.ExpressQuery;

import net.OkHttpCommon_impl;

import widget.NoScrollListView;

public class ExpressQueryActivity extends BaseActivity {
    @BindView(R.id.express_nu)
    TextView express_nu;
    @BindView(R.id.express_com)
    TextView express_com;
    @BindView(R.id.tv_express_hint)
    TextView tv_express_hint;
    @BindView(R.id.tv_edit_express)
    TextView tv_edit_express;
    public LayoutInflater inflater;
    private ScrollView scrollView;

    private MyAdapter adapter;
    private NoScrollListView listView;

    private String orderId,refundId,orderNo;
    @BindView(R.id.tv_receipt)
    TextView tv_receipt;
    private int orderState;

    @BindView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_copy)
    TextView tv_copy;

    /**
     * Fills the four header lines from query, or shows the bare labels while query is still null.
     * The receipt button shows only when the screen was opened with an orderId and the order state
     * is 4. A screen opened with only a refundId keeps it hidden even at state 4.
     */
    private void refreshHeader() {
        if (null == query) {
            express_nu.setText("运单号码：");
            express_com.setText("物流公司：");
            tv_time.setText("发货时间：");
            tv_orderNo.setText("订单号：");
        } else {
            express_nu.setText("运单号码：" + query.getNu());
            express_com.setText("物流公司：" + query.getDeliverCompany());
            tv_time.setText("发货时间："+query.getSendTime());
            tv_orderNo.setText("订单号："+query.getOrderNo());
            orderState = query.getOrderState();
            tv_receipt.setVisibility(TextUtils.isEmpty(orderId) || orderState != 4 ? View.GONE : View.VISIBLE);

        }

    }
    /**
     * Asks for confirmation first, and only a yes sends orderId to the confirm endpoint. The
     * helper reports failure as -7 and success as -6 to handler, and with no result class set the
     * handler only looks at the message code and the error text.
     */
    private void confirmReceipt(final String orderId) {
        myProgressDialog.showMessageDialog("确认收货 ？", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean b, String s) {
                if (b) {
                    myProgressDialog.showLoading("正在确认收货 ...");
                    OkHttpCommon_impl okHttpCommon_impl = new OkHttpCommon_impl(mContext, getClass(), handler, -7, -6, myProgressDialog);
                    okHttpCommon_impl.cacheName = null;
                    okHttpCommon_impl.clz = null;
                    okHttpCommon_impl.myPage = null;
                    okHttpCommon_impl.isConvertToList = false;
                    okHttpCommon_impl.TAG = getClass().getSimpleName() + "确认收货\t";

                    ArrayMap<String, String> params = new ArrayMap<>();
                    params.put("orderId", orderId);
                    okHttpCommon_impl.request(params, "https://api.shop.example/shop-app/app/orderInfo/confirmOrder");
                }
            }
        });
    }

    /**
     * Holds the trace rows. After showTrace this is the same list object the adapter draws from.
     */
    private List<ExpressContext> contexts = new ArrayList<>();

    /**
     * Clears the old list before swapping in the new one. Setting the adapter again makes the list
     * view lay out the new rows, since setData does not notify.
     */
    @SuppressLint("NewApi")
    private void showTrace(List<ExpressContext> expressContexts) {
        contexts.clear();
        this.contexts = expressContexts;
        adapter.setData(contexts);
        listView.setAdapter(adapter);
        scrollView.smoothScrollBy(0, 0);
    }

    @Override
    protected int setLayout() {
        return R.layout.expressquery_activity;
    }

    @Override
    protected String setUmengTitle() {
        return "物流详情";
    }

    @Override
    protected void initTop() {
        setTitle(setUmengTitle());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Either orderId or refundId is expected; loadExpressInfo prefers orderId when it is not
        // empty.
        orderId = getIntent().getStringExtra("orderId");
        refundId = getIntent().getStringExtra("refundId");
        orderNo = getIntent().getStringExtra("orderNo");
        adapter = new MyAdapter();
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This copies the displayed text without the label prefix set in
                // refreshHeader.
                copyText(ExpressQueryActivity.this, express_nu.getText().toString().substring("运单号码：".length()));
                MessageBox.showLong(ExpressQueryActivity.this,"复制运单号成功");
            }
        });
        tv_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReceipt(orderId);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sv_layout);
        listView = (NoScrollListView) findViewById(R.id.nslv_trace);
        tv_edit_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on a loaded query, since query stays null until the -1 response
                // arrives.
                if (query == null)
                    return;
                Intent intent = new Intent(ExpressQueryActivity.this, ExpressUpdateActivity.class);
                intent.putExtra("com", query.getDeliverCompany());
                intent.putExtra("nu", query.getNu());
                intent.putExtra("expressList", (java.io.Serializable) query.getExpressCompanys());
                // The answer names the order, also when this screen was opened for a refund.
                intent.putExtra("orderId", query.getOrderId());
                // Opens the carrier edit screen with request code 100.
                startActivityForResult(intent, 100);
            }
        });
        // Draws the empty labels first so the header is not blank while the request runs.
        refreshHeader();
        loadExpressInfo();

    }
    public void copyText(Context context, String msg){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older text ClipboardManager, whose setText replaces the clipboard contents.
        cmb.setText(msg);
    }

    class MyAdapter extends BaseAdapter {

        List<ExpressContext> contexts = new ArrayList<>();

        public ExpressContext getContextAt(int pos) {
            return null;
        }

        /**
         * Only stores the reference and logs its size. Callers must make the list view redraw, as
         * showTrace does by setting the adapter again.
         */
        public void setData(List<ExpressContext> expressContexts) {
            this.contexts = expressContexts;
            MyUtil.logInfo("data" + expressContexts.size());
        }

        @Override
        public int getCount() {
            return contexts.size();
        }

        @Override
        public Object getItem(int position) {
            return getContextAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row's icons and connecting lines depend on its position: row 0 hides its top line
         * and shows the first icon, and the last row hides its bottom line. With three entries,
         * row 0 has no top line, row 2 has no bottom line, and row 1 shows both lines. A single
         * entry shows neither line.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                // The outer inflater field is reassigned from the parent's context each time a new
                // row is inflated.
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.expressquery_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.normalIcon.setVisibility(View.GONE);
            } else {
                holder.firstIcon.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
            }

            holder.contentText.setText(contexts.get(position).getContext());
            holder.timeText.setText(contexts.get(position).getTime());

            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            return view;
        }

        class ViewHolder {
            TextView contentText, timeText;
            View topLine, bottomLine;
            ImageView firstIcon, normalIcon;
            LinearLayout container;

            public ViewHolder(View view) {
                contentText = (TextView) view.findViewById(R.id.content);
                timeText = (TextView) view.findViewById(R.id.tv_time);
                topLine = view.findViewById(R.id.top_line);
                bottomLine = view.findViewById(R.id.bottom_line);
                firstIcon = (ImageView) view.findViewById(R.id.first);
                normalIcon = (ImageView) view.findViewById(R.id.normal);
                container = (LinearLayout) view.findViewById(R.id.item_container);
            }
        }
    }
    /**
     * Shows the loading dialog and asks for delivery info parsed as ExpressQuery; the helper posts
     * -3 on failure and -1 on success to handler. A non-empty orderId selects the order endpoint
     * with an orderId parameter; otherwise the refund endpoint gets refundId. For example, an
     * empty orderId with refundId R1 sends refundId=R1 to the refund URL.
     */
    private void loadExpressInfo() {
        myProgressDialog.showLoading("加载中...");
        OkHttpCommon_impl okHttpCommon_impl = new OkHttpCommon_impl(this, getClass(), handler, -3, -1, myProgressDialog);
        okHttpCommon_impl.cacheName = null;
        okHttpCommon_impl.clz = ExpressQuery.class;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = false;
        okHttpCommon_impl.TAG = getClass().getSimpleName() + "查询物流\t";

        ArrayMap<String, String> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(orderId))
            params.put("orderId", orderId);
        else
            params.put("refundId", refundId);

        okHttpCommon_impl.request(params, !TextUtils.isEmpty(orderId)?"https://api.shop.example/shop-app/app/orderDeliver/info":"https://api.shop.example/shop-app/app/orderDeliver/refund");
    }

    /**
     * Null until a -1 message carries a parsed result; refreshHeader and the edit button both read
     * it.
     */
    ExpressQuery query;

    /**
     * Every message first dismisses any open dialog, so the loading spinners close whatever the
     * outcome.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            myProgressDialog.dismissAll();
            switch (msg.what) {
                // query request failed
                case -3:
                    // Shows the helper's err text and a hint that no trace exists yet, and hides
                    // the copy link.
                    MessageBox.showShort(ExpressQueryActivity.this, msg.getData().getString("err"));
                    tv_express_hint.setText("该单号暂无物流进展\n请稍后再试或检查物流公司和运单号是否有误");
                    tv_express_hint.setVisibility(View.VISIBLE);
                    tv_copy.setVisibility(View.GONE);
                    break;
                // no logistics data available
                case -2:
                    // Hides the header, keeps the copy link visible and explains that the seller's
                    // carrier is not one the platform can track.
                    findViewById(R.id.head_layout).setVisibility(View.GONE);
                    tv_copy.setVisibility(View.VISIBLE);
                    MessageBox.showShort(ExpressQueryActivity.this, "查询不到相关信息，请稍后再试！");
                    tv_express_hint.setVisibility(View.VISIBLE);
                    tv_express_hint.setText("由于卖家填写的物流不是乐享平台合作的物流，\n以致您无法查看物流信息。\n如为您带来不便,请谅解。");
                    break;
                // query succeeded
                case -1:
                    query = (ExpressQuery) msg.getData().getSerializable("value");
                    // The hint is set before the status check so that it is ready when the non-200
                    // branch makes it visible.
                    tv_express_hint.setText("该单号暂无物流进展\n请稍后再试或检查物流公司和运单号是否有误");
                    if (null != query) {
                        refreshHeader();
                        // Only status 200 shows the trace; any other status hides the header and
                        // empties the list. If showTrace has run before, clearing contexts also
                        // empties the adapter's rows, because both hold the same list.
                        if (query.getStatus().equals("200")) {
                            findViewById(R.id.head_layout).setVisibility(View.VISIBLE);
                            tv_copy.setVisibility(View.GONE);
                            tv_express_hint.setVisibility(View.GONE);
                            showTrace(query.getData());
                        } else {
                            findViewById(R.id.head_layout).setVisibility(View.GONE);
                            contexts.clear();
                            tv_express_hint.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // confirm-receipt request failed
                case -7:
                    MessageBox.showShort(ExpressQueryActivity.this, msg.getData().getString("err"));
                    break;
                // receipt confirmed
                case -6:
                    MessageBox.showShort(ExpressQueryActivity.this, "您已确认收货成功");
                    // The caller's requestCode extra decides how the change is reported. With no
                    // extra (default -1), a broadcast of updateOrderAction goes out; otherwise
                    // that value becomes the result code, so requestCode 5 gives setResult(5).
                    int resultCode = getIntent().getIntExtra("requestCode", -1);
                    tv_receipt.setVisibility(View.GONE);
                    if (resultCode==-1)
                        sendBroadcast(new Intent(MyConstant.updateOrderAction));
                    else
                        setResult(resultCode);
                    break;

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops replies already queued so they are not handled after the screen is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
