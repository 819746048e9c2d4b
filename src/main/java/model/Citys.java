/*
 * Serializable node of the region hierarchy: an address id, region code and name, a level in
 * genre, the parent's code in pcode, and a list of child regions of the same type. No field has a
 * default, so strings and the list are null and ints are 0 until set.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市实体
 */
public class Citys implements Serializable {

    /**
     * 主键id
     */
    private int addressId;
    /**
     * 地区代码
     */
    private String code;
    /**
     * 地区名
     */
    private String name;

    /**
     * 地区级别 0直辖市 1省 2市 3区
     */
    private int genre;
    /**
     * 父级代码
     */
    private String pcode;
    /**
     * Children are linked as objects here, while the parent is linked only by its code through
     * pcode.
     */
    private List<Citys> list;

    public int getAddressId() {
        return addressId;
    }

    public String getCode() {
        return code;
    }

    public int getGenre() {
        return genre;
    }

    public List<Citys> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    public void setList(List<Citys> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

}
