/*
 * Shows the refund list by adding RefundOrderFragment to a bare FragmentActivity, with a state
 * filter and a seller flag. It logs in either as the buyer 13800000001 or as the seller
 * 13800000003. The row helper forces a layout pass on each poll, then finds a row by its goods
 * title. The tests cover a buyer opening a refund detail, a seller agreeing, and a seller
 * rejecting with a reason and a picture. After the rejection, the history shows that reason and
 * picture, and the buyer can apply again from the refused refund.
 */
package top.norlerex.shoppingCart.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static top.norlerex.shoppingCart.refund.Screens.shows;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.ShowPicture;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.shoppingCart.NegotiateDetailActivity;

/** The refund list and detail, hosted as the fragment expects, for the buyer and for the seller who agrees or rejects. */
@RunWith(RobolectricTestRunner.class)
public class RefundListTest {
    /**
     * View ids written as plain numbers: the state label of a row, and the agree and reject
     * buttons inside it.
     */
    private static final int STATE = 2131296459, AGREE = 2131297310, REJECT = 2131297314;

    @Before
    public void server() {
        Backend.restart();
    }

    /** Logs in, then shows the refund list (filtered by stateFilter) in a host activity. */
    private static FragmentActivity list(String phone, String stateFilter, boolean seller) {
        AppDriver.login(phone, "123456");
        // setup() takes the host through create, start and resume, and commitNow adds the fragment
        // at once, so the list exists when list returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RefundOrderFragment(stateFilter, seller)).commitNow();
        return host;
    }

    /** The row showing the goods title, once it is there. */
    public static View row(FragmentActivity host, String title) {
        RecyclerView rv = host.findViewById(R.id.recycler_view);
        View[] found = new View[1];
        assertTrue(AppDriver.until(() -> {
            // A RecyclerView has no children until it is measured and laid out, so each poll lays
            // it out 1080 wide and at most 4000 tall before scanning. Only rows that fit in that
            // height can be found.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            for (int i = 0; i < rv.getChildCount(); i++)
                if (((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title))
                    return (found[0] = rv.getChildAt(i)) != null;
            return false;
        }));
        return found[0];
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(STATE)).getText().toString();
    }

    @Test
    public void buyerOpensRefundDetailFromList() {
        // The buyer and the seller use different filter strings, and each string is passed through
        // to the fragment unchanged.
        FragmentActivity host = list("13800000001", "7,8,9", false);
        View row = row(host, "纯棉宽松短袖T恤");
        row.performClick();
        RefundOrderDetailActivity detail = AppDriver.nextOf(RefundOrderDetailActivity.class);
        assertTrue(AppDriver.until(() -> shows(detail, "已申请退款，待处理")));
        assertTrue(shows(detail, "退款原因：质量问题"));
    }

    @Test
    public void sellerAgrees() {
        FragmentActivity host = list("13800000003", "0,1,2,3,4", true);
        View row = row(host, "纯棉宽松短袖T恤");
        assertEquals("申请退款中", state(row));
        row.findViewById(AGREE).performClick();
        Screens.tapDialog(R.id.tv_yes);
        // Each poll looks the row up again by its title rather than reusing row, since a refreshed
        // list can bind a different view to it.
        assertTrue(AppDriver.until(() -> state(row(host, "纯棉宽松短袖T恤")).equals("同意退款")));
    }

    @Test
    public void sellerRejectsWithReasonAndPicture() throws Exception {
        FragmentActivity host = list("13800000003", "0,1,2,3,4", true);
        row(host, "纯棉宽松短袖T恤").findViewById(REJECT).performClick();
        RefundReasonActivity reason = AppDriver.nextOf(RefundReasonActivity.class);
        // The first submit has an empty reason and must be refused with 请填写拒绝理由~.
        reason.findViewById(R.id.top_right).performClick();
        assertEquals("请填写拒绝理由~", Screens.toast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText("吊牌已剪");
        Screens.addPhoto(reason, reason.findViewById(R.id.gv_upLoad_document));
        reason.findViewById(R.id.top_right).performClick();
        Screens.tapDialog(R.id.tv_yes);
        assertTrue(AppDriver.until(reason::isFinishing));
        // Hands the rejection screen's result to the host, after which the row's state must read
        // 拒绝退款.
        Screens.returnResult(host, reason);
        assertTrue(AppDriver.until(() -> state(row(host, "纯棉宽松短袖T恤")).equals("拒绝退款")));

        row(host, "纯棉宽松短袖T恤").performClick();
        RefundOrderDetailActivity detail = AppDriver.nextOf(RefundOrderDetailActivity.class);
        View consult = detail.findViewById(R.id.tv_consult1);
        assertTrue(AppDriver.until(consult::isShown));
        assertEquals("拒绝退款", ((TextView) detail.findViewById(2131297332)).getText().toString());
        consult.performClick();
        Activity history = AppDriver.nextOf(NegotiateDetailActivity.class);
        assertTrue(AppDriver.until(() -> shows(history, "拒绝原因：吊牌已剪")));
        RecyclerView entries = history.findViewById(2131296990);
        // The rejection is the last entry of the history. Its inner picture list is laid out on
        // each poll until it shows exactly the one uploaded picture.
        View rejected = entries.getChildAt(entries.getChildCount() - 1);
        RecyclerView pictures = rejected.findViewById(2131296991);
        assertTrue(AppDriver.until(() -> {
            pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            pictures.layout(0, 0, 1080, pictures.getMeasuredHeight());
            return pictures.isShown() && pictures.getChildCount() == 1;
        }));
        pictures.getChildAt(0).findViewById(2131297042).performClick();
        assertNotNull(AppDriver.nextOf(ShowPicture.class));

        // A second login as the buyer and a new host. The refused refund's detail offers the
        // button that reopens RefundApplyActivity with the same goods.
        FragmentActivity buyer = list("13800000001", "7,8,9", false); // the buyer applies once more
        row(buyer, "纯棉宽松短袖T恤").performClick();
        RefundOrderDetailActivity refused = AppDriver.nextOf(RefundOrderDetailActivity.class);
        View again = refused.findViewById(2131297309);
        assertTrue(AppDriver.until(again::isShown));
        again.performClick();
        RefundApplyActivity apply = AppDriver.nextOf(RefundApplyActivity.class);
        assertNotNull(apply);
        assertTrue(AppDriver.until(() -> shows(apply, "纯棉宽松短袖T恤")));
    }
}
