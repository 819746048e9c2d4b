/*
 * Holds one line of a shop order: commodity, company, line and order ids, name, unit, cover image,
 * quantity, a changed price and a state. It is a plain Serializable bean whose fields start as
 * empty text or zero, with setters that store values unchecked. Apart from changedPrice, it
 * carries no price, so a line's unit price is not kept here.
 */
package model;

import java.io.Serializable;

public class ShopOrderGoods implements Serializable {

	/**
	 * 商家订单--订单商品信息
	 */
	private static final long serialVersionUID = 1L;

	private String commodityId = "";
	private String companyId = "";
	private String orderCommodityId = "";
	private String orderId = "";
	/**
	 * sample starts at 0 and, like state, is a numeric code that this class never checks.
	 */
	private int sample;
	private String name = "";
	private String unit = "";
	private String cover = "";
	/**
	 * num is an int quantity with no bound enforced, so zero or negative values are stored as
	 * given.
	 */
	private int num;
	private double changedPrice; // 售后咨询单时显示
	private int state;

	public double getChangedPrice() {
		return changedPrice;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public String getOrderCommodityId() {
		return orderCommodityId;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getSample() {
		return sample;
	}

	public int getState() {
		return state;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Static, so it needs no instance; it only returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setChangedPrice(double changedPrice) {
		this.changedPrice = changedPrice;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOrderCommodityId(String orderCommodityId) {
		this.orderCommodityId = orderCommodityId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setSample(int sample) {
		this.sample = sample;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
