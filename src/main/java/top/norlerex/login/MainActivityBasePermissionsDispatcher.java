/*
 * Routes two permission flows for MainActivityBase: request code 12 covers storage read and phone
 * state together, and code 13 covers storage write. Each request method calls the granted callback
 * at once when all permissions are held. It shows a rationale dialog carrying a PermissionRequest
 * when the system advises one, and otherwise asks the system directly. handlePermissionResult
 * sends the answer to the granted, settings or denied callback. The request objects hold the
 * activity weakly, so an activity that is gone by the time the user answers is skipped.
 */
package top.norlerex.login;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityBasePermissionsDispatcher {
    /**
     * Code 12 counts as granted only when every entry here is granted.
     */
    private static final String[] mainPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    static void requestMainPermissions(MainActivityBase target) {
        if(PermissionUtils.hasSelfPermissions(target, mainPermissions)) {
            target.onPhoneStateGranted();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, mainPermissions)) {
            target.showPhoneStateRationale(new MainActivityBasePermissionsDispatcher.GetPhoneStateResultToMainPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, mainPermissions, 12);
        }
    }

    /**
     * A denial with no rationale to show means the system won't ask again, so the user is pointed
     * to the settings; a denial that still allows a rationale only shows the denied message. Other
     * codes are ignored.
     */
    static void handlePermissionResult(MainActivityBase target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 12:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhoneStateGranted();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, mainPermissions)) {
                    target.showPhoneProgressDialog();
                } else {
                    target.showPhoneDeniedMessage();
                }
                break;
            case 13:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.handleUpdate();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, writePermissions)) {
                    target.showStorageSettingsDialog();
                } else {
                    target.showStorageDeniedMessage();
                }
        }

    }

    /**
     * proceed asks again with code 12, and cancel shows the phone denied message; both do nothing
     * if the activity was collected.
     */
    private static final class GetPhoneStateResultToMainPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivityBase> weakTarget;

        private GetPhoneStateResultToMainPermissionRequest(MainActivityBase target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            MainActivityBase target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, mainPermissions, 12);
            }

        }

        public void cancel() {
            MainActivityBase target = this.weakTarget.get();
            if(target != null) {
                target.showPhoneDeniedMessage();
            }

        }
    }

    private static final String[] writePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Reached from the update dialog's confirm; if write permission is already held, it goes
     * straight to handleUpdate.
     */
    static void requestWritePermission(MainActivityBase target) {
        if(PermissionUtils.hasSelfPermissions(target,writePermissions)) {
            target.handleUpdate();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, writePermissions)) {
            target.showStorageRationale(new MainActivityBasePermissionsDispatcher.GetWriteResultToMainPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, writePermissions, 13);
        }
    }

    /**
     * Same pattern as the phone request, with code 13 and the storage denied message.
     */
    private static final class GetWriteResultToMainPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivityBase> weakTarget;

        private GetWriteResultToMainPermissionRequest(MainActivityBase target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            MainActivityBase target = this.weakTarget.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, MainActivityBasePermissionsDispatcher.writePermissions, 13);
            }

        }

        public void cancel() {
            MainActivityBase target = this.weakTarget.get();
            if(target != null) {
                target.showStorageDeniedMessage();
            }

        }
    }
}
