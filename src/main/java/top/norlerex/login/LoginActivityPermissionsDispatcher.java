/*
 * Gates login on the READ_PHONE_STATE runtime permission. The check either logs in at once, shows
 * the activity's rationale, or asks the system, keeping the password in a static pending request
 * until the answer arrives through onRequestPermissionsResult. The activity must forward that
 * callback here for a deferred login to run.
 */
package top.norlerex.login;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
    /**
     * Must match the code passed to requestPermissions; results with any other code are ignored.
     */
    private static final int REQUEST_LOGINWITHPHONESTATE = 11;

    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Holds at most one deferred login between asking and the result, and is cleared after each
     * result with code 11. Being static, a newer check replaces an older one.
     */
    private static GrantableRequest pendingRequest;

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOGINWITHPHONESTATE:
                // On grant, the pending request logs in with its saved password.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // A denial where no rationale should be shown leads to
                    // showPermissionNeverAskAgain; otherwise the plain denial callback runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                        target.showPermissionNeverAskAgain();
                    } else {
                        target.onPhoneStatePermissionDenied();
                    }
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    static void loginWithPhoneStateCheck(LoginActivity target, String pw) {
        // Three paths: permission held, so log in now; a rationale is due, so let the activity
        // explain first and act through proceed or cancel; otherwise ask the system directly.
        if (PermissionUtils.hasSelfPermissions(target, PHONE_STATE_PERMISSIONS)) {
            target.loginWithPhoneState(pw);
        } else {
            pendingRequest = new GetPhoneStateResultToLoginPermissionRequest(target, pw);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHONE_STATE_PERMISSIONS)) {
                target.showPhoneStateRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_LOGINWITHPHONESTATE);
            }
        }
    }

    private static final class GetPhoneStateResultToLoginPermissionRequest implements GrantableRequest {
        /**
         * A weak reference, so the static pending request does not keep a finished activity alive.
         * Each method below returns silently if the activity is gone.
         */
        private final WeakReference<LoginActivity> activityRef;
        private final String pw;

        private GetPhoneStateResultToLoginPermissionRequest(LoginActivity target, String pw) {
            this.activityRef = new WeakReference<>(target);
            this.pw = pw;
        }

        @Override
        public void proceed() {
            LoginActivity target = activityRef.get();
            if (target == null) return;
            // Re-asks with the same request code, so the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PHONE_STATE_PERMISSIONS, REQUEST_LOGINWITHPHONESTATE);
        }

        @Override
        public void cancel() {
            LoginActivity target = activityRef.get();
            if (target == null) return;
            target.onPhoneStatePermissionDenied();
        }

        @Override
        public void grant() {
            LoginActivity target = activityRef.get();
            if (target == null) return;
            target.loginWithPhoneState(pw);
        }
    }
}
