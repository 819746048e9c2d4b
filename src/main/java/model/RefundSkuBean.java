/*
 * Serializable pair of an order product id and a quantity, both Strings. The no-argument
 * constructor leaves both null, and the two-argument one sets both at once.
 */
package model;

import java.io.Serializable;

public class RefundSkuBean implements Serializable {
	private String orderProductId;
	private String num;

	public RefundSkuBean() {

	}

	public RefundSkuBean(String orderProductId, String num) {
		this.orderProductId = orderProductId;
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public String getOrderProductId() {
		return orderProductId;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOrderProductId(String orderProductId) {
		this.orderProductId = orderProductId;
	}

}
