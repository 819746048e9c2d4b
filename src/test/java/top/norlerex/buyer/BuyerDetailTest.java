package top.norlerex.buyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.norlerex.index.GoodsDetailScreens.open;
import static top.norlerex.index.GoodsDetailScreens.shown;
import static top.norlerex.index.GoodsDetailScreens.text;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class BuyerDetailTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /** Opens the curator of the goods from the goods detail, as a person taps the curator's name. */
    private static BuyerDetailActivity curatorOf(GoodsDetailActivity goods) {
        goods.findViewById(R.id.tv_buyerName).performClick();
        return withHead(AppDriver.nextOf(BuyerDetailActivity.class));
    }

    /** Waits for the curator's page to show its head, with the follow button. */
    private static BuyerDetailActivity withHead(BuyerDetailActivity b) {
        RecyclerView list = (RecyclerView) b.findViewById(R.id.recyclerView);
        AppDriver.until(() -> {
            // the host runs out of touch mode, where the follow button takes focus and a move of the focus
            // can scroll the list down (a device opened by a tap is in touch mode); the head is on top
            list.scrollToPosition(0);
            return shown(b.getWindow().getDecorView(), R.id.attentionText) != null;
        });
        return b;
    }

    private static String attention(Activity a) {
        return ((TextView) header(a)).getText().toString().trim();
    }

    /** The follow button of the curator's page (the goods rows below hold hidden ones). */
    private static View header(Activity a) {
        return shown(a.getWindow().getDecorView(), R.id.attentionText);
    }

    @Test
    public void curatorPageShowsCuratorAndGoodsAndFollowsAndUnfollows() {
        AppDriver.login("13800000003", "123456");
        GoodsDetailActivity goods = open("2003");
        BuyerDetailActivity b = curatorOf(goods);
        AppDriver.until(() -> AppDriver.texts(b).contains("高腰A字半身裙")); // the goods come in their own answer, after the head's
        String texts = AppDriver.texts(b);
        assertTrue(texts, texts.contains("阿杰 · 浙江省 杭州市") && texts.contains("男装与基础款买手。")
                && texts.contains("高腰A字半身裙"));
        assertEquals("+ 关注", attention(b));
        header(b).performClick();
        assertTrue(AppDriver.until(() -> "取消关注".equals(attention(b))));
        assertEquals("取消关注", attention(curatorOf(goods)));

        BuyerDetailActivity again = curatorOf(goods);
        header(again).performClick();
        assertTrue(AppDriver.until(() -> "+ 关注".equals(attention(again))));
        assertEquals("+ 关注", attention(curatorOf(goods)));
    }

    @Test
    public void followFromTheGoodsDetail() {
        AppDriver.login("13800000003", "123456");
        GoodsDetailActivity goods = open("2001");
        assertEquals("+ 关注", text(goods, R.id.tv_attention).trim());
        goods.findViewById(R.id.tv_attention).performClick();
        assertTrue(AppDriver.until(() -> "已关注".equals(text(goods, R.id.tv_attention))));
        assertEquals("取消关注", attention(curatorOf(goods)));
    }

    @Test
    public void followFromTheHomeFeed() {
        Activity main = AppDriver.login("13800000002", "123456");
        View root = main.getWindow().getDecorView();
        AppDriver.until(() -> shown(root, R.id.recyclerView) != null);
        RecyclerView feed = (RecyclerView) shown(root, R.id.recyclerView);
        feed.scrollToPosition(2); // the curators' section
        AppDriver.until(() -> shown(root, R.id.btnAttention) != null);
        shown(root, R.id.btnAttention).performClick();
        AppDriver.run(1000);

        shown(root, R.id.ivBuyerPhoto).performClick();
        BuyerDetailActivity b = withHead(AppDriver.nextOf(BuyerDetailActivity.class));
        assertTrue(AppDriver.texts(b), AppDriver.texts(b).contains("小美"));
        assertEquals("取消关注", attention(b));
    }
}
