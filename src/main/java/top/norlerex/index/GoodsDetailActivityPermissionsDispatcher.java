/*
 * Handles the result for request code 10 on the goods detail screen: if the grant results pass the
 * check, the stored pending request runs, otherwise the activity shows its storage permission
 * dialog.
 */
package top.norlerex.index;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GoodsDetailActivityPermissionsDispatcher {
    private static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static GrantableRequest pendingRequest;

    static void onRequestPermissionsResult(GoodsDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    target.showStoragePermissionDialog();
                }

                // Cleared on both paths so a later result cannot run the same request again.
                pendingRequest = null;
            default:
        }
    }
}
