/*
 * Holds the fields of one group buy as plain mutable state: identifiers, display text, price,
 * images, counters, sku lists, order fields and day and time values, each read and written through
 * its own getter and setter. No method checks, converts or relates one field to another, so every
 * rule on the values lies with the code that fills and reads the bean. Strings and lists start
 * non-null and the image starts as a new ImagesBean, so a fresh bean can be read without null
 * checks. Being Serializable, it can be passed whole as one object.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group buy (a colour of a product); also an ordered product with its order progress. endTime
 * is in seconds.
 */
public class GroupBuyBasicsBean implements Serializable {

    /**
     * Every String field starts as an empty string rather than null, so callers can compare or
     * display it on a freshly made bean; a setter given null still stores null.
     */
    private String groupBuyId = "";
    private String groupBuyProductId = "";
    private String productId = "";
    private String title = "";
    /**
     * price is a double with no rounding applied here, so sums of prices can carry binary
     * fractions.
     */
    private double price;
    private String unit = "";
    private String groupBuyUnit = "";
    private String color = "";
    private String colorImage = "";
    /**
     * covers starts as an empty, mutable ArrayList; the getter hands out this very list, so adding
     * to the returned list changes the bean.
     */
    private List<ImagesBean> covers = new ArrayList<>();
    /**
     * image starts as a new ImagesBean, so getImage().getPath() on a fresh bean yields an empty
     * string instead of throwing.
     */
    private ImagesBean image = new ImagesBean();
    private String path = "";
    /**
     * The counters from amount to state are plain ints, zero until set, and nothing here bounds
     * them or keeps them consistent with each other.
     */
    private int amount;
    private int payCount;
    private int groupCount;
    private int groupAmount;
    private int totalPayCount;
    private int state;
    private long endTime;
    /**
     * skus and orderSkus are two separate lists of the same type; setting one leaves the other
     * untouched.
     */
    private List<Sku> skus = new ArrayList<>();
    private String orderId = "";
    private int orderState;
    private int groupState;
    private List<Sku> orderSkus = new ArrayList<>();
    /**
     * minDay and maxDay are independent ints; nothing here ensures minDay is not above maxDay.
     */
    private int minDay;
    private int maxDay;
    /**
     * qcTime and sendTime are held as text, unlike endTime, so their format is whatever the setter
     * was given.
     */
    private String qcTime = "";
    private String sendTime = "";
    private int example;
    private String factoryId = "";
    private String factoryName = "";

    public int getAmount() {
        return amount;
    }

    public String getColor() {
        return color;
    }

    public String getColorImage() {
        return colorImage;
    }

    public List<ImagesBean> getCovers() {
        return covers;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExample() {
        return example;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public int getGroupAmount() {
        return groupAmount;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public String getGroupBuyProductId() {
        return groupBuyProductId;
    }

    public String getGroupBuyUnit() {
        return groupBuyUnit;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getGroupState() {
        return groupState;
    }

    public ImagesBean getImage() {
        return image;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public int getMinDay() {
        return minDay;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<Sku> getOrderSkus() {
        return orderSkus;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getPath() {
        return path;
    }

    public int getPayCount() {
        return payCount;
    }

    public double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getQcTime() {
        return qcTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPayCount() {
        return totalPayCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorImage(String colorImage) {
        this.colorImage = colorImage;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here; a
     * null argument replaces the empty default.
     */
    public void setCovers(List<ImagesBean> covers) {
        this.covers = covers;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExample(int example) {
        this.example = example;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setGroupAmount(int groupAmount) {
        this.groupAmount = groupAmount;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public void setGroupBuyProductId(String groupBuyProductId) {
        this.groupBuyProductId = groupBuyProductId;
    }

    public void setGroupBuyUnit(String groupBuyUnit) {
        this.groupBuyUnit = groupBuyUnit;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public void setImage(ImagesBean image) {
        this.image = image;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public void setMinDay(int minDay) {
        this.minDay = minDay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSkus(List<Sku> orderSkus) {
        this.orderSkus = orderSkus;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQcTime(String qcTime) {
        this.qcTime = qcTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalPayCount(int totalPayCount) {
        this.totalPayCount = totalPayCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
