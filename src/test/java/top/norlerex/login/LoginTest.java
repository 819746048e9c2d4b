/*
 * Drives LoginActivity and the app's start path under Robolectric, against a backend restarted
 * once before the class. The tests check four things. The form rejects a phone number on its own
 * before the server's wrong-password toast can appear. A denied READ_PHONE_STATE answer brings up
 * no dialog and leaves the form open. A login survives a fresh launch through the guide. A backend
 * restart during a session sends the app back to login with the phone filled in. Login requires a
 * permission grant after the click before the request goes on.
 */
package top.norlerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import top.norlerex.AppDriver;
import top.norlerex.Backend;
import top.norlerex.R;
import top.norlerex.guide.GuideActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        Backend.restart();
    }

    /** The form refuses what it can check itself; a wrong password shows the server's message. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        // This number has ten digits, one fewer than the eleven-digit accounts used elsewhere. Its
        // toast comes without any permission grant, which the second attempt needs before its
        // answer arrives.
        Account.type(login, R.id.et_phone, "1380000000");
        Account.type(login, R.id.et_pw, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(AppDriver.until(() -> "手机号码不正确".equals(Account.toast())));

        Account.type(login, R.id.et_phone, "13800000001");
        Account.type(login, R.id.et_pw, "654321");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.grantPermissions(login);
        assertTrue(AppDriver.until(() -> "账号或密码错误".equals(Account.toast())));
        // peekNextStartedActivity leaves the queue untouched; null means the failed login started
        // no screen.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
    }

    /** A refused phone permission is told once: no prompt comes back by itself, and the form stays free. */
    @Test
    public void refusedPhonePermissionIsNotAskedAgainByItself() {
        Activity login = AppDriver.launch(LoginActivity.class, new Intent());
        Account.type(login, R.id.et_phone, "13800000001");
        Account.type(login, R.id.et_pw, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // The click asked for a permission. The test answers that same request with its own code
        // and permissions, so the activity treats it as the reply to what it asked. The rationale
        // flag is set first so the activity could choose to explain.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.run(200);
        // No dialog at all, so neither a rationale nor a fresh request came up after the denial.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!login.isFinishing());
    }

    /** Login keeps token and user, so the next start's guide ends on the main screen, signed in. */
    @Test
    public void loginIsKeptForTheNextStart() {
        MainActivityWholesaler main = AppDriver.login("13800000001", "123456");
        assertNotNull(main);
        main.finish();

        // The second launch still reaches the guide. Moving the pager to item 2 and tapping the
        // enter button in the view with id 3 finishes it.
        AppDriver.launcher();
        GuideActivity guide = AppDriver.nextOf(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
        pager.setCurrentItem(2);
        AppDriver.run(100);
        pager.findViewById(3).findViewById(R.id.tvEnter).performClick();
        MainActivityWholesaler again = AppDriver.nextOf(MainActivityWholesaler.class);
        again.findViewById(R.id.mineLayout).performClick();
        // The store name appears on the Me tab without a new login, so the kept user data was
        // loaded.
        assertTrue(AppDriver.until(() -> AppDriver.texts(again).contains("张三服装店")));
        AppDriver.run(500);
        // Nothing further, such as a login screen, was queued after the main screen.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
    }

    /** When the server no longer knows the session (401), the app logs out to the login screen. */
    @Test
    public void sessionTheServerForgotForcesLogout() {
        MainActivityWholesaler main = AppDriver.login("13800000003", "123456");
        // Restarting the backend here drops the session the app still holds. The next request from
        // the Me tab therefore gets the 401 that forces the logout.
        Backend.restart();
        main.findViewById(R.id.mineLayout).performClick();
        Activity login = AppDriver.nextOf(LoginActivity.class);
        assertNotNull(login);
        assertTrue(main.isFinishing());
        // The login screen opens with the logged-out phone already in its field.
        assertEquals("13800000003", ((android.widget.TextView) login.findViewById(R.id.et_phone)).getText().toString());
    }
}
