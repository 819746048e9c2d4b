package model;

/**
 * A labelled value of an order or refund.
 */
public class ShopOrderInfo extends KeyValue {
}
