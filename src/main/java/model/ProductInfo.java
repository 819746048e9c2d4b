/*
 * Serializable bean for a product's detail data: ids, title, unit, price, poster and video
 * addresses, a message, a description, a price percentage, status integers, and lists of images,
 * covers and key-value info entries. The constructor sets every String field to an empty string
 * and every list to a new empty ArrayList, so a new instance holds no null references. The int and
 * double fields keep Java's zero defaults. All accessors read or replace fields directly.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable {
	private int isNew;
	private String productId;
	private String productNo;
	private String title;
	private String factoryId;
	private String unit;
	private double price;
	private String posterUrl;
	private String msg;
	private String vedioImgUrl;
	private String vedioUrl;
	private List<ImagesBean> images;
	private List<ImagesBean> covers;
	private String description;// 详细介绍内容
	/**
	 * pricePercent is held as text, not as a number, and starts as an empty string.
	 */
	private String pricePercent;
	private int isRecommend;
	/**
	 * state, auditState, isRecommend and isNew are plain ints with no range checks, and each
	 * starts at 0.
	 */
	private int state;
	private int auditState;
	/**
	 * Each KeyValue entry is one item of that information; the list starts empty.
	 */
	private List<KeyValue> infos;// 详细信息

	public ProductInfo() {
		productId = "";
		productNo = "";
		title = "";
		factoryId = "";
		unit = "";
		posterUrl = "";
		msg = "";
		vedioImgUrl = "";
		vedioUrl = "";
		pricePercent = "";
		description = "";
		covers = new ArrayList<ImagesBean>();
		images = new ArrayList<ImagesBean>();
		infos = new ArrayList<KeyValue>();
	}

	public int getAuditState() {
		return auditState;
	}

	/**
	 * Returns the live list, so edits made through it change this object; getImages and getInfos
	 * behave the same way.
	 */
	public List<ImagesBean> getCovers() {
		return covers;
	}

	public String getDescription() {
		return description;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	public List<KeyValue> getInfos() {
		return infos;
	}

	public int getIsNew() {
		return isNew;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getMsg() {
		return msg;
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

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public String getVedioImgUrl() {
		return vedioImgUrl;
	}

	public String getVedioUrl() {
		return vedioUrl;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	/**
	 * Stores the given list reference unchanged, so passing null replaces the empty list set by
	 * the constructor.
	 */
	public void setCovers(List<ImagesBean> covers) {
		this.covers = covers;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public void setImages(List<ImagesBean> images) {
		this.images = images;
	}

	public void setInfos(List<KeyValue> infos) {
		this.infos = infos;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setVedioImgUrl(String vedioImgUrl) {
		this.vedioImgUrl = vedioImgUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}

}
