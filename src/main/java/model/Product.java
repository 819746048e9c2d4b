/*
 * Serializable bean for a product entry, carrying item, color, buyer, group-buy, price and status
 * fields plus lists of cover images and SKUs. The constructor replaces null with empty strings and
 * empty lists for most reference fields and sets endTime to -2. groupBuyProductSkuId is not
 * assigned there and stays null, and numeric fields start at 0. Getters return the stored objects,
 * and setters store what they receive with no checks or conversions.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {
	/**
	 * Selection flag, read through isCheck and written through setCheck; it starts false.
	 */
	private boolean isCheck;
	private String cardId;
	private String productId;
	private String title;
	private String factoryId;
	private String colorId;
	private String color;
	private String colorImage;
	/**
	 * The constructor sets this to -2, so -2 is read back until setEndTime supplies another value.
	 */
	private long endTime;// 结束时间
	private long amount;
	private long capacityCount;// 人数
	private long payCount;// 拼单人数
	private String userId;
	private String buyerName;
	private String buyerId;
	/**
	 * Starts as an empty list, so getCovers can be iterated without a null check unless setCovers
	 * is later given null.
	 */
	private List<ImagesBean> covers;
	/**
	 * price is a double, while amount, capacityCount and payCount are longs; unit and groupBuyUnit
	 * start empty.
	 */
	private double price;
	private String unit;

	private String groupBuyProductId;// 拼单id
	private String groupBuyProductSkuId;
	private String groupBuyUnit;

	private List<Sku> skus;
	private int maxCount;
	private int state;
	private int isRecommend;
	private int isDelete;
	private String groupBuyId;

	public Product() {
		cardId = "";
		productId = "";
		title = "";
		factoryId = "";
		colorId = "";
		color = "";
		colorImage = "";
		userId = "";
		buyerName = "";
		buyerId = "";
		covers = new ArrayList<ImagesBean>();
		endTime = -2;

		skus = new ArrayList<Sku>();

		unit = "";
		groupBuyUnit = "";

		groupBuyProductId = "";
		groupBuyId = "";
	}

	public long getAmount() {
		return amount;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public long getCapacityCount() {
		return capacityCount;
	}

	public String getCardId() {
		return cardId;
	}

	public String getColor() {
		return color;
	}

	public String getColorId() {
		return colorId;
	}

	public String getColorImage() {
		return colorImage;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this product.
	 */
	public List<ImagesBean> getCovers() {
		return covers;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public String getGroupBuyProductId() {
		return groupBuyProductId;
	}

	public String getGroupBuyProductSkuId() {
		return groupBuyProductSkuId;
	}

	public String getGroupBuyUnit() {
		return groupBuyUnit;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public long getPayCount() {
		return payCount;
	}

	public double getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * getSkus likewise returns the live list, so callers share it with this object.
	 */
	public List<Sku> getSkus() {
		return skus;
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

	public String getUserId() {
		return userId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setCapacityCount(long capacityCount) {
		this.capacityCount = capacityCount;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public void setColorImage(String colorImage) {
		this.colorImage = colorImage;
	}

	/**
	 * Keeps the caller's list reference, so later changes made by the caller show up through
	 * getCovers.
	 */
	public void setCovers(List<ImagesBean> covers) {
		this.covers = covers;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public void setGroupBuyProductId(String groupBuyProductId) {
		this.groupBuyProductId = groupBuyProductId;
	}

	public void setGroupBuyProductSkuId(String groupBuyProductSkuId) {
		this.groupBuyProductSkuId = groupBuyProductSkuId;
	}

	public void setGroupBuyUnit(String groupBuyUnit) {
		this.groupBuyUnit = groupBuyUnit;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setPayCount(long payCount) {
		this.payCount = payCount;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Like setCovers, this keeps the given list reference as it is, including null.
	 */
	public void setSkus(List<Sku> skus) {
		this.skus = skus;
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

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
