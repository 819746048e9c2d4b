package model;

/**
 * A sku of an ordered product that can be refunded: its name and value, and the amount bought.
 */
public class RefundSkus extends RefundSkuBean {

    private String name = "";
    private String value = "";
    private int amount;

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
