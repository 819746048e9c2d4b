/*
 * Lets the user start a product search by typing a keyword, tapping a saved history entry or
 * tapping a filter option, then passes the choice to SearchGoodsActivity and closes. initView
 * reads the launch extras and builds the history chips from one preferences string. It then shows
 * filters cached under MyConstant.filterConditionKey and starts a network request; the reply
 * reaches handler as message 1 and replaces those filters. Every exit builds the same kind of
 * Intent: with requestCode -1 it starts SearchGoodsActivity, otherwise it returns the Intent
 * through setResult, and then it finishes. filters is shared by the cache load, the handler,
 * showFilters and onFilterItemSelected, so the positions the adapter reports index into it.
 */
package top.norlerex.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

import model.SearchFilte;
import model.SearchFilteBeen;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.search.adapter.SearchFilterKeywordAdapter;

import widget.FlowLayout;
import widget.NoScrollListView;

public class SearchKeywordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.btnLeft)
    LinearLayout btnLeft;
    @BindView(R.id.tv_search)
    TextView tv_search;

    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.llHistory)
    LinearLayout llHistory;
    @BindView(R.id.flowHistory)
    FlowLayout flowHistory;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    @BindView(R.id.listView)
    NoScrollListView listView;

    /**
     * Filter groups shown in listView; the adapter holds this same list, and onFilterItemSelected
     * indexes it with the positions the adapter reports.
     */
    private List<SearchFilte> filters;

    /**
     * -1 means no request code was passed, so each exit starts SearchGoodsActivity; any other
     * value makes each exit return its Intent through setResult, with this value used as the
     * result code.
     */
    private int requestCode = -1;
    /**
     * Sent back with every returned result, and shown as the input hint, with a default text when
     * it is null or empty.
     */
    private String hint = "";
    /**
     * Prefilled into the input at launch; a history tap overwrites it, while typed searches use a
     * local variable instead.
     */
    private String keyword = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_keyword_search;
    }

    @Override
    protected void initTop() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        filters = new ArrayList<SearchFilte>();
        requestCode = getIntent().getIntExtra("requestCode", -1);
        keyword = getIntent().getStringExtra("keyword");
        hint = getIntent().getStringExtra("hint");
        refreshHistory();
        setupSearchInput();
        // Starts the request now; its reply arrives through handler and replaces whatever the
        // cache load at the end of initView put into filters.
        requestFilterConditions();
        search.setHint(TextUtils.isEmpty(hint) ? "请输入关键词" : hint);
        search.setText(keyword);
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press triggers one search
                // instead of a second one on key-up.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    MyUtil.focusAndShowKeyboard(search, SearchKeywordActivity.this, false);
                    // This local shadows the keyword field, which therefore keeps its launch
                    // value.
                    String keyword = search.getText().toString().trim();
                    // Saving happens even when the result goes back to a caller; an empty keyword
                    // is not saved but is still sent on.
                    saveKeyword(keyword);
                    Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
                    intent.putExtra("keyword", keyword);
                    if (requestCode == -1) {
                        startActivity(intent);
                    } else {
                        intent.putExtra("hint", hint);
                        setResult(requestCode, intent);
                    }
                    finish();
                }
                // Returning false lets the EditText go on processing the key itself.
                return false;
            }
        });
        // Shows the filters stored under MyConstant.filterConditionKey first. A reply handled by handler runs on
        // this same thread, so it can only replace them after initView returns.
        try {
            List<SearchFilte> list = JSON.parseArray(MySharedPreferences.getStringValue
                            (sp, MyConstant.filterConditionKey, ""),
                    SearchFilte.class);
            if (list != null) {
                filters.addAll(list);
                showFilters(filters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSearchInput() {
        ll_clear.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        MyUtil.setInputLimit(search, 15, -2);
        MyUtil.focusAndShowKeyboard(search, this, false);
        search.setFocusable(true);
        MyUtil.focusAndShowKeyboard(search, this, true);
    }

    /**
     * Clears and rebuilds the chips on every call, so calling it after each history change never
     * duplicates entries.
     */
    private void refreshHistory() {
        flowHistory.removeAllViews();
        // history is kept as one string, newest first, joined by "%%"
        String result = MySharedPreferences.getStringValue(sp, MyConstant.searchHistoryKey, "");
        LayoutInflater inflater = null;
        // Empty history shows a placeholder label and hides the delete icon while keeping its
        // layout space (INVISIBLE, not GONE).
        if (TextUtils.isEmpty(result)) {
            tvHistory.setText("暂无历史搜索记录");
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            String[] array = result.split("%%");
            tvHistory.setText("历史搜索");
            ivDelete.setVisibility(View.VISIBLE);
            inflater = LayoutInflater.from(this);
            // At most 10 entries are shown, although saveKeyword can store up to 11.
            int maxItem = array.length > 10 ?
                    10 : array.length;
            for (int i = 0; i < maxItem; i++) {
                TextView view = (TextView) inflater.inflate(R.layout.item_history_tv_flow,
                        flowHistory, false);
                view.setText(array[i]);
                flowHistory.addView(view);
            }
        }
        // The listener is reassigned on each refresh. A history tap sends that keyword unchanged
        // and does not move it to the front of the stored history.
        flowHistory.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                SearchKeywordActivity.this.keyword = keyword;
                Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
                intent.putExtra("keyword", SearchKeywordActivity.this.keyword);
                if (requestCode == -1) {
                    startActivity(intent);
                } else {
                    intent.putExtra("hint", hint);
                    setResult(requestCode, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear:
                // Empties the input and hides the clear button; nothing in this class makes it
                // visible again.
                search.setText("");
                ll_clear.setVisibility(View.GONE);
                break;

            case R.id.tv_search:
                // Same path as pressing Enter in the input, minus the keyboard call.
                String keyword = search.getText().toString().trim();
                saveKeyword(keyword);
                Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
                intent.putExtra("keyword", keyword);
                if (requestCode == -1) {
                    startActivity(intent);
                } else {
                    intent.putExtra("hint", hint);
                    setResult(requestCode, intent);
                }
                finish();
                break;
            case R.id.ivDelete:
                // Stores an empty string as the history, then redraws so the placeholder state
                // appears.
                MySharedPreferences.putStringValue(sp, MyConstant.searchHistoryKey, "");
                refreshHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Rewrites the history with keyword first, followed by up to the first 10 stored entries minus
     * any equal to keyword, so a repeated search moves to the front. Example: stored "a%%b%%c"
     * with keyword "b" becomes "b%%a%%c". With nothing stored, split yields one empty entry and
     * the result is "b%%"; reading it back, split drops the trailing empty part, leaving just "b".
     */
    private void saveKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            StringBuffer sb = new StringBuffer();
            sb.append(keyword);
            String saved = MySharedPreferences.getStringValue(sp, MyConstant.searchHistoryKey,
                    "");
            String[] array = saved.split("%%");
            if (array != null && array.length > 0) {
                int maxItem = array.length > 10 ?
                        10 : array.length;
                for (int i = 0; i < maxItem; i++) {
                    if (!array[i].equals(keyword)) {
                        sb.append("%%");
                        sb.append(array[i]);
                    }
                }
            }
            MySharedPreferences.putStringValue(sp,
                    MyConstant.searchHistoryKey, sb.toString());
            refreshHistory();
        }
    }

    /**
     * Called after the cache load and again after the network reply; each call rebuilds the beans
     * and sets a new adapter on listView.
     */
    private void showFilters(List<SearchFilte> filters) {
        // Must run before the adapter is made, since SearchFilterKeywordAdapter hands each group's
        // getSearchFilteBeens() list straight to its grid.
        buildFilterBeens();
        SearchFilterKeywordAdapter filterAdapter = new SearchFilterKeywordAdapter(this, filters);
        filterAdapter.setListener(new SearchFilterKeywordAdapter.SearchFilterKeyOnItemClickListener() {
            @Override
            public void onFilterItemClick(View filterItemView, int parentPos, int filterBeensPos) {
                onFilterItemSelected(parentPos, filterBeensPos);
            }
        });
        listView.setAdapter(filterAdapter);
    }

    /**
     * Creates one fresh bean per label in each group's getList(), replacing the group's previous
     * bean list.
     */
    private void buildFilterBeens() {
        for (int i = 0; i < filters.size(); i++) {
            List<SearchFilteBeen> beens = new ArrayList<SearchFilteBeen>();
            SearchFilte filte = filters.get(i);
            for (int j = 0; j < filte.getList().size(); j++) {
                SearchFilteBeen been = new SearchFilteBeen();
                been.setName(filte.getList().get(j));
                beens.add(been);
            }
            filte.setSearchFilteBeens(beens);
        }
    }

    /**
     * cacheName uses the key initView reads cached filters from. handler expects the reply as a
     * serializable List<SearchFilte> stored under "list" in a message whose what is 1.
     */
    private void requestFilterConditions() {
        OkHttpCommon_impl common = new OkHttpCommon_impl<>(mContext,
                getClass(), handler, -1, 1, null);
        common.cacheName = MyConstant.filterConditionKey;
        common.clz = SearchFilte.class;
        common.myPage = null;
        common.isConvertToList = true;
        common.TAG = getClass().toString() + " 搜索条件\t";
        common.request(new ArrayMap<>(), "http://api.shop.example/mall-app/app/common/filterConditionNew");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<SearchFilte> data = (List<SearchFilte>) msg.getData()
                            .getSerializable("list");
                    // Clearing and refilling keeps filters the same list object that
                    // onFilterItemSelected later reads.
                    filters.clear();
                    filters.addAll(data);
                    showFilters(filters);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * parentPos picks the filter group and filterBeensPos the option inside it. For the "price"
     * group the option label becomes minPrice and maxPrice extras, each left out when empty. Any
     * other group sends its parameter name under "parameter" and the chosen label under that name,
     * e.g. parameter "brand" gives extras parameter=brand and brand=<label>. No keyword is sent on
     * this path.
     */
    private void onFilterItemSelected(int parentPos, int filterBeensPos) {
        String parameter = filters.get(parentPos).getParameter();
        List<SearchFilteBeen> searchFilteBeens = filters.get(parentPos).getSearchFilteBeens();
        Intent intent = new Intent(mActivity, SearchGoodsActivity.class);

        //根据所点击的筛选条件，填入不同的查询条件
        if (parameter.equals("price")) {
            String minPrice = parseMinPrice(searchFilteBeens, filterBeensPos);
            String maxPrice = parseMaxPrice(searchFilteBeens, filterBeensPos);
            if (!TextUtils.isEmpty(minPrice)) {
                intent.putExtra("minPrice", minPrice);
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                intent.putExtra("maxPrice", maxPrice);
            }
        } else {
            intent.putExtra("parameter", parameter);
            intent.putExtra(parameter, filters.get(parentPos).getList().get(filterBeensPos));
        }
        if (requestCode == -1) {
            startActivity(intent);
        } else {
            intent.putExtra("hint", hint);
            setResult(requestCode, intent);
        }
        finish();
    }

    /**
     * Reads the lower bound from a price label. A "~" range returns the text before it, e.g.
     * "100~200X" gives "100". A label without "~" is judged by its last two characters: if they
     * are 以上, it drops those two and one more character, so the six-character "500X以上" gives
     * "500". A label ending in 以下, or in anything else, gives an empty string. A label shorter
     * than two characters makes substring throw.
     */
    private String parseMinPrice(List<SearchFilteBeen> searchFilteBeens, int filterBeensPos) {
        String minPrice = "";
        String[] array = searchFilteBeens.get(filterBeensPos).getName().split("~");
        if (array.length == 1) {
            String suffix = array[0].substring(array[0].length() - 2, array[0].length());
            if (suffix.equals("以上")) {
                minPrice = searchFilteBeens.get(filterBeensPos).getName()
                        .substring(0, array[0].length() - 3);
            } else if (suffix.equals("以下")) {
                minPrice = "";
            }
        } else if (array.length == 2) {
            minPrice = array[0];
        }
        return minPrice;
    }

    /**
     * Upper-bound counterpart of parseMinPrice. A range returns the part after "~" minus its last
     * character, so "100~200X" gives "200". A label ending in 以下 loses its last three characters,
     * e.g. "200X以下" gives "200". A label ending in 以上 has no upper bound and gives an empty
     * string.
     */
    private String parseMaxPrice(List<SearchFilteBeen> searchFilteBeens, int filterBeensPos) {
        String price = "";
        String[] array = searchFilteBeens.get(filterBeensPos).getName().split("~");
        if (array.length == 1) {
            String suffix = array[0].substring(array[0].length() - 2, array[0].length());
            if (suffix.equals("以上")) {
                price = "";
            } else if (suffix.equals("以下")) {
                price = searchFilteBeens.get(filterBeensPos).getName()
                        .substring(0, array[0].length() - 3);
            }
        } else if (array.length == 2) {
            price = array[1].substring(0, array[1].length() - 1);
        }
        return price;
    }

    @Override
    protected String setUmengTitle() {
        return "搜索关键词";
    }
}
