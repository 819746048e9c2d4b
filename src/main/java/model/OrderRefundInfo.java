/*
 * Bundles what a refund form needs in one Serializable object: the ordered Product, a list of
 * Reason entries and a list of RefundSkus, each created here, so a fresh object has a blank
 * product and empty lists rather than nulls.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a refund can be applied for: the product, the reasons and the skus.
 */
public class OrderRefundInfo implements Serializable {

    private Product orderProduct = new Product();
    private List<Reason> refundReasons = new ArrayList<>();
    private List<RefundSkus> refundSkus = new ArrayList<>();

    public Product getOrderProduct() {
        return orderProduct;
    }

    public List<Reason> getRefundReasons() {
        return refundReasons;
    }

    public List<RefundSkus> getRefundSkus() {
        return refundSkus;
    }

    public void setOrderProduct(Product orderProduct) {
        this.orderProduct = orderProduct;
    }

    public void setRefundReasons(List<Reason> refundReasons) {
        this.refundReasons = refundReasons;
    }

    public void setRefundSkus(List<RefundSkus> refundSkus) {
        this.refundSkus = refundSkus;
    }

}
