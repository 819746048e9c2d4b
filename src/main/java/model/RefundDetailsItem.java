/*
 * Serializable bean for a refund details entry: creation time, numeric ids, order number, title,
 * order state, money as text, description, content, reason, and two lists of RefundImage. The
 * constructor creates both lists empty. orderState starts at -2 through its field initializer,
 * which runs before the constructor body, and all other fields keep Java defaults.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundDetailsItem implements Serializable {

	private static final long serialVersionUID = 4226207738248119009L;

	private String createTime; // 创建时间
	private int id; // 退款ID
	private int orderId; // 订单ID
	private String orderNO; // 订单编号
	private String title; // 标题
	/**
	 * -2 is the starting value until setOrderState is called, unlike the 0 that the other int
	 * fields start with.
	 */
	private int orderState = -2;
	/**
	 * money is text, so no numeric conversion or rounding happens here.
	 */
	private String money; // 退款金额
	private String info; // 描述信息
	private String content; // 内容
	private String reason; // 退款原因
	private String refundId;
	/**
	 * Both lists hold RefundImage objects and are filled independently; nothing copies one into
	 * the other.
	 */
	private List<RefundImage> list; // 退款每一步的凭证图片列表
	private List<RefundImage> images; // 凭证图片列表

	public RefundDetailsItem() {
		list = new ArrayList<RefundImage>();
		images = new ArrayList<RefundImage>();
	}

	/**
	 * Both static accessors return the same serialVersionUID constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public List<RefundImage> getImages() {
		return images;
	}

	public String getInfo() {
		return info;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<RefundImage> getList() {
		return list;
	}

	public String getMoney() {
		return money;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public int getOrderState() {
		return orderState;
	}

	public String getReason() {
		return reason;
	}

	public String getRefundId() {
		return refundId;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(List<RefundImage> images) {
		this.images = images;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setList(List<RefundImage> list) {
		this.list = list;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
