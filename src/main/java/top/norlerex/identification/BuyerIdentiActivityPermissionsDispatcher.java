/*
 * Routes two runtime permission checks for BuyerIdentiActivity: storage and camera under request
 * code 8, and coarse and fine location under code 9. Each check acts at once, hands the activity a
 * PermissionRequest to show a rationale, or asks the system directly. The system's answer comes
 * back through handleRequestResult, which the activity must forward from its permission-result
 * callback with the same code.
 */
package top.norlerex.identification;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BuyerIdentiActivityPermissionsDispatcher {
  private static final String[] storageAndCameraPermissions =
      new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final int REQUEST_SHOWCAMERA = 8;

  private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_SHOWLOCATION = 9;

  static void showCameraWithCheck(BuyerIdentiActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storageAndCameraPermissions)) {
      target.onPermissionDenied();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, storageAndCameraPermissions)) {
      target.showCameraRationale(new BuyerIdentiActivityPermissionsDispatcher.GetResultToCameraPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, storageAndCameraPermissions, REQUEST_SHOWCAMERA);
    }
  }

  /**
   * Request codes other than 8 and 9 are ignored. After a refusal,
   * shouldShowRequestPermissionRationale returning false means the user chose not to be asked
   * again, so the activity gets the prompt method; otherwise it gets the denied method.
   */
  static void handleRequestResult(BuyerIdentiActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPermissionDenied();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storageAndCameraPermissions)) {
            target.showCameraPermissionPrompt();
          } else {
            target.showCameraDenied();
          }
        }
        break;
      case REQUEST_SHOWLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openLocationPicker();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationPermissionPrompt();
          } else {
            target.showLocationDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Opens the location picker when both location permissions are already held. It shows the
   * rationale when Android says one is due, and otherwise requests the permissions with code 9.
   */
  static void showLocationWithCheck(BuyerIdentiActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
      target.openLocationPicker();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
      target.showLocationRationale(new BuyerIdentiActivityPermissionsDispatcher.GetResultToLocationPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_SHOWLOCATION);
    }
  }

  /**
   * Lets the activity resume or abandon the camera request after its rationale. It holds the
   * activity weakly so a pending rationale does not keep it alive, and it does nothing once the
   * activity has been collected.
   */
  private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BuyerIdentiActivity> weakTarget;

    private GetResultToCameraPermissionRequest(BuyerIdentiActivity target) {
      this.weakTarget = new WeakReference<BuyerIdentiActivity>(target);
    }

    @Override
    public void proceed() {
      BuyerIdentiActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, storageAndCameraPermissions, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      BuyerIdentiActivity target = weakTarget.get();
      if (target == null) return;
      target.showCameraDenied();
    }
  }

  /**
   * Same pattern for location: proceed requests again with code 9, and cancel shows the location
   * denied message.
   */
  private static final class GetResultToLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BuyerIdentiActivity> weakTarget;

    private GetResultToLocationPermissionRequest(BuyerIdentiActivity target) {
      this.weakTarget = new WeakReference<BuyerIdentiActivity>(target);
    }

    @Override
    public void proceed() {
      BuyerIdentiActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_SHOWLOCATION);
    }

    @Override
    public void cancel() {
      BuyerIdentiActivity target = weakTarget.get();
      if (target == null) return;
      target.showLocationDenied();
    }
  }
}
