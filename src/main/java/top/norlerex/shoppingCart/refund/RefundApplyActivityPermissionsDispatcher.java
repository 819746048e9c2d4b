/*
 * Runs the camera-and-storage permission flow for RefundApplyActivity. requestCameraWithCheck
 * either grants at once, shows a rationale first or asks the system. handleRequestResult then maps
 * the system's answer to the activity's granted, settings or denied callback.
 */
package top.norlerex.shoppingCart.refund;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RefundApplyActivityPermissionsDispatcher {
    /**
     * All three permissions must be held for the grant path to run.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    private static final int REQUEST_CAMERA = 17;

    static void requestCameraWithCheck(RefundApplyActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showCameraRationale(new GetResultToCameraPermissionRequest(target));
        } else {
            // The same request code is matched again in handleRequestResult.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void handleRequestResult(RefundApplyActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else {
                    // When a denial comes with no rationale to show, the user is sent to the
                    // settings dialog instead of a plain toast.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.showCameraSettingsDialog();
                    } else {
                        target.showCameraDeniedMessage();
                    }
                }
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending rationale dialog does not keep a finished
     * activity alive. If the activity is gone, proceed and cancel do nothing.
     */
    private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<RefundApplyActivity> weakTarget;

        private GetResultToCameraPermissionRequest(RefundApplyActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RefundApplyActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            RefundApplyActivity target = weakTarget.get();
            if (target == null) return;
            target.showCameraDeniedMessage();
        }
    }
}
