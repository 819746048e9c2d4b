/*
 * Serializable record with an id, a name and a path, all empty strings until set. ClassifyTwo
 * holds these in its child list.
 */
package model;

import java.io.Serializable;

/**
 * A third-level category.
 */
public class ClassifyThree implements Serializable {

    private String categoryId = "";
    private String name = "";
    private String path = "";

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
