/*
 * Drives the goods detail screen through GoodsDetailScreens against the backend and checks what a
 * verified store, an unverified store and a dropped session see, and what the group-buy dialog
 * sends. Each test logs in with an account whose state decides the screen, opens a
 * groupBuyProductId and taps the bottom bar. Cart counts are read from the bar, and again after
 * reopening the detail, which loads afresh from the server. The server is restarted once per
 * class, so cart lines added in one test stay for later tests, and one test restarts it midway.
 */
package top.norlerex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static top.norlerex.index.GoodsDetailScreens.colour;
import static top.norlerex.index.GoodsDetailScreens.open;
import static top.norlerex.index.GoodsDetailScreens.tapForDialog;
import static top.norlerex.index.GoodsDetailScreens.text;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.ShowPicture;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.BuyerIdentiActivity;
import top.norlerex.login.LoginActivity;
import top.norlerex.shoppingCart.ConfirmOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void detailShowsGoodsGroupProgressCountdownVideoAndPictures() {
        AppDriver.login("13800000001", "123456");
        GoodsDetailActivity d = open("2002");
        String texts = AppDriver.texts(d);
        assertTrue(texts, texts.contains("法式碎花连衣裙") && texts.contains("¥59") && texts.contains("拼单中(40/50)")
                && texts.contains("蓝色碎花") && texts.contains("小美") && texts.contains("雪纺"));
        assertTrue(d.findViewById(R.id.videoplayer).isShown());
        assertEquals("1/2", text(d, R.id.iv_pic_count)); // the first of the goods' two pictures
        assertTrue(text(d, R.id.tv_hour).matches("4[78]")); // the group buy ends 48 hours after the server started
        // Seconds and milliseconds are joined so that any tick during the 1.5 s run shows up as a
        // change.
        String clock = text(d, R.id.tv_second) + text(d, R.id.tv_millisecond);
        AppDriver.run(1500);
        assertNotEquals(clock, text(d, R.id.tv_second) + text(d, R.id.tv_millisecond));

        ViewGroup pager = (ViewGroup) d.findViewById(R.id.pager);
        // The pager lays its pages side by side; a child whose left edge is past zero lies after
        // the page being shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() > 0) {
                pager.getChildAt(i).performClick(); // the second picture
            }
        }
        // ShowPicture opens on the tapped picture, so its counter must read 2/2 rather than 1/2.
        Activity pictures = AppDriver.nextOf(ShowPicture.class);
        assertTrue(AppDriver.texts(pictures), AppDriver.texts(pictures).contains("2/2"));

        // goods under area protection show recommended goods of the same category instead
        GoodsDetailActivity guarded = open("2006");
        assertTrue(guarded.findViewById(R.id.ll_like_goods).isShown());
        assertTrue(AppDriver.texts(guarded), AppDriver.texts(guarded).contains("男士连帽卫衣")
                && !AppDriver.texts(guarded).contains("马上认证，查看直供价")); // a verified store is asked for nothing
    }

    @Test
    public void unverifiedStoreSeesVerificationPromptInsteadOfPriceAndBuying() {
        AppDriver.login("13800000002", "123456");
        GoodsDetailActivity d = open("2001");
        assertFalse(AppDriver.texts(d).contains("¥19.9"));
        assertFalse(d.findViewById(R.id.ll_bottom_btn).isShown());
        assertEquals("马上认证，查看直供价", text(d, R.id.tv_no_authenticate));
        d.findViewById(R.id.tv_no_authenticate).performClick();
        assertTrue(AppDriver.next() instanceof BuyerIdentiActivity);
    }

    @Test
    public void addToCartPutsTheChosenColourIntoTheCart() {
        AppDriver.login("13800000001", "123456");
        GoodsDetailActivity d = open("2001");
        // The bar counts cart lines, not pieces: this account's cart already holds one line.
        assertEquals("1", text(d, R.id.cart_num));
        Dialog dialog = tapForDialog(d, R.id.btn_add_shopCart);
        // One tap adds a set across sizes; in the buy-now test a single tap gives S1, M2, L2 and
        // XL1, six pieces, so two taps here make 12.
        colour(dialog, 0).findViewById(R.id.iv_add).performClick();
        colour(dialog, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("12件", text(dialog.getWindow().getDecorView(), R.id.tv_total_amount));
        dialog.findViewById(R.id.bt_confirm).performClick();
        // The bar updates only once the server has answered the add, hence the wait.
        assertTrue(AppDriver.until(() -> "2".equals(text(d, R.id.cart_num))));
        assertEquals("2", text(open("2001"), R.id.cart_num)); // the server's cart now holds two lines
    }

    @Test
    public void groupBuyDialogRefusesNothingChosenAndMoreThanIsLeft() {
        AppDriver.login("13800000003", "123456");
        GoodsDetailActivity d = open("2002");
        Dialog dialog = tapForDialog(d, R.id.btn_add_shopCart);
        TextView count = (TextView) colour(dialog, 0).findViewById(R.id.et_count);
        // With zero pieces chosen, confirm must leave the dialog open.
        count.setText("0");
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertTrue(dialog.isShowing());

        // The field caps typed input at 60, what is left of the group buy, and the plus button
        // can't pass that cap either.
        count.setText("61");
        assertEquals("60", count.getText().toString());
        colour(dialog, 0).findViewById(R.id.iv_add).performClick();
        assertEquals("60", count.getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        // This account starts with an empty cart, so a single line appears.
        assertTrue(AppDriver.until(() -> "1".equals(text(d, R.id.cart_num))));

        // the cart already holds all that is left: the server refuses one more
        Dialog again = tapForDialog(d, R.id.btn_add_shopCart);
        // After 1.5 s the count must still be 1, both on screen and after a fresh load from the
        // server.
        again.findViewById(R.id.bt_confirm).performClick();
        AppDriver.run(1500);
        assertEquals("1", text(d, R.id.cart_num));
        GoodsDetailActivity reopened = open("2002");
        assertEquals("1", text(reopened, R.id.cart_num));
    }

    @Test
    public void notLoggedInAnyMoreOpensTheLoginScreen() {
        AppDriver.login("13800000001", "123456");
        GoodsDetailActivity d = open("2001");
        AppDriver.run(1500); // the answers to the requests made at login arrive first
        Backend.restart(); // the server forgets its sessions: the next request logs the app out
        // The add request meets the forgotten session, and the app answers by opening the login
        // screen.
        Dialog dialog = tapForDialog(d, R.id.btn_add_shopCart);
        colour(dialog, 0).findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppDriver.nextOf(LoginActivity.class) instanceof LoginActivity);

        // With the session gone, the button opens login instead of a dialog; the latest dialog is
        // then unchanged, so tapForDialog returns null.
        assertNull(tapForDialog(d, R.id.btn_add_shopCart));
        assertTrue(AppDriver.next() instanceof LoginActivity);
        AppDriver.run(1000); // lets the old session's pending answers end here
    }

    @Test
    public void buyNowOpensOrderConfirmationWithTheChosenSkus() {
        AppDriver.login("13800000001", "123456");
        GoodsDetailActivity d = open("2001");
        Dialog dialog = tapForDialog(d, R.id.btn_buy_away);
        // Only the second colour gets a tap, so the order confirmation must list that colour with
        // its size counts and leave out the other colour.
        colour(dialog, 1).findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.bt_confirm).performClick();
        Activity confirm = AppDriver.nextOf(ConfirmOrderActivity.class);
        AppDriver.run(1000);
        String texts = AppDriver.texts(confirm);
        assertTrue(texts, texts.contains("纯棉宽松短袖T恤") && texts.contains("黑色") && texts.contains("Sx1;Mx2;Lx2;XLx1"));
        assertFalse(texts, texts.contains("白色"));
    }
}
