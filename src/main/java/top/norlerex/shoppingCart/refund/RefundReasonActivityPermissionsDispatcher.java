/*
 * Works out how to obtain storage read/write and camera permission for RefundReasonActivity and
 * sends every outcome to that activity's callbacks. requestPermissionsWithCheck reports the
 * permissions as already held, shows a rationale carrying a pending request, or asks the system
 * directly. onRequestPermissionsResultCheck then interprets the system's answer for the matching
 * request code. All three permissions are always requested together.
 */
package top.norlerex.shoppingCart.refund;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RefundReasonActivityPermissionsDispatcher {
    /**
     * Access counts as granted only when all three of these are held.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Tags this class's system request so that onRequestPermissionsResultCheck can recognise the
     * answer; any other code is ignored.
     */
    private static final int REQUEST_REQUESTPERMISSIONS = 18;

    static void requestPermissionsWithCheck(RefundReasonActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showCameraRationale(new GetResultToCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_REQUESTPERMISSIONS);
        }
    }

    static void onRequestPermissionsResultCheck(RefundReasonActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_REQUESTPERMISSIONS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    target.showSettingsDialog();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Lets the rationale dialog continue or abandon the request later. The weak reference keeps a
     * finished activity from being held in memory, and both actions do nothing once it has been
     * collected.
     */
    private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<RefundReasonActivity> activityRef;

        private GetResultToCameraPermissionRequest(RefundReasonActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            RefundReasonActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_REQUESTPERMISSIONS);
        }

        @Override
        public void cancel() {
            RefundReasonActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCameraPermissionDenied();
        }
    }
}
