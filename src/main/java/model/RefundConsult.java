/*
 * Serializable pair of lists, images and key-value entries, both created empty in the constructor.
 * Getters return those live lists, and setters replace them with the given references, null
 * included.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundConsult implements Serializable {
    private List<ImagesBean> images;// 图片
    private List<KeyValue> keyValues;// Key-Value

    public RefundConsult() {
        images = new ArrayList<ImagesBean>();
        keyValues = new ArrayList<KeyValue>();
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

}
