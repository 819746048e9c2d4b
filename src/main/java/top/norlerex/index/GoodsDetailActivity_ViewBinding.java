/*
 * Looks up the views of the goods detail layout under a root view and stores each one in the
 * matching field of GoodsDetailActivity. The constructor does all the work in one pass: each
 * lookup finds a view by resource id, casts it to the field's type and assigns it, so the fields
 * are filled as soon as the binding is built. A missing view, or one of the wrong class, makes the
 * ButterKnife utility throw with the quoted field name in its message, and the lookups after it
 * never run.
 */
package top.norlerex.index;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import widget.NoScrollGridView;
import widget.RiicyProgressView;
import widget.SlideScrollView;
import widget.autoscroll.MainScrollUpAdvertisementView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields the constructor assigns.
     */
    private GoodsDetailActivity target;

    /**
     * Call only once the layout holding all these ids is inside source; otherwise the first lookup
     * that misses throws and construction stops there.
     */
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
        this.target = target;

        // The layout id is pager while the field is pagertop, so renaming either side means
        // changing this line; the quoted string only feeds the error message.
        target.pagertop = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pagertop'", ViewPager.class);
        // Despite its iv_ prefix, this field is looked up as a TextView, so the layout element at
        // this id must be a TextView or a subclass.
        target.iv_pic_count = Utils.findRequiredViewAsType(source, R.id.iv_pic_count, "field 'iv_pic_count'", TextView.class);
        // Each lookup is independent, so binding tv_top2 and tv_top3 before tv_top1 has no effect
        // on the result.
        target.tv_top2 = Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tv_top2'", TextView.class);
        target.tv_top3 = Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tv_top3'", TextView.class);
        target.tv_top1 = Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tv_top1'", TextView.class);
        target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tv_protection = Utils.findRequiredViewAsType(source, R.id.tv_protection, "field 'tv_protection'", TextView.class);
        target.tv_right_back = Utils.findRequiredViewAsType(source, R.id.tv_right_back, "field 'tv_right_back'", TextView.class);
        target.ll_mTop = Utils.findRequiredViewAsType(source, R.id.ll_mTop, "field 'll_mTop'", LinearLayout.class);
        target.linear_top_countdown = Utils.findRequiredViewAsType(source, R.id.linear_top_countdown, "field 'linear_top_countdown'", LinearLayout.class);
        target.ll_countdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'll_countdown'", LinearLayout.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        // Each unit of this countdown is its own TextView, so the layout must contain all four
        // ids, hour through millisecond.
        target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
        target.tv_minute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tv_minute'", TextView.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
        target.tv_millisecond = Utils.findRequiredViewAsType(source, R.id.tv_millisecond, "field 'tv_millisecond'", TextView.class);
        target.tv_buyerName = Utils.findRequiredViewAsType(source, R.id.tv_buyerName, "field 'tv_buyerName'", TextView.class);
        // Cast to CircleImageView from the de.hdodenhof library, so the layout must declare that
        // class at iv_buyer, not a plain ImageView.
        target.iv_buyer = Utils.findRequiredViewAsType(source, R.id.iv_buyer, "field 'iv_buyer'", CircleImageView.class);
        target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
        target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        // A second set of four countdown fields with ids distinct from tv_hour through
        // tv_millisecond; both sets must exist in the layout.
        target.tv_top_hour = Utils.findRequiredViewAsType(source, R.id.tv_top_hour, "field 'tv_top_hour'", TextView.class);
        target.tv_top_minute = Utils.findRequiredViewAsType(source, R.id.tv_top_minute, "field 'tv_top_minute'", TextView.class);
        target.tv_top_second = Utils.findRequiredViewAsType(source, R.id.tv_top_second, "field 'tv_top_second'", TextView.class);
        target.tv_top_millisecond = Utils.findRequiredViewAsType(source, R.id.tv_top_millisecond, "field 'tv_top_millisecond'", TextView.class);
        target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
        target.rl_xixun = Utils.findRequiredViewAsType(source, R.id.rl_xixun, "field 'rl_xixun'", RelativeLayout.class);
        target.iv_kuaibao = Utils.findRequiredViewAsType(source, R.id.iv_kuaibao, "field 'iv_kuaibao'", ImageView.class);
        // Two views of the same advertisement class, each following its own image view, are bound
        // under separate ids, so neither can be dropped from the layout without failing the
        // lookup.
        target.index_advertisement_view = Utils.findRequiredViewAsType(source, R.id.index_advertisement_view, "field 'index_advertisement_view'", MainScrollUpAdvertisementView.class);
        target.iv_kuaibao1 = Utils.findRequiredViewAsType(source, R.id.iv_kuaibao1, "field 'iv_kuaibao1'", ImageView.class);
        target.index_advertisement_view1 = Utils.findRequiredViewAsType(source, R.id.index_advertisement_view1, "field 'index_advertisement_view1'", MainScrollUpAdvertisementView.class);
        target.img_question = Utils.findRequiredViewAsType(source, R.id.img_question, "field 'img_question'", ImageView.class);
        target.tv_noose = Utils.findRequiredViewAsType(source, R.id.tv_noose, "field 'tv_noose'", TextView.class);
        target.iv_pic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'iv_pic2'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tv_wholesale = Utils.findRequiredViewAsType(source, R.id.tv_wholesale, "field 'tv_wholesale'", TextView.class);
        target.ll_detail_top_item = Utils.findRequiredViewAsType(source, R.id.ll_detail_top_item, "field 'll_detail_top_item'", LinearLayout.class);
        // Here and at the scroll view and grid view below, the cast is to a class from the widget
        // package, so the layout must use exactly those classes or subclasses at these ids.
        target.riicy_progress_view = Utils.findRequiredViewAsType(source, R.id.riicy_progress_view, "field 'riicy_progress_view'", RiicyProgressView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_param = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tv_param'", TextView.class);
        target.ll_parameter = Utils.findRequiredViewAsType(source, R.id.ll_parameter, "field 'll_parameter'", LinearLayout.class);
        target.tv_control = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tv_control'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
        target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView1'", SlideScrollView.class);
        target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
        // Field and id names differ here: llBottom maps to ll_bottom_btn and llend maps to ll_end.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn, "field 'llBottom'", LinearLayout.class);
        target.llend = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'llend'", LinearLayout.class);
        target.ll_goods_detail = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail, "field 'll_goods_detail'", LinearLayout.class);
        target.ll_like_goods = Utils.findRequiredViewAsType(source, R.id.ll_like_goods, "field 'll_like_goods'", LinearLayout.class);
        target.gridView_like = Utils.findRequiredViewAsType(source, R.id.gridView_like, "field 'gridView_like'", NoScrollGridView.class);
        target.cart_num = Utils.findRequiredViewAsType(source, R.id.cart_num, "field 'cart_num'", TextView.class);
        target.carlist_btn = Utils.findRequiredViewAsType(source, R.id.carlist_btn, "field 'carlist_btn'", RelativeLayout.class);
        target.img_cart = Utils.findRequiredViewAsType(source, R.id.img_cart, "field 'img_cart'", ImageView.class);
        // btn_buy_away is bound as a LinearLayout and btn_add_shopCart as a TextView, so the
        // layout decides these element types, not their btn_ prefixes.
        target.btn_buy_away = Utils.findRequiredViewAsType(source, R.id.btn_buy_away, "field 'btn_buy_away'", LinearLayout.class);
        target.btn_add_shopCart = Utils.findRequiredViewAsType(source, R.id.btn_add_shopCart, "field 'btn_add_shopCart'", TextView.class);
        // Cast to the jcvideoplayer_lib standard player class, so the layout must declare that
        // player at this id.
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
        target.ll_teamUser = Utils.findRequiredViewAsType(source, R.id.ll_teamUser, "field 'll_teamUser'", LinearLayout.class);
        target.img_totop = Utils.findRequiredViewAsType(source, R.id.img_totop, "field 'img_totop'", ImageView.class);
        // Last lookup; it is only reached when every earlier view was found and of the right
        // class.
        target.tv_no_authenticate = Utils.findRequiredViewAsType(source, R.id.tv_no_authenticate, "field 'tv_no_authenticate'", TextView.class);
    }
    @Override
    public void unbind() {
    }
}
