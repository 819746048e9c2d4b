/*
 * Shows a paged, pull-to-refresh list of group-buy products matching a keyword, category and
 * filter choices taken from the launching Intent, and lets the user sort by overall order or price
 * and pick filter values in a side dialog. initView reads the Intent, loads cached filter
 * definitions, marks the Intent's preselected value and issues the first requestGoods. Every later
 * search (refresh, sort tap, filter confirm, result from the keyword screen) resets the MyPage and
 * calls requestGoods again. Network results come back through the handler as message codes 1 and
 * -1 for goods and 2 and -2 for filter definitions, which refill goodsList or filters. The filters
 * list and the isCheck flag are shared by the request builder, the filter dialog and the label
 * styling.
 */
package top.norlerex.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;
import common.recycleview.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

import model.SearchFilte;
import model.SearchFilteBeen;
import model.SearchGoods;

import net.MyPage;
import net.OkHttpCommon_impl;

import top.norlerex.index.GoodsDetailActivity;
import top.norlerex.search.adapter.SearchFilterKeywordAdapter;

import widget.LoadMoreRecyclerView;
import widget.NoScrollListView;
import widget.RiicyProgressView;

public class SearchGoodsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Views filled in by SearchGoodsActivity_ViewBinding, which looks each one up by the same id
     * given here.
     */
    @BindView(2131297322) TextView tvSearch;
    @BindView(2131296943) LoadMoreRecyclerView recyclerView;
    @BindView(2131296800) LinearLayout ll_search;
    @BindView(2131297081) SwipeRefreshLayout swipe;
    @BindView(2131296789) LinearLayout ll_price;
    @BindView(2131296738) LinearLayout ll_colligate;
    @BindView(2131296816) LinearLayout ll_typeKey;
    @BindView(2131297292) TextView tv_price;
    @BindView(2131297178) TextView tv_colligate;
    @BindView(2131297360) TextView tv_typeKey;
    @BindView(2131296631) ImageView iv_price;

    private String searchName;
    private BaseRecyclerAdapter<SearchGoods> goodsAdapter;

    /**
     * Paging state shared by requestGoods (passed as impl.myPage), the scroll listener, onRefresh
     * and the handler; iniPage starts a new search from the first page.
     */
    private MyPage page = new MyPage();
    /**
     * Filter groups, each with a parameter name, a raw string list and SearchFilteBeen items whose
     * check flags hold the user's selections. Filled from the preferences cache in initView or
     * from the network in the handler's case 2.
     */
    private List<SearchFilte> filters = new ArrayList<>();
    /**
     * Price bounds are sent only when non-empty; readIntent and the dialog's reset can set them to
     * null, which TextUtils.isEmpty also treats as empty.
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * A single preselected filter from the caller: parameter names the filter group, and keyValue
     * is read from the Intent extra whose key is parameter itself.
     */
    private String parameter = "";
    private String keyValue = "";
    private String categoryId = "";
    /**
     * Only sortType gets "0" here; keyword starts null. sortType is "0" for overall order, and "1"
     * and "2" are the two price orders toggled in onClick.
     */
    private String keyword, sortType = "0";
    private String hint;
    /**
     * Sent as the "type" request parameter and appended to the cache key, so the cache and the
     * request refer to the same filter set.
     */
    private String filterType = "1";
    private String specialId = "";
    private String countDown = "";
    private String isNew = "";

    /**
     * True when any non-price filter value is in effect; set by collectCheckedFilters or
     * requestGoods' fallback, cleared by the dialog's reset, and read by updateTypeKeyStyle.
     */
    private boolean isCheck = false;
    /**
     * Backing list shared with goodsAdapter; the handler clears it on the first page of a search
     * and appends every page.
     */
    private List<SearchGoods> goodsList = new ArrayList<>();

    /**
     * Highlights the filter label (color and drawable) when either price bound is non-empty or
     * isCheck is set, otherwise restores the default look; it has to run after isCheck is updated
     * to show the current state.
     */
    private void updateTypeKeyStyle(){
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && !isCheck){
            tv_typeKey.setTextColor(getResources().getColor(2131099815));
            MyUtil.setDrawables(this,tv_typeKey,-1,2131558471,18,20);
        }else {
            tv_typeKey.setTextColor(getResources().getColor(2131099732));
            MyUtil.setDrawables(this,tv_typeKey,-1,2131558472,18,20);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showLoading();
        // true makes readIntent take categoryId, which it does only on this first call.
        readIntent(getIntent(), true);
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onReachBottom() {
                // A next page is requested only when page.isBlnLoading() is true and the network
                // check passes; the handler calls page.endBlnLoading after every response.
                if (page.isBlnLoading() && MyUtil.checkNetwork(mActivity, recyclerView.loadMoreFooter)) {
                    recyclerView.setLoadMoreData("正在加载...");
                    requestGoods();
                }
            }

        });
        try {
            // Reads the definitions cached under the same key requestFilterConditions uses. With
            // no cached value the parse result is null and addAll throws; the catch leaves filters
            // empty either way, so the first filter tap fetches from the network.
            String productFilterString = MySharedPreferences.getStringValue(sp, MyConstant.filterConditionKey + filterType, null);
            List<SearchFilte> filterList = JSONObject.parseArray(productFilterString, SearchFilte.class);
            filters.clear();
            filters.addAll(filterList);
            // Builds the check items and checks the Intent's preselected value before the first
            // request reads the check states.
            markSelectedFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyUtil.setupSwipeRefresh(this, swipe, false, this);
        bindClickListeners();
        // The page must be reset before the first request. The label style is set last, after
        // requestGoods has settled isCheck.
        page.iniPage();
        requestGoods();
        updateTypeKeyStyle();
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected int setLayout() {
        return 2131427512;
    }

    /**
     * Label priority: keyword wins over name and hint, which are shown in a lighter color only
     * while no keyword is set. keyword keeps its earlier value when the Intent lacks it, whereas
     * prices, parameter, specialId, countDown and isNew are overwritten on every call, so absent
     * extras become null.
     */
    private void readIntent(Intent i, boolean isFirstIntent) {
        if (i.hasExtra("name")) {
            searchName = i.getStringExtra("name");
            // keyword here is still the value from before this Intent; if the Intent also carries
            // one, the next block overwrites the label anyway.
            if (TextUtils.isEmpty(keyword)) {
                tvSearch.setText(searchName);
                tvSearch.setTextColor(getResources().getColor(2131099795));
            }
        }
        if (i.hasExtra("keyword")) {
            keyword = i.getStringExtra("keyword");
            tvSearch.setText(keyword);
            tvSearch.setTextColor(getResources().getColor(2131099680));
        }
        if (i.hasExtra("hint")) {
            hint = i.getStringExtra("hint");
            if (TextUtils.isEmpty(keyword)) {
                tvSearch.setText(hint);
                tvSearch.setTextColor(getResources().getColor(2131099795));
            }
        }
        minPrice = i.getStringExtra("minPrice");
        maxPrice = i.getStringExtra("maxPrice");
        parameter = i.getStringExtra("parameter");
        // categoryId is kept on later calls, so a search returned from the keyword screen stays in
        // the same category.
        if (isFirstIntent) {
            categoryId = i.getStringExtra("categoryId");
        }

        // null is turned into "" so markSelectedFilter compares against a non-null value; keyValue
        // is replaced only when parameter is set, so an earlier keyValue survives otherwise.
        if (TextUtils.isEmpty(parameter)) {
            parameter = "";
        } else {
            keyValue = i.getStringExtra(parameter);
        }
        specialId = i.getStringExtra("specialId");
        countDown = i.getStringExtra("countDown");
        isNew = i.getStringExtra("isNew");
    }

    /**
     * For each group, joins the names of checked items with commas under the group's parameter,
     * e.g. "red" and "blue" checked in group "color" give color=red,blue. Groups with nothing
     * checked are left out, and isCheck ends true only if at least one group added a value.
     */
    private void collectCheckedFilters(ArrayMap<String, String> params){
        isCheck = false;
        for (int i = 0; i < filters.size(); i++) {
            String key = filters.get(i).getParameter();
            String value = "";
            List<SearchFilteBeen> searchFilteBeens = filters.get(i).getSearchFilteBeens();
            for (int j = 0; j < searchFilteBeens.size(); j++) {
                if (searchFilteBeens.get(j).isCheck()) {
                    if (TextUtils.isEmpty(value)) {
                        value = searchFilteBeens.get(j).getName();
                    } else {
                        value += "," + searchFilteBeens.get(j).getName();
                    }
                }
            }
            if (!TextUtils.isEmpty(value)){
                params.put(key, value);
                isCheck = true;
            }
        }
        updateTypeKeyStyle();
    }

    /**
     * Adds no unchecking of its own, so callers that change the preselection (onActivityResult)
     * clear the checks with uncheckAllFilters first. A value not found in its group leaves nothing
     * checked.
     */
    private void markSelectedFilter() {
        if (filters != null) {
            initFilterBeens();
            for (int i = 0; i < filters.size(); i++) {
                SearchFilte searchFilte = filters.get(i);
                if (searchFilte.getParameter().equals(parameter)) {
                    for (int j = 0; j < searchFilte.getSearchFilteBeens().size(); j++) {
                        if (searchFilte.getSearchFilteBeens().get(j).getName().equals(keyValue)) {
                            filters.get(i).getSearchFilteBeens().get(j).setCheck(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds check items from the group's string list only when the group has none yet, so
     * existing check states survive repeated calls.
     */
    private void initFilterBeens() {
        for (int i = 0; i < filters.size(); i++) {
            List<SearchFilteBeen> beenList = new ArrayList<>();
            SearchFilte searchFilte = filters.get(i);
            if (searchFilte.getSearchFilteBeens().size() <= 0) {
                for (int j = 0; j < searchFilte.getList().size(); j++) {
                    SearchFilteBeen been = new SearchFilteBeen();
                    been.setName(searchFilte.getList().get(j));
                    beenList.add(been);
                }
                searchFilte.setSearchFilteBeens(beenList);
            }
        }
    }

    private void uncheckAllFilters() {
        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getSearchFilteBeens().size(); j++) {
                filters.get(i).getSearchFilteBeens().get(j).setCheck(false);
            }
        }
    }

    private void bindClickListeners() {
        ll_search.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_colligate.setOnClickListener(this);
        ll_typeKey.setOnClickListener(this);
    }

    /**
     * The adapter is created once, on the first page of results, together with the layout manager;
     * later calls only notify it, because it reads goodsList directly.
     */
    private void refreshGoodsAdapter() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        } else {
            goodsAdapter = new BaseRecyclerAdapter<SearchGoods>(mActivity, goodsList, 2131427541) {
                @Override
                public void convert(BaseRecyclerHolder holder, SearchGoods item, final int position, boolean isSetListener) {
                    holder.findView(2131296798).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mActivity, GoodsDetailActivity.class);
                            i.putExtra("groupBuyProductId", goodsList.get(position).getGroupBuyProductId());
                            startActivity(i);
                        }
                    });
                    int payCount = item.getPayCount();
                    int groupCount = item.getGroupCount();
                    int amount = item.getAmount();
                    TextView tvGroupCount = (TextView) holder.findView(2131297294);
                    RiicyProgressView sbProgress = (RiicyProgressView) holder.findView(2131296960);

                    // The progress bar is scaled to groupCount and filled to payCount.
                    sbProgress.setMaxCount(groupCount);
                    sbProgress.setCurrentCount(payCount);

                    // The "ended" state compares payCount with amount, not groupCount: payCount 5,
                    // groupCount 10, amount 5 shows "拼单结束(5/10)" and hides the other view.
                    if (payCount >= amount) {
                        tvGroupCount.setText("拼单结束" + "(" + payCount + "/" + groupCount + ")");
                        tvGroupCount.setTextColor(getResources().getColor(2131099835));
                        holder.findView(2131297332).setVisibility(View.GONE);
                    } else {
                        tvGroupCount.setText("拼单中" + "(" + payCount + "/" + groupCount + ")");
                        tvGroupCount.setTextColor(getResources().getColor(2131099815));
                        holder.findView(2131297332).setVisibility(View.VISIBLE);
                    }

                    if (item.getCovers().size() > 0) {
                        holder.loadImage(2131296628, item.getCovers().get(0).getSmallPath());
                    }
                    TextView tvTitle = (TextView) holder.findView(2131297263);

                    // Each occurrence of the keyword in the title is wrapped in a font tag and
                    // rendered by Html.fromHtml; String.replace matches case-sensitively and uses
                    // the untrimmed keyword.
                    if (TextUtils.isEmpty(keyword)){
                        tvTitle.setText(item.getTitle());
                    }else{
                        tvTitle.setText(Html.fromHtml(item.getTitle().replace(keyword, "<font color='" + getResources().getString(2131689741) + "'>" + keyword + "</font>")));
                    }

                    if(item.getIsRecommend()==1){
                        holder.findView(2131296634).setVisibility(View.VISIBLE);
                    }else {
                        holder.findView(2131296634).setVisibility(View.GONE);
                    }

                    TextView tvPricePer = (TextView) holder.findView(2131297372);
                    if (!TextUtils.isEmpty(item.getPricePercent())) {
                        // The spans over index 1 to 2 cover only the arrow, e.g. in "[↓15%]" only
                        // "↓" is styled.
                        SpannableString addressBuilder = new SpannableString("[↓" + item.getPricePercent() + "%]");
                        addressBuilder.setSpan(new RelativeSizeSpan(0.8f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 箭头缩小
                        addressBuilder.setSpan(new ForegroundColorSpan(Color.RED), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
                        addressBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置样式
                        tvPricePer.setText(addressBuilder);
                    } else {
                        tvPricePer.setText("");
                    }
                    holder.setText2(2131297292, MyUtil.formatPrice(item.getPrice()));
                    // For user state 1 the price view is shown and the other view hidden; any
                    // other state shows the reverse.
                    holder.findView(2131296568).setVisibility(getMyUser().getState() == 1 ? View.GONE : View.VISIBLE);
                    holder.findView(2131297292).setVisibility(getMyUser().getState() == 1 ? View.VISIBLE : View.GONE);
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
            recyclerView.setAdapter(goodsAdapter);
            recyclerView.setLoadMoreData();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case 2131296800:// 搜索
                // The keyword screen is started for a result only when a category is set, so that
                // its answer can rerun the search here; onActivityResult acts on it only when
                // resultCode is 1.
                i = new Intent(mActivity, SearchKeywordActivity.class);
                if (!TextUtils.isEmpty(categoryId)) {
                    i.putExtra("requestCode", 1);
                    i.putExtra("hint", hint);
                    i.putExtra("keyword", keyword);
                    startActivityForResult(i, 1);
                } else {
                    startActivity(i);
                }
                break;
            case 2131296738:// 综合
                sortType = "0";
                tv_colligate.setTextColor(getResources().getColor(2131099732));
                tv_price.setTextColor(getResources().getColor(2131099815));
                // Clearing the tag makes the next price tap start with sortType "1".
                tv_price.setTag(null);
                iv_price.setBackgroundResource(2131558567);
                // onRefresh requests only when page.isEndLoading(); a tap while a load is running
                // starts nothing, and the handler stops the spinner when that load answers.
                swipe.setRefreshing(true);
                onRefresh();
                break;
            case 2131296789:// 价格
                tv_colligate.setTextColor(getResources().getColor(2131099815));
                tv_price.setTextColor(getResources().getColor(2131099732));
                // The tag alternates the price order: tag null gives sortType "1" and sets tag
                // "1"; tag "1" gives sortType "2" and clears it, so taps go 1, 2, 1, ...
                if ("1".equals(tv_price.getTag())) {
                    iv_price.setBackgroundResource(2131558569);
                    tv_price.setTag(null);
                    sortType = "2";
                } else {
                    iv_price.setBackgroundResource(2131558568);
                    tv_price.setTag("1");
                    sortType = "1";
                }
                swipe.setRefreshing(true);
                onRefresh();
                break;
            case 2131296816:// 筛选
                showFilterDialog();
                break;
        }
    }

    /**
     * With no filters loaded, this fetches them instead; the handler's case 2 calls back into this
     * method once a non-empty list arrives.
     */
    private void showFilterDialog() {
        if (filters != null && filters.size() > 0) {
            // 有筛选:
            //   用户再次点筛选, 不用请求网络,直接弹窗
            View view = LayoutInflater.from(this).inflate(2131427605, null);
            final NoScrollListView listView = (NoScrollListView) view.findViewById(2131296698);
            view.findViewById(2131296436).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myProgressDialog.dismissAll();
                }
            });

            // The view with this id is shown only below API 21 and hidden from API 21 on.
            if (Build.VERSION.SDK_INT < 21) {
                view.findViewById(2131297120).setVisibility(View.VISIBLE);
                MyUtil.logInfo("top_view显示" + Build.VERSION.SDK_INT);
            } else {
                view.findViewById(2131297120).setVisibility(View.GONE);
                MyUtil.logInfo("top_view 隐藏" + Build.VERSION.SDK_INT);
            }

            final EditText et_min_prices = (EditText) view.findViewById(2131296486);
            final EditText et_max_prices = (EditText) view.findViewById(2131296485);
            if (!TextUtils.isEmpty(minPrice)) {
                et_min_prices.setText(minPrice);
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                et_max_prices.setText(maxPrice);
            }

            // 给ListView数据适配器
            final SearchFilterKeywordAdapter adapter = new SearchFilterKeywordAdapter(this, filters);
            // Taps toggle the check flags on the shared filters list itself, so choices stay even
            // when the dialog is closed without confirming and are sent by the next requestGoods
            // of any kind.
            adapter.setListener(new SearchFilterKeywordAdapter.SearchFilterKeyOnItemClickListener() {
                @Override
                public void onFilterItemClick(View view, int pos, int itemPost) {
                    boolean isCheck = filters.get(pos).getSearchFilteBeens().get(itemPost).isCheck();
                    filters.get(pos).getSearchFilteBeens().get(itemPost).setCheck(!isCheck);
                    adapter.notifyDataSetChanged();
                }
            });
            listView.setAdapter(adapter);

            // 重置
            view.findViewById(2131297316).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears both price bounds and every check but sends no request, and the
                    // filter label keeps its style until the next request restyles it.
                    et_min_prices.setText("");
                    et_max_prices.setText("");
                    minPrice = null;
                    maxPrice = null;
                    // 取消所有筛选项的选中
                    isCheck = false;
                    uncheckAllFilters();
                    adapter.notifyDataSetChanged();
                }
            });

            // 确定
            view.findViewById(2131297270).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myProgressDialog.dismissAll();

                    // The edit-text contents are taken as typed, possibly empty, and the search
                    // restarts from the first page through onRefresh.
                    minPrice = et_min_prices.getText().toString();
                    maxPrice = et_max_prices.getText().toString();

                    swipe.setRefreshing(true);
                    onRefresh();
                }
            });

            myProgressDialog.showRightDialog(this, view);
        } else {
            requestFilterConditions();
        }
    }

    private void requestFilterConditions() {
        // Results come back to the handler as -2 for an error or 2 with the list; cacheName is the
        // same key initView reads, and no paging is used.
        myProgressDialog.showProgress();
        OkHttpCommon_impl<SearchFilte> impl = new OkHttpCommon_impl<SearchFilte>(mContext, getClass(), handler, -2, 2, myProgressDialog);
        impl.cacheName = MyConstant.filterConditionKey + filterType;
        impl.clz = SearchFilte.class;
        impl.myPage = null;
        impl.isConvertToList = true;
        impl.TAG = getClass() + "搜索条件" + "\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", filterType);
        impl.request(params, "http://api.shop.example/app-api/app/common/filterConditionNew");
    }

    private void requestGoods() {
        // Results come back to the handler as -1 for an error or 1 with a page of products; page
        // is passed so the request carries paging state.
        OkHttpCommon_impl<SearchGoods> impl = new OkHttpCommon_impl<SearchGoods>(mContext, getClass(), handler, -1, 1, null);
        impl.cacheName = null;
        impl.clz = SearchGoods.class;
        impl.myPage = page;
        impl.isConvertToList = true;
        impl.TAG = getClass() + "搜索商品" + "\t";
        ArrayMap<String, String> params = new ArrayMap<>();
        // Optional parameters are added only when non-empty; the keyword is trimmed before
        // sending.
        if(!TextUtils.isEmpty(keyword)){
            params.put("keyword",keyword.trim());
        }
        params.put("sortType", sortType);
        if (!TextUtils.isEmpty(minPrice)){
            params.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)){
            params.put("maxPrice", maxPrice);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(specialId)){
            params.put("specialId", specialId);
        }
        if (!TextUtils.isEmpty(countDown)){
            params.put("countDown", countDown);
        }
        if (!TextUtils.isEmpty(isNew)){
            params.put("isNew", isNew);
        }

        // Without loaded filter definitions the Intent's single parameter/keyValue pair is sent
        // directly; otherwise only the check states count, so a preselected value missing from the
        // definitions is dropped.
        if (filters.size() == 0) {
            isCheck = false;
            if (!TextUtils.isEmpty(parameter) && !TextUtils.isEmpty(keyValue)) {
                isCheck = true;
                params.put(parameter, keyValue);
            }
            updateTypeKeyStyle();
        } else {
            collectCheckedFilters(params);
        }
        impl.request(params, "http://api.shop.example/app-api/app/groupBuyProduct/searchProductV2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 restarts the search with the returned Intent: page reset, new keyword and
        // filters read while the category stays, old checks cleared, new preselection marked and
        // sort back to overall. requestGoods is called directly, so this runs even while another
        // load is in flight.
        switch (resultCode) {
            case 1:
                swipe.setRefreshing(true);
                page.iniPage();
                readIntent(data, false);
                uncheckAllFilters();
                markSelectedFilter();
                updateTypeKeyStyle();
                sortType = "0";
                requestGoods();
                break;
        }
    }

    /**
     * Runs on the main thread for both request kinds; after every message it stops the spinner and
     * ends page loading, which lets the next refresh or scroll request again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    MessageBox.showShort(mActivity, msg.getData().getString("err"));
                    // The empty state appears only when nothing is listed yet, so a failed next
                    // page keeps the rows already shown.
                    if (goodsList.size() < 1) {
                        showNone(msg.getData().getString("err"));
                        recyclerView.setLoadMoreData("");
                    }
                    break;
                case -2:
                    String errorMessage = msg.getData().getString("err");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        MessageBox.showShort(mActivity, errorMessage);
                    }
                    break;
                case 1:
                    List<SearchGoods> list = (List<SearchGoods>) msg.getData().getSerializable("list");
                    // The first page of a new search replaces the list; later pages are appended.
                    if (page.isFirstLoading()) {
                        page.setFirstLoading(false);
                        goodsList.clear();
                        recyclerView.setLoadMoreData();
                    }
                    goodsList.addAll(list);
                    refreshGoodsAdapter();
                    if (goodsList.size() > 0) {
                        hideLoading();
                        // Once the last page has arrived the footer switches to the no-more-data
                        // state.
                        if (page.isLastPageComplete()) {
                            recyclerView.showNoMoreData();
                        }
                    } else {
                        showNone();
                        recyclerView.setLoadMoreData("");
                    }
                    break;
                case 2:
                    // Definitions from the network replace the list, and the dialog opens right
                    // away because this request starts only from a filter tap.
                    List<SearchFilte> searchFilteBeenList = (List<SearchFilte>) msg.getData().getSerializable("list");
                    filters.clear();
                    filters.addAll(searchFilteBeenList);
                    if (filters.size() > 0) {
                        markSelectedFilter();
                        showFilterDialog();
                    }
                    break;
            }
            swipe.setRefreshing(false);
            page.endBlnLoading();
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no late response reaches views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page only when the previous load has ended; otherwise
        // the call does nothing.
        if (page.isEndLoading()) {
            page.iniPage();
            requestGoods();
        }
    }

    @Override
    protected String setUmengTitle() {
        return "搜索商品列表";
    }
}
