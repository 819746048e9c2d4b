/*
 * Declares TradeAmount, an empty Serializable class with no fields or methods.
 */
package top.norlerex.pay;

import java.io.Serializable;

public class TradeAmount implements Serializable{
}
