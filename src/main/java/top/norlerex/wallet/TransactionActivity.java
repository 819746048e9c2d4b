/*
 * Shows the user's wallet transactions in a pull-to-refresh list. initView and each pull call
 * requestTransactions, whose GET result comes back to handler on the main thread. handler refills
 * the list, builds the adapter on first use, and switches between the empty notice and the rows.
 * The adapter labels each Transaction through the genre, channel and state lookups. onDestroy
 * drops any pending handler messages.
 */
package top.norlerex.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.MessageBox;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.Transaction;

import net.MyPage;
import net.OkHttpCommon_impl;

import widget.LoadMoreRecyclerView;

public class TransactionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	@BindView(R.id.mRecyclerView)
	LoadMoreRecyclerView  mRecyclerView;
	@BindView(R.id.swipe)
	SwipeRefreshLayout    swipe;

	private BaseRecyclerAdapter<Transaction> adapter;
	private List<Transaction>                transactions = new ArrayList<>();
	private MyPage                           page         = new MyPage();

	/**
	 * The what values match the codes passed in requestTransactions: 1 carries a serialized "list"
	 * and -1 an "err" string. Every branch, unknown ones included, ends with the refresh spinner
	 * stopped.
	 */
	@SuppressLint ("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The list is refilled in place, so it stays the same object that setupAdapter
					// handed to the adapter.
					transactions.clear();
					transactions.addAll((List<Transaction>) msg.getData().getSerializable("list"));
					setupAdapter();
					swipe.setRefreshing(false);
					// An empty result shows the empty notice and blank footer text; otherwise the
					// loading overlay hides and the footer shows the loading text.
					if (transactions.size() <= 0) {
						showNone("结算记录为空~");
						mRecyclerView.setLoadMoreData("");
					} else {
						hideLoading();
						mRecyclerView.setLoadMoreData(getResources().getString(R.string.loading_text));
					}
					break;
				case -1:
					MessageBox.showShort(mActivity,msg.getData().getString("err"));
					swipe.setRefreshing(false);
					showNone(msg.getData().getString("err"));
					if (transactions.size() <= 0) {
						mRecyclerView.setLoadMoreData("");
					} else {
						mRecyclerView.setLoadMoreData(getResources().getString(R.string.loading_text));
					}
					break;
				default:
					break;
			}
			swipe.setRefreshing(false);
			super.handleMessage(msg);
		}
	};

	/**
	 * Any genre not listed gives an empty prefix, so its row shows the code alone.
	 */
	private String getGenreText(int type){
		String txt ="";
		switch (type) {
			case 1:
				txt ="下单—";
				break;
			case 2:
				txt ="充值—";
				break;
			case 3:
				txt ="提现—";
				break;
			case 4:
				txt ="退款—";
				break;

		}
		return txt;
	}

	/**
	 * Codes 1 and 2 use the same numbering as the channel value WithdrawActivity sends for Alipay
	 * and WeChat; unlisted codes give an empty label.
	 */
	private String getChannelName(int channel){
		String str ="";
		switch (channel) {
			case 1:
				str="支付宝";
				break;
			case 2:
				str="微信";
				break;
			case 3:
				str="银行卡";
				break;
			case 0:
				str="钱包余额";
				break;
			default:
				break;
		}
		return str;
	}

	private String getStateText(int state){
		String str ="";
		switch (state) {
			case 1:
				str = "成功";
				break;
			case 2:
				str = "失败";
				break;
			case 3:
				str = "待审核";
				break;
			case 4:
				str = "处理中";
				break;
		}
		return str;
	}

	/**
	 * The first call builds the adapter, layout manager and bottom-scroll listener; later calls
	 * only notify, so repeated responses never stack listeners.
	 */
	private void setupAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
		else {
			adapter = new BaseRecyclerAdapter<Transaction>(mActivity, transactions,
					R.layout.adapter_transaction) {
				@Override
				public void convert(final BaseRecyclerHolder holder, Transaction item, int position,
						boolean isScrolling) {
					TextView tv_money = holder.findView(R.id.moneyTextView);
					TextView state = holder.findView(R.id.stateTextView);
					holder.setText2(R.id.orderNoTextView, (getGenreText(item.getGenre()) + item.getCode()));
					holder.setText2(R.id.TypeTextView,getChannelName(item.getChannel()));
					// State -1 is shown in red with a minus sign; every other state is shown in
					// blue with a plus sign.
					if (item.getState() == -1){
						tv_money.setTextColor(getResources().getColor(R.color.text_red));
						tv_money.setText("-" + MyUtil.formatCurrency(item.getMoney()));
					} else {

						tv_money.setTextColor(getResources().getColor(R.color.text_blue));
						tv_money.setText("+" + MyUtil.formatCurrency(item.getMoney()));
					}
					// Only genre 3 rows show a status, orange when additionalState is 1 and blue
					// otherwise. Other rows hide the view, because holders are reused.
					if (item.getGenre() == 3){
						state.setVisibility(View.VISIBLE);
						state.setText(getStateText(item.getAdditionalState()));
						state.setTextColor(getResources().getColor(item.getAdditionalState() == 1 ? R.color.orange:R.color.text_blue));
					}else {
						state.setVisibility(View.GONE);
					}
					holder.setText2(R.id.timeTextView, item.getCreateTime());
				}
			};
			mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.setLoadMoreData();
			mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}

				@Override
				public void onReachBottom() {
					// Reaching the bottom refetches only while page reports loading and the
					// network check passes.
					if (page.isBlnLoading() && MyUtil.checkNetwork(mActivity, null)) {
						requestTransactions();
					}
				}
			});
		}
	}

	@Override
	protected String setUmengTitle() {
		return "账单管理";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_transaction;
	}

	@Override
	protected void initTop() {
		setTitle("账单管理");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		showLoading();
		MyUtil.setupSwipeRefresh(this,swipe,true,this);
		requestTransactions();
	}

	private void requestTransactions() {
		OkHttpCommon_impl<Transaction> okhttp = new OkHttpCommon_impl<Transaction>(mContext, this.getClass(), handler, -1, 1, null);
		okhttp.cacheName = null;
		okhttp.clz = Transaction.class;
		okhttp.myPage = null;
		okhttp.isConvertToList = true;
		okhttp.TAG = this.getClass() + "交易记录"+"\t";
		okhttp.requestGET(new ArrayMap<String, String>(), "https://api.shop.example/shop-app/app/user/wallet/list");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the queue stops a late response from touching views after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onRefresh() {
		page.iniPage();
		requestTransactions();
	}
}
