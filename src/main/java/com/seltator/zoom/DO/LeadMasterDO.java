/*
 * Holds a sales lead with contact details, the enquiry and the employee's follow-up. It can be
 * written out in two ways: as a partial JSON object, or as a full Android Parcel. writeToParcel
 * and the private Parcel constructor must use the same field order, because Parcel strings are
 * read back by position.
 */
package com.seltator.zoom.DO;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltator.zoom.commons.StringUtils;

public class LeadMasterDO implements Parcelable {

	public String leadId = "";
	public String customerName = "";
	public String creationDate = "";
	public String leadSource = "";
	public String address = "";
	public String city = "";
	public String state = "";
	public String country = "";
	public String landLineNumber = "";
	public String mobileNumber = "";
	public String emailID = "";
	public String inquiryDescription = "";
	
	public String leadStatus = "";
	public String employeeNumber = "";
	public String employeeComment = "";
	public String updatedDate = "";
	
	/**
	 * isUpdated is neither written to the Parcel nor sent in JSON, so a copy rebuilt from a Parcel
	 * always has "0".
	 */
	public String isUpdated = "0"; // 1 for update
	
	public LeadMasterDO(){
		
	}
	
	/**
	 * Only four fields are written: id, status, comment and date. Only the comment goes through
	 * StringUtils.escapeJson; the other values are inserted as they are.
	 */
	public String getJSONString(){
		final char DOUBLE_QUOTE = '"';
		final char COLON = ':';
		final char COMMA = ',';
		
		String JSONString="{"+DOUBLE_QUOTE+"LeadID"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.leadId+DOUBLE_QUOTE+COMMA+
			               DOUBLE_QUOTE+"LeadStatus"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.leadStatus+DOUBLE_QUOTE+COMMA+
			               DOUBLE_QUOTE+"EmployeeComment"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+StringUtils.escapeJson(this.employeeComment)+DOUBLE_QUOTE+COMMA+					                      
			               DOUBLE_QUOTE+"UpdatedDate"+DOUBLE_QUOTE+COLON+DOUBLE_QUOTE+this.updatedDate+DOUBLE_QUOTE+					                      
	                    "}";   
		return JSONString;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the sixteen string fields, leaving out isUpdated. A new field must be added both here
	 * and in the Parcel constructor, at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(leadId);
		dest.writeString(customerName);
		dest.writeString(creationDate);
		dest.writeString(leadSource);
		dest.writeString(address);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(country);
		dest.writeString(landLineNumber);
		dest.writeString(mobileNumber);
		dest.writeString(emailID);
		dest.writeString(inquiryDescription);
		dest.writeString(leadStatus);
		dest.writeString(employeeNumber);
		dest.writeString(employeeComment);
		dest.writeString(updatedDate);
	}

	/**
	 * Android uses CREATOR to rebuild single objects and arrays from a Parcel. createFromParcel
	 * hands the work to the private constructor.
	 */
	public static final Creator<LeadMasterDO> CREATOR = new Creator<LeadMasterDO>() {
		@Override
		public LeadMasterDO createFromParcel(Parcel source) {
			return new LeadMasterDO(source);
		}

		@Override
		public LeadMasterDO[] newArray(int size) {
			return new LeadMasterDO[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. If the orders differ, values
	 * end up in the wrong fields.
	 */
	private LeadMasterDO(Parcel in) {
		leadId = in.readString();
		customerName = in.readString();
		creationDate = in.readString();
		leadSource = in.readString();
		address = in.readString();
		city = in.readString();
		state = in.readString();
		country = in.readString();
		landLineNumber = in.readString();
		mobileNumber = in.readString();
		emailID = in.readString();
		inquiryDescription = in.readString();
		leadStatus = in.readString();
		employeeNumber = in.readString();
		employeeComment = in.readString();
		updatedDate = in.readString();
	}
}
