/*
 * Shows a two-pane product category screen: a vertical list of top-level categories and, for the
 * selected one, a banner plus its second-level groups, each with a three-column grid of
 * third-level items. initView first fills the screen from a JSON list cached in shared
 * preferences, then asks the network for fresh data. Results come back as messages to the handler,
 * which rebuilds both lists. selectedIndex is the shared state that ties the list highlight, the
 * banner and subCategories together, and each path that changes it updates all three.
 * Pull-to-refresh reloads the categories, tapping a grid item opens a goods search for that
 * category, and tapping the search card opens keyword search.
 */
package top.norlerex.classify;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;

import common.GlideUtil;
import common.MessageBox;
import common.MyConstant;
import common.MySharedPreferences;
import common.MyUtil;
import common.recycleview.BaseRecyclerAdapter;
import common.recycleview.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.List;

import model.Banner;
import model.ClassifyOne;
import model.ClassifyThree;
import model.ClassifyTwo;

import net.OkHttpCommon_impl;

import top.norlerex.R;
import top.norlerex.search.SearchGoodsActivity;
import top.norlerex.search.SearchKeywordActivity;

public class ClassifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {


    /**
     * Position in categories of the highlighted top-level category; starts at 0 and is reset to 0
     * when a reload returns too few categories for it to stay in range.
     */
    private int selectedIndex;
    /**
     * First banner of the selected category, replaced whenever the selection or the data changes.
     */
    private Banner banner;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.iv_banner)
    ImageView iv_banner;
    @BindView(R.id.rv_tea)
    RecyclerView rvTea;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.cardView)
    LinearLayout cardView;
    @BindView(R.id.tv_search)
    TextView tv_search;

    private BaseRecyclerAdapter<ClassifyOne> categoryAdapter;
    private BaseRecyclerAdapter<ClassifyTwo> teaAdapter;

    /**
     * Top-level categories; replaced wholesale from cache or network rather than edited in place,
     * so each setupCategoryList call binds a new adapter to whatever list this holds at that
     * moment.
     */
    private List<ClassifyOne> categories = new ArrayList<>();
    /**
     * Children of the selected category, taken straight from that category or set to a new empty
     * list; setupTeaList hands it to a new adapter.
     */
    private List<ClassifyTwo> subCategories = new ArrayList<>();

    /**
     * Placeholder for the search box, overwritten by the cached value and later by the network
     * reply.
     */
    private String searchHint = "请输入关键词";


    @Override
    protected String getUmengTitle() {
        return "分类fragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initTop() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        MyUtil.setupSwipeRefresh(activity, swipe, true, this);

        //设置banner
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the selected category exists and has at least one banner;
                // the index check comes first so the get calls stay in range, and only the first
                // banner is ever used.
                if (selectedIndex >= categories.size() || categories.get(selectedIndex) == null || categories.size() <= 0
                        || categories.get(selectedIndex).getBanner().size() <= 0)
                    return;
                MyUtil.handleBannerSkip(getActivity(), categories.get(selectedIndex).getBanner().get(0));
            }
        });

        // The loading view stays up unless the cache yields categories below; otherwise it is
        // hidden only when the handler's case 1 receives the network reply.
        showLoading();
        try {
            // The default "[]" makes a missing cache parse to an empty list; if parsing throws,
            // categories keeps its initial empty list and the catch only logs the error.
            String strCategory = MySharedPreferences.getStringValue(preferences, MyConstant.classifyKey, "[]");
            categories = JSON.parseArray(strCategory, ClassifyOne.class);

            searchHint = MySharedPreferences.getStringValue(preferences, MyConstant.classifyHintKey, "请输入关键词");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (categories != null && categories.size() > 0) {
            //初始化一级分类list
            setupCategoryList();
            //初始化滚动中显示的二、三层分类
            subCategories = categories.get(selectedIndex).getChild();

            if (categories.get(selectedIndex).getBanner().size() > 0) {
                //当前一级分类有banner
                banner = categories.get(selectedIndex).getBanner().get(0);
                //设置banner
                GlideUtil.loadUrlWithPlaceholder(getActivity(), iv_banner, banner.getPath(), R.mipmap.logo_small);
                iv_banner.setVisibility(View.VISIBLE);
            } else {
                //当前一级分类无banner
                iv_banner.setVisibility(View.GONE);
            }

            //初始化二、三层分类
            if (subCategories != null && subCategories.size() > 0)
                setupTeaList();
            hideLoading();
        }


        cardView.setOnClickListener(this);

        tv_search.setHint(searchHint);

        // Categories are fetched only when the cache gave none, and pull-to-refresh fetches them
        // later; the hint is requested every time.
        if (categories == null || categories.isEmpty())
            requestCategories();
        requestSearchHint();

    }

    /**
     * Receives request results: what 2 carries the new hint under "value", 1 carries the category
     * list under "list", and -1 carries an error text under "err". Any other code changes nothing
     * but still stops the refresh spinner.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    searchHint = msg.getData().getString("value");
                    tv_search.setHint(searchHint);
                    break;
                case 1:
                    categories = (List<ClassifyOne>) msg.getData().getSerializable("list");
                    if (categories == null || categories.size() <= 0) {
                        showNoneDefault();
                        break;
                    }
                    // A reload can return fewer categories than before; for example, selectedIndex
                    // 5 with 3 new categories is reset to 0 so the get calls stay in range.
                    if (selectedIndex >= categories.size()) {
                        selectedIndex = 0;
                    }
                    setupCategoryList();
                    subCategories = categories.get(selectedIndex).getChild();
                    // A category without children gets an empty list, so setupTeaList still
                    // replaces the previous category's groups.
                    if (subCategories == null)
                        subCategories = new ArrayList<>();

                    if (categories.get(selectedIndex).getBanner().size() > 0) {
                        //当前一级分类有banner
                        banner = categories.get(selectedIndex).getBanner().get(0);
                        //设置banner
                        GlideUtil.loadUrlWithPlaceholder(getActivity(), iv_banner, banner.getPath(), R.mipmap.logo_small);
                        iv_banner.setVisibility(View.VISIBLE);
                    } else {
                        //当前一级分类无banner
                        iv_banner.setVisibility(View.GONE);
                    }

                    setupTeaList();
                    hideLoading();
                    break;
                case -1:
                    MessageBox.showShort(activity, msg.getData().getString("err"));
                    // The error always shows as a toast; the empty-state screen appears only when
                    // no categories are shown, so cached data stays visible.
                    if (categories == null || categories.size() < 1)
                        showNone(msg.getData().getString("err"));
                    break;
                default:

                    break;
            }
            // Runs after every message, including errors and unknown codes, so the pull-to-refresh
            // spinner stops whatever the result.
            swipe.setRefreshing(false);
            super.handleMessage(msg);
        }
    };


    /**
     * Builds a new adapter over the current categories list and attaches it; it must be called
     * again after categories is replaced, because the old adapter still holds the old list.
     */
    private void setupCategoryList() {
        categoryAdapter = new BaseRecyclerAdapter<ClassifyOne>(getActivity(), categories, R.layout.item_category) {
            @Override
            public void convert(BaseRecyclerHolder holder, ClassifyOne item, int position, boolean isScrolling) {
                holder.setText2(R.id.tv_name, item.getName());
                TextView view = (TextView) holder.findView(R.id.tv_name);
                // The row at selectedIndex gets the white background, the visible dot and 14sp
                // text; every other row gets the grey background, a hidden dot and 13sp text.
                if (selectedIndex == position) {
                    holder.findView(R.id.ll_back).setBackgroundColor(getResources().getColor(R.color.white));
                    holder.findView(R.id.v_circle).setVisibility(View.VISIBLE);
                    view.setTextColor(getResources().getColor(R.color.common_text_p));
                    view.setTextSize(14);
                } else {
                    holder.findView(R.id.ll_back).setBackgroundColor(getResources().getColor(R.color.bk_g_line));
                    holder.findView(R.id.v_circle).setVisibility(View.INVISIBLE);
                    view.setTextColor(getResources().getColor(R.color.common_text_ga));
                    view.setTextSize(13);
                }
            }
        };
        categoryAdapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Tapping the row that is already selected, or a position past the end of the
                // list, is ignored.
                if (selectedIndex == position || categories.size() <= position)
                    return;
                selectedIndex = position;

                if (categories.get(selectedIndex).getBanner().size() > 0) {
                    //当前一级分类有banner
                    banner = categories.get(selectedIndex).getBanner().get(0);
                    //设置banner
                    GlideUtil.loadUrlWithPlaceholder(getActivity(), iv_banner, banner.getPath(), R.mipmap.logo_small);
                    iv_banner.setVisibility(View.VISIBLE);
                } else {
                    //当前一级分类无banner
                    iv_banner.setVisibility(View.GONE);
                }


                // a fresh list, so the previous category's children are not cleared
                if (categories.get(position).getChild() == null)
                    subCategories = new ArrayList<>();
                else
                    subCategories = categories.get(position).getChild();
                // Rebinds every row so convert moves the highlight to the new selectedIndex before
                // the right-hand list is rebuilt.
                categoryAdapter.notifyDataSetChanged();
                setupTeaList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvCategory.setLayoutManager(manager);
        rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * Replaces the right-hand list with a new adapter over subCategories; a row shows its group's
     * name only when the group has items, and it nests its own grid of those items.
     */
    private void setupTeaList() {
        teaAdapter = new BaseRecyclerAdapter<ClassifyTwo>(getActivity(), subCategories, R.layout.item_category2) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ClassifyTwo item, int position, boolean isScrolling) {

                if (item.getChild().size() > 0) {
                    holder.setText2(R.id.tv_name, item.getName());
                    holder.findView(R.id.tv_name).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.tv_name).setVisibility(View.GONE);
                }

                RecyclerView grid = (RecyclerView) holder.findView(R.id.rv_tea);

                // Each bind creates a new inner adapter over this group's children, so a recycled
                // row's grid switches to the group now being shown.
                BaseRecyclerAdapter<ClassifyThree> adapter = new BaseRecyclerAdapter<ClassifyThree>
                        (activity, item.getChild(), R.layout.item_category3) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, ClassifyThree item, int position, boolean isScrolling) {
                        holder.setText2(R.id.tv_title, item.getName());
                        holder.setImage(R.id.iv_photo, item.getPath());
                    }

                };
                grid.setLayoutManager(new GridLayoutManager(activity, 3));

                adapter.setOnItemClickListener2(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        Intent intent = new Intent(activity, SearchGoodsActivity.class);
                        // Sends the tapped item's category id and name to the goods search, with
                        // the name passed under the "hint" key.
                        intent.putExtra("categoryId", item.getChild().get(position).getCategoryId());
                        intent.putExtra("hint", item.getChild().get(position).getName());
                        startActivity(intent);
                    }
                });
                grid.setAdapter(adapter);
            }

        };

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        rvTea.setLayoutManager(manager);
        rvTea.setAdapter(teaAdapter);


        // Lets pull-to-refresh start only when the top of the first laid-out row is at or below
        // the list's top. For example, after scrolling 40px down that top is -40, so the layout is
        // disabled and a downward swipe scrolls the list back instead of refreshing.
        rvTea.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipe.setEnabled(topRowVerticalPosition >= 0);
            }
        });

    }

    /**
     * 商品分类
     */
    private void requestCategories() {
        // The -1 and 1 passed here must match the handler's error and list cases. cacheName is the
        // same preference key that initView reads the cached list from.
        OkHttpCommon_impl<ClassifyOne> okHttpCommon_impl = new OkHttpCommon_impl<>(context,
                getClass(), handler, -1, 1, null);

        okHttpCommon_impl.cacheName = MyConstant.classifyKey;
        okHttpCommon_impl.clz = ClassifyOne.class;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = true;
        okHttpCommon_impl.TAG = getClass() + "商品分类\t";
        okHttpCommon_impl.request(new ArrayMap<String, String>(),
                "http://api.mall.example/mall-app/app/commonCategory/categoryList");
    }


    /**
     * 获取搜索框hint
     */
    private void requestSearchHint() {
        // Uses 2, which the handler reads as the hint text under "value"; -2 has no case of its
        // own and falls to default. The cache key matches the one initView reads the hint from.
        OkHttpCommon_impl okHttpCommon_impl = new OkHttpCommon_impl<>(context,
                getClass(), handler, -2, 2, null);

        okHttpCommon_impl.cacheName = MyConstant.classifyHintKey;
        okHttpCommon_impl.clz = null;
        okHttpCommon_impl.myPage = null;
        okHttpCommon_impl.isConvertToList = false;
        okHttpCommon_impl.TAG = getClass() + "获得分类的hint \t";
        okHttpCommon_impl.request(new ArrayMap<String, String>(),
                "http://api.mall.example/mall-app/app/groupBuyProduct/groupBuyProductCount");
    }

    @Override
    public void onRefresh() {
        // Refresh reloads only the categories; the spinner stops when the handler receives any
        // reply.
        requestCategories();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardView:
                startActivity(new Intent(getActivity(), SearchKeywordActivity.class));
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so the handler does not touch the views after the fragment is
        // destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
