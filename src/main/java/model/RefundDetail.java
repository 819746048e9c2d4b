/*
 * Serializable bean for one refund's detail: quantity, creation time as text, state, order and
 * refund ids, reason, money, remark and user, plus lists of order info, refunded SKUs and images.
 * The constructor creates the three lists empty, while all String fields stay null and the numbers
 * stay zero. Getters return the stored lists themselves, and setters store the given references
 * unchanged.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundDetail implements Serializable {

	/**
	 * amount is an int and refundMoney is a double; the two are set independently, and neither is
	 * computed from the other.
	 */
	private int amount;
	/**
	 * Creation time is kept as a String, so no parsing or format check happens here.
	 */
	private String createTime;
	private int state;
	private String orderId;
	private String reason;// 退款原因
	private String refundId;
	private double refundMoney;
	private String refundNo;
	private String remark;
	private String userId;// 用户ID
	private List<ShopOrderInfo> refundInfos;
	private List<RefundSkus> refundSkus;
	private List<ImagesBean> images;

	public RefundDetail() {
		refundInfos = new ArrayList<ShopOrderInfo>();
		refundSkus = new ArrayList<RefundSkus>();
		images = new ArrayList<ImagesBean>();
	}

	public int getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getReason() {
		return reason;
	}

	public String getRefundId() {
		return refundId;
	}

	/**
	 * Returns the live list, so changes made through it alter this detail; getRefundSkus and
	 * getImages behave the same way.
	 */
	public List<ShopOrderInfo> getRefundInfos() {
		return refundInfos;
	}

	public double getRefundMoney() {
		return refundMoney;
	}

	public String getRefundNo() {
		return refundNo;
	}

	public List<RefundSkus> getRefundSkus() {
		return refundSkus;
	}

	public String getRemark() {
		return remark;
	}

	public int getState() {
		return state;
	}

	public String getUserId() {
		return userId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setImages(List<ImagesBean> images) {
		this.images = images;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public void setRefundInfos(List<ShopOrderInfo> refundInfos) {
		this.refundInfos = refundInfos;
	}

	public void setRefundMoney(double refundMoney) {
		this.refundMoney = refundMoney;
	}

	public void setRefundNo(String refundNo) {
		this.refundNo = refundNo;
	}

	public void setRefundSkus(List<RefundSkus> refundSkus) {
		this.refundSkus = refundSkus;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
