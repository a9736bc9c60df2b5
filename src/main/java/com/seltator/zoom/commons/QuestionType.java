/*
 * Question kinds, each storing an int code from 1 to 6 in a private field that has no accessor.
 */
package com.seltator.zoom.commons;

public enum QuestionType {
	YesNo (1),
	SingleSelect(2),
	MultiSelect(3),
	Textual(4),
	Numberic(5),
	Range(6);
	private int value;
	private QuestionType(int value) {
		 this.value = value;
	}

}
