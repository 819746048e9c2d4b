/*
 * Request record that is not Serializable. Its string fields have no defaults and stay null until
 * set.
 */
package model;


/**
 * One line of an order request.
 */
public class CreateOrderProduct {

    private String groupBuyId;
    /**
     * A long count that starts at 0. Nothing here rejects zero or negative values.
     */
    private long amount;
    private String cartsId;
    private String remark;

    public long getAmount() {
        return amount;
    }

    public String getCartsId() {
        return cartsId;
    }

    public String getGroupBuyId() {
        return groupBuyId;
    }

    public String getRemark() {
        return remark;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCartsId(String cartsId) {
        this.cartsId = cartsId;
    }

    public void setGroupBuyId(String groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
