/*
 * Decides how MapShowActivity gets location permission and routes the outcome back to it.
 * checkLocationPermissionWithCheck starts the city loader when the permissions are held, shows the
 * rationale dialog when the system says one is due, and otherwise requests the permissions
 * directly. onPermissionResult then handles the answer for that request code in the same three-way
 * manner.
 */
package location;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapShowActivityPermissionsDispatcher {
    /**
     * Both permissions are checked and requested together; hasSelfPermissions and
     * verifyPermissions succeed only when every one of them is granted.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * onPermissionResult ignores any other request code.
     */
    private static final int REQUEST_LOCATIONPERMISSION = 2;

    static void checkLocationPermissionWithCheck(MapShowActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.loadCurrentCity();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationRationale(new GetResultToLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }
    }

    /**
     * Handles the result of onRequestPermissionResult.
     *
     * @param target the activity that called the original method.
     * @param grantResults the grant results of the original method.
     */
    static void onPermissionResult(MapShowActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadCurrentCity();
                } else {
                    // A denial with no rationale due means the system will not prompt again, so
                    // the user is offered the settings dialog; otherwise only a toast is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                        target.showPermissionSettingsDialog();
                    } else {
                        target.showPermissionDeniedMessage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the rationale dialog: proceed asks for the permissions again and cancel shows the
     * denial toast. The activity is held through a WeakReference, so a pending request does not
     * keep it in memory, and both methods return early once it has been collected.
     */
    private static final class GetResultToLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<MapShowActivity> activityRef;


        private GetResultToLocationPermissionRequest(MapShowActivity activity) {
            this.activityRef = new WeakReference<MapShowActivity>(activity);

        }

        @Override
        public void proceed() {
            MapShowActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }


        @Override
        public void cancel() {
            MapShowActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            activity.showPermissionDeniedMessage();
        }

    }
}
