/*
 * Shows a paged list of withdrawal records for the type string it was created with, with
 * pull-to-refresh and load-more at the bottom. requestRecords posts the type to the server along
 * with the shared page object, and every reply lands on handler. Code 1 appends the list, clearing
 * it first on the first page, and refreshes the adapter; code -1 shows the error. onRefresh resets
 * page before requesting, and onReachBottom requests the next page. Both rely on handler ending
 * the page's loading state after each reply.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import common.MessageBox;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.WithdrawRecord;

import net.MyPage;
import net.OkHttpCommon_impl;

import widget.LoadMoreRecyclerView;

/**
 * 提现记录
 */

public class WithdrawRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_main)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rcv_main)
    LoadMoreRecyclerView mRecyclerView;

    private BaseRecyclerAdapter<WithdrawRecord> adapter;
    /**
     * initView always re-reads this from the arguments, which replaces the value the constructor
     * set.
     */
    private String type; //0:申请记录 1：提现成功
    /**
     * Paging state handed to each request as myPage and updated by handler after every reply.
     */
    private MyPage page = new MyPage();
    /**
     * Backing list of the adapter. It is only cleared or appended to, so the adapter built in
     * refreshAdapter always sees the current data.
     */
    private List<WithdrawRecord> records = new ArrayList<>();


    /**
     * The no-arg constructor lets the system recreate the fragment. The type then comes back from
     * the arguments that the other constructor sets.
     */
    public WithdrawRecordFragment() {
    }

    @SuppressLint("ValidFragment")
    public WithdrawRecordFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return 2131427503;
    }

    @Override
    protected void initTop() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires arguments holding type, as the other constructor sets them. Without arguments,
        // getArguments returns null and this line throws.
        type = getArguments().getString("type");
        showLoading();
        MyUtil.setupSwipeRefresh(getActivity(), swipe, true, this);
        mRecyclerView.setLoadMoreData();
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onReachBottom() {
                // Loads the next page only while page allows loading and a network check passes.
                // Otherwise reaching the bottom does nothing.
                if (page.isBlnLoading()) {
                    if (MyUtil.checkNetwork((Activity) activity, (TextView) null)) {
                        requestRecords();
                    }
                }
            }
        });
        requestRecords();
    }


    /**
     * 获取提现纪录
     */
    private void requestRecords() {
        // The -1 and 1 match the error and list cases in handler. clz and isConvertToList pair
        // with code 1, which casts the bundle's list entry to a List of WithdrawRecord.
        OkHttpCommon_impl okHttpCommon = new OkHttpCommon_impl<WithdrawRecord>(context,
                this.getClass(), handler, -1, 1, null);
        okHttpCommon.cacheName = null;
        okHttpCommon.clz = WithdrawRecord.class;
        okHttpCommon.myPage = page;
        okHttpCommon.isConvertToList = true;
        okHttpCommon.TAG = this.getClass() + "结算记录\t";

        ArrayMap<String, String> parmas = new ArrayMap<>();
        parmas.put("type", type);
        okHttpCommon.request(parmas, "https://api.wallet.example/app-server/app/user/wallet/withdrawRecordList");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            Bundle bundle;
            switch (msg.what) {
                case -1:
                    bundle = msg.getData();
                    String err = bundle.getString("err");
                    MessageBox.showShort(activity, err);
                    // The error text also fills the empty-state view. When nothing has been loaded
                    // yet, the load-more footer text is cleared too.
                    showNone(bundle.getString("err"));
                    if (records.size() <= 0) {
                        mRecyclerView.setLoadMoreData("");
                    }
                    break;
                case 1:
                    bundle = msg.getData();
                    // The first reply after a fresh page replaces the list instead of adding to
                    // it; after onRefresh, for example, the old records are dropped before the new
                    // page is added.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        records.clear();
                    }
                    records.addAll((List<WithdrawRecord>) bundle.getSerializable("list"));
                    if (page.isLastPageComplete()) {
                        mRecyclerView.loadMoreComplete();
                    }
                    refreshAdapter();

                    // With records present the loading view is hidden. An empty list shows the
                    // same empty message in both the state view and the footer.
                    if (records.size() > 0) {
                        hideLoading();
                    } else {
                        showNone("当前记录为空~");
                        mRecyclerView.setLoadMoreData("当前记录为空~");
                    }
                    break;
            }
            // Runs for every message, so the pull-to-refresh spinner always stops and the page's
            // loading state ends, whether the request succeeded or failed.
            swipe.setRefreshing(false);
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    private void refreshAdapter() {
        // The adapter and layout manager are created once, on the first successful reply. Later
        // calls only notify the adapter, which works because records stays the same list object.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BaseRecyclerAdapter<WithdrawRecord>(activity, records, 2131427577) {

                @Override
                public void convert(BaseRecyclerHolder holder, final WithdrawRecord record, int position, boolean isScrolling) {
                    TextView tv_money = (TextView) holder.findView(2131297155);
                    TextView tv_state = (TextView) holder.findView(2131297332);
                    TextView tv_bank_name = (TextView) holder.findView(2131297282);

                    holder.setText2(2131297269, "单号：" + record.getCode());
                    // Label before the amount. With a remark R it shows R followed by a full-width
                    // colon, as R：; with no remark it shows the default amount label.
                    holder.setText2(2131297282, TextUtils.isEmpty(record.getRemark()) ? "提现金额：" : record.getRemark() + "：");
                    tv_money.setTextColor(getResources().getColor(2131099835));
                    tv_money.setText(MyUtil.formatCurrency(record.getMoney()));

                    holder.setText2(2131297343, record.getCreateTime());
                    tv_state.setVisibility(View.VISIBLE);
                    // State codes: -1 and 2 both show failure, 0 shows processing and 1 shows
                    // success. Any other value sets no text or color.
                    switch (record.getState()) {
                        case -1:
                            tv_state.setText("提现失败");
                            tv_state.setTextColor(activity.getResources().getColor(2131099835));
                            break;
                        case 0:
                            tv_state.setText("处理中");
                            tv_state.setTextColor(activity.getResources().getColor(2131099795));
                            break;
                        case 1:
                            tv_state.setText("提现成功");
                            tv_state.setTextColor(activity.getResources().getColor(2131099732));
                            break;
                        case 2:
                            tv_state.setText("提现失败");
                            tv_state.setTextColor(activity.getResources().getColor(2131099835));
                            break;
                        default:
                            break;
                    }

                }
            };
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // page is reset before the request, which is what lets the first-page branch in handler
        // clear the old records.
        page.iniPage();
        requestRecords();
    }

    @Override
    protected String getUmengTitle() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late reply from touching the views after the fragment
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
