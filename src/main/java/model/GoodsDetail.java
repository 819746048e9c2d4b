/*
 * Serializable aggregate of everything a product page shows. Every object and list field starts as
 * a fresh, empty instance, so callers can read nested fields such as getProductInfo().getX()
 * without null checks until a setter stores null. Getters return the held objects themselves, so
 * changes made through them change this record.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import widget.autoscroll.AdvertisementObject;

/**
 * A product page: the product, its buyer and factory, its group buys and what goes around them.
 */
public class GoodsDetail implements Serializable {

    private ProductInfo productInfo = new ProductInfo();
    private BuyerInfo buyerInfo = new BuyerInfo();
    private FactoryInfo factoryInfo = new FactoryInfo();
    /**
     * The group buys offered for this product; this list may be empty.
     */
    private List<GroupBuyBasicsBean> groupBuys = new ArrayList<>();
    /**
     * An int that starts at 0 when the response has no value for it.
     */
    private int cartCount;
    /**
     * Declared as an ArrayList rather than a List, so setNotices accepts only that concrete type.
     */
    private ArrayList<AdvertisementObject> notices = new ArrayList<>();
    /**
     * An int that starts at 0; this class gives its values no meaning.
     */
    private int protection;
    /**
     * Other products listed as SearchGoods entries, apart from productInfo.
     */
    private List<SearchGoods> similarProducts = new ArrayList<>();
    private List<ServiceExplain> serviceExplains = new ArrayList<>();
    /**
     * Starts as an empty list; setTeamUsers replaces it by reference.
     */
    private List<TeamUser> teamUsers = new ArrayList<>();

    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }

    public int getCartCount() {
        return cartCount;
    }

    public FactoryInfo getFactoryInfo() {
        return factoryInfo;
    }

    public List<GroupBuyBasicsBean> getGroupBuys() {
        return groupBuys;
    }

    public ArrayList<AdvertisementObject> getNotices() {
        return notices;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public int getProtection() {
        return protection;
    }

    public List<ServiceExplain> getServiceExplains() {
        return serviceExplains;
    }

    public List<SearchGoods> getSimilarProducts() {
        return similarProducts;
    }

    public List<TeamUser> getTeamUsers() {
        return teamUsers;
    }

    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public void setFactoryInfo(FactoryInfo factoryInfo) {
        this.factoryInfo = factoryInfo;
    }

    public void setGroupBuys(List<GroupBuyBasicsBean> groupBuys) {
        this.groupBuys = groupBuys;
    }

    public void setNotices(ArrayList<AdvertisementObject> notices) {
        this.notices = notices;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setProtection(int protection) {
        this.protection = protection;
    }

    public void setServiceExplains(List<ServiceExplain> serviceExplains) {
        this.serviceExplains = serviceExplains;
    }

    public void setSimilarProducts(List<SearchGoods> similarProducts) {
        this.similarProducts = similarProducts;
    }

    public void setTeamUsers(List<TeamUser> teamUsers) {
        this.teamUsers = teamUsers;
    }

}
