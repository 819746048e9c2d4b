/*
 * Serializable description of one ad: the picture path, a jump type and parameter, and a remark.
 * The strings start empty.
 */
package model;

import java.io.Serializable;

/**
 * An advertisement picture; skipType says what a tap opens and skipParam with what.
 */
public class Banner implements Serializable {

    private String path = "";
    /**
     * Defaults to 0 when not set. This class gives the codes no meaning; their readers do.
     */
    private int skipType;
    private String skipParam = "";
    private String remark = "";

    public String getPath() {
        return path;
    }

    public String getRemark() {
        return remark;
    }

    public String getSkipParam() {
        return skipParam;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkipParam(String skipParam) {
        this.skipParam = skipParam;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

}
