/*
 * Holds one order as seen by a shop: ids for the order, product, user, group buy, factory and
 * buyer, a state, amounts and times, the address, refund data and the order lines in infos. Like
 * the other beans, it only stores and returns values. Nothing here keeps totalPrice, price and
 * amount consistent, so each is set on its own. Text fields, product and infos start non-null,
 * while address and the three refund fields start null and need a check before use.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopOrder implements Serializable {

	/**
	 * 商家订单
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * address has no initializer and stays null until setAddress runs, unlike the text fields
	 * around it.
	 */
	private AddressNew address;
	private String orderId = "";
	private String productId = "";
	private String userId = "";
	private String groupBuyId = "";
	private String factoryId = "";
	private String buyerName = "";
	private String stateName = "";
	private String buyerId = "";
	private String name = "";
	/**
	 * state starts at -2 rather than Java's default 0, so an order whose state was never set reads
	 * -2 and differs from one set to 0.
	 */
	private int state = -2;
	/**
	 * amount, maxDay, minDay and seconds are long, while SearchGoods keeps amount, maxDay and
	 * minDay as int, so copying into that class needs a narrowing cast.
	 */
	private long amount;
	private long maxDay;
	private long minDay;
	private double price; // 售后咨询单时显示
	private long seconds;
	/**
	 * totalPrice is stored apart from price and amount and is not derived from them here; price
	 * 2.5 with amount 4 leaves totalPrice at whatever was last set, not 10.
	 */
	private double totalPrice;
	/**
	 * product is preset to a new GroupBuyBasicsBean, so getProduct returns an object on a fresh
	 * order.
	 */
	private GroupBuyBasicsBean product = new GroupBuyBasicsBean();
	private String orderNo = "";
	private String createTime = "";
	private String remark = "";
	// check
	private boolean isCheck;
	/**
	 * groupCount is text here, though SearchGoods keeps a field of that name as an int.
	 */
	private String groupCount = "";

	/**
	 * refund and refundInfo share the RefundDetail type but are separate fields; setting one
	 * leaves the other unchanged, and both start null, as refundConsult does.
	 */
	private RefundDetail refund; // 订单退款详细
	private RefundConsult refundConsult; // 售后咨询
	private RefundDetail refundInfo;

	/**
	 * infos starts as an empty list; getInfos returns it without copying, so edits made through
	 * the result change this order.
	 */
	private List<ShopOrderInfo> infos = new ArrayList<ShopOrderInfo>(); // 订单商品数据
	
	public AddressNew getAddress() {
		return address;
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

	public String getCreateTime() {
		return createTime;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getGroupBuyId() {
		return groupBuyId;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public List<ShopOrderInfo> getInfos() {
		return infos;
	}

	public long getMaxDay() {
		return maxDay;
	}

	public long getMinDay() {
		return minDay;
	}

	public String getName() {
		return name;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public double getPrice() {
		return price;
	}

	public GroupBuyBasicsBean getProduct() {
		return product;
	}

	public String getProductId() {
		return productId;
	}

	public RefundDetail getRefund() {
		return refund;
	}

	public RefundConsult getRefundConsult() {
		return refundConsult;
	}

	public RefundDetail getRefundInfo() {
		return refundInfo;
	}

	public String getRemark() {
		return remark;
	}

	public long getSeconds() {
		return seconds;
	}

	public int getState() {
		return state;
	}

	public String getStateName() {
		return stateName;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setAddress(AddressNew address) {
		this.address = address;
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

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public void setGroupBuyId(String groupBuyId) {
		this.groupBuyId = groupBuyId;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public void setInfos(List<ShopOrderInfo> infos) {
		this.infos = infos;
	}

	public void setMaxDay(long maxDay) {
		this.maxDay = maxDay;
	}

	public void setMinDay(long minDay) {
		this.minDay = minDay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProduct(GroupBuyBasicsBean product) {
		this.product = product;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRefund(RefundDetail refund) {
		this.refund = refund;
	}

	public void setRefundConsult(RefundConsult refundConsult) {
		this.refundConsult = refundConsult;
	}

	public void setRefundInfo(RefundDetail refundInfo) {
		this.refundInfo = refundInfo;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeconds(long seconds) {
		this.seconds = seconds;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
