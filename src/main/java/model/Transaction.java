/*
 * Stores one money movement as a Serializable bean: order code, creation time, transaction type,
 * amount, remark, and the int codes channel, state and additionalState. Fields have no
 * initializers, so strings read null and numbers 0 until set; setters store values unchecked.
 */
package model;

import java.io.Serializable;

/**
 * 收支记录
 */
public class Transaction implements Serializable {

	private int additionalState;
	private int channel;
	private String code;// 订单编号
	/**
	 * createTime is plain text and no date parsing is done here, so sorting records by it depends
	 * on the string format.
	 */
	private String createTime;
	private int genre;// 交易类型
	/**
	 * money is a double and its sign is stored exactly as given; nothing here checks it against
	 * genre.
	 */
	private double money;
	private String remark;// 备注（交易类型名称）
	private int state;// 订单状态

	public int getAdditionalState() {
		return additionalState;
	}

	public int getChannel() {
		return channel;
	}

	public String getCode() {
		return code;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getGenre() {
		return genre;
	}

	public double getMoney() {
		return money;
	}

	public String getRemark() {
		return remark;
	}

	public int getState() {
		return state;
	}

	public void setAdditionalState(int additionalState) {
		this.additionalState = additionalState;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGenre(int genre) {
		this.genre = genre;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setState(int state) {
		this.state = state;
	}
}
