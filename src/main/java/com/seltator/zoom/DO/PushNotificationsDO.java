/*
 * Holds one notification's type, message and date.
 */
package com.seltator.zoom.DO;

public class PushNotificationsDO {

	// Table variable changes according to database

	public String type = "", msg = "", date = "";

	public PushNotificationsDO() {

	}

	/**
	 * Assigns the arguments as given, so a null argument leaves that field null instead of empty.
	 */
	public PushNotificationsDO(String type, String msg, String date) {
		this.type = type;
		this.msg = msg;
		this.date = date;
	}

}
