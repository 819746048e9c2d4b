/*
 * Wires MyWalletActivity's six view fields to views found in the given root, and clears them all
 * on unbind. Each lookup fails at once if its id is absent or the view is of another type, so the
 * layout must contain all six. After the first unbind target is null, so calling unbind again
 * throws IllegalStateException instead of doing nothing.
 */
package top.norlerex.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.norlerex.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.ll_recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
        target.ll_withdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'll_withdraw'", LinearLayout.class);
        target.ll_transaction = Utils.findRequiredViewAsType(source, R.id.ll_transaction, "field 'll_transaction'", LinearLayout.class);
        target.ll_withdraw_record = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_record, "field 'll_withdraw_record'", LinearLayout.class);
        target.ll_band = Utils.findRequiredViewAsType(source, R.id.ll_band, "field 'll_band'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyWalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_income = null;
        target.ll_recharge = null;
        target.ll_withdraw = null;
        target.ll_transaction = null;
        target.ll_withdraw_record = null;
        target.ll_band = null;
    }
}
