/*
 * Records the stock counted for one item at a customer visit, with an optional image, and renders
 * it as a JSON object string. The image bytes are sent as hex from StringUtils.getHexString. The
 * static helpers below produce lowercase hex on their own and are not called by getJSONString.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;

import java.io.UnsupportedEncodingException;

/** 
* Class:   OutPOSStockDO
*/
public class OutPOSStockDO {
	
	public String sessionNumber;
	public String settlementNumber;
	public String customerNumber;
	public String itemNumber;
	public String visitDate;
	public String availableStock;
	public	byte[]	StockImage;
	public String routeNumber;
	public String employeeNumber;

	
	public OutPOSStockDO()
    {
    	settlementNumber="";
    	customerNumber="";
    	itemNumber="";
    	visitDate="";
    	availableStock="";
    	routeNumber="";
    	employeeNumber="";
    	StockImage=null;
    	sessionNumber="";
    }
	
	 public String getJSONString() 
	    {
		 	String strImg= "";
		 	 if (StockImage!=null) {
			try
			{
				strImg = StringUtils.getHexString(StockImage);
			}
	    	catch (UnsupportedEncodingException e) 
	    	{
				e.printStackTrace();
			}
		 }
		 	// Blank or literal "null" visit dates are written back to the field itself as empty,
		 	// so the object stays changed after serialising.
		 	if(visitDate==null || visitDate.trim().compareTo("")==0 || visitDate.trim().compareTo("null")==0)
	    	{
	    		visitDate = "";
	    	}
	        String JSONString="{\"SettlementNumber\":\""+settlementNumber+"\","
                                  +"\"CustomerNumber\":\""+customerNumber+"\","
                                  +"\"ItemNumber\":\""+itemNumber+"\","
                                  +"\"VisitDate\":\""+visitDate+"\","
                                  +"\"AvailableStock\":\""+availableStock+"\","                             
                                  +"\"RouteNumber\":\""+routeNumber+"\","
                                  +"\"EmployeeNumber\":\""+employeeNumber+"\","
                                  +"\"StockImage\":\""+strImg+"\","
                                  +"\"SessionNumber\":\""+Global.getInstance().getAppDO().employeeNumber+"\"}";
	         
	         return JSONString;
	    }
	 
	 	/**
	 	 * Appends two hex digits per byte, in array order. An empty array gives an empty string,
	 	 * and a null array throws NullPointerException.
	 	 */
	 	public static String bytesToHex(byte[] data) {
			StringBuffer buf = new StringBuffer();
			for (int i=0; i<data.length; i++) {
				buf.append(byteToHex(data[i]));
			}
			return buf.toString();
		}

		/**
		 * The byte is widened to int with sign extension, and the 0x0F mask keeps only the wanted
		 * nibble. For (byte)0xAF, the high nibble is 0xA and the low one 0xF, which gives "af".
		 */
		public static String byteToHex(byte data) {
			StringBuffer buf = new StringBuffer();
			buf.append(toHexChar((data >>> 4) & 0x0F));
			buf.append(toHexChar(data & 0x0F)); 
			return buf.toString();
		}

		/**
		 * Expects a value from 0 to 15, where 10 to 15 map to 'a' to 'f'. Values outside that
		 * range yield characters that are not hex digits.
		 */
		public static char toHexChar(int i) {
			if ((0 <= i) && (i <= 9)) {
				return (char)('0' + i);
			} else {
				return (char)('a' + (i-10));
			}
		}

	 
}
