/*
 * Serializable result holding the created order ids and one total for all of them.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders created from one submission and their total price.
 */
public class CreateOrder implements Serializable {

    private List<String> orderIds = new ArrayList<>();
    /**
     * A double, so sums of prices may carry binary rounding.
     */
    private double totalPrice;

    public List<String> getOrderIds() {
        return orderIds;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

}
