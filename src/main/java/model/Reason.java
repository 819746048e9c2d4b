/*
 * Serializable pair of a refund reason's text and its integer id. It has no constructor, so
 * content starts null and reasonId starts at 0.
 */
package model;

import java.io.Serializable;

/**
 * 退款原因
 * 
 */
public class Reason implements Serializable {
	private String content;// 内容
	private int reasonId;// 原因ID

	public String getContent() {
		return content;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

}
