/*
 * Records one step of a refund negotiation: a state code, title, content, remark, a name, a
 * creation time and attached images, each held as a mutable field with an empty or zero default.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the negotiation history of a refund. createTime is in ms.
 */
public class NegotiateDetail implements Serializable {

    private int state;
    private String title = "";
    private String content = "";
    private String remark = "";
    private String name = "";
    /**
     * createTime is a long since millisecond timestamps far exceed the int range; zero until set.
     */
    private long createTime;
    /**
     * images starts as an empty list and getImages returns it live, so an entry without pictures
     * yields an empty list rather than null.
     */
    private List<ImagesBean> images = new ArrayList<>();

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
