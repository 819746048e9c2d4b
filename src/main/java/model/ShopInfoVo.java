/*
 * Describes one shop: text details such as name, phone, address and opening time, plus four
 * choices (price type, floor area, show type, age group), each held as a single CommonEntity.
 * ShopOptionsVo holds each of those four as a list of CommonEntity, so the types line up and one
 * element of such a list fits the field here. style is the exception: a list in ShopOptionsVo but
 * plain text here. Setters store values unchecked.
 */
package model;

import java.io.Serializable;

public class ShopInfoVo  implements  Serializable {

	/**
	 * All text fields start empty rather than null; clerkCount is text as well, so a count read
	 * from it must be parsed before use.
	 */
	private String shopName= "";
	private String phone= "";
	private String address= "";
	private String shopImage= "";
	private String clerkCount= "";
	private String openingTime= "";
	private String tradingArea= "";

	private String style = "";

	/**
	 * Each CommonEntity field is created up front, so its getter returns an object even before any
	 * setter runs.
	 */
	private CommonEntity priceType = new CommonEntity();// 折扣力度
	private CommonEntity shopFloorArea = new CommonEntity();
	private CommonEntity showType = new CommonEntity(); // 展示类型
	private CommonEntity ageGroup = new CommonEntity(); // 年龄段

	public String getAddress() {
		return address;
	}

	public CommonEntity getAgeGroup() {
		return ageGroup;
	}

	public String getClerkCount() {
		return clerkCount;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public String getPhone() {
		return phone;
	}

	public CommonEntity getPriceType() {
		return priceType;
	}

	public CommonEntity getShopFloorArea() {
		return shopFloorArea;
	}

	public String getShopImage() {
		return shopImage;
	}

	public String getShopName() {
		return shopName;
	}

	public CommonEntity getShowType() {
		return showType;
	}

	public String getStyle() {
		return style;
	}

	public String getTradingArea() {
		return tradingArea;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The CommonEntity setters store the passed object itself; a null argument replaces the preset
	 * empty object, and the getter then returns null.
	 */
	public void setAgeGroup(CommonEntity ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setClerkCount(String clerkCount) {
		this.clerkCount = clerkCount;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPriceType(CommonEntity priceType) {
		this.priceType = priceType;
	}

	public void setShopFloorArea(CommonEntity shopFloorArea) {
		this.shopFloorArea = shopFloorArea;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShowType(CommonEntity showType) {
		this.showType = showType;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTradingArea(String tradingArea) {
		this.tradingArea = tradingArea;
	}
}
