/*
 * Binds twelve views of the recharge layout into fields of a RechargeActivity and later releases
 * them. The constructor finds each view under source by id and casts it to the field's declared
 * type. unbind nulls the same twelve fields so the activity keeps no view references. unbind must
 * follow construction and may run only once.
 */
package top.norlerex.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import widget.NoScrollGridView;

public class RechargeActivity_ViewBinding implements Unbinder {
	private RechargeActivity target;

	/**
	 * Each lookup fails with the quoted field name in its message if the id is missing from source
	 * or the view has another type, so a layout change breaks here rather than later as a null
	 * field.
	 */
	public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
		this.target = target;

		target.gridView = Utils.findRequiredViewAsType(source, R.id.noscrollgridview_pay, "field 'gridView'", NoScrollGridView.class);
		target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
		target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
		target.ll_alipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
		target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
		target.img_wechat = Utils.findRequiredViewAsType(source, R.id.iv_chech_wechat, "field 'img_wechat'", ImageView.class);
		target.img_alipay = Utils.findRequiredViewAsType(source, R.id.iv_chech_alipay, "field 'img_alipay'", ImageView.class);
		target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
		target.tv_others = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'tv_others'", TextView.class);
		target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
		target.tv_choose_title = Utils.findRequiredViewAsType(source, R.id.tv_choose_title, "field 'tv_choose_title'", TextView.class);
	}

	@Override
	public void unbind() {
		RechargeActivity target = this.target;
		// A second unbind finds target already null and throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.gridView = null;
		target.tv_wechat = null;
		target.tv_alipay = null;
		target.ll_alipay = null;
		target.ll_wechat = null;
		target.img_wechat = null;
		target.img_alipay = null;
		target.tv_pay = null;
		target.tv_others = null;
		target.ll_money = null;
		target.tv_money = null;
		target.tv_choose_title = null;
	}
}
