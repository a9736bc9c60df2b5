package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * One picture of the CustomerItemImage table (site picture per customer and item), filled by hand
 * from the table for the upload.
 */
public class CustomerItemImageDO {

	public String custNum = "";
	public String itmNum = "";
	public byte[] itmImg = null;
	public String imageDateTime = "";

	/**
	 * Keys are the table's column names. The picture is sent as hex text, empty when there is none.
	 */
	public String getJSONString() {
		String strImg = "";
		if (itmImg != null) {
			try {
				strImg = StringUtils.getHexString(itmImg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String JSONString = "{\"CustomerNumber\":\"" + custNum + "\","
				+ "\"ItemNumber\":\"" + itmNum + "\","
				+ "\"ItemImage\":\"" + strImg + "\","
				+ "\"ImageDateTime\":\"" + imageDateTime + "\","
				+ "\"SessionNumber\":\"" + Global.getInstance().getAppDO().employeeNumber + "\"}";

		return JSONString;
	}

}
