/*
 * Carries one home-page item, with one flat set of fields covering every item kind: section
 * fields, product and group-buy fields, buyer fields, video fields and information fields. Which
 * fields matter for a given object is left to the code that reads viewType and skipType; the class
 * itself never checks or clears fields that don't apply. Sections nest through list, which holds
 * further IndexHome objects, and products links an item to GroupBuyBasicsBean entries. All strings
 * and lists start empty and numbers start at zero.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of the home page: a section (viewType, list, products, topicList) or a product, buyer or
 * information entry. endTime is in seconds.
 */
public class IndexHome implements Serializable {

    /**
     * viewType and skipType are plain ints with no set of allowed values defined here; zero until
     * set.
     */
    private int viewType;
    /**
     * list holds objects of this same class, so a section's children are IndexHome items too;
     * nothing here limits the depth.
     */
    private List<IndexHome> list = new ArrayList<>();
    private List<GroupBuyBasicsBean> products = new ArrayList<>();
    /**
     * topicList nests lists of Topic, so topics come in groups; only the outer list is created
     * here, and each inner list is whatever the setter was given.
     */
    private List<List<Topic>> topicList = new ArrayList<>();
    private int skipType;
    /**
     * skipParam and skipParamMap are both kept as raw strings; skipParamMap is not a Map, and this
     * class does no parsing of either value.
     */
    private String skipParam = "";
    private String skipParamMap = "";
    private String groupBuyProductId = "";
    private String title = "";
    private String intro = "";
    private String path = "";
    /**
     * price and salePrice are separate doubles with no relation enforced between them.
     */
    private double price;
    private double salePrice;
    private String posterUrl = "";
    /**
     * isNew, isRecommend and isAttention are ints rather than booleans, so any value may be
     * stored; zero until set.
     */
    private int isNew;
    private int isRecommend;
    private int state;
    private int amount;
    /**
     * payCount, groupCount and their total counterparts are four independent counters; nothing
     * here keeps a total at or above its partial count.
     */
    private int payCount;
    private int groupCount;
    private int totalPayCount;
    private int totalGroupCount;
    private long endTime;
    /**
     * The buyer, video and information fields sit in the same object as the product fields;
     * setting them does not clear the product ones.
     */
    private String buyerId = "";
    private String buyerName = "";
    private String buyerPhoto = "";
    private int isAttention;
    private String description = "";
    /**
     * images holds plain strings, unlike the ImagesBean objects that GroupBuyBasicsBean and
     * NegotiateDetail use.
     */
    private List<String> images = new ArrayList<>();
    private String vedioUrl = "";
    private String vedioImgUrl = "";
    private String infoId = "";
    private String infoTitle = "";
    private String infoPath = "";
    private String infoCreateTime = "";
    private String label = "";

    public int getAmount() {
        return amount;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhoto() {
        return buyerPhoto;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGroupBuyProductId() {
        return groupBuyProductId;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public List<String> getImages() {
        return images;
    }

    public String getInfoCreateTime() {
        return infoCreateTime;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getInfoPath() {
        return infoPath;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the live list, so adding children through it changes this item.
     */
    public List<IndexHome> getList() {
        return list;
    }

    public String getPath() {
        return path;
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

    public List<GroupBuyBasicsBean> getProducts() {
        return products;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getSkipParam() {
        return skipParam;
    }

    public String getSkipParamMap() {
        return skipParamMap;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public List<List<Topic>> getTopicList() {
        return topicList;
    }

    public int getTotalGroupCount() {
        return totalGroupCount;
    }

    public int getTotalPayCount() {
        return totalPayCount;
    }

    public String getVedioImgUrl() {
        return vedioImgUrl;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerPhoto(String buyerPhoto) {
        this.buyerPhoto = buyerPhoto;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupBuyProductId(String groupBuyProductId) {
        this.groupBuyProductId = groupBuyProductId;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInfoCreateTime(String infoCreateTime) {
        this.infoCreateTime = infoCreateTime;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setInfoPath(String infoPath) {
        this.infoPath = infoPath;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the caller's list itself, so the caller and this item share it afterwards; null
     * replaces the empty default.
     */
    public void setList(List<IndexHome> list) {
        this.list = list;
    }

    public void setPath(String path) {
        this.path = path;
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

    public void setProducts(List<GroupBuyBasicsBean> products) {
        this.products = products;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkipParam(String skipParam) {
        this.skipParam = skipParam;
    }

    public void setSkipParamMap(String skipParamMap) {
        this.skipParamMap = skipParamMap;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the outer list as given; inner lists may be null or empty, as nothing checks them.
     */
    public void setTopicList(List<List<Topic>> topicList) {
        this.topicList = topicList;
    }

    public void setTotalGroupCount(int totalGroupCount) {
        this.totalGroupCount = totalGroupCount;
    }

    public void setTotalPayCount(int totalPayCount) {
        this.totalPayCount = totalPayCount;
    }

    public void setVedioImgUrl(String vedioImgUrl) {
        this.vedioImgUrl = vedioImgUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
