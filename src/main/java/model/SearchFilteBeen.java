/*
 * Serializable filter option pairing a name with a checked flag; the name starts null and the flag
 * starts false.
 */
package model;

import java.io.Serializable;

public class SearchFilteBeen implements Serializable {

	private boolean isCheck;
	private String name;


	public String getName() {
		return name;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setName(String name) {
		this.name = name;
	}

}
