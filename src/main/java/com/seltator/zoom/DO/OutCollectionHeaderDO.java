/*
 * Holds the header of one payment collection and serialises it to a JSON string. getJSONString
 * first turns the signature bytes into a hex string. It then builds the text, reformatting
 * collectionAmount and discount to two decimals and filling the session number from the global
 * AppDO.
 */
package com.seltator.zoom.DO;

import android.util.Base64;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class OutCollectionHeaderDO {
    public String settlmentNumber = "";
    public String docNumber = "";
    public String collectionDate = "";
    public String collectionAmount = "";
    public String customerNumber = "";
    public String sendToBackOffice = "";
	public String custPayType = "";
	/**
	 * Stays null when no signature is stored, and the JSON then carries an empty customerSignature
	 * value.
	 */
	public byte[] customerSignature = null;
	public String employeeNumber = "";
	public String routeNumber = "";
	public String deleted = "0";
	public String invoiceNumber = "";
	public String invoiceDate = "";
	public String comments="";
	public String SessionNumber="";
	/**
	 * Defaults to "0.00" so it still parses when no discount is set.
	 */
	public String discount = "0.00";
	public String cashAccount="";
	public String receiptType="1";
	public String processed="0";

	public String getJSONString() {
		String signImage = "";
		// A null signature, or a failed hex encoding, leaves signImage empty instead of stopping
		// the serialisation.
		if (customerSignature != null) {
			try {
				signImage = StringUtils.getHexString(customerSignature);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// collectionAmount has no numeric default, so it must hold a number before this runs or
		// parseDouble throws NumberFormatException. Under Locale.US, "12.5" becomes "12.50". Of
		// the free-text fields, only comments is escaped.
		String JSONString = "{\"settlmentNumber\":\"" + settlmentNumber
				+ "\",\"docNumber\":\"" + docNumber
				+ "\",\"collectionDate\":\"" + collectionDate
				+ "\",\"collectionAmount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(collectionAmount))
				+ "\",\"customerNumber\":\"" + customerNumber
				+ "\",\"sendToBackOffice\":\"" + sendToBackOffice
				+ "\",\"custPayType\":\"" + custPayType
				+ "\",\"customerSignature\":\"" + signImage
				+ "\", \"deleted\":\"" + deleted + "\",\"employeeNumber\":\""
				+ employeeNumber + "\",\"routeNumber\":\"" + routeNumber
				+ "\",\"invoiceNumber\":\"" + invoiceNumber
				+ "\",\"comments\":\"" + StringUtils.escapeJson(comments) + "\",\"Processed\":\""+processed+"\",\"sessionNumber\":\"" + Global.getInstance()
				.getAppDO().employeeNumber + "\",\"discount\":\""
				+ String.format(Locale.US, "%.2f", Double.parseDouble(discount))
				+ "\",\"receiptType\":\"" + receiptType
				+ "\",\"cashAccount\":\"" + cashAccount + "\"}";
		return JSONString;
	}

	private String convertToBase64(byte[] customerSignature2) {
		if (Base64.encodeToString(customerSignature2, Base64.DEFAULT) == null) {
			return "";
		} else {
			return Base64.encodeToString(customerSignature2, Base64.DEFAULT);
		}
	}
}
