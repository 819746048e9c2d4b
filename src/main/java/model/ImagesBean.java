/*
 * Keeps three path strings for one image, each defaulting to empty so callers get a blank path
 * instead of null when a size was never set; the setters store values without checking them.
 */
package model;

import java.io.Serializable;

/**
 * An image in three sizes.
 */
public class ImagesBean implements Serializable {

    private String path = "";
    private String smallPath = "";
    private String bigPath = "";

    public String getBigPath() {
        return bigPath;
    }

    public String getPath() {
        return path;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

}
