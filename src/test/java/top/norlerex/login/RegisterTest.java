/*
 * Covers RegisterActivity in both of its modes: signing up from the login screen's registration
 * link, and resetting a password from its forgot link. The backend is restarted once for the
 * class. Codes are requested through sendCode and read back with Account.smsCode from the server
 * log, as a person would read the SMS. Registration shows that a wrong code is refused before the
 * real one signs the new store in. The reset shows that the old password then fails and the new
 * one logs in. The remaining test only checks the form's local validation.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /**
     * Fails the test unless the send-success toast appears. Returns the same form so callers can
     * go on filling it.
     */
    private static Activity sendCode(Activity form, String phone) {
        Account.type(form, R.id.et_phone, phone);
        form.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.until(() -> "发送验证码成功".equals(Account.toast())));
        return form;
    }

    /** "免费注册" on the login screen; only the code the server sent is accepted; the new store is signed in. */
    @Test
    public void registerWithTheSmsCode() {
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.top_messge).performClick();
        RegisterActivity form = AppDriver.nextOf(RegisterActivity.class);
        sendCode(form, "13900000011");
        String code = Account.smsCode("13900000011");
        Account.type(form, R.id.et_name, "赵六童装");
        Account.type(form, R.id.et_pw, "abc123");
        // Chooses a code that surely differs from the real one: 4321 if the server sent 1234,
        // otherwise 1234.
        Account.type(form, R.id.et_code, code.equals("1234") ? "4321" : "1234");
        form.findViewById(R.id.tv_next).performClick();
        assertTrue(AppDriver.until(() -> "验证码错误".equals(Account.toast())));
        // A refused code starts no screen.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());

        Account.type(form, R.id.et_code, code);
        form.findViewById(R.id.tv_next).performClick();
        MainActivityWholesaler main = AppDriver.nextOf(MainActivityWholesaler.class);
        assertNotNull(main);
        // A newly registered store is unverified, so the main screen shows the
        // registered-but-unverified banner.
        assertTrue(AppDriver.until(() -> AppDriver.texts(main).contains("已注册，认证之后可采购商品")));
    }

    /** The form's own checks, before anything is sent. */
    @Test
    public void registerFormRefusesIncompleteInput() {
        RegisterActivity form = AppDriver.launch(RegisterActivity.class, new Intent());
        Account.type(form, R.id.et_phone, "13900000012");
        Account.type(form, R.id.et_code, "1234");
        Account.type(form, R.id.et_pw, "abc123");
        // The name is still empty, so the name check answers first even though phone, code and
        // password are filled.
        form.findViewById(R.id.tv_next).performClick();
        assertTrue(AppDriver.until(() -> "请输入账号/姓名".equals(Account.toast())));
        Account.type(form, R.id.et_name, "孙七");
        Account.type(form, R.id.et_pw, "abc12");
        form.findViewById(R.id.tv_next).performClick();
        // "abc12" has five characters and is refused, while the six-character "abc123" passed
        // registration above. The check therefore lets six characters through despite the toast's
        // wording.
        assertTrue(AppDriver.until(() -> "密码必须大于6位".equals(Account.toast())));
    }

    /** Forgot password, SMS code, new password; back at login the old one fails and the new one works. */
    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_forget).performClick();
        RegisterActivity form = AppDriver.nextOf(RegisterActivity.class);
        // Opened from the forgot link, the same activity labels its submit button as a password
        // change.
        assertEquals("确认修改密码", ((TextView) form.findViewById(R.id.tv_next)).getText().toString());
        sendCode(form, "13800000003");
        Account.type(form, R.id.et_code, Account.smsCode("13800000003"));
        Account.type(form, R.id.et_pw, "888888");
        form.findViewById(R.id.tv_next).performClick();
        // A successful reset returns to a new LoginActivity, which shows its message in a dialog
        // that must be tapped away.
        Activity again = AppDriver.nextOf(LoginActivity.class);
        assertTrue(AppDriver.until(() -> Account.dialog() != null && Account.dialog().isShowing()));
        assertTrue(((TextView) Account.dialog().findViewById(R.id.tv_dialog_message)).getText().toString()
                .contains("密码重置成功，请重新登录"));
        Account.tapInDialog(R.id.tv_yes);

        Account.type(again, R.id.et_phone, "13800000003");
        Account.type(again, R.id.et_pw, "123456");
        again.findViewById(R.id.tv_login).performClick();
        // Like any login from this screen, the attempt waits for the permission grant before the
        // server answers.
        AppDriver.grantPermissions(again);
        assertTrue(AppDriver.until(() -> "账号或密码错误".equals(Account.toast())));
        Account.type(again, R.id.et_pw, "888888");
        again.findViewById(R.id.tv_login).performClick();
        assertNotNull(AppDriver.nextOf(MainActivityWholesaler.class));
    }
}
