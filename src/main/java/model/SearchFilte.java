/*
 * Serializable search filter holding a name, a parameter, a list of plain strings and a list of
 * SearchFilteBeen entries. The constructor creates both lists empty, while name and parameter
 * start null.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFilte implements Serializable{
	
	private String name;
	private String parameter;
	private List<String> list;
	private List<SearchFilteBeen> searchFilteBeens;

	public SearchFilte() {
		list = new ArrayList<String>();
		searchFilteBeens = new ArrayList<SearchFilteBeen>();
	}

	public List<String> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getParameter() {
		return parameter;
	}

	public List<SearchFilteBeen> getSearchFilteBeens() {
		return searchFilteBeens;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * Stores the given list reference, so the caller and this filter share the same list.
	 */
	public void setSearchFilteBeens(List<SearchFilteBeen> searchFilteBeens) {
		this.searchFilteBeens = searchFilteBeens;
	}

	
}
