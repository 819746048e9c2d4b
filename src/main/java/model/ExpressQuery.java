/*
 * Serializable record of a shipment: the tracking number, company, send time and linked order, the
 * trace steps, and a list of logistics companies. Strings start empty and lists start empty, so a
 * response without fields still reads safely. Validity rests on status alone; nothing here checks
 * data against it.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shipment and its trace; the trace is valid when status is "200".
 */
public class ExpressQuery implements Serializable {

    /**
     * The tracking number, empty until set.
     */
    private String nu = "";
    private String deliverCompany = "";
    private String sendTime = "";
    private String orderId = "";
    private String orderNo = "";
    /**
     * An int that starts at 0. This class gives its values no meaning.
     */
    private int orderState;
    /**
     * Kept as a string, so the "200" test is a string comparison, not a numeric one.
     */
    private String status = "";
    /**
     * The trace steps in the order they were received; nothing here sorts them by time.
     */
    private List<ExpressContext> data = new ArrayList<>();
    /**
     * Companies that travel with the query result; they are separate from deliverCompany.
     */
    private List<Express> expressCompanys = new ArrayList<>();

    public List<Express> getExpressCompanys() {
        return expressCompanys;
    }

    public void setExpressCompanys(List<Express> expressCompanys) {
        this.expressCompanys = expressCompanys;
    }

    public List<ExpressContext> getData() {
        return data;
    }

    public String getDeliverCompany() {
        return deliverCompany;
    }

    public String getNu() {
        return nu;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<ExpressContext> data) {
        this.data = data;
    }

    public void setDeliverCompany(String deliverCompany) {
        this.deliverCompany = deliverCompany;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
