/*
 * Describes the result of a version check: version code, minimum version code, package size, two
 * links, a remark, a platform type and an update state. It only stores these values; comparing
 * versionCode or minVersionCode with the installed version is left to callers.
 */
package model;

import java.io.Serializable;

public class VersionEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * downloadUrl and url are separate fields that both start empty; setting one does not change
	 * the other.
	 */
	private String downloadUrl = "";// 新版本安装包
	/**
	 * minVersionCode starts at 0, so an unset value sits below any positive version code.
	 */
	private int minVersionCode;
	private int size;
	private int state; // 更新状态 0无新版本 1普通更新 2强制更新
	private String remark = ""; // 版本更新内容描述
	private String url = "";
	/**
	 * versionCode starts at 100, not 0, so an unfilled object reports 100 until setVersionCode
	 * runs.
	 */
	private int versionCode = 100;
	private int platformType;

	/**
	 * Static accessor for the fixed serialVersionUID of 1; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getMinVersionCode() {
		return minVersionCode;
	}

	public int getPlatformType() {
		return platformType;
	}

	public String getRemark() {
		return remark;
	}

	public int getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
