/*
 * Guards four ChatFragment actions with runtime permissions: taking a picture, picking a picture,
 * opening the location picker and recording audio. When the permissions are already held, each
 * request method runs the action at once. Otherwise it either hands the fragment a
 * PermissionRequest for its rationale dialog or asks the system directly with a request code. The
 * fragment must forward its onRequestPermissionsResult here, where the code picks the action on a
 * grant, or a settings dialog or denial message on a refusal. The nested request classes let a
 * rationale dialog continue or cancel the same flow later.
 */
package top.norlerex.chat;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatFragmentPermissionsDispatcher {
	/**
	 * Request codes 3 to 6 are distinct so onRequestPermissionsResult can tell the four flows
	 * apart; 6 belongs to the audio flow.
	 */
	private static final int REQUEST_CAMERAPERMISSIONWITHCHECK = 3;

	private static final int REQUEST_STORAGEPERMISSIONWITHCHECK = 4;

	private static final int REQUEST_LOCATIONPERMISSIONWITHCHECK = 5;

	private static final int REQUEST_ONLOCATIONPERMISSIONGRANTED = 6;

	/**
	 * Taking a picture needs both storage permissions plus the camera, and all three must be held.
	 */
	private static final String[] storageCameraPermissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

	private static final String[] storagePermissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE};

	private static final String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

	private static final String[] audioPermissions = new String[]{
			Manifest.permission.RECORD_AUDIO};

	/**
	 * When a rationale should be shown, the request waits on the fragment's dialog, and the
	 * request object it receives issues code 3 again on proceed.
	 */
	static void requestCameraPermissionWithCheck(ChatFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), storageCameraPermissions)) {
			target.takePicture();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, storageCameraPermissions)) {
				target.showCameraPermissionRationale(new GetResultToCameraPermissionRequest(target));
			} else {
				target.requestPermissions(storageCameraPermissions, REQUEST_CAMERAPERMISSIONWITHCHECK);
			}
		}
	}

	/**
	 * grantResults has one entry per permission asked, and verifyPermissions passes only when all
	 * of them were granted.
	 */
	static void onRequestPermissionsResult(ChatFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CAMERAPERMISSIONWITHCHECK:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.takePicture();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storageCameraPermissions)) {
						// Permission has been denied and the named permission
						// will never ask again.That's the
						// behaviour when user clicked "Don't ask again" for once.
						target.showCameraSettingsDialog();
					} else {
						// Denied while a rationale is still allowed, so the system can still
						// prompt later; only the denial message is shown.
						target.showCameraPermissionDenied();
					}
				}
				break;
			case REQUEST_STORAGEPERMISSIONWITHCHECK:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.pickPicture();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
						// Permission has been denied and the named permission
						// will never ask again.That's the
						// behaviour when user clicked "Don't ask again" for once.
						target.showStorageSettingsDialog();
					} else {
						target.showStoragePermissionDenied();
					}
				}
				break;
			case REQUEST_LOCATIONPERMISSIONWITHCHECK:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.openLocationPicker();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
						// Permission has been denied and the named permission
						// will never ask again.That's the
						// behaviour when user clicked "Don't ask again" for once.
						target.showLocationSettingsDialog();
					} else {
						target.showLocationPermissionDenied();
					}
				}
				break;
			// Code 6 is the audio flow; a grant calls onAudioPermissionGranted, just as
			// requestAudioPermissionWithCheck does when the permission is already held.
			case REQUEST_ONLOCATIONPERMISSIONGRANTED:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.onAudioPermissionGranted();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, audioPermissions)) {
						// Permission has been denied and the named permission
						// will never ask again.That's the
						// behaviour when user clicked "Don't ask again" for once.
						target.showRecordAudioSettingsDialog();
					} else {
						target.showRecordAudioPermissionDenied();
					}
				}
				break;
			// Codes that this class never issues are ignored.
			default:
				break;
		}
	}

	/**
	 * Picking a picture needs only read storage, and code 4 maps back to pickPicture on a grant.
	 */
	static void requestPhotoPermissionWithCheck(ChatFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), storagePermissions)) {
			target.pickPicture();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
				target.showStoragePermissionRationale(new GetResultToPhotoPermissionRequest(target));
			} else {
				target.requestPermissions(storagePermissions, REQUEST_STORAGEPERMISSIONWITHCHECK);
			}
		}
	}

	/**
	 * Both location permissions are asked together, and both must be held for the picker to open
	 * directly.
	 */
	static void requestLocationPermissionWithCheck(ChatFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), locationPermissions)) {
			target.openLocationPicker();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
				target.showLocationPermissionRationale(new GetResultToLocationPermissionRequest(target));
			} else {
				target.requestPermissions(locationPermissions, REQUEST_LOCATIONPERMISSIONWITHCHECK);
			}
		}
	}

	/**
	 * Audio uses code 6 both for the direct request and for the rationale's proceed.
	 */
	static void requestAudioPermissionWithCheck(ChatFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), audioPermissions)) {
			target.onAudioPermissionGranted();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, audioPermissions)) {
				target.showRecordAudioPermissionRationale(new GetResultToAudioPermissionRequest(target));
			} else {
				target.requestPermissions(audioPermissions, REQUEST_ONLOCATIONPERMISSIONGRANTED);
			}
		}
	}

	/**
	 * Passed to the camera rationale dialog: proceed repeats the system request with code 3, and
	 * cancel shows the denial message without asking.
	 */
	private static final class GetResultToCameraPermissionRequest implements PermissionRequest {
		/**
		 * The weak reference keeps a pending dialog callback from holding the fragment alive.
		 */
		private final WeakReference<ChatFragment> weakTarget;

		private GetResultToCameraPermissionRequest(ChatFragment target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ChatFragment target = weakTarget.get();
			// If the fragment has been collected in the meantime, the callback does nothing.
			if (target == null) return;
			target.requestPermissions(storageCameraPermissions, REQUEST_CAMERAPERMISSIONWITHCHECK);
		}

		@Override
		public void cancel() {
			ChatFragment target = weakTarget.get();
			// Checked again on cancel, since the dialog may outlive the fragment.
			if (target == null) return;
			target.showCameraPermissionDenied();
		}
	}

	/**
	 * Same pattern for picking a picture, with code 4 and the storage messages.
	 */
	private static final class GetResultToPhotoPermissionRequest implements PermissionRequest {
		private final WeakReference<ChatFragment> weakTarget;

		private GetResultToPhotoPermissionRequest(ChatFragment target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(storagePermissions, REQUEST_STORAGEPERMISSIONWITHCHECK);
		}

		@Override
		public void cancel() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.showStoragePermissionDenied();
		}
	}

	/**
	 * Same pattern for location, with code 5.
	 */
	private static final class GetResultToLocationPermissionRequest implements PermissionRequest {
		private final WeakReference<ChatFragment> weakTarget;

		private GetResultToLocationPermissionRequest(ChatFragment target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(locationPermissions, REQUEST_LOCATIONPERMISSIONWITHCHECK);
		}

		@Override
		public void cancel() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.showLocationPermissionDenied();
		}
	}

	/**
	 * Same pattern for audio, with code 6.
	 */
	private static final class GetResultToAudioPermissionRequest implements PermissionRequest {
		private final WeakReference<ChatFragment> weakTarget;

		private GetResultToAudioPermissionRequest(ChatFragment target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(audioPermissions, REQUEST_ONLOCATIONPERMISSIONGRANTED);
		}

		@Override
		public void cancel() {
			ChatFragment target = weakTarget.get();
			if (target == null) return;
			target.showRecordAudioPermissionDenied();
		}
	}
}
