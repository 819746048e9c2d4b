/*
 * Starts UpdateMobileActivity and ShareActivity directly from intents after a login. The backend
 * is restarted before each test, so the number change one test makes does not carry into the
 * other. The phone change goes through several steps. A wrong password keeps the new-phone section
 * hidden and the right one reveals it. A wrong code is refused, and the real code from the server
 * log finishes the screen with the new number. That number then logs in with the old password. The
 * share test counts server log lines for its two requests.
 */
package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.Device;
import top.norlerex.login.Account;

/** UpdateMobileActivity and ShareActivity, declared in the manifest and started by nothing: run from their intents. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void server() throws Exception {
        Backend.restart();
    }

    @Test
    public void phoneChangeNeedsThePasswordThenTheSmsCode() {
        AppDriver.login("13800000001", "123456");
        // requestCode 7 comes back as the screen's result code once the change succeeds.
        UpdateMobileActivity s = AppDriver.launch(UpdateMobileActivity.class,
                new Intent().putExtra("phone", "13800000001").putExtra("requestCode", 7));
        assertTrue(AppDriver.texts(s), AppDriver.texts(s).contains("当前手机号：13800000001"));
        assertFalse(s.findViewById(R.id.ll_phone).isShown());

        Account.type(s, R.id.et_password, "111111");
        s.findViewById(R.id.password_btn).performClick();
        assertTrue(AppDriver.until(() -> "密码错误".equals(Device.toast())));
        assertFalse(s.findViewById(R.id.ll_phone).isShown());
        Account.type(s, R.id.et_password, "123456");
        s.findViewById(R.id.password_btn).performClick();
        assertTrue(AppDriver.until(() -> s.findViewById(R.id.ll_phone).isShown()));
        assertTrue(s.findViewById(R.id.top_right).isShown());

        Account.type(s, R.id.newPhone, "13900000009");
        s.findViewById(R.id.sendCodeButton).performClick();
        assertTrue(AppDriver.until(() -> "验证码已发出请注意查收".equals(Device.toast())));
        Account.type(s, R.id.codeInput, "0000");
        s.findViewById(R.id.top_right).performClick();
        assertTrue(AppDriver.until(() -> "验证码错误".equals(Device.toast())));
        Account.type(s, R.id.codeInput, Account.smsCode("13900000009"));
        s.findViewById(R.id.top_right).performClick();
        // The real code is read from the server log after the refused "0000", so the number change
        // completes.
        assertTrue(AppDriver.until(s::isFinishing));
        assertEquals(7, shadowOf(s).getResultCode());
        assertEquals("13900000009", shadowOf(s).getResultIntent().getStringExtra("name"));
        assertNotNull(AppDriver.login("13900000009", "123456"));
    }

    @Test
    public void shareAsksTheServerForTheInvitation() {
        AppDriver.login("13800000001", "123456");
        ShareActivity s = AppDriver.launch(ShareActivity.class, new Intent());
        assertTrue(AppDriver.texts(s), AppDriver.texts(s).contains("推荐妙策"));
        for (int id : new int[]{R.id.tv_invite, R.id.tv_share}) {
            s.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Each button shows a dialog that must close by itself once the server has answered.
            assertTrue(AppDriver.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        }
        assertEquals(null, Device.toast());
        // Both taps must reach the server and get the reply logged with 0.
        assertEquals(2, count(log(), "getInterviewMsg.action -> 0"));
    }

    /**
     * Reads the whole server log on every call, so counts include every earlier entry since the
     * backend restart.
     */
    private static String log() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/server.log")), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
     * matches. For example, "aXbX" split on "X" gives three pieces, which counts 2.
     */
    private static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
