/*
 * Groups a home-page tab's type and display name with its list of IndexHome sections, all held as
 * mutable fields with empty defaults so a fresh object reads as a tab with no sections.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the home page and its sections.
 */
public class HomeAll implements Serializable {

    private String type = "";
    private String typeName = "";
    private List<IndexHome> list = new ArrayList<>();

    public List<IndexHome> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setList(List<IndexHome> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
