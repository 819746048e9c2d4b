/*
 * Lets the user choose a point of interest near a given position or matching a typed keyword, and
 * returns it to the calling screen. initTop reads the district and the centre SearchResult from
 * the intent. initView runs a first empty-keyword search and wires the views, and every text
 * change restarts the search through searchPoi. Results arrive asynchronously in
 * poiSearchListener, which appends them as SearchResult rows to searchResults, the list shown by
 * AddressListAdapter. Scrolling to the bottom requests further pages through loadNextPage. Tapping
 * a row returns its coordinates, snippet and title with RESULT_OK and finishes.
 */
package location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.SearchResult;

/**
 * @Description:周边地标查询界面
 */

public class MapLandmarksSearchActivity extends BaseActivity {


    private EditText keywordEdit;   // 搜索关键词
    private ImageView backButton;   // 返回
    private LinearLayout clearContainer;
    private ListView listView; // 地址列表
    AddressListAdapter adapter;
    private ProgressBar progressBar;
    private View footerView;    // 列表底部"显示更多"组件

    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * The latest response for the current query; loadNextPage reads its page count to decide
     * whether another page exists.
     */
    private PoiResult lastResult;

    // 搜索结果
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * The adapter holds this same list instance, so clearResults and addResult change it directly.
     */
    List<SearchResult> searchResults = new ArrayList<SearchResult>();
    // 当前位置
    SearchResult centerResult = new SearchResult();
    private String district;
    private String longitude;
    private String latitude;
    /**
     * Chooses the listener branch: false replaces poiItems with the response, true appends to it.
     * searchPoi resets it to false; reaching the list's end sets it to true.
     */
    private boolean loadingMore = false; // 是否加载更多
    /**
     * Blocks a second page request while one is pending; cleared by each response and by
     * searchPoi.
     */
    private boolean pageLoading = false; // 下一页请求是否进行中

    /**
     * With no centre result, longitude and latitude stay null, so searchPoi never sets a nearby
     * bound.
     */
    @Override
    protected void initTop() {
        // 得到来源数据
        Bundle data = getIntent().getExtras();
        district = data.getString("district");
        centerResult = (SearchResult) data.getSerializable("searchResult");
        if (centerResult != null) {
            // 取当前位置经纬度
            longitude = centerResult.getLongitude();
            latitude = centerResult.getLatitude();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_local;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The first search has an empty keyword. If the intent carried centre coordinates, it
        // therefore becomes a 2000 m nearby search.
        searchPoi("", district);// 进入页面时先进行一次搜索
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // 初始化"显示更多"组件
        footerView = LayoutInflater.from(this).inflate(R.layout.view_view_more, null);
        // 搜索关键词输入框
        keywordEdit = (EditText) findViewById(R.id.edit_keyword);
        // Every keystroke, including clearing the field, clears the list and starts a new search.
        keywordEdit.addTextChangedListener(textWatcher);

        // 地址列表
        backButton = (ImageView) findViewById(R.id.img_back);
        adapter = new AddressListAdapter(this, searchResults);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        clearContainer = (LinearLayout) findViewById(R.id.linearLayout_clear_container);
        clearContainer.setVisibility(View.GONE);
        clearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordEdit.setText("");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 地址标题注入
                SearchResult result = (SearchResult) parent.getItemAtPosition(position);

                try {
                    Intent intent = new Intent();
                    // Coordinates are passed as strings because SearchResult stores them as text.
                    intent.putExtra("latitude", result.getLatitude());
                    intent.putExtra("longitude", result.getLongitude());
                    intent.putExtra("address", result.getSnippet());
                    intent.putExtra("addressTitle", result.getTitle());
                    setResult(RESULT_OK, intent);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
                    finish();
                } catch (Exception e) {
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops with the last row visible. For example, with 30
                // rows and last visible index 29, the next page is requested.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚到最后一行
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadingMore = true;
                        loadNextPage();
                    }
                }
                // The keyboard is hidden on every scroll state change, not only when scrolling
                // stops.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Nothing happens before the first response or while a page request is still running.
        if (query == null || poiSearch == null || lastResult == null || pageLoading) {
            return;
        }
        // Pages count from 0. With pageCount 3 and pageIndex 0, 2 > 0 moves to page 1; at
        // pageIndex 2, 2 > 2 fails and the no-more toast is shown.
        if (lastResult.getPageCount() - 1 > pageIndex) {
            pageIndex++;
            pageLoading = true;
            query.setPageNum(pageIndex);
            // The same query object is reused, so the response still equals query and passes the
            // listener's staleness check.
            poiSearch.searchPOIAsyn();
        } else {
            Toast.makeText(this, "没有更多结果了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String setUmengTitle() {
        return "搜索周边地标";
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.clearResults();
            String keyword = s.toString().trim();

            showListView(false);
            // 地标不要根据城市来搜
            district = "";
            searchPoi(keyword, district);

            // The clear button is shown only while the field holds text.
            if (keywordEdit.getText().toString().length() > 0) {
                clearContainer.setVisibility(View.VISIBLE);
            } else {
                clearContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Index of the last requested page; searchPoi resets it to 0.
     */
    int pageIndex = 0;

    /**
     * poi搜索
     */
    private void searchPoi(String keyword, String district) {
        // A null or empty district is normalised to an empty string before it goes into the query.
        if (TextUtils.isEmpty(district)) {
            district = "";
        }
        MyUtil.logInfo("区district:" + district);
        // Resets paging state so the first response of this search replaces, rather than extends,
        // the list.
        loadingMore = false;
        pageLoading = false;
        pageIndex = 0;
        // Keyword, a "|"-separated list of POI categories, and the district as the city limit.
        query = new PoiSearch.Query(keyword, "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", district);
        // Page size 30 matches the 30-item checks in the listener that add or remove the "show
        // more" footer.
        query.setPageSize(30);
        query.setPageNum(pageIndex);
        poiSearch = new PoiSearch(this, query);
        // A nearby search with a 2000 m radius around the centre is used only when the keyword is
        // empty and both coordinates are present; otherwise a plain keyword search runs.
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            // 没有关键词进行周边搜索
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.parseDouble(latitude)
                    , Double.parseDouble(longitude)), 2000));
        }
        // A new PoiSearch is made for each call, and the listener is attached before the request
        // is sent.
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // Every response, including errors, shows the list again and clears pageLoading.
            showListView(true);
            pageLoading = false;
            MyUtil.logInfo("poi区域搜索 rCode：" + rCode + "搜索结果："
                    + (poiResult != null && poiResult.getPois() != null ? poiResult.getPois().size() : 0));
            // Only code 1000 leads to result handling; 24 gets a prompt to enter a keyword, and
            // any other code is shown in a toast.
            if (rCode == 1000) {
                if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                    // Drops responses from superseded searches, such as an earlier keystroke's
                    // results arriving after a newer query was made.
                    if (poiResult.getQuery().equals(query)) {// 是否是同一条
                        lastResult = poiResult;
                        if (!loadingMore) {
                            // First page of a search: poiItems is replaced by this page, and its
                            // rows are appended to the adapter cleared by the text watcher.
                            poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            for (PoiItem item : poiItems) {
                                SearchResult searchResult = new SearchResult();
                                searchResult.setAdname(item.getAdName());
                                searchResult.setSnippet(item.getSnippet());
                                searchResult.setTitle(item.getTitle());
                                searchResult.setLongitude(item.getLatLonPoint().getLongitude() + "");
                                searchResult.setLatitude(item.getLatLonPoint().getLatitude() + "");
                                MyUtil.logInfo("---------：" + item.getTitle());
                                adapter.addResult(searchResult);
                            }
                            // A full page of 30 suggests more results, so the footer is added
                            // once; a shorter page removes it.
                            if (poiItems.size() >= 30) {
                                if (listView.getFooterViewsCount() == 0) {
                                    // 有更多数据
                                    MyUtil.logInfo("footerView---------------");
                                    listView.addFooterView(footerView);
                                }
                            } else if (listView.getFooterViewsCount() > 0) {
                                MyUtil.logInfo("移除footerView---------------");
                                listView.removeFooterView(footerView);
                            }
                            if (poiItems.size() < 1) {
                                Toast.makeText(getApplicationContext(), "无搜索结果", Toast.LENGTH_SHORT).show();
                            }
                        } else if (loadingMore) { // 加载更多
                            // A page shorter than 30 is taken as the last one, so the footer is
                            // removed.
                            if (poiResult.getPois().size() < 30) { // 已无更多数据
                                try {
                                    if (listView.getFooterViewsCount() > 0) {
                                        // 已无更多
                                        MyUtil.logInfo("移除footerView---------------");
                                        listView.removeFooterView(footerView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // poiItems grows with each loaded page, alongside the adapter rows.
                            poiItems.addAll(poiResult.getPois());
                            for (PoiItem item : poiResult.getPois()) {
                                SearchResult searchResult = new SearchResult();
                                searchResult.setAdname(item.getAdName());
                                searchResult.setSnippet(item.getSnippet());
                                searchResult.setTitle(item.getTitle());
                                searchResult.setLongitude(item.getLatLonPoint().getLongitude() + "");
                                searchResult.setLatitude(item.getLatLonPoint().getLatitude() + "");
                                adapter.addResult(searchResult);
                            }
                        }
                        if (poiItems != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Reached when code 1000 arrives with a null result or a null query.
                    Toast.makeText(getApplicationContext(), "周边搜索没有更多信息", Toast.LENGTH_SHORT).show();
                }
            } else if (rCode == 24) {
                Toast.makeText(MapLandmarksSearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MapLandmarksSearchActivity.this, "错误码：" + rCode, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };


    /**
     * Shows the activity's searchResults list by reference; each addResult or clearResults
     * refreshes the view.
     */
    private class AddressListAdapter extends BaseAdapter {
        Context context;
        private List<SearchResult> results;

        private AddressListAdapter(Context context, List<SearchResult> results) {
            this.context = context;
            this.results = results;
        }

        public void clearResults() {
            this.results.clear();
            this.notifyDataSetChanged();
        }

        public void addResult(SearchResult searchResult) {
            results.add(searchResult);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; click handling uses the item itself instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled row views keep their TextViews in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_list_address, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.snippetView = (TextView) convertView.findViewById(R.id.snippet);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are filled only while poiItems is non-empty, but the text is read from results.
            if (poiItems != null && poiItems.size() > 0) {
                viewHolder.titleView.setText(results.get(position).getTitle());
                viewHolder.snippetView.setText(results.get(position).getSnippet());
                // An empty snippet hides its line, leaving only the title.
                if (TextUtils.isEmpty(results.get(position).getSnippet())) {
                    viewHolder.snippetView.setVisibility(View.GONE);
                } else {
                    viewHolder.snippetView.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView snippetView;
        }
    }

    /**
     * 切换列表与加载进度条的显示
     *
     * @param value true 显示列表，false 显示进度条
     */
    private void showListView(boolean value) {
        if (value) {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
