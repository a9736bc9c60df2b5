/*
 * Per-item van stock snapshot split into fresh, stale and damaged counts, serialised to JSON for
 * upload.
 */
package com.seltator.zoom.DO;

public class VanStockDO
{
	public String VehicleNumber="",VANFreshStock="0",VanStaleStock="0",VanDamageStock="0",ItemNumber="",EmployeeNumber="";

	
	/**
	 * The JSON keys drop the Van prefix, so VANFreshStock becomes FreshStock. The upload time is
	 * passed in rather than stored, and values are inserted unescaped.
	 */
	public String getJSONString(String uploadedDateTime)
	{
		String JSONString = "{\"VehicleNumber\":\""+VehicleNumber+"\",\"FreshStock\":\""+VANFreshStock+"\",\"StaleStock\":\""+VanStaleStock+"\",\"DamageStock\":\""+VanDamageStock+"\",\"ItemNumber\":\""+ItemNumber+"\",\"EmployeeNumber\":\""+EmployeeNumber+"\",\"UploadedDateTime\":\""+uploadedDateTime+"\"}";
		return JSONString;
	}

	
}
