/*
 * Serializable bean holding an image id, a full path, a small-variant path and an integer type.
 * The constructor sets the three Strings to empty strings, and type keeps Java's default of 0
 * until setType is called.
 */
package model;

import java.io.Serializable;

public class Photos2 implements Serializable {


    private static final long serialVersionUID = 1L;
    private String imageId;
    private String path;
    private String path_small;
    private int type;

    public Photos2() {
        imageId = "";
        path = "";
        path_small = "";
    }

    public String getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public String getPath_small() {
        return path_small;
    }

    public int getType() {
        return type;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPath_small(String path_small) {
        this.path_small = path_small;
    }

    public void setType(int type) {
        this.type = type;
    }

}
