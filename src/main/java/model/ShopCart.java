/*
 * Groups cart products under one buyer, with the buyer's id and name, a remark, and two view flags
 * for selection and editing. The products list starts empty and is handed out and replaced by
 * reference, so changes made through getProducts act on this cart directly.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCart implements Serializable {

	/**
	 * 购物车数据
	 */
	private static final long serialVersionUID = 1L;

	private String buyerId; // 厂家id
	private String buyerName; // 厂家名称

	private boolean isCheck;// 是否展开全选
	private boolean isEdit; // 编辑状态

	/**
	 * isDelete is an int, unlike the boolean isCheck and isEdit, so callers test it against
	 * numbers.
	 */
	private int isDelete;

	private String remark = ""; // 备注
	
	/**
	 * Starts as an empty list so a new cart can be looped over at once; setProducts swaps in the
	 * caller's list without copying it.
	 */
	private List<Product> products = new ArrayList<Product>();

	public String getBuyerId() {
		return buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public List<Product> getProducts() {
		return products;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
