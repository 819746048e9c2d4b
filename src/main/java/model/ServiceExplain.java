/*
 * Keeps a title, content and image for one promise as strings that start empty, so a fresh entry
 * reads as blank text rather than null; the image is a plain string, not an ImagesBean.
 */
package model;

import java.io.Serializable;

/**
 * A service promise shown on a product page.
 */
public class ServiceExplain implements Serializable {

    private String title = "";
    private String content = "";
    private String image = "";

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
