/*
 * Holds one name's detail strings and its zero-based position in the full list. The adapter's
 * default filter matches against toString, which joins the details with a space after each one.
 */
package com.dravato.apps.islam.allah.names;

public class AllahName {

	private String[] nameDetails = null;
	private int index = 0;

	public AllahName(String[] nameDetails, int index) {
		this.nameDetails = nameDetails;
		this.index = index;
	}

	public String[] getNameDetails() {
		return nameDetails;
	}

	@Override
	public String toString() {

		StringBuilder str = new StringBuilder();
		for (String detail : nameDetails) {
			str.append(detail);
			str.append(" ");
		}

		return str.toString();

	}

	/**
	 * Survives filtering, so it identifies the name even when its row position changes.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
