/*
 * Serializable pair of a company name and its code, both empty until set.
 */
package model;

import java.io.Serializable;

/**
 * A logistics company.
 */
public class Express implements Serializable {

    private String logistics = "";
    private String logisticsCode = "";

    public String getLogistics() {
        return logistics;
    }

    public String getLogisticsCode() {
        return logisticsCode;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public void setLogisticsCode(String logisticsCode) {
        this.logisticsCode = logisticsCode;
    }

}
