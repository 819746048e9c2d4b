/*
 * Keeps a key and value as strings, both empty by default, and needCopy as an int that is zero
 * until set; ShopOrderInfo reuses these fields by extending this class.
 */
package model;

import java.io.Serializable;

/**
 * A labelled value; needCopy 1 lets the user copy it.
 */
public class KeyValue implements Serializable {

    private String key = "";
    private String value = "";
    private int needCopy;

    public String getKey() {
        return key;
    }

    public int getNeedCopy() {
        return needCopy;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNeedCopy(int needCopy) {
        this.needCopy = needCopy;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
