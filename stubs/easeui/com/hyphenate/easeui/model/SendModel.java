// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.easeui.model;

import java.io.Serializable;

/** A card (goods, order, refund, link or review) the chat screen sends when it opens. */
public class SendModel implements Serializable {
    public static final String type_goods = "goods";
    public static final String type_order = "order";
    public static final String type_refund = "refund";
    public static final String type_link = "link";
    public static final String type_examine = "examine";

    private String id;
    private String seller;
    private String name;
    private String content;
    private String send_type;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
