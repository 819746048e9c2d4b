/*
 * Lists refund orders in a swipe-to-refresh RecyclerView, filtered by an optional state string.
 * The list comes from the seller endpoint or the buyer endpoint depending on isSeller. loadRefunds
 * sends a paged request, and the handler receives -1 with a page of results, -2 on failure or -4
 * after a refund is agreed. Page flags gate new requests: refresh and the update broadcast reload
 * only when page.isEndLoading(), and load-more only when page.isBlnLoading(). onResume reloads
 * from page one when logged in and clears the list otherwise, and a result code 1 from a child
 * screen also reloads.
 */
package top.norlerex.shoppingCart.refund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.BaseFragment;

import butterknife.BindView;

import com.hyphenate.easeui.model.SendModel;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MyUtil;
import common.OnRcvScrollListener;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import model.Refund;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.chat.ChatActivity;
import top.norlerex.shoppingCart.adapter.RefundOrderRecyclerAdapter;

@SuppressLint("ValidFragment")
public class RefundOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {
    @BindView(2131296945)
    RecyclerView recycler_view;
    @BindView(2131297081)
    SwipeRefreshLayout swipe;
    private MyPage page;
    /**
     * The same list object is handed to the adapter in initView and is afterwards only cleared or
     * appended to before the adapter is notified.
     */
    private List<Refund> refunds;
    private RefundOrderRecyclerAdapter adapter;
    /**
     * Sent as the "state" parameter only when it is non-empty.
     */
    private String stateFilter;
    private ChangerTabReceiver changerReceiver;
    /**
     * Chooses the seller list endpoint and is passed on to the adapter and to the detail screen.
     */
    private boolean isSeller;
    private ChangerTabReceiver tabChangeReceiver;//切换订单列表栏目广播

    /**
     * Does nothing while the fragment has no view, for example when a reply arrives late.
     * Otherwise it sets the message, hides the extra button and shows the placeholder only for a
     * count of 0 or less.
     */
    private void showEmptyState(int count, String msg) {
        if (getView() != null) {
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(2131296709);
            TextView empty_tv = (TextView) getView().findViewById(2131297134);
            empty_tv.setText(msg);
            TextView btnOpen = (TextView) getView().findViewById(2131296322);
            btnOpen.setVisibility(View.GONE);

            if(count > 0){
                linearLayout.setVisibility(View.GONE);
            }else{
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void shareRefund(Refund refund){
        MyUtil.showCallDialog(context);
    }

    /**
     * 确认退款操作
     */
    private void confirmRefundAction(final Refund refund, final String name)
    {
        // The prompt is "确认" followed by the given name. On confirmation the orderId and refundId
        // are posted with error code -2 and success code -4, and -4 restarts the list from page
        // one.
        progressDialog.showMessageDialog("确认"+name+"？", true, new MyProgressDialog.DialogListener() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    progressDialog.showLoading("正在为该订单退款...");
                    OkHttpCommon_impl okHttp = new OkHttpCommon_impl<>(getActivity(), getClass(), handler, -2, -4, progressDialog);
                    okHttp.cacheName = null;
                    okHttp.clz = null;
                    okHttp.myPage = null;
                    okHttp.isConvertToList = false;
                    okHttp.TAG = getClass().getSimpleName() + "同意退款\t";
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("orderId", refund.getId());
                    map.put("refundId", refund.getRefundId());
                    okHttp.request(map, "http://api.shop.example/shop-app/phone/company/agreeRefund.action");
                }
            }
        });
    }

    /**
     * Every message first stops the swipe spinner and dismisses dialogs. After the switch it calls
     * page.endBlnLoading, so the refresh and load-more gates reopen whatever the outcome.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipe.setRefreshing(false);
            progressDialog.dismissAll();
            switch (msg.what) {
                case -2://请求失败
                    // The placeholder shows the error text only when the list is empty; otherwise
                    // the existing rows stay and only the toast appears.
                    showEmptyState(refunds.size(), msg.getData().getString("err"));
                    MessageBox.showShort(context, msg.getData().getString("err"));
                    break;
                case -1://售后单列表
                    // The first reply after iniPage replaces the list and later pages append to
                    // it. Example: with 20 rows shown, a refresh whose first page holds 10 leaves
                    // 10, and the next load-more adds page two's rows to those 10.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        refunds.clear();
                    }
                    refunds.addAll((List<Refund>) msg.getData().getSerializable("list"));
                    adapter.notifyDataSetChanged();
                    showEmptyState(refunds.size(), "你还没有相关的订单哦...");
                    break;
                case -4://同意退款成功
                    // Resets paging so the next reply counts as a first page and replaces the
                    // list.
                    page.iniPage();
                    loadRefunds();
                    break;
            }
            page.endBlnLoading();
        }
    };

    /**
     * Sends a chat card showing the refund number, with the cover of the first commodity. The
     * refund must list at least one commodity. The seller field holds the current user's id.
     */
    private void openChat(Refund order) {
        Intent intent = new Intent(context, ChatActivity.class);
        SendModel model = new SendModel();
        model.setId(order.getId());
        model.setSeller(BaseActivity.getMyUser().getUserId());
        model.setName("退款编号：" + order.getOrderRefundNo());
        model.setContent("查看详情");
        model.setSend_type(SendModel.type_refund);
        model.setImageUrl(order.getCommoditys().get(0).getCover());
        intent.putExtra("easemobId", order.getEasemobId());
        intent.putExtra("sendModel", model);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131427667;
    }

    /**
     * Takes its arguments directly rather than through a Bundle. page and the list are created
     * here so initView and the handler find them ready.
     */
    @SuppressLint("ValidFragment")
    public RefundOrderFragment(String stateFilter, boolean isSeller)
    {
        //初始化参数
        page = new MyPage();
        refunds = new ArrayList<>();
        this.stateFilter = stateFilter;
        this.isSeller = isSeller;
    }

    private void setupRefresh() {
        adapter.setOnItemClickListener(this);

        // Load-more fires only while the page allows another load and the network check passes.
        recycler_view.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onLoadMore() {
                if (page.isBlnLoading() && MyUtil.checkNetwork(getActivity(), null)){
                    loadRefunds();
                }
            }
        });
    }

    /**
     * 注册切换订单列表广播
     */
    private void registerTabReceiver()
    {
        // Registered on the host activity and unregistered in onDestroy. Each update broadcast
        // that arrives with no load in progress clears the list, shows the spinner and reloads
        // from page one. Exceptions are printed and swallowed.
        tabChangeReceiver = new ChangerTabReceiver();
        IntentFilter filter = new IntentFilter(MyConstant.updateOrderAction);
        getActivity().registerReceiver(tabChangeReceiver, filter);
        tabChangeReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try{
                    if (page.isEndLoading()) {
                        refunds.clear();
                        adapter.notifyDataSetChanged();
                        swipe.setRefreshing(true);
                        page.iniPage();
                        loadRefunds();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MyUtil.setupSwipeRefresh(getActivity(), swipe, true, this);
        adapter = new RefundOrderRecyclerAdapter(getActivity(), refunds, isSeller);

        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(adapter);

        showEmptyState(refunds.size(), "你还没有相关的订单哦...");
        setupRefresh();

        registerTabReceiver();
    }

    @Override
    public void onItemClick2(View view, final int position) {
        Refund order = refunds.get(position);
        Intent intent = null;
        switch (view.getId())
        {
            case 2131296698://查看退款详情
            case 2131296798://查看退款详情
                intent = new Intent(getActivity(), RefundOrderDetailActivity.class);
                intent.putExtra("refundId", order.getRefundId());
                intent.putExtra("orderId", order.getId());
                intent.putExtra("isSeller", isSeller);
                intent.putExtra("requestCode", 1);
                startActivityForResult(intent, 1);
                break;
            // Opens the reason screen, also with request code 1, so a result code 1 reloads the
            // list.
            case 2131297314:
                intent = new Intent(getActivity(), RefundReasonActivity.class);
                intent.putExtra("orderId", order.getId());
                intent.putExtra("refundId", order.getRefundId());
                intent.putExtra("requestCode", 1);
                startActivityForResult(intent, 1);
                break;
            case 2131297185:
                shareRefund(order);
                break;
            case 2131297184://在线咨询
                openChat(order);
                break;
            case 2131297310://同意退款
                confirmRefundAction(order, "同意退款");
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int childPosition) {

    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, int childPosition, int position) {

    }

    @Override
    protected String getUmengTitle() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case 1:
                page.iniPage();
                loadRefunds();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (changerReceiver != null) {
            getActivity().unregisterReceiver(changerReceiver);
        }

        if (tabChangeReceiver != null) {
            getActivity().unregisterReceiver(tabChangeReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null)
        {
            Intent intent = new Intent(MyConstant.updateUserAction);
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onRefresh() {
        if (page.isEndLoading()) {
            MyUtil.logInfo("刷新---------------------");
            swipe.setRefreshing(true);
            page.iniPage();
            loadRefunds();
        }
    }

    /**
     * 获得售后单列表
     */
    private void loadRefunds() {
        // Errors go to -2 and list pages to -1. page is passed along with clz Refund and list
        // conversion, and the handler reads the result as a List<Refund> under "list".
        OkHttpCommon_impl okHttp = new OkHttpCommon_impl<>(getActivity(), getClass(), handler, -2, -1, progressDialog);
        okHttp.cacheName = null;
        okHttp.clz = Refund.class;
        okHttp.myPage = page;
        okHttp.isConvertToList = true;
        okHttp.TAG = getClass().getSimpleName() + "刷新订单\t";
        ArrayMap<String, String> map = new ArrayMap<>();
        if (!TextUtils.isEmpty(stateFilter)) {
            map.put("state", stateFilter);
        }
        // isSeller picks between the two list endpoints.
        okHttp.request(map, isSeller ? "http://api.shop.example/shop-app/phone/company/orderList.action"
                : "http://api.shop.example/shop-app/app/orderInfo/list");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseActivity.isLoginStatus) {
            page.iniPage();
            loadRefunds();
        } else {
            showEmptyState(0, "你还没有登录哦~");
            refunds.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
