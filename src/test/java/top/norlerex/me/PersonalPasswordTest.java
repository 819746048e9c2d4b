/*
 * Changes a store's password through PasswordUPdateActivity, then logs in with the new password.
 * All three tries run on the same screen. Mismatched new passwords are refused before the old
 * password is checked, and a wrong old password is refused. The right one succeeds and closes the
 * screen.
 */
package top.norlerex.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.identification.Device;

/** PasswordUPdateActivity, declared in the manifest and started by nothing: run from its (empty) intent. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPasswordTest {

    @Before
    public void server() {
        Backend.restart();
    }

    @Test
    public void passwordChangeIsCheckedThenTakesEffect() {
        AppDriver.login("13800000001", "123456");
        PasswordUPdateActivity screen = AppDriver.launch(PasswordUPdateActivity.class, new Intent());
        assertEquals("两次输入的新密码不一致", done(screen, "123456", "654321", "654322"));
        assertEquals("密码错误", done(screen, "111111", "654321", "654321"));
        assertEquals("修改成功", done(screen, "123456", "654321", "654321"));
        assertTrue(screen.isFinishing());
        // A login with 654321 that returns a screen shows the server took the change.
        assertNotNull(AppDriver.login("13800000001", "654321"));
    }

    /**
     * Fills the three fields and taps confirm. It waits until the confirm button is enabled again,
     * then 300 ms more, and returns the latest toast.
     */
    private static String done(PasswordUPdateActivity screen, String old, String now, String again) {
        ((TextView) screen.findViewById(R.id.oldPassw)).setText(old);
        ((TextView) screen.findViewById(R.id.newPassw)).setText(now);
        ((TextView) screen.findViewById(R.id.confirmPassw)).setText(again);
        screen.findViewById(R.id.top_right).performClick();
        AppDriver.until(() -> screen.findViewById(R.id.top_right).isEnabled());
        AppDriver.run(300);
        return Device.toast();
    }
}
