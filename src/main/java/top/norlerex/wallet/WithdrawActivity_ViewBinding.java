/*
 * Binds eleven views of the withdrawal layout into WithdrawActivity's fields and releases them.
 * The constructor finds each view under source by id and casts it to the field's declared type.
 * unbind nulls the same eleven fields, so the activity keeps no view references. unbind must
 * follow construction and may run only once.
 */
package top.norlerex.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithdrawActivity_ViewBinding implements Unbinder {
	private WithdrawActivity target;

	/**
	 * A missing id or a view of another type fails here with the quoted field name. The ids
	 * iv_chech_wechat and iv_chech_alipay fill img_wechat and img_alipay.
	 */
	public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
		this.target = target;

		target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
		target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
		target.tv_can_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_can_withdraw, "field 'tv_can_withdraw'", TextView.class);
		target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
		target.ll_alipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
		target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
		target.tv_alipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
		target.tv_wechat_name = Utils.findRequiredViewAsType(source, R.id.tv_wechat_name, "field 'tv_wechat_name'", TextView.class);
		target.tv_alipay_name = Utils.findRequiredViewAsType(source, R.id.tv_alipay_name, "field 'tv_alipay_name'", TextView.class);
		target.img_wechat = Utils.findRequiredViewAsType(source, R.id.iv_chech_wechat, "field 'img_wechat'", ImageView.class);
		target.img_alipay = Utils.findRequiredViewAsType(source, R.id.iv_chech_alipay, "field 'img_alipay'", ImageView.class);
	}

	@Override
	public void unbind() {
		WithdrawActivity target = this.target;
		// A repeated unbind throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_money = null;
		target.tv_withdraw = null;
		target.tv_can_withdraw = null;
		target.ll_wechat = null;
		target.ll_alipay = null;
		target.tv_wechat = null;
		target.tv_alipay = null;
		target.tv_wechat_name = null;
		target.tv_alipay_name = null;
		target.img_wechat = null;
		target.img_alipay = null;
	}
}
