package top.norlerex.wallet;

import static org.junit.Assert.assertTrue;
import static top.norlerex.wallet.Wallet.shows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/** Job 41: the withdrawal records, in the tabs 申请记录 and 提现成功 (the server is not told the tab). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void recordsInBothTabs() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        // each tab's page lists the same record
        assertTrue(AppDriver.until(() -> AppDriver.texts(records).split("单号：TX20240502001").length == 3));
        assertTrue(shows(records, "申请记录 | 提现成功") && shows(records, "提现到支付宝： | ¥200") && shows(records, "提现成功 | 单号"));
    }

    @Test
    public void noRecords() {
        MyWalletActivity wallet = Wallet.open("13800000002");
        WithdrawRecordActivity records = Wallet.tap(wallet, R.id.ll_withdraw_record, WithdrawRecordActivity.class);
        assertTrue(AppDriver.until(() -> shows(records, "当前记录为空~")));
    }
}
