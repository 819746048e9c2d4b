/*
 * Holds one topic entry: a group-buy product id, recommend flag, image path, price and title, plus
 * two fields for custom jump data, skipParamMap and specialId. No field has an initializer, so
 * text reads null and isRecommend reads 0 until set.
 */
package model;

/**
 * Unlike the other beans here, Topic does not implement Serializable, so Java serialization of any
 * object graph that holds one throws NotSerializableException.
 */
public class Topic {

	private String groupBuyProductId; // 直接购
	private int isRecommend;// 直接购
	private String path;
	private String price;
	/**
	 * skipParamMap is a single String, not a Map, so any key-value data in it must be parsed by
	 * whoever reads it.
	 */
	private String skipParamMap;// 设计评部，接收自定义的数据
	private String specialId; // 设计评部
	private String title;

	public String getGroupBuyProductId() {
		return groupBuyProductId;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getPath() {
		return path;
	}

	public String getPrice() {
		return price;
	}

	public String getSkipParamMap() {
		return skipParamMap;
	}

	public String getSpecialId() {
		return specialId;
	}

	public String getTitle() {
		return title;
	}

	public void setGroupBuyProductId(String groupBuyProductId) {
		this.groupBuyProductId = groupBuyProductId;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSkipParamMap(String skipParamMap) {
		this.skipParamMap = skipParamMap;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
