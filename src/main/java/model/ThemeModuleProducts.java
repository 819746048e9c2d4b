/*
 * Leaf of the theme tree: one product listed inside a ThemeModules entry, with its group-buy
 * product id, recommend flag, image path, price and title. No field has an initializer, so text
 * fields read null and numbers read 0 until set.
 */
package model;

import java.io.Serializable;

public class ThemeModuleProducts implements Serializable {
    private String groupBuyProductId;
    private int isRecommend;
    private String path;
    /**
     * price is a double here, while Topic holds a field of the same name as a String, so moving a
     * value between them needs conversion.
     */
    private double price;
    private String title;

    public String getGroupBuyProductId() {
        return groupBuyProductId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getPath() {
        return path;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setGroupBuyProductId(String groupBuyProductId) {
        this.groupBuyProductId = groupBuyProductId;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
