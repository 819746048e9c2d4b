/*
 * Serializable holder of one address with plain getters and setters. Every string field starts
 * empty rather than null, isDefault starts at 0, and each setter stores whatever it is given, null
 * included.
 */
package model;

import java.io.Serializable;

/**
 * A shipping address of the user.
 */
public class AddressNew implements Serializable {

    private String addressId = "";
    private String contact = "";
    private String phone = "";
    /**
     * province, city and area are three separate region names kept apart from address; nothing
     * here joins them or keeps them consistent.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String address = "";
    /**
     * An int flag that is 0 until set; this class gives its other values no meaning.
     */
    private int isDefault;

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getContact() {
        return contact;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
