/*
 * Mutable holder for one choice field, with an index, a code, a label and an array of choice
 * strings. The array is stored and returned by reference, so callers share it.
 */
package com.dallanex.creditcard.android;

public class ChoiceItem {
	private int index;
	private String code;
	private String label;
	private String[] choices;
	
	public String getLabel() {
		return label;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setChoices(String[] choices) {
		this.choices = choices;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String[] getChoices() {
		return choices;
	}

}
