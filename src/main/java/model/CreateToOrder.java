/*
 * Request record that pairs an address id with its order lines. Neither field has a default.
 */
package model;

import java.util.List;

/**
 * An order request: the address and the lines to order.
 */
public class CreateToOrder {

    private String addressId;
    /**
     * Null until setProducts is called.
     */
    private List<CreateOrderProduct> products;

    public String getAddressId() {
        return addressId;
    }

    public List<CreateOrderProduct> getProducts() {
        return products;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setProducts(List<CreateOrderProduct> products) {
        this.products = products;
    }

}
