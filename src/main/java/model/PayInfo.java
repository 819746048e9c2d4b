/*
 * Carries the fields of a WeChat pay request together with the out order number, all as strings
 * that start empty and are stored without checks.
 */
package model;

import java.io.Serializable;

/**
 * A payment order: the WeChat pay request fields and the out order number.
 */
public class PayInfo implements Serializable {

    private String appid = "";
    private String partnerid = "";
    private String prepayid = "";
    /**
     * _package keeps a leading underscore because package is a reserved word in Java, so its
     * accessors are get_package and set_package rather than the usual bean names.
     */
    private String _package = "";
    private String noncestr = "";
    /**
     * timestamp is a String, not a number, so it is passed on exactly as set, with no unit or
     * format imposed here.
     */
    private String timestamp = "";
    private String sign = "";
    private String outOrderNo = "";

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String get_package() {
        return _package;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void set_package(String _package) {
        this._package = _package;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
