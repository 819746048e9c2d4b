/*
 * Guards the update download behind the storage-write permission. downloadWithPermissionCheck
 * downloads at once when the permission is held; otherwise it stores a pending request and either
 * shows the activity's rationale or asks the system. onPermissionResult then grants the pending
 * request or routes the denial to a settings prompt or a toast, and clears it.
 */
package top.norlerex.me;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import model.VersionEntity;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SettingActivityPermissionsDispatcher {
	private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
	private static final int REQUEST_STORAGE = 16;

	/**
	 * Holds one outstanding request at a time; a new check replaces it, and every storage result
	 * clears it.
	 */
	private static GrantableRequest pendingRequest;

	static void onPermissionResult(SettingActivity activity, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_STORAGE:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (pendingRequest != null) {
						pendingRequest.grant();
					}
				} else {
					// No rationale after a denial means the system will not ask again, so the user
					// is pointed to the settings page.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
						activity.showSettingsPrompt();
					} else {
						activity.showStorageDeniedMessage();
					}
				}
				pendingRequest = null;
				break;
			default:
				break;
		}
	}

	static void downloadWithPermissionCheck(SettingActivity activity, VersionEntity version) {
		if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
			activity.downloadUpdate(version);
		} else {
			pendingRequest = new GetWriteResultToMainPermissionRequest(activity, version);
			if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
				activity.showStorageRationale(pendingRequest);
			} else {
				ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_STORAGE);
			}
		}
	}

	private static final class GetWriteResultToMainPermissionRequest implements GrantableRequest {
		/**
		 * Weakly held so that a pending request does not keep a destroyed activity alive; each
		 * callback does nothing once it is gone.
		 */
		private final WeakReference<SettingActivity> activityRef;
		private final VersionEntity version;

		private GetWriteResultToMainPermissionRequest(SettingActivity activity, VersionEntity version) {
			this.activityRef = new WeakReference<>(activity);
			this.version = version;
		}

		@Override
		public void proceed() {
			SettingActivity activity = activityRef.get();
			if (activity == null) return;
			ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_STORAGE);
		}

		@Override
		public void cancel() {
			SettingActivity activity = activityRef.get();
			if (activity == null) return;
			activity.showStorageDeniedMessage();
		}

		@Override
		public void grant() {
			SettingActivity activity = activityRef.get();
			if (activity == null) return;
			activity.downloadUpdate(version);
		}
	}
}
