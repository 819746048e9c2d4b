/*
 * Holds the return address of a refund, split into name, phone, location, street and company, plus
 * the refundId it belongs to and a list of Express choices; all strings start empty and the list
 * starts empty.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where refunded goods are sent back and the logistics companies to choose from.
 */
public class ReturnInfo implements Serializable {

    private String refundId = "";
    private String name = "";
    private String phone = "";
    /**
     * location and street are separate strings; joining them into one address line is left to the
     * caller.
     */
    private String location = "";
    private String street = "";
    private String company = "";
    /**
     * expressCompanys starts as an empty list and its getter returns that same list, so a
     * ReturnInfo without companies offers an empty list rather than null.
     */
    private List<Express> expressCompanys = new ArrayList<>();

    public String getCompany() {
        return company;
    }

    public List<Express> getExpressCompanys() {
        return expressCompanys;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getStreet() {
        return street;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setExpressCompanys(List<Express> expressCompanys) {
        this.expressCompanys = expressCompanys;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

}
