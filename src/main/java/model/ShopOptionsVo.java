/*
 * Carries the option lists offered for a shop's attributes: price type, floor area, show type,
 * style and age group, each a list of CommonEntity. Getters return the stored lists themselves, so
 * callers can fill them in place or replace them through the setters.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopOptionsVo implements Serializable {

	/**
	 * On a new object every list is empty, not null, so a screen can loop over them before data
	 * arrives.
	 */
	private List<CommonEntity> priceType = new ArrayList<CommonEntity>();// 折扣力度
	private List<CommonEntity> shopFloorArea = new ArrayList<CommonEntity>();
	private List<CommonEntity> showType = new ArrayList<CommonEntity>();// 展示类型
	private List<CommonEntity> style = new ArrayList<CommonEntity>();
	private List<CommonEntity> ageGroup = new ArrayList<CommonEntity>(); // 年龄段

	public List<CommonEntity> getAgeGroup() {
		return ageGroup;
	}

	public List<CommonEntity> getPriceType() {
		return priceType;
	}

	public List<CommonEntity> getShopFloorArea() {
		return shopFloorArea;
	}

	public List<CommonEntity> getShowType() {
		return showType;
	}

	public List<CommonEntity> getStyle() {
		return style;
	}

	public void setAgeGroup(List<CommonEntity> ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setPriceType(List<CommonEntity> priceType) {
		this.priceType = priceType;
	}

	public void setShopFloorArea(List<CommonEntity> shopFloorArea) {
		this.shopFloorArea = shopFloorArea;
	}

	public void setShowType(List<CommonEntity> showType) {
		this.showType = showType;
	}

	public void setStyle(List<CommonEntity> style) {
		this.style = style;
	}
}
