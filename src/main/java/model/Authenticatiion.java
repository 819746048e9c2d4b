/*
 * Serializable record of one verification submission and its review outcome: contact details, shop
 * name, category, location, invite code, licence picture, extra images, state and msg. Every field
 * has a default: strings are empty, state is -1 and the image list is empty. A record built
 * without data therefore reads as an unsent, blank form. The accessors only store and return
 * references; nothing is checked or copied.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop verification record of the user. state: -1 not submitted, 0 under review, 1 approved, 2
 * rejected (msg says why).
 */
public class Authenticatiion implements Serializable {

    private String authenticationId = "";
    private String name = "";
    private String phone = "";
    private String shopShortName = "";
    /**
     * category and categoryId are set separately; nothing here keeps them in step.
     */
    private String category = "";
    private String categoryId = "";
    /**
     * address, province and city are independent fields; none is derived from the others.
     */
    private String address = "";
    private String province = "";
    private String city = "";
    /**
     * The coordinates are kept as text; nothing in this class parses or checks them.
     */
    private String lat = "";
    private String lon = "";
    private String inviteCode = "";
    private String businessLicenseUrl = "";
    private String msg = "";
    /**
     * Starts at -1, the not-submitted value, so a record without a state reads as not yet sent.
     */
    private int state = -1;
    /**
     * Starts as an empty list, so callers can iterate before any data arrives.
     */
    private List<AuthenticationImageEntity> userImageEntities = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public String getAuthenticationId() {
        return authenticationId;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCity() {
        return city;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getShopShortName() {
        return shopShortName;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the held list itself, so adding to it changes this record.
     */
    public List<AuthenticationImageEntity> getUserImageEntities() {
        return userImageEntities;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuthenticationId(String authenticationId) {
        this.authenticationId = authenticationId;
    }

    public void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShopShortName(String shopShortName) {
        this.shopShortName = shopShortName;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Replaces the list by reference; passing null makes later reads return null.
     */
    public void setUserImageEntities(List<AuthenticationImageEntity> userImageEntities) {
        this.userImageEntities = userImageEntities;
    }

}
