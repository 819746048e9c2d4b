/*
 * Serializable holder for one amount, kept as text, and whether it is selected. The one-argument
 * constructor leaves select false, while the two-argument form sets it directly.
 */
package model;

import java.io.Serializable;

public class Recharge implements Serializable {
	private String money;
	private boolean select;

	public Recharge(String money) {
		this.money = money;
		select = false;
	}

	public Recharge(String money, boolean select) {
		this.money = money;
		this.select = select;
	}

	public String getMoney() {
		return money;
	}

	public boolean isSelect() {
		return select;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
