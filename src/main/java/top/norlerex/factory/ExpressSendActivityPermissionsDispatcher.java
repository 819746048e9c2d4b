/*
 * Routes the scan button's camera request. With the permission held it opens the scanner; when a
 * rationale is due it hands the activity a PermissionRequest; otherwise it asks the system with
 * code 7. The system's answer comes back through onCameraPermissionResult, which opens the
 * scanner, shows the settings prompt for a permanent refusal, or shows the denial toast.
 */
package top.norlerex.factory;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ExpressSendActivityPermissionsDispatcher {
  
  private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

  /**
   * Only this code is handled in onCameraPermissionResult; any other is ignored.
   */
  private static final int REQUEST_SHOWCAMERA = 7;
  
  static void showCameraWithCheck(ExpressSendActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.openScanner();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
      target.showCameraPermissionRationale(new GetResultToCameraPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_SHOWCAMERA);
    }
  }
  
  static void onCameraPermissionResult(ExpressSendActivity target, int requestCode, int[] grantResults) {
    
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openScanner();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
          // After a refusal, no rationale being due means the user chose not to be asked again.
          target.showCameraNeverAskAgain();
        } else {
          target.showCameraPermissionDenied();
        }
        break;
      default:
        break;
    }
  }
  
  private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending dialog choice does nothing once the activity has been
     * collected.
     */
    private final WeakReference<ExpressSendActivity> activityRef;
    
    private GetResultToCameraPermissionRequest(ExpressSendActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
      ExpressSendActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      ExpressSendActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showCameraPermissionDenied();
    }
  }
}
