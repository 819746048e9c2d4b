/*
 * Top-level classification entry: category id, name, path and parent id as strings, plus its
 * second-level children and its banners. child and banner start as empty lists, while the four
 * strings start as null. No serialVersionUID is declared.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyOne implements Serializable {
    private String categoryId;
    private String name;
    private String path;
    private String pid;
    /**
     * Both lists are serialized with the object, so their elements must be Serializable; the
     * setters store whatever list is passed, null included.
     */
    private List<ClassifyTwo> child = new ArrayList<ClassifyTwo>();
    private List<Banner> banner = new ArrayList<Banner>();

    public List<Banner> getBanner() {
        return banner;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<ClassifyTwo> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPid() {
        return pid;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChild(List<ClassifyTwo> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
    
}
