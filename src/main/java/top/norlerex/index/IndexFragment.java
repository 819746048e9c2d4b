/*
 * Home-screen list fragment: it fetches the home feed over HTTP, keeps it in homeList as top-level
 * groups that each hold a nested item list, and renders it through IndexAdapter in a
 * pull-to-refresh RecyclerView. Every request posts its result to the shared handler, which
 * appends a page to the last group, replaces the whole list on refresh, reports an error, or
 * applies a follow result. Each data change ends in refreshList, which also updates paging state
 * and the load-more footer and restarts the countdown timer. Taps open search, product or buyer
 * screens from the tapped item's fields, scrolling stops videos leaving the screen, and a
 * broadcast triggers a refresh when viewType 3 items are present.
 */
package top.norlerex.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.youth.banner.R;

import common.MessageBox;
import common.MyConstant;
import common.MyUtil;
import common.SpringUtils;
import common.recycleview.OnRcvScrollListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import interfaceBase.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.Banner;
import model.GroupBuyBasicsBean;
import model.HomeAll;
import model.IndexHome;
import model.Topic;

import mybroadcast.ChangerTabReceiver;

import net.MyPage;
import net.OkHttpCommon_impl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.norlerex.buyer.BuyerDetailActivity;
import top.norlerex.eventbus.LoginEvent;
import top.norlerex.index.adapter.IndexAdapter;
import top.norlerex.search.SearchGoodsActivity;

import widget.LoadMoreRecyclerView;

/**
 * 首页
 */

public class IndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerOnItemClickListener {

    @BindView(2131296943)
    LoadMoreRecyclerView recyclerView;
    @BindView(2131297081)
    SwipeRefreshLayout swipe;
    private IndexAdapter adapter;
    /**
     * Paging state shared with loadHomePage's request and the load-more footer; reset by iniPage
     * before each full refresh.
     */
    private MyPage page = new MyPage();
    /**
     * Sent as the "type" parameter of page loads and the "reload" parameter of refreshes; stays
     * null when the no-argument constructor is used.
     */
    private String type;

    /**
     * Edge positions and views recorded by the scroll listener, so it can tell which direction the
     * list moved and stop the video in the row that scrolled away.
     */
    private int lastVisibleIndex;
    private View firstVisibleView;
    private View lastVisibleView;
    /**
     * Top-level groups; appended pages go into the nested list of the last group, and follow
     * results update a group's nested list.
     */
    private List<IndexHome> homeList = new ArrayList<>();
    private int clickedGroupIndex = -1; //关注对象的 groupIndex
    private int clickedItemIndex = -1; //关注对象的 itemIndex
    private View clickedView = null;
    private ChangerTabReceiver tabReceiver;
    /**
     * Starts at -1 so the first scroll event, with first position 0, takes the scrolling-down
     * branch and records the edge views.
     */
    private int firstVisibleIndex = -1;

    /**
     * Only one timer is kept; startCountDown cancels the previous one before starting a new one.
     */
    private MyCount countDown;
    //毫秒
    private long countDownMillis = 0;
    /**
     * Also the amount countDownMillis drops on each tick.
     */
    private long tickIntervalMillis = 1000;//计时间隔

    public IndexFragment() {
    }

    @SuppressLint("ValidFragment")
    public IndexFragment(String type) {
        this.type = type;
    }

    /**
     * 关注操作结束
     *
     * @param newValue 新的属性值
     */
    private void onAttentionResult(int newValue) {
        if (clickedGroupIndex != -1
                && clickedItemIndex != -1
                && clickedView != null) {
            List<IndexHome> list = homeList.get(clickedGroupIndex).getList();
            String buyerId = list.get(clickedItemIndex).getBuyerId();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBuyerId().equals(buyerId)) {
                    list.get(i).setIsAttention(newValue);
                }
            }
            clickedView.setClickable(true);
        }
        clickedGroupIndex = -1;
        clickedItemIndex = -1;
        clickedView = null;
        refreshList();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipe.setRefreshing(false);
            switch (msg.what) {
                case -1: //加载更多
                    // Load-more result: appended to the last group, so homeList must already hold
                    // at least one group.
                    List<IndexHome> add = (List<IndexHome>) msg.getData().getSerializable("list");
                    appendItems(add);
                    refreshList();
                    break;
                case 1: //刷新
                    // Refresh result: only the first HomeAll is used, and an empty response leaves
                    // the current list unchanged.
                    List<HomeAll> list = (List<HomeAll>) msg.getData().getSerializable("list");
                    if (list.size() > 0) {
                        HomeAll all = list.get(0);
                        applyHomeAll(all);
                    }
                    break;

                case -2: //请求失败
                    // The failure text goes into the footer only when nothing is shown yet;
                    // otherwise the current list stays and only a toast is shown.
                    if (homeList.size() < 1) {
                        recyclerView.setLoadMoreData("加载失败请重试~");
                    }
                    MessageBox.showShort(activity, msg.getData().getString("err"));
                    break;

                case -6: //添加关注
                    MessageBox.showShort(getActivity(), "关注成功");
                    onAttentionResult(1);
                    break;

                case -7: //取消关注
                    MessageBox.showShort(getActivity(), "取消关注成功");
                    onAttentionResult(0);
                    break;

                // Failure code of the follow request: the tapped view is re-enabled and the
                // indices are cleared without changing any follow flag.
                case -200:
                    MessageBox.showShort(activity, msg.getData().getString("err"));
                    //操作失败，清空关注索引
                    if (clickedView != null) {
                        clickedView.setClickable(true);
                    }
                    clickedGroupIndex = -1;
                    clickedItemIndex = -1;
                    clickedView = null;
                    break;
            }

            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    /**
     * The new page goes into the nested list of the last group rather than into homeList itself.
     * It throws if homeList is empty.
     */
    private void appendItems(List<IndexHome> add) {
        IndexHome last = homeList.get(homeList.size() - 1);
        List<IndexHome> list = last.getList();
        list.addAll(add);
    }

    /**
     * 搜索引擎
     */
    private void openSearchFromHome(IndexHome t) {
        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
        try {
            JSONObject object = new JSONObject(t.getSkipParamMap());

            for (Iterator<String> it = object.keys(); it.hasNext(); ) { // 遍历JSONObject
                String key = it.next();
                intent.putExtra(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * 搜索引擎
     */
    private void openSearchFromTopic(Topic t) {
        Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
        try {
            JSONObject object = new JSONObject(t.getSkipParamMap());

            for (Iterator<String> it = object.keys(); it.hasNext(); ) { // 遍历JSONObject
                String key = it.next();
                intent.putExtra(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * Replaces the list only when the response holds at least one group; a null or empty response
     * keeps the current items on screen.
     */
    private void applyHomeAll(HomeAll all) {
        if (all == null) return;
        if (all.getList().size() <= 0) return;
        homeList.clear();
        homeList.addAll(all.getList());
        refreshList();
    }

    /**
     * Posts the result as -6 on success and -200 on failure, which the handler turns into
     * onAttentionResult or into a reset of the pending follow state.
     */
    private void addAttention(String buyerId) {
        OkHttpCommon_impl http = new OkHttpCommon_impl<>(context, getClass(), handler, -200, -6, null);
        http.clz = null;
        http.cacheName = null;
        http.TAG = String.valueOf(getClass()) + " 关注买手";
        http.isConvertToList = true;
        http.myPage = null;
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("buyerId", buyerId);
        http.request(m, "http://api.shop.example/shop-app/app/buyer/addAttention");
    }

    /**
     * The adapter is created on the first call, with a one-column grid. Later calls only notify
     * the change. The footer is then set from the paging state, and the empty-list message is
     * applied last so it overrides the load-complete footer. The countdown is restarted from the
     * current data.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {

            adapter = new IndexAdapter(getActivity(), homeList);
            adapter.setOnItemClickListener(this);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        updatePageState();

        if (page.isLastPageComplete()) {
            recyclerView.showLoadComplete();
        } else {
            recyclerView.setLoadMoreData();
        }
        if (homeList.size() < 1) {
            recyclerView.setLoadMoreData("还没有数据哦~");
        }
        startCountDown();
    }

    private void updatePageState() {
        if (homeList.size() > 0) {
            // The page size is measured on the last group's nested list, because that is where
            // load-more pages are appended.
            page.setIntCurrentSize(homeList.get(homeList.size() - 1).getList().size());
        }
        page.setFirstLoading(false);
    }

    /**
     * 判断是否有 ViewType=3 的数据
     *
     * @return 是否有 ViewType=3 的数据
     */
    private boolean hasViewType3Items() {
        boolean isExistViewType3 = false;
        for (int i = 0; i < homeList.size(); i++) {
            if (homeList.get(i).getViewType() == 3) {
                isExistViewType3 = true;
                break;
            }
        }

        return isExistViewType3;
    }

    /**
     * 开始倒计时刷新页面
     */
    private void startCountDown() {
        for (int i = 0; i < homeList.size(); i++) {
            if (homeList.get(i).getViewType() == 10
                    && homeList.get(i).getEndTime() > 0
                    ) {
                if (countDown != null) {
                    countDown.cancel();
                }
                countDownMillis = homeList.get(i).getEndTime() * 1000;
                countDown = new MyCount(countDownMillis, tickIntervalMillis, homeList.get(i));
                countDown.start();
                MyUtil.logInfo("倒计时： " + countDownMillis);
            }
        }
    }

    /**
     * 刷新接口
     */
    private void requestRefreshData() {
        OkHttpCommon_impl http = new OkHttpCommon_impl<>(context, getClass(), handler, -2, 1, null);
        http.clz = HomeAll.class;
        http.cacheName = null;
        http.TAG = String.valueOf(getClass()) + " 刷新接口";
        http.isConvertToList = true;
        http.myPage = null;
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("reload", type);
        http.request(m, "http://api.shop.example/shop-app/app/home/listNewV2");

    }

    /**
     * 首页信息接口
     */
    private void loadHomePage() {
        OkHttpCommon_impl http = new OkHttpCommon_impl<>(context, getClass(), handler, -2, -1, null);
        http.clz = IndexHome.class;
        http.cacheName = null;
        http.TAG = String.valueOf(getClass()) + "首页";
        http.isConvertToList = true;
        http.myPage = page;
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("type", type);
        http.request(m, "http://api.shop.example/shop-app/app/home/homepageNewV2");
    }

    @Override
    protected int getLayoutId() {
        return 2131427522;
    }

    @Override
    protected void initTop() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //关闭item变化时的动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // GridLayoutManager extends LinearLayoutManager, so the instanceof check passes for the
        // grid set in refreshList.
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    //向下滑动的情况
                    if (firstVisibleIndex < firstVisibleItem) {
                        firstVisibleIndex = firstVisibleItem;
                        lastVisibleIndex = lastVisibleItem;
                        stopVideoInView(firstVisibleView);
                        firstVisibleView = recyclerView.getChildAt(0);
                        lastVisibleView = recyclerView.getChildAt(visibleItemCount - 1);
                    } else if (lastVisibleIndex > lastVisibleItem) {
                        //向上滑动的情况
                        firstVisibleIndex = firstVisibleItem;
                        lastVisibleIndex = lastVisibleItem;
                        stopVideoInView(lastVisibleView);
                        firstVisibleView = recyclerView.getChildAt(0);
                        lastVisibleView = recyclerView.getChildAt(visibleItemCount - 1);
                    }
                }

            }

            @Override
            public void onReachBottom() {
                // A further page is requested only when the shared page reports isBlnLoading and
                // the network check passes. The handler calls endBlnLoading after each response.
                if (!page.isBlnLoading()) return;
                if (!MyUtil.checkNetwork(activity, (TextView) null)) return;
                loadHomePage();
            }
        });

        //动态注册广播
        tabReceiver = new ChangerTabReceiver();
        IntentFilter changeIntentFilter = new IntentFilter(MyConstant.updateCountDownAction);
        getActivity().registerReceiver(tabReceiver, changeIntentFilter);

        tabReceiver.setListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onChanged(Intent intent) {
                try {
                    //如果数据里有 ViewType=3 的数据则刷新所有视图
                    if (hasViewType3Items()) {
                        swipe.setRefreshing(true);
                        onRefresh();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MyUtil.setupSwipeRefresh(activity, swipe, false, this);

        // Shows the current data at once, including data stored by loadHomeAll before the view
        // existed, and creates the adapter.
        refreshList();
    }

    /**
     * 停止播放视频
     */
    public void stopVideoInView(View firstVisibleView) {
        if (firstVisibleView == null) return;
        if (firstVisibleView.findViewById(2131296799) == null) {
            return;
        }
        JCVideoPlayerStandard mVideoPlayer = (JCVideoPlayerStandard) firstVisibleView.findViewById(2131297384);

        if (mVideoPlayer == null) return;
        if (mVideoPlayer.currentState == 2
                || mVideoPlayer.currentState == 7) {
            mVideoPlayer.setUiWitStateAndScreen(6);
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onItemClick2(View view, int position) {
        switch (view.getId()) {
            case 2131296776:
                openSearchFromHome(homeList.get(position));
                break;

            case 2131296798:
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("groupBuyProductId", homeList.get(position).getGroupBuyProductId());
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int position) {
        switch (view.getId()) {

            case R.id.bannerContainer:
                // The item's skip type and parameter are copied into a Banner so the shared banner
                // navigation can handle them.
                IndexHome indexHome = homeList.get(groupPosition).getList().get(position);
                Banner banner = new Banner();
                banner.setSkipParam(indexHome.getSkipParam());
                banner.setSkipType(indexHome.getSkipType());

                MyUtil.handleBannerSkip(getActivity(), banner);


                break;
            case 2131296550://买手
            case 2131296719:
                Intent intent2 = new Intent(getActivity(), BuyerDetailActivity.class);
                String buyerIds = homeList.get(groupPosition).getList().get(position).getBuyerId();
                intent2.putExtra("buyerId", buyerIds);
                startActivity(intent2);
                break;

            case 2131296566: //关注
                IndexHome indexHome2 = homeList.get(groupPosition).getList().get(position);
                // A follow request is sent only when the item is not followed yet. The view stays
                // unclickable until the handler answers with -6 or -200.
                if (indexHome2.getIsAttention() == 0) {
                    addAttention(indexHome2.getBuyerId());
                }

                // Recorded for onAttentionResult and the -200 case. The scale animation runs even
                // when no request was sent.
                clickedGroupIndex = groupPosition;
                clickedItemIndex = position;
                clickedView = view;
                if (indexHome2.getIsAttention() == 0) {
                    clickedView.setClickable(false);
                }

                SpringUtils.toggleScale(clickedView);

                break;

            case 2131296754: //商品
            case 2131296755:
            case 2131296758:
                List<IndexHome> indexItem = homeList.get(groupPosition).getList();
                String para = indexItem.get(position).getSkipParamMap();

                // Without skip parameters the item opens its product detail; otherwise it opens
                // search with those parameters.
                if (TextUtils.isEmpty(para)) {
                    Intent intent3 = new Intent(getActivity(), GoodsDetailActivity.class);
                    String groupBuyProductId = indexItem.get(position).getGroupBuyProductId();
                    intent3.putExtra("groupBuyProductId", groupBuyProductId);
                    startActivity(intent3);
                } else {
                    openSearchFromHome(indexItem.get(position));
                }

                break;

            case 2131296730: //买手详情
                Intent intent4 = new Intent(getActivity(), BuyerDetailActivity.class);
                intent4.putExtra("buyerId", homeList.get(groupPosition).getList().get(position).getBuyerId());
                startActivity(intent4);

                break;
            case 2131296799: //买手商品
                IndexHome indexHome3 = homeList.get(groupPosition).getList().get(position);
                Intent intent1 = new Intent(getActivity(), GoodsDetailActivity.class);
                String groupBuyProductId1 = indexHome3.getGroupBuyProductId();
                intent1.putExtra("groupBuyProductId", groupBuyProductId1);
                startActivity(intent1);
                break;
            case 2131296565: // 专场
                // Opens search for the first topic in the entry at position.
                Topic topic2 = homeList.get(groupPosition).getTopicList().get(position).get(0);
                openSearchFromTopic(topic2);

                break;

        }
    }

    @Override
    public void onItemChildLongClick(View view, int groupPosition, int position, int childPosition) {
        switch (view.getId()) {
            case 2131296731: //商品
                IndexHome indexHome = homeList.get(groupPosition).getList().get(position);
                List<GroupBuyBasicsBean> products = indexHome.getProducts();
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                String groupBuyProductId = products.get(childPosition).getGroupBuyProductId();
                intent.putExtra("groupBuyProductId", groupBuyProductId);
                startActivity(intent);
                break;
            case 2131296812: //专场商品
                Topic topic2 = homeList.get(groupPosition).getTopicList().get(position).get(childPosition);
                if (!TextUtils.isEmpty(topic2.getSkipParamMap())) {
                    openSearchFromTopic(topic2);
                } else {
                    Intent intent1 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent1.putExtra("groupBuyProductId", topic2.getGroupBuyProductId());
                    startActivity(intent1);
                }

                break;
        }
    }

    /**
     * Replaces homeList with the given data, even on the first load. The list is redrawn only
     * after the adapter exists; before that, initView shows the stored data.
     */
    public void loadHomeAll(HomeAll all) {
        if (all == null) {
            return;
        }
        if (page.isFirstLoading()) {
            page.setFirstLoading(false);
            homeList.clear();
        }

        homeList.clear();
        homeList.addAll(all.getList());
        if (adapter != null) {
            refreshList();
        }
    }

    @Override
    protected String getUmengTitle() {
        return "首页";
    }

    /**
     * Runs only once the view is bound, and only when no items are loaded yet. It resets paging
     * and requests a full refresh.
     */
    public void loadIfEmpty() {
        if (swipe != null && (homeList == null || homeList.size() == 0)) {
            swipe.setRefreshing(true);
            page.iniPage();
            requestRefreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping queued messages keeps late HTTP results from reaching views after destruction.
        // The receiver and the timer are released here too.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tabReceiver != null) {
            getActivity().unregisterReceiver(tabReceiver);
        }
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent e) {
        if (e.isLoginStatus()) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner playback stops here and restarts in onResume.
        if (adapter != null) {
            adapter.stopBanner();
        }
    }

    @Override
    public void onRefresh() {
        page.iniPage();
        requestRefreshData();
        //重设关注索引
        clickedGroupIndex = -1;
        clickedItemIndex = -1;
        clickedView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.startBanner();
        }
    }

    /**
     * Counts down the end time of one viewType 10 group and redraws that row on each tick. When it
     * finishes, the list is requested again.
     */
    private class MyCount extends CountDownTimer {
        private IndexHome item;

        public MyCount(long millisInFuture, long countDownInterval, IndexHome item) {
            super(millisInFuture, countDownInterval);
            this.item = item;
        }

        @Override
        public void onFinish() {
            this.cancel();
            //重新请求列表数据
            requestRefreshData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 更新倒计时数据
            countDownMillis -= tickIntervalMillis;
            // Both checks apply only to items without skip parameters. While endTime is 1 or more
            // it drops by 1 each tick, matching the 1000 ms interval. Once it is below 1, the
            // timer held in countDown is cancelled and the list is refreshed.
            boolean hasEndTimeWithNoLink = item != null && TextUtils.isEmpty(item.getSkipParamMap())
                    && item.getEndTime() >= 1;

            boolean isLateThanEndTime = item != null && TextUtils.isEmpty(item.getSkipParamMap()) && item.getEndTime() < 1;

            if (hasEndTimeWithNoLink) {
                item.setEndTime(item.getEndTime() - 1);
            } else if (isLateThanEndTime) {
                //倒计时时间已经过去
                countDown.cancel();
                //重新请求列表数据
                requestRefreshData();
            }

            // If the item is not found in homeList, for example after a refresh replaced its
            // contents, indexOf gives -1 and no row is redrawn.
            int index = homeList.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }
}
