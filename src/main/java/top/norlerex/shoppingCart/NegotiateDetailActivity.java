/*
 * Shows the consultation records for one order, fetched from a remote endpoint, and reloads them
 * on a pull-to-refresh. initView reads the optional orderId extra, builds the list adapter and
 * calls requestData, which hands the request to OkHttpCommon_impl together with this activity's
 * handler. handleMessage deals with what -1, carrying an "err" string, and what 1, carrying a
 * serialized "list". The adapter holds the details list that the handler refills in place. A
 * record with images shows them in a grid, and tapping one opens a picture viewer at that image.
 */
package top.norlerex.shoppingCart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import common.DateUtil;
import common.MessageBox;
import common.MyUtil;
import common.ShowPicture;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerAdapter2;
import common.recycleview.BaseRecyclerHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.ImagesBean;
import model.NegotiateDetail;

import net.OkHttpCommon_impl;

import pic.UploadPicItem;

public class NegotiateDetailActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@BindView(2131296946)
	SwipeRefreshLayout swipe;//刷新
	@BindView(2131296990)
	RecyclerView rv_news;
	@BindView(2131297194)
	TextView tv_custom;
	private String orderId;
	/**
	 * The adapter holds this same list object, so it is refilled in place rather than replaced.
	 */
	private List<NegotiateDetail> details = new ArrayList<>();
	private BaseRecyclerAdapter<NegotiateDetail> adapter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The error text is shown as a short message and is also passed to the empty-state
				// view.
				case -1: {
					MessageBox.showShort(mActivity, msg.getData().getString("err"));
					showNone(msg.getData().getString("err"));
					break;
				}
				case 1: {
					List<NegotiateDetail> newitems = null;
					// The records arrive as a Serializable in the message bundle under "list".
					newitems = (List<NegotiateDetail>) msg.getData().getSerializable("list");
					NegotiateDetailActivity.this.initAdapter();
					details.clear();
					for (int i = 0; i < newitems.size(); i++) {
						// A record with neither content nor title is dropped, so it never produces
						// an empty row.
						if (!TextUtils.isEmpty(newitems.get(i).getContent()) || !TextUtils.isEmpty(newitems.get(i).getTitle())) {
							details.add(newitems.get(i));
						}
					}
					// When no record is left, the empty state is shown instead of just hiding the
					// loading view.
					if (details.size() > 0) {
						hideLoading();
					} else {
						showNone();
					}
				}
				break;
			}
			swipe.setRefreshing(false);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void initTop() {
		setTitle("协商详情");
	}

	/**
	 * The first call creates the adapter and attaches it with a vertical LinearLayoutManager.
	 * Later calls only notify the existing adapter.
	 */
	private void initAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new BaseRecyclerAdapter<NegotiateDetail>(mActivity, details, 2131427554) {
				@Override
				public void convert(BaseRecyclerHolder holder, NegotiateDetail detail, int position, boolean isScrolling) {
					View vew = holder.findView(2131296724);
					// State 1 and state 2 each get their own colour. Every other state shares a
					// third colour.
					if (detail.getState() == 1) {
						vew.setBackgroundColor(getResources().getColor(2131099879));
					} else if (detail.getState() == 2) {
						vew.setBackgroundColor(getResources().getColor(2131099840));
					} else {
						vew.setBackgroundColor(getResources().getColor(2131099875));
					}
					holder.setText2(2131297343, DateUtil.formatDate(detail.getCreateTime(), "yyyy-MM-dd HH:mm"));
					TextView tv_title = (TextView) holder.findView(2131297347);
					if (TextUtils.isEmpty(detail.getTitle())) {
						tv_title.setVisibility(View.GONE);
					} else {
						tv_title.setText(detail.getTitle());
						tv_title.setVisibility(View.VISIBLE);
					}
					TextView tv_content = (TextView) holder.findView(2131297186);
					if (TextUtils.isEmpty(detail.getContent())) {
						tv_content.setVisibility(View.GONE);
					} else {
						// When present, the remark is added on a new line after the content. It is
						// not shown when the content is empty.
						tv_content.setText(detail.getContent() + (TextUtils.isEmpty(detail.getRemark()) ? "" : "\r\n" + detail.getRemark()));
						tv_content.setVisibility(View.VISIBLE);
					}
					TextView tv_author = (TextView) holder.findView(2131297263);
					if (TextUtils.isEmpty(detail.getName())) {
						tv_author.setVisibility(View.GONE);
					} else {
						tv_author.setText(detail.getName());
						tv_author.setVisibility(View.VISIBLE);
					}
					RecyclerView rv = (RecyclerView) holder.findView(2131296991);
					// A record with images gets a three-column grid with a new adapter on each
					// bind. Without images, the grid and its companion view are hidden.
					if (detail.getImages() != null && detail.getImages().size() != 0) {
						holder.findView(2131297286).setVisibility(View.VISIBLE);
						rv.setVisibility(View.VISIBLE);
						RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
						rv.setLayoutManager(layoutManager);
						BaseRecyclerAdapter2<ImagesBean> adapter2 = new BaseRecyclerAdapter2<ImagesBean>(mActivity, detail.getImages(), 2131427557) {
							@Override
							public void convert(BaseRecyclerHolder holder, ImagesBean item, final int position, boolean isScrolling) {
								holder.loadImage(2131297042, item.getPath());
								final View imgView = holder.findView(2131297042);
								imgView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Tapping any image passes all image paths of that record
										// to ShowPicture, with the tapped position as the starting
										// index.
										List<UploadPicItem> urls = new ArrayList<>();
										for (int i = 0; i < detail.getImages().size(); i++) {
											UploadPicItem pic = new UploadPicItem();
											pic.setUrl(detail.getImages().get(i).getPath());
											urls.add(pic);
										}
										Intent intent = new Intent(mActivity, ShowPicture.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("list", (Serializable) urls);
										intent.putExtras(bundle);
										intent.putExtra("index", position);
										startActivity(intent);
									}
								});
							}
						};
						rv.setAdapter(adapter2);
					} else {
						holder.findView(2131297286).setVisibility(View.GONE);
						rv.setVisibility(View.GONE);
					}
				}
			};
			rv_news.setLayoutManager(new LinearLayoutManager(mActivity));
			rv_news.setAdapter(adapter);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		showLoading();
		// Without the extra, orderId stays null and the request is sent without an orderId
		// parameter.
		if (getIntent().hasExtra("orderId"))
			orderId = getIntent().getStringExtra("orderId");
		initAdapter();
		tv_custom.setOnClickListener(this);
		MyUtil.setupSwipeRefresh(this, swipe, false, this);
		requestData();
	}

	private void requestData() {
		// The handler and the values -1 and 1 passed here are the same what values that
		// handleMessage switches on.
		OkHttpCommon_impl<NegotiateDetail> common = new OkHttpCommon_impl<NegotiateDetail>(mContext, getClass(), handler, -1, 1, null);
		// No cache name and no page object are set for this request. Results are to be read as a
		// list of NegotiateDetail.
		common.cacheName = null;
		common.clz = NegotiateDetail.class;
		common.myPage = null;
		common.isConvertToList = true;
		common.TAG = getClass() + "协商详情\t";
		ArrayMap<String, String> map = new ArrayMap<>();
		String url = "http://api.mall.example/mall-app/app/orderInfo/refundConsult";
		if (!TextUtils.isEmpty(orderId))
			map.put("orderId", orderId);
		common.request(map, url);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh repeats the same request. The handler stops the spinner when the reply
		// arrives.
		requestData();
	}

	@Override
	protected int setLayout() {
		return 2131427370;
	}

	@Override
	protected String setUmengTitle() {
		return "协商详情";
	}

	@Override
	public void onClick(View view) {
		// Only tv_custom is registered with this listener. Its id opens the call dialog.
		switch (view.getId()) {
			case 2131297194:
				MyUtil.showCallDialog(NegotiateDetailActivity.this);
				break;
		}
	}

}
