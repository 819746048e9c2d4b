/*
 * Holds one user's delivery address as a serializable bean with getters and setters and no other
 * logic. Every field starts as an empty string or 0, so a getter returns null only after its
 * setter was given null.
 */
package model;

import java.io.Serializable;

/**
 * 用户地址实体类
 */
public class Address implements Serializable {

    /**
     * A fixed serial version keeps older serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String id = "";// 地址id
    private String contactUser = "";// 收件人
    private String detailAddress = "";// 详细地址
    private String contactMobile = "";// 联系人电话
    private String userId = "";// 用户id
    private String area = "";// 地区路径"广东,广州市,荔湾区"逗号分割
    private Integer isDefault = 0;// 是否是默认地址0不是,1是

    /**
     * Static accessor for the serial version; it has no bearing on instance data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getArea() {
        return area;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactUser() {
        return contactUser;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getId() {
        return id;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The value is stored as given, with no check that it follows the comma-separated format.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactUser(String contactUser) {
        this.contactUser = contactUser;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
