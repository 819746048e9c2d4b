/*
 * Serializable search result for a factory: an id, a short name, a brand flag, and lists of logos,
 * categories and goods. The constructor sets id and shortName to empty strings and creates the
 * three lists empty, using the diamond operator for the element types; isBrand starts at 0.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFactory implements Serializable {

    private int isBrand;
    private String id;
    private String shortName;
    private List<LogoBean> logo;
    private List<CategoryBean> category;
    private List<CommoditysBean> commoditys;

    public SearchFactory() {
        this.id = "";
        this.shortName = "";
        this.logo = new ArrayList<>();
        this.category = new ArrayList<>();
        this.commoditys = new ArrayList<>();
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    /**
     * Returns the live list, so callers share it with this object; getLogo and getCategory do the
     * same.
     */
    public List<CommoditysBean> getCommoditys() {
        return commoditys;
    }

    public String getId() {
        return id;
    }

    public int getIsBrand() {
        return isBrand;
    }

    public List<LogoBean> getLogo() {
        return logo;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setCommoditys(List<CommoditysBean> commoditys) {
        this.commoditys = commoditys;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBrand(int isBrand) {
        this.isBrand = isBrand;
    }

    public void setLogo(List<LogoBean> logo) {
        this.logo = logo;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

}
