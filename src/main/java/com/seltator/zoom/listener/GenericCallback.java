/*
 * Single click callback whose string argument identifies the source, for example one of the four
 * constants below.
 */
package com.seltator.zoom.listener;

public interface GenericCallback {

	static final String FOR_MAP = "FOR_MAP";
	static final String FOR_ACTION = "FOR_ACTION";
	static final String CUSTOMER_SEARCH = "CUSTOMER_SEARCH";
	static final String CUSTOMER_OPERATION = "CUSTOMER_OPERATION";

	void onClick(String forWhich);

}
