/*
 * Holds one Account for each of two payment services, each created with an empty account and nick
 * name, so getAlipay and getWxpay never return null unless a setter stored null.
 */
package model;

import java.io.Serializable;

/**
 * The Alipay and WeChat accounts bound for withdrawals; an empty account means none is bound.
 */
public class PayAccount implements Serializable {

    private Account alipay = new Account();
    private Account wxpay = new Account();

    public Account getAlipay() {
        return alipay;
    }

    public Account getWxpay() {
        return wxpay;
    }

    public void setAlipay(Account alipay) {
        this.alipay = alipay;
    }

    public void setWxpay(Account wxpay) {
        this.wxpay = wxpay;
    }

    /**
     * Account is a static nested class, so it needs no PayAccount instance and is Serializable in
     * its own right, which lets a PayAccount be serialized with both accounts inside.
     */
    public static class Account implements Serializable {

        private String account = "";
        private String nickName = "";

        public String getAccount() {
            return account;
        }

        public String getNickName() {
            return nickName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

    }

}
