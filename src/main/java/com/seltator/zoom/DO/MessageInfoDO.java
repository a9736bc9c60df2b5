/*
 * Holds a message with its routing details and up to four optional images. It writes the message
 * to JSON, sending each image as the hex string returned by StringUtils.getHexString.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.StringUtils;

public class MessageInfoDO{
public String MessageNumber="";	
public String TargetType="";        
public String MessDesc="";         
public String TargetNumber="";    
public String InputOrOutput="";   
public String RouteNumber="";     
public String MessageStatus="";   
public String MessageSource="";  
public String SessionNumber="";
public byte[] MessageImage=null;
public byte[] MessageImage2 = null;
public byte[] MessageImage3 = null;
public byte[] MessageImage4 = null;
	
		
	public MessageInfoDO(){
		
	}
	
	public String getJSONString(){ 
		// Each image starts as "", so a missing image is sent as an empty string.
		String image1 = "";
		String image2 = "";
		String image3 = "";
		String image4 = "";
		
		// The four conversions share one try. If any of them throws, all four are reset to "",
		// including images already converted.
		try{
			if(MessageImage!=null)
				image1 = StringUtils.getHexString(this.MessageImage);
			if(MessageImage2!=null)
				image2 = StringUtils.getHexString(this.MessageImage2);
			if(MessageImage3!=null)
				image3 = StringUtils.getHexString(this.MessageImage3);
			if(MessageImage4!=null)
				image4 = StringUtils.getHexString(this.MessageImage4);
		}catch (Exception e) {
			image1 = "";
			image2 = "";
			image3 = "";
			image4 = "";
			e.printStackTrace();
		}
		// Only MessDesc goes through StringUtils.escapeJson; the other text fields are inserted as
		// they are.
		String JSONString="{\"MessageNumber\":\""+this.MessageNumber+"\"," +
								   "\"TargetType\":\""+this.TargetType+"\"," +
								   "\"MessDesc\":\""+StringUtils.escapeJson(this.MessDesc)+"\"," +
								   "\"TargetNumber\":\""+this.TargetNumber+"\"," +
								   "\"InputOrOutput\":\""+this.InputOrOutput+"\"," +
								   "\"RouteNumber\":\""+this.RouteNumber+"\"," +
								   "\"MessageStatus\":\""+this.MessageStatus+"\"," +
								   "\"MessageSource\":\""+this.MessageSource+"\"," +
								   "\"MessageImage\":\""+image1+"\","+
								   "\"MessageImage2\":\""+image2+"\","+
								   "\"MessageImage3\":\""+image3+"\","+
								   "\"MessageImage4\":\""+image4+"\","+
								   "\"SessionNumber\":\""+this.SessionNumber+"\"}"; 
	                    
	                      
		return JSONString;
	}
}
