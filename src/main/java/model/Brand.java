/*
 * Serializable bean for one brand: its id, name, logo and the id of its company, each an empty
 * string until set, with plain getters and setters.
 */
package model;

import java.io.Serializable;

/**
 * 品牌厂商实体
 */
public class Brand implements Serializable {

    /**
     * A fixed serial version keeps serialized brands readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 品牌id
     */
    private String brandId = "";
    /**
     * 品牌名称
     */
    private String brand = "";
    /**
     * 品牌logo
     */
    private String pic = "";
    /**
     * 公司id
     */
    private String companyId = "";

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    public String getBrand() {
        return brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPic() {
        return pic;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
