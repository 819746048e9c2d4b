package model;

import java.io.Serializable;

/**
 * A sku of a product: its label and amount.
 */
public class Sku implements Serializable {

    private String value = "";
    private int amount;

    public int getAmount() {
        return amount;
    }

    public String getValue() {
        return value;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
