/*
 * Top of a three-level theme tree: a ThemeAll has an id, image path and info text plus a list of
 * ThemeModules, and each of those holds a list of ThemeModuleProducts. The modules list starts
 * empty, while the text fields start null because they have no initializer.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeAll implements Serializable {
    private String id;
    private String imgPath;
    private String info;
    /**
     * getModules returns this list itself, not a copy, so edits through it reach this object.
     */
    private List<ThemeModules> modules = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getInfo() {
        return info;
    }

    public List<ThemeModules> getModules() {
        return modules;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setModules(List<ThemeModules> modules) {
        this.modules = modules;
    }
}
