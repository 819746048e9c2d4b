package top.norlerex.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.NoScrollGridView;

/**
 * Copies views from source into the target's fields. Keep each class argument in step with the
 * type of the field it fills, and each quoted name in step with that field's name.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
	private RechargeActivity target;

	public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
		this.target = target;

		target.gridView = Utils.a(source, R.id.noscrollgridview_pay, "field 'gridView'", NoScrollGridView.class);
		target.tv_wechat = Utils.a(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
		target.tv_alipay = Utils.a(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
		target.ll_alipay = Utils.a(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
		target.ll_wechat = Utils.a(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
		// The iv_chech_* ids fill the img_* fields, so a rename on either side needs the other
		// changed too.
		target.img_wechat = Utils.a(source, R.id.iv_chech_wechat, "field 'img_wechat'", ImageView.class);
		target.img_alipay = Utils.a(source, R.id.iv_chech_alipay, "field 'img_alipay'", ImageView.class);
		target.tv_pay = Utils.a(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
		target.tv_others = Utils.a(source, R.id.tv_others, "field 'tv_others'", TextView.class);
		target.ll_money = Utils.a(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
		target.tv_money = Utils.a(source, R.id.tv_money, "field 'tv_money'", TextView.class);
		target.tv_choose_title = Utils.a(source, R.id.tv_choose_title, "field 'tv_choose_title'", TextView.class);
	}
}
