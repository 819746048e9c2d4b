/*
 * Drives a buyer through the return form for order 6002, starting from its order detail. Each test
 * opens the detail, taps the apply button of the first goods row, and lands on
 * RefundApplyActivity. One test fills in the reason, the quantity, a note and a photo, then
 * submits, hands the form's result back to the detail and checks that the order now shows the
 * after-sale state. The other test submits an incomplete form step by step and checks each refusal
 * toast, in the order reason, quantity, photo.
 */
package top.norlerex.shoppingCart.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.norlerex.shoppingCart.refund.Screens.click;
import static top.norlerex.shoppingCart.refund.Screens.shows;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.ShopCartOrderDetailActivity;

/** A buyer applies for a return of a shipped order from its detail, with an evidence photo. */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyTest {

    /**
     * Runs before every test, not once per class, so each test starts from a freshly restarted
     * backend.
     */
    @Before
    public void server() {
        Backend.restart();
    }

    /**
     * Waits for the detail's goods list, builds row 0 straight from the adapter, checks that its
     * button reads 申请退货, and clicks it. It returns the form only once the form's scroll_view is
     * visible.
     */
    private RefundApplyActivity openApply(ShopCartOrderDetailActivity detail) {
        ListView goods = detail.findViewById(2131296698);
        // Either condition is accepted because a ListView that has not been laid out can have no
        // children while its adapter already holds rows.
        assertTrue(AppDriver.until(() -> goods.getChildCount() > 0 || goods.getAdapter().getCount() > 0));
        // Passing a null convertView makes the adapter inflate a fresh row, so this works even
        // when no child is on screen.
        View row = goods.getAdapter().getView(0, null, goods);
        TextView apply = row.findViewById(2131296947);
        assertEquals("申请退货", apply.getText().toString());
        apply.performClick();
        RefundApplyActivity screen = AppDriver.nextOf(RefundApplyActivity.class);
        assertTrue(AppDriver.until(() -> screen.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void returnWithPhotoPutsTheOrderIntoAfterSale() throws Exception {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity detail = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", "6002"));
        RefundApplyActivity apply = openApply(detail);
        assertTrue(shows(apply, "高腰A字半身裙"));

        click(apply, R.id.ll_refundReason);
        // Position 1 is the second entry of the list dialog, and the next assertion ties it to
        // 尺码不符.
        Screens.chooseInDialog(1);
        assertEquals("尺码不符", ((TextView) apply.findViewById(R.id.tv_reason)).getText().toString());
        View sku = ((android.widget.LinearLayout) apply.findViewById(R.id.ll_sku)).getChildAt(0);
        // The amount starts at zero, as the other test shows, and add raises it so that the goods
        // count toward the return.
        sku.findViewById(R.id.add).performClick();
        ((TextView) apply.findViewById(R.id.refund_instruction)).setText("腰围偏小");
        Screens.addPhoto(apply, apply.findViewById(R.id.gv_upLoad_document));

        click(apply, R.id.tv_commit);
        assertTrue(AppDriver.until(apply::isFinishing));
        // The form has finished, but its result reaches the detail only through this call.
        Screens.returnResult(detail, apply);
        assertTrue(AppDriver.until(() -> shows(detail, "售后中") && shows(detail, "退款原因：尺码不符")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void formRefusesWithoutReasonGoodsOrPhoto() throws Exception {
        AppDriver.login("13800000001", "123456");
        ShopCartOrderDetailActivity detail = AppDriver.launch(ShopCartOrderDetailActivity.class, new Intent().putExtra("orderId", "6002"));
        RefundApplyActivity apply = openApply(detail);

        click(apply, R.id.tv_commit);
        assertEquals("请选择退款原因", Screens.toast());
        click(apply, R.id.ll_refundReason);
        Screens.chooseInDialog(0);
        click(apply, R.id.tv_commit);
        assertEquals("请选择要退货的商品数量", Screens.toast());
        View sku = ((android.widget.LinearLayout) apply.findViewById(R.id.ll_sku)).getChildAt(0);
        // Tapping plus at zero leaves the amount at "0", so the amount does not go below zero.
        sku.findViewById(R.id.plus).performClick();
        assertEquals("0", ((TextView) sku.findViewById(R.id.amount)).getText().toString());
        sku.findViewById(R.id.add).performClick();
        click(apply, R.id.tv_commit);
        assertEquals("请上传图片~", Screens.toast());
        // After all three refusals the form is still open.
        assertTrue(!apply.isFinishing());
    }
}
