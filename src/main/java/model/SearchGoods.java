/*
 * Holds one goods record as a Serializable bean: private fields, each with one getter and one
 * setter, and no logic between them. Text fields and the covers list start empty rather than null,
 * and numeric fields start at zero, so a new object can be read at once. Flags such as isNew and
 * isRecommend are ints, not booleans, so callers compare them with numbers. Setters store exactly
 * what they are given, with no checks.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here, so Java derives the stream version from the class
 * structure, and adding or removing a field changes it.
 */
public class SearchGoods implements Serializable {

	private int viewType;

	private int amount;

	/**
	 * String fields start empty rather than null, so getters return text until a setter stores
	 * another value, which may itself be null.
	 */
	private String brandId = "";
	private String city = "";
	private String color = "";
	/**
	 * covers starts as an empty ArrayList, so looping over getCovers() on a new object sees zero
	 * images instead of failing.
	 */
	private List<ImagesBean> covers = new ArrayList<ImagesBean>();

	private String groupBuyId = "";
	private String groupBuyProductId = "";
	/**
	 * groupCount is an int here, while ShopOrder keeps a field of the same name as a String, so
	 * values moved between the two need conversion.
	 */
	private int groupCount;
	private String id = "";
	private int isNew;

// 用于首页推荐
	private int isRecommend;
	private int state;
	private int maxDay;
	private int minDay;
	private String manufacturerId= "";
	private String name = "";
	private int payCount;
	/**
	 * price is a double, so sums of prices can carry binary rounding; for example 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double price;
	private String posterUrl= "";
	/**
	 * pricePercent is kept as text, not a number, so any arithmetic on it needs parsing first.
	 */
	private String pricePercent = "";
	private String productId= "";
	private String productNo= "";
	private String province = "";
	private String title = "";
	private String unit = "";


	public int getAmount() {
		return amount;
	}

	public String getBrandId() {
		return brandId;
	}

	public String getCity() {
		return city;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Returns the list held in the field, not a copy, so adding to the result changes this
	 * object's covers.
	 */
	public List<ImagesBean> getCovers() {
		return covers;
	}

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public String getGroupBuyProductId() {
		return groupBuyProductId;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public String getId() {
		return id;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getManufacturerId() {
		return manufacturerId;
	}

	public int getMaxDay() {
		return maxDay;
	}

	public int getMinDay() {
		return minDay;
	}

	public String getName() {
		return name;
	}

	public int getPayCount() {
		return payCount;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public double getPrice() {
		return price;
	}

	public String getPricePercent() {
		return pricePercent;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductNo() {
		return productNo;
	}

	public String getProvince() {
		return province;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public int getViewType() {
		return viewType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Stores the caller's list reference as is; a null argument replaces the empty default, after
	 * which getCovers returns null.
	 */
	public void setCovers(List<ImagesBean> covers) {
		this.covers = covers;
	}

	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public void setGroupBuyProductId(String groupBuyProductId) {
		this.groupBuyProductId = groupBuyProductId;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public void setMaxDay(int maxDay) {
		this.maxDay = maxDay;
	}

	public void setMinDay(int minDay) {
		this.minDay = minDay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPayCount(int payCount) {
		this.payCount = payCount;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPricePercent(String pricePercent) {
		this.pricePercent = pricePercent;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
