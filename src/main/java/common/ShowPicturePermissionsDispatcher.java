/*
 * Allows a picture to be saved only when both external storage permissions are held.
 * savePictureWithPermission saves at once when they are held; otherwise it stores a pending
 * request and either shows the activity's rationale or asks the system directly with request code
 * 1. handlePermissionResult then grants that pending request or shows the settings dialog, and
 * clears it.
 */
package common;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import pic.UploadPicItem;

final class ShowPicturePermissionsDispatcher {
  private static final String[] storagePermissions = { "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE" };

  /**
   * One pending save is shared across calls, and a newer request replaces an older one.
   */
  private static GrantableRequest pendingRequest;
  
  static void savePictureWithPermission(ShowPicture target, UploadPicItem item) {
    if (PermissionUtils.hasSelfPermissions(target,storagePermissions)) {
      target.savePicture(item);
    } else {
      pendingRequest = new GetResultToSavePermissionRequest(target,item);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
        target.showRationale(pendingRequest);
      } else {
        ActivityCompat.requestPermissions(target, storagePermissions, 1);
      }
    }
  }

  static void handlePermissionResult(ShowPicture target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 1:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingRequest != null) {
            pendingRequest.grant();
          }
        } else {
          target.showStorageSettingsDialog();
        }
        // Cleared after every result for request code 1, so a later grant cannot replay an old
        // save.
        pendingRequest = null;
        break;
      default:
        break;
    }
  }

  private static final class GetResultToSavePermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the static pending request does not keep a finished activity alive; each
     * callback does nothing once the activity is gone.
     */
    private final WeakReference<ShowPicture> activityRef;
    private final UploadPicItem item;
    private GetResultToSavePermissionRequest(ShowPicture target,UploadPicItem item) {
      this.activityRef = new WeakReference<ShowPicture>(target);
      this.item = item;
    }

    @Override
    public void proceed() {
      ShowPicture target = activityRef.get();
      if (target == null){ return; }
      ActivityCompat.requestPermissions(target, storagePermissions, 1);
    }

    @Override
    public void cancel() {
      ShowPicture target = activityRef.get();
      if (target == null){ return; }
      target.showStorageSettingsDialog();
    }

    @Override
    public void grant() {
      ShowPicture target = activityRef.get();
      if (target == null){ return; }
      target.savePicture(item);
    }
  }
}
