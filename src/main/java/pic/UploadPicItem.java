/*
 * A serializable record for one grid entry, either a picture or the add-button placeholder. Whole
 * lists of these are put in a Bundle for the preview screen. Upload state lives in uploadStatus,
 * uploadDone, retryCount and progress, which UpLoadPicManager and the adapters update as uploads
 * advance.
 */
package pic;

import android.view.View;

import java.io.Serializable;

/**上传图片的一个条目
 */
public class UploadPicItem implements Serializable {

	private String remoteId = "";
	private String sourcePath = "";//外部传入的实际地址
	private String localPath = "";//最终用于上传的实际地址
	private String thumbnailUrl = "";
	private String url = "";
	private String displayName = "";
	private int thumbWidth = 300;//缩略图尺寸
	private int thumbHeight = 300;
	/**
	 * Defaults to true, so an entry built without setUploadDone(false) is skipped by the upload
	 * scan. The add paths in UpLoadPicManager set it to false explicitly.
	 */
	private boolean uploadDone = true;
	private boolean addButton = false;
	private int uploadStatus = 0;//0未上传，1上传中，2已上传,3重试后上传失败
	/**
	 * Raised by one on every upload attempt. Above 5 the entry gets status 3, and a retry click
	 * sets it back to 0.
	 */
	private int retryCount = 0;
	private String originalPath = "";
	private View view = null;
	/**
	 * Chooses how the adapter loads the image: false loads from the thumbnail URL over http, true
	 * loads from the file path.
	 */
	private boolean local = false;
	private String extra="";//额外数据
	/**
	 * Upload percentage written from the progress callback. The adapter shows it only while status
	 * is 1 and the value is above 0.
	 */
	private int progress = 0;

	public UploadPicItem(){}


	public int getUploadStatus() {
		return uploadStatus;
	}	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public void setUploadDone(boolean uploadDone) {
		this.uploadDone = uploadDone;
	}
	public String getRemoteId() {
		return remoteId;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public void setAddButton(boolean addButton) {
		this.addButton = addButton;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isUploadDone() {
		return uploadDone;
	}

	public boolean isAddButton() {
		return addButton;
	}

	public int getRetryCount() {
		return retryCount;
	}




	public boolean isLocal() {
		return local;
	}

	public int getProgress() {
		return progress;
	}
}
