/*
 * Buyer profile data as a serializable bean: id, nickname, introduction, avatar, province, city,
 * background image and an attention flag. The strings start empty except name, which starts as 买手,
 * and isAttention starts at 0. No serialVersionUID is declared, so Java derives one from the class
 * members.
 */
package model;

import java.io.Serializable;

/**
 * 买家用户信息
 */
public class BuyerInfo implements Serializable {

    /**
     * 用户id
     */
    private String id = "";
    /**
     * 用户昵称
     */
    private String name = "买手";
    /**
     * 用户简介
     */
    private String intro = "";
    /**
     * 用户头像
     */
    private String photo = "";
    private String province = "";
    private String city = "";
    private String bgImage = "";
    /**
     * Stored as a plain int whose only fixed value is the default 0; the setter accepts any
     * number.
     */
    private int isAttention = 0;

    public String getBgImage() {
        return bgImage;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProvince() {
        return province;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
