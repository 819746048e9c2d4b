/*
 * Opens the wallet through Wallet.open for two accounts, against a backend restarted once for the
 * class. Account 13800000001 shows a balance of 5000.00, and its 账单明细 screen lists a recharge of
 * +¥3,000 and a withdrawal of -¥200. Account 13800000002 shows 0.00 and the empty-record text.
 */
package top.norlerex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static top.norlerex.wallet.Wallet.shows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

/** The wallet from the Me tab shows the balance, and 账单明细 lists the transactions. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    @Test
    public void balanceAndTransactions() {
        MyWalletActivity wallet = Wallet.open("13800000001");
        assertEquals("5000.00", Wallet.balance(wallet));
        TransactionActivity list = Wallet.tap(wallet, R.id.ll_transaction, TransactionActivity.class);
        // Only the first entry is waited for, and the remaining texts are checked at once on the
        // same loaded screen.
        assertTrue(AppDriver.until(() -> shows(list, "充值—CZ20240501001")));
        assertTrue(shows(list, "+¥3,000") && shows(list, "提现—TX20240502001") && shows(list, "-¥200") && shows(list, "成功"));
    }

    @Test
    public void emptyWalletShowsNoRecords() {
        // Wallet.open has already waited for the balance to contain a dot, so 0.00 is read here
        // only after it has loaded.
        MyWalletActivity wallet = Wallet.open("13800000002");
        assertEquals("0.00", Wallet.balance(wallet));
        TransactionActivity list = Wallet.tap(wallet, R.id.ll_transaction, TransactionActivity.class);
        assertTrue(AppDriver.until(() -> shows(list, "结算记录为空~")));
    }
}
