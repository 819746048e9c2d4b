/*
 * Decides when PersonalEdit may open its photo picker. checkCameraPermission either opens the
 * picker at once, shows a rationale, or asks the system for storage read/write and camera access
 * under request code 15. onPermissionResult is fed from the activity's onRequestPermissionsResult.
 * It opens the picker if every permission was granted, and otherwise shows the settings dialog or
 * a denial message.
 */
package top.norlerex.me;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Call to request permissions:
 *
 * {@link #checkCameraPermission(PersonalEdit)}
 *
 * Call to handle the result:
 *
 * {@link PersonalEdit#onRequestPermissionsResult(int, String[], int[])}
 */
final class PersonalEditPermissionsDispatcher {

    private static final int REQUEST_SHOWPHOTOPICKER = 15;

    private static final String[] PERMISSION_SHOWPHOTOPICKER = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    static void checkCameraPermission(PersonalEdit target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOPICKER)) {
            target.showPhotoPicker();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHOTOPICKER)) {
                target.showCameraRationale(new GetResultToCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOPICKER, REQUEST_SHOWPHOTOPICKER);
            }
        }
    }

    static void onPermissionResult(PersonalEdit target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWPHOTOPICKER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhotoPicker();
                } else {
                    // No rationale after a denial means the system will not ask again, so only the
                    // settings page can grant access.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWPHOTOPICKER)) {
                        target.showPermissionSettingsDialog();
                    } else {
                        target.showPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the rationale dialog. It holds the activity weakly so that a pending dialog does
     * not keep it alive, and it does nothing once the activity has been collected.
     */
    private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<PersonalEdit> weakTarget;

        private GetResultToCameraPermissionRequest(PersonalEdit target) {
            this.weakTarget = new WeakReference<PersonalEdit>(target);
        }

        @Override
        public void proceed() {
            PersonalEdit target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOPICKER, REQUEST_SHOWPHOTOPICKER);
        }

        @Override
        public void cancel() {
            PersonalEdit target = weakTarget.get();
            if (target == null) return;
            target.showPermissionDenied();
        }

    }
}
