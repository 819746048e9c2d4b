/*
 * Shows the paged list of buyers the user follows, with pull-to-refresh, load-more at the bottom,
 * a follow or unfollow button on each row, and a row tap that opens BuyerDetailActivity. Every
 * request goes through OkHttpCommon_impl with the one handler. The success code passed in (1 list,
 * 2 unfollow, 3 follow) or -2 for errors selects the branch in handleMessage. buyers is the shared
 * state that the handler fills and updateList redraws, while page carries paging state between
 * calls.
 */
package top.norlerex.buyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import common.ExitApplication;
import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import model.BuyerInfo;

import net.MyPage;
import net.OkHttpCommon_impl;

import widget.LoadMoreRecyclerView;

/**
 *  我关注的买手
 */
public class MyAttentionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
	
	@BindView(R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	@BindView(R.id.swipe)
	SwipeRefreshLayout swipe;
	@BindView(R.id.btnShowNone)
	TextView btnShowNone;
	/**
	 * Built once by updateList over buyers, so buyers is only cleared and appended to afterwards
	 * and never reassigned, and later redraws only call notifyDataSetChanged.
	 */
	private BaseRecyclerAdapter<BuyerInfo> adapter;
	private MyPage page = new MyPage();
	private List<BuyerInfo> buyers;
	/**
	 * Row index of a pending unfollow, or -1 when there is none; set by the row click and consumed
	 * by the code 2 branch of the handler.
	 */
	private int clickedPosition = -1;

	@Override
	protected int setLayout() {
		return R.layout.activity_my_attention;
	}

	@Override
	protected String setUmengTitle() {
		return "我的关注";
	}

	@Override
	protected void initTop() {
		setTitle(setUmengTitle());
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		MyUtil.setupSwipeRefresh(this, swipe, true, this);
		buyers = new ArrayList<>();
		btnShowNone.setOnClickListener(this);
		page.setIntPageSize(15);
		// The request completes later, so updateList runs first over the still empty list,
		// building the adapter and scroll listener before any data arrives.
		loadAttentionList();
		updateList();
	}

	@Override
	public void onRefresh() {
		// Resets paging before reloading; the handler drops the old rows only when page reports a
		// first load.
		page.iniPage();
		loadAttentionList();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnShowNone:
				//去首页逛逛
				ExitApplication.getInstance().finishActivitiesExcept("MainActivityWholesaler");
				// After every activity but MainActivityWholesaler is finished, two broadcasts
				// carry index 0 on the main switch action and type "5" on the index switch action.
				sendBroadcast(new Intent(MyConstant.mainSwitchAction).putExtra("index", 0));
				sendBroadcast(new Intent(MyConstant.indexSwitchAction).putExtra("type", "5"));
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					List<BuyerInfo> list = (List<BuyerInfo>) msg.getData().getSerializable("list");
					// On a first load the old rows are cleared and the footer reset before
					// appending, so a refresh replaces the buyers instead of duplicating them.
					if (page.isFirstLoading()) {
						page.setFirstLoading(false);
						buyers.clear();
						recyclerView.setLoadMoreData();
					}
					buyers.addAll(list);
					updateList();
					if (page.isLastPageComplete()) {//最后一页
						recyclerView.setNochange();
					}
					// Still empty after appending means even the first page had no buyers, so the
					// footer text is blanked and the empty-state image and message appear.
					if (buyers.size()<1) {
						recyclerView.setLoadMoreData("");//不再加载
						showNoneImage(R.drawable.ic_none_attention5);
						showNone("未关注买手");
					}
					break;
				case 2://取消关注
					MessageBox.showShort(MyAttentionActivity.this, "取消关注成功");
					// Only the tapped row is flipped to 0 locally, which turns its button into the
					// follow label without a reload; the guard skips the update when no row is
					// pending.
					if(clickedPosition != -1){
						buyers.get(clickedPosition).setIsAttention(0);
						updateList();
						clickedPosition = -1;
					}
					break;
				case 3://添加关注
					MessageBox.showShort(MyAttentionActivity.this, "关注成功");
					// A follow reloads the whole list from the first page instead of patching one
					// row.
					page.iniPage();
					loadAttentionList();
					break;
				case -2:
					// The retry hint goes in the footer only while the list is empty, but the
					// error text is always shown as a toast.
					if (buyers.size()<1) {
						recyclerView.setLoadMoreData("加载失败请重试~");
					}
					MessageBox.showShort(mActivity, msg.getData().getString("err"));
					break;
			}
			swipe.setRefreshing(false);
			super.handleMessage(msg);
		}
	};

	private void updateList(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}else{
			adapter = new BaseRecyclerAdapter<BuyerInfo>(mActivity, buyers, R.layout.item_myattention) {
				@Override
				public void convert(BaseRecyclerHolder holder, final BuyerInfo buyer, final int position, boolean isScrolling) {
					holder.setTextView(R.id.txtName, buyer.getName());
					holder.setTextView(R.id.txtAttention, buyer.getIsAttention()==1 ? "取消关注" : "+ 关注 ");
					CircleImageView imageView = (CircleImageView) holder.findView(R.id.ivUserPhoto);
					GlideUtil.loadUrlWithPlaceholder(MyAttentionActivity.this, imageView, buyer.getPhoto(), R.drawable.all_user_default_photo);
					holder.findView(R.id.txtAttention).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (buyer.getIsAttention()==1) {
								cancelAttention(buyer.getId());
								// The handler runs on this same main thread, so setting the
								// position just after starting the request still happens before
								// the code 2 branch reads it.
								clickedPosition = position;
							}else {
								addAttention(buyer.getId());
							}
						}
					});
					holder.findView(R.id.linMain).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(mActivity, BuyerDetailActivity.class).putExtra("buyerId", buyers.get(position).getId()));
						}
					});
				}
			};
			recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
			recyclerView.setAdapter(adapter);
			recyclerView.setLoadMoreData();//底部加载圈
			recyclerView.addOnScrollListener(new OnRcvScrollListener() {//加载更多数据
				@Override
				public void onReachBottom() {
					// Fetches the next page only when page allows loading and MyUtil.checkNetwork
					// passes.
					if (page.isBlnLoading() && MyUtil.checkNetwork((Activity)mActivity, null)) {
						loadAttentionList();
					}
				}
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
		}
	}

	/**
	 * 添加关注
	 */
	private void addAttention(String buyerId) {
		// Success code 3 and error code -2 route the reply to the follow and error branches; no
		// parsing class or paging is set.
		OkHttpCommon_impl<BuyerInfo> conn = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 3, null);
		conn.cacheName = null;
		conn.clz = null;
		conn.myPage = null;
		conn.isConvertToList = false;
		conn.TAG = String.valueOf(this.getClass()) + " 关注买手";
		ArrayMap<String, String> param = new ArrayMap<>();
		param.put("buyerId", buyerId);
		conn.request(param, "http://api.shop.example/shop-app/app/buyer/addAttention");
	}

	/**
	 * 我关注的买手列表
	 */
	private void loadAttentionList() {
		// Code 1 with clz BuyerInfo and isConvertToList delivers a list under "list"; page is
		// shared with the request for paging.
		OkHttpCommon_impl<BuyerInfo> conn = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 1, null);
		conn.cacheName = null;
		conn.clz = BuyerInfo.class;
		conn.myPage = page;
		conn.isConvertToList = true;
		conn.TAG = String.valueOf(this.getClass()) + " 关注列表\t";
		ArrayMap<String, String> param = new ArrayMap<>();
		conn.requestGET(param, "http://api.shop.example/shop-app/app/buyer/attentionList");
	}

	/**
	 * 取消关注
	 */
	private void cancelAttention(String buyerId) {
		OkHttpCommon_impl<BuyerInfo> conn = new OkHttpCommon_impl<>(mContext, this.getClass(), handler, -2, 2, null);
		conn.cacheName = null;
		conn.clz = null;
		conn.myPage = null;
		conn.isConvertToList = true;
		conn.TAG = String.valueOf(this.getClass()) + " 取消关注买手";
		ArrayMap<String, String> param = new ArrayMap<>();
		param.put("buyerId", buyerId);
		conn.request(param, "http://api.shop.example/shop-app/app/buyer/cancelAttention");
	}
	
}
