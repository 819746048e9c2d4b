/*
 * Serializable record of an id and a name, with a categoryId beside them and a client-side check
 * flag. The strings start empty.
 */
package model;

import java.io.Serializable;

/**
 * An id/name option; check marks it as chosen on the client.
 */
public class CommonEntity implements Serializable {

    private String id = "";
    private String name = "";
    private String categoryId = "";
    /**
     * False until setCheck is called; a fresh option is unchecked.
     */
    private boolean check;

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isCheck() {
        return check;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
