package top.norlerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.norlerex.wallet.Wallet.shows;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.search.Views;
import widget.LoadMoreRecyclerView;

/** The withdrawal records, in the tabs 申请记录 and 提现成功. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest {

    /** The seed, with twelve withdrawals of 赵七小店 (13800000004): more than a page. */
    @BeforeClass
    public static void server() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONArray records = seed.getJSONArray("withdrawRecords");
        for (int i = 1; i <= 12; i++) {
            records.add(JSON.parseObject("{\"userId\": \"1004\", \"code\": \"TX202407" + (100 + i) + "\", \"remark\": \"提现到支付宝\", "
                    + "\"money\": " + i + ", \"state\": 0, \"hoursAgo\": " + i + "}"));
        }
        Files.write(Paths.get("target/seed-withdraws.json"), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        Backend.restart("target/seed-withdraws.json");
    }

    @Test
    public void recordsInBothTabs() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        // 申请记录 lists both withdrawals, the one still 处理中 first; 提现成功 only the paid-out one
        assertTrue(AppDriver.until(() -> AppDriver.texts(records).split("单号：TX20240502001").length == 3));
        String shown = AppDriver.texts(records);
        assertEquals(shown, 2, shown.split("单号：TX20240610002").length);
        assertTrue(shown, shown.indexOf("处理中 | 单号：TX20240610002") < shown.indexOf("单号：TX20240502001"));
        assertTrue(shows(records, "申请记录 | 提现成功") && shows(records, "提现到支付宝： | ¥200") && shows(records, "提现成功 | 单号"));

        records.recreate(); // turning the phone: each tab still lists its own records
        AppDriver.run(100);
        Activity turned = AppDriver.current();
        assertTrue(AppDriver.until(() -> AppDriver.texts(turned).split("单号：TX20240502001").length == 3));
        assertEquals(2, AppDriver.texts(turned).split("单号：TX20240610002").length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollingLoadsTheNextPageBelowTheFirst() {
        MyWalletActivity wallet = Wallet.open("13800000004");
        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        LoadMoreRecyclerView list = records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rcv_main);
        assertTrue(AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11));
        Views.flickToEnd(list);
        assertTrue(AppDriver.until(() -> list.getAdapter().getItemCount() == 13)); // twelve records and the footer
    }

    @Test
    public void noRecords() {
        MyWalletActivity wallet = Wallet.open("13800000002");
        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        assertTrue(AppDriver.until(() -> shows(records, "当前记录为空~")));
    }
}
