/*
 * Decides how SplashActivity obtains its storage and phone-state permissions and routes the
 * outcome back into it. checkPermissions either reports success, asks the activity for a rationale
 * dialog, or issues the system request. handlePermissionResult interprets the answer to that
 * request, matched by the shared request code 14.
 */
package top.norlerex.login;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  /**
   * All three are always requested together, and hasSelfPermissions succeeds only when every one
   * of them is held.
   */
  private static final String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void checkPermissions(SplashActivity sp) {
    if(PermissionUtils.hasSelfPermissions(sp, permissions)) {
      sp.onPermissionGranted();
    } else if(PermissionUtils.shouldShowRequestPermissionRationale(sp, permissions)) {
      sp.showRationaleForPhoneState(new SplashActivityPermissionsDispatcher.GetPhoneStateResultToMainPermissionRequest(sp));
    } else {
      ActivityCompat.requestPermissions(sp, permissions, 14);
    }
  }

  static void handlePermissionResult(SplashActivity sp, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case 14:
        if(PermissionUtils.verifyPermissions(grantResults)) {
          sp.onPermissionGranted();
        } else if(!PermissionUtils.shouldShowRequestPermissionRationale(sp, permissions)) {
          sp.showPermissionProgressDialog();
        } else {
          sp.showPermissionDeniedMessage();
        }
      default:
    }
  }

  private static final class GetPhoneStateResultToMainPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> activityRef;

    private GetPhoneStateResultToMainPermissionRequest(SplashActivity target) {
      // The activity is held weakly, so a pending dialog does not keep a finished activity alive;
      // proceed and cancel do nothing once it is gone.
      this.activityRef = new WeakReference(target);
    }

    @Override
    public void proceed() {
      SplashActivity sp = this.activityRef.get();
      if(sp != null) {
        ActivityCompat.requestPermissions(sp, SplashActivityPermissionsDispatcher.permissions, 14);
      }

    }

    @Override
    public void cancel() {
      SplashActivity sp = this.activityRef.get();
      if(sp != null) {
        sp.showPermissionDeniedMessage();
      }

    }
  }
}
