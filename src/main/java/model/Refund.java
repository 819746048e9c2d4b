/*
 * Serializable bean for a refund record: ids, the order refund number, company, user, a state
 * code, the amount due, the shop and the goods involved. The constructor gives shop a new
 * ShopInfoVo and commoditys an empty list, so both start non-null. All String fields start null
 * and the numbers start at zero. Getters return the stored objects directly, and setters store
 * references unchanged.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款
 *
 */
public class Refund implements Serializable {

    /**
     * id and refundId are separate String fields with separate setters; neither is derived from
     * the other.
     */
    private String id;
    private String refundId;
    private String orderRefundNo;// 订单号
    private String orderCommodityId;
    private String companyId;
    private String companyName;
    private String userId;
    private String easemobId;
    /**
     * state is a raw int code with no validation, and it starts at 0.
     */
    private int state;
    /**
     * There is no sign or range check, so negative amounts are stored as given.
     */
    private double refundAmount;// 应退款额
    private ShopInfoVo shop;
    private List<ShopOrderGoods> commoditys;

    public Refund() {
        shop = new ShopInfoVo();
        commoditys = new ArrayList<ShopOrderGoods>();
    }

    /**
     * Returns the live list, so adding goods through it changes this refund.
     */
    public List<ShopOrderGoods> getCommoditys() {
        return commoditys;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public String getId() {
        return id;
    }

    public String getOrderCommodityId() {
        return orderCommodityId;
    }

    public String getOrderRefundNo() {
        return orderRefundNo;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getRefundId() {
        return refundId;
    }

    /**
     * Returns the stored ShopInfoVo itself, so changes made through it alter this refund.
     */
    public ShopInfoVo getShop() {
        return shop;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the given list reference as it is, so null replaces the empty default.
     */
    public void setCommoditys(List<ShopOrderGoods> commoditys) {
        this.commoditys = commoditys;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEasemobId(String easemobId) {
        this.easemobId = easemobId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderCommodityId(String orderCommodityId) {
        this.orderCommodityId = orderCommodityId;
    }

    public void setOrderRefundNo(String orderRefundNo) {
        this.orderRefundNo = orderRefundNo;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    /**
     * The reference is stored as given. Passing null replaces the default ShopInfoVo and getShop
     * then returns null.
     */
    public void setShop(ShopInfoVo shop) {
        this.shop = shop;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
