/*
 * Keeps a member's photo, name and department as strings that start empty, so each getter returns
 * a blank string rather than null until a setter stores something else.
 */
package model;

import java.io.Serializable;

/**
 * A member of the team shown on a product page.
 */
public class TeamUser implements Serializable {

    private String photo = "";
    private String name = "";
    private String department = "";

    public String getDepartment() {
        return department;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
