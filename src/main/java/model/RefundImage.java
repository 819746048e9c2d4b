/*
 * Serializable record linking an image path to its own id and to a refund id, all held as Strings
 * that start null. Its serialVersionUID has the same value as the one in RefundDetailsItem.
 */
package model;

import java.io.Serializable;

public class RefundImage implements Serializable {

	private static final long serialVersionUID = 4226207738248119009L;

	private String id; // 图片ID
	private String refundId; // 退款ID
	private String path; // 图片路径

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getRefundId() {
		return refundId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

}
