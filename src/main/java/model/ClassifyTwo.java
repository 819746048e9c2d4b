/*
 * Serializable record of a name and the ClassifyThree entries under it.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A second-level category with its children.
 */
public class ClassifyTwo implements Serializable {

    private String name = "";
    /**
     * Starts empty; getChild returns this list itself, and setChild replaces it by reference.
     */
    private List<ClassifyThree> child = new ArrayList<>();

    public List<ClassifyThree> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<ClassifyThree> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }

}
