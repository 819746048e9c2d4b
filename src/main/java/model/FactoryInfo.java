/*
 * Serializable record of one factory: its id, name, intro and its list of Brand entries. All
 * fields start empty.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A factory and its brands.
 */
public class FactoryInfo implements Serializable {

    private String factoryId = "";
    private String name = "";
    private String intro = "";
    /**
     * Starts empty; getBrands returns this list itself, and setBrands replaces it by reference.
     */
    private List<Brand> brands = new ArrayList<>();

    public List<Brand> getBrands() {
        return brands;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

}
