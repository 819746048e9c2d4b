/*
 * Covers trial mode for the unverified store 13800000002. Tapping 试用 hides the verification banner
 * behind a floating countdown badge while goods prices stay hidden. A trial that has ended brings
 * the banner back. The badge is a ChatView found among the window manager's views rather than in
 * the activity's own layout. The expiry test writes a copy of the seed with a short trial and
 * restores the default backend in finally.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import common.ChatView;
import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.index.GoodsDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Scans the root views held by the shadowed window manager and returns the first ChatView. It
     * returns null if none is attached, so callers test for null before isShown.
     */
    private static ChatView badge(android.app.Activity a) {
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof ChatView) {
                return (ChatView) v;
            }
        }
        return null;
    }

    /** When the trial runs out, the badge goes and the banner asks for verification again. */
    @Test
    public void endedTrialBringsTheGateBack() throws Exception {
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        // Sets the second seeded user's trialEnd to 20000 ms after now. The copy is written under
        // target and the backend restarted from it, leaving the shared seed untouched.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        seed.getJSONArray("users").getJSONObject(1).put("trialEnd", System.currentTimeMillis() + 20000);
        Files.write(Paths.get("target/seed-trial.json"), seed.toJSONString().getBytes("UTF-8"));
        Backend.restart("target/seed-trial.json");
        try {
            Account.type(login, R.id.et_phone, "13800000002");
            Account.type(login, R.id.et_pw, "123456");
            login.findViewById(R.id.tv_login).performClick();
            AppDriver.grantPermissions(login);
            MainActivityWholesaler main = AppDriver.nextOf(MainActivityWholesaler.class);
            assertTrue(AppDriver.until(() -> badge(main) != null && badge(main).isShown()));
            assertFalse(main.findViewById(R.id.ll_dialog).isShown());
            // Running 20000 carries the clock past trialEnd. The screen then reverts: gate
            // message, hidden badge, and 马上认证 on the right button.
            AppDriver.run(20000);
            assertTrue(AppDriver.texts(main).contains("认证门店之后可正常使用"));
            assertFalse(badge(main).isShown());
            assertEquals("马上认证", ((TextView) main.findViewById(R.id.b_right)).getText().toString());
        } finally {
            Backend.restart();
        }
    }

    /** An unverified store taps 试用; the banner gives way to a countdown badge; prices stay locked. */
    @Test
    public void trialShowsCountdownAndKeepsPricesLocked() {
        MainActivityWholesaler main = AppDriver.login("13800000002", "123456");
        assertTrue(AppDriver.until(() -> AppDriver.texts(main).contains("已注册，认证之后可采购商品")));
        AppDriver.settle(); // the main screen's own user reload answers before the trial is asked for
        TextView trial = (TextView) main.findViewById(R.id.b_left);
        assertEquals("试用", trial.getText().toString());
        trial.performClick();

        assertTrue(AppDriver.until(() -> badge(main) != null && badge(main).isShown()));
        assertFalse(main.findViewById(R.id.ll_dialog).isShown());
        AppDriver.run(1500);
        String left = ((TextView) badge(main).findViewById(R.id.tv_time)).getText().toString();
        // A trial that just started counts down from just under a day. About 1.5 s in, it reads
        // 23:59:5x, for example 23:59:58.
        assertTrue(left, left.matches("23:59:5\\d"));

        // Goods 2002 is opened while the trial runs, to show that the trial does not unlock
        // prices.
        GoodsDetailActivity goods = (GoodsDetailActivity) AppDriver.launch(GoodsDetailActivity.class,
                new Intent().putExtra("groupBuyProductId", "2002"));
        AppDriver.settle(); // the layout holds this prompt before the goods (and the gate) arrive
        assertTrue(AppDriver.texts(goods).contains("马上认证，查看直供价"));
        assertFalse(goods.findViewById(R.id.tvPrice).isShown());
    }
}
