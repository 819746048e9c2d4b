/*
 * Middle level of the theme tree: held in ThemeAll's modules list, it holds its own list of
 * ThemeModuleProducts along with an id, image path and info text.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeModules implements Serializable {
    private String id;
    private String imgPath;
    private String moduleInfo;
    /**
     * Starts as an empty list, so a module with no products can still be looped over; the getter
     * hands out this list itself and the setter stores the caller's list without copying.
     */
    private List<ThemeModuleProducts> moduleProducts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getModuleInfo() {
        return moduleInfo;
    }

    public List<ThemeModuleProducts> getModuleProducts() {
        return moduleProducts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setModuleInfo(String moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void setModuleProducts(List<ThemeModuleProducts> moduleProducts) {
        this.moduleProducts = moduleProducts;
    }
}
