/*
 * Holds one customer record as public string fields, many with a getter and setter, and turns it
 * into a JSON object string. getJSONString first rewrites every yes/no field in place to "true" or
 * "false". It then joins the listed fields into quoted key-value pairs, passing text through esc
 * and the image bytes through StringUtils.getHexString. The employee number in the output is read
 * from the shared Global singleton, not from this object. The static hex helpers turn bytes into
 * lowercase hex text: bytesToHex calls byteToHex for each byte, and byteToHex calls toHexChar for
 * each four-bit half.
 */
package com.seltator.zoom.DO;

import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;
import com.seltator.zoom.commons.Utility;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * There is no constructor, so every instance starts from the field defaults below. Nothing here is
 * synchronised, and getJSONString writes to fields as well as reading them.
 */
public class CustomerInfoDO {

	/**
	 * A primitive flag that getJSONString neither reads nor writes, so it never appears in the
	 * JSON.
	 */
	public boolean isSelected = false;
	public String CustomerNumber = "";
	public String CustomerName = "";
	public String Address = "";
	public String Street = "";
	public String City = "";
	public String State = "";
	public String Country = "";
	public String District = "";
	public String AreaId = "";
	public String LandLineNumber = "";
	public String MobileNumber = "";
	public String SocialSecurityNumber = "";
	public String TaxNumber = "";
	public String CustBusinessType = "";
	public String PayMentType = "";
	public String CustomerVisitFreuency = "";
	public String ServiceWeekNumber = "";
	/**
	 * The seven visit-day flags start at "0", which getJSONString sends as "false". A day set to
	 * "1" or "true" is sent as "true".
	 */
	public String CustomerVisitDaySun = "0";
	public String CustomerVisitDayMon = "0";
	public String CustomerVisitDayTue = "0";
	public String CustomerVisitDayWed = "0";
	public String CustomerVisitDayThu = "0";
	public String CustomerVisitDayFri = "0";
	public String CustomerVisitDaySat = "0";
	public String TINNumber = "";
	public String CustomerTaxNumber = "";
	/**
	 * The Enable flags start at "1", so each is sent as "true" unless a caller sets another value.
	 * Among them, only EnableRackOrder starts at "0".
	 */
	public String EnableManPromoPercntageoff = "1";
	public String EnableManPromoAmountoff = "1";
	public String EnableManualBuyXGetYFree = "1";
	public String EnableManualBuyXPayForY = "1";
	public String EnableFreeSamples = "1";
	/**
	 * Sent as escaped text exactly as stored; unlike CreditLimit and OpeningBalance, these amounts
	 * are not parsed or rounded.
	 */
	public String MinOrderAmount = "";
	public String MaximumPromotionPercentage = "";
	public String EnableSigCapture = "1";
	public String EnableRecipt = "1";
	public String EnableGoodReturns = "1";
	public String EnableBadReturns = "1";
	public String EnableExchangeTrxn = "1";
	public String EnablePOSStock = "1";
	public String EnableSurvey = "1";
	public String EnableRackOrder = "0";
	public String EnableRackReturn = "1";
	public String PromptPONbr = "1";
	/**
	 * Both vacation dates are read with the pattern yyyy-MM-dd by Utility.convertDate inside
	 * getJSONString, so that is the form to store here.
	 */
	public String StartDayVacation = "";
	public String EndDayVacation = "";
	/**
	 * The default "1" matches the fallback of getDeliveryLeadDays, so an untouched record counts
	 * as one day both as text and as a number.
	 */
	public String DeliveryLeadDay = "1";
	public String TradeSegment = "";
	public String EnabletoServeInBox = "1";
	public String FuturePriceListNo = "";
	/**
	 * CreditLimit and OpeningBalance start empty, and Double.parseDouble("") throws
	 * NumberFormatException. Both must therefore hold a number before getJSONString is called; for
	 * example "2500" is sent as "2500.00".
	 */
	public String CreditLimit = "";
	/**
	 * Sent as escaped text without parsing, so "0" goes out as "0".
	 */
	public String CreditDays = "0";
	public String OpeningBalance = "";
	public String RouteNumber = "";
	public String ContractInfoTxt = "";
	public String CustomerBarCode = "";
	public String ContractualDiscount = "";
	public String EmailID = "";
	/**
	 * NewlyAdded, Edited and IsTemplate start empty rather than "0", and getJSONString turns the
	 * empty value into "false".
	 */
	public String NewlyAdded = "";
	public String Edited = "";
	public String IsTemplate = "";
	public String PostCode = "";
	public String GPSLocation = "";
	public String Fax = "";
	public String RouteSequenceNumber = "";
	/**
	 * Raw image bytes. getJSONString sends an empty string when this is null, and otherwise the
	 * text returned by StringUtils.getHexString.
	 */
	public byte[] CustomerImage = null;
	public String SessionNumber = "";
	/**
	 * TargetPeriod, AchievedTarget and Target are not written by getJSONString; they are read and
	 * set through their own accessors at the end of the class.
	 */
	public String TargetPeriod = "";
	public String AchievedTarget = "";
	public String Target = "";
	/**
	 * Passed through esc in whatever form it was stored, unlike the vacation dates, which are
	 * reformatted.
	 */
	public String custUpdateDateTime = "";
	/**
	 * <p> This function convert DO object to JSON string format </p>
	 * 
	 * @return String
	 */
	public String getJSONString() {

		// This method changes the object as well as reading it. Each flag field below is
		// overwritten with "true" or "false", so after a call the getters no longer return "1" or
		// "0". A later call treats "true" the same as "1", so calling it again sends the same
		// flags.
		String ONE = "1", TRUE = "true", FALSE = "false";

		// Only the exact strings "1" and "true" count as set. "0", "", " 1" and "Y" all become
		// "false". A null field throws NullPointerException here, because compareTo is called on
		// the field itself.
		if (CustomerVisitDaySun.compareTo(ONE) == 0 || CustomerVisitDaySun.compareTo(TRUE) == 0) {
			CustomerVisitDaySun = TRUE;
		} else {
			CustomerVisitDaySun = FALSE;
		}
		if (CustomerVisitDayMon.compareTo(ONE) == 0 || CustomerVisitDayMon.compareTo(TRUE) == 0) {
			CustomerVisitDayMon = TRUE;
		} else {
			CustomerVisitDayMon = FALSE;
		}
		if (CustomerVisitDayTue.compareTo(ONE) == 0 || CustomerVisitDayTue.compareTo(TRUE) == 0) {
			CustomerVisitDayTue = TRUE;
		} else {
			CustomerVisitDayTue = FALSE;
		}
		if (CustomerVisitDayWed.compareTo(ONE) == 0 || CustomerVisitDayWed.compareTo(TRUE) == 0) {
			CustomerVisitDayWed = TRUE;
		} else {
			CustomerVisitDayWed = FALSE;
		}
		if (CustomerVisitDayThu.compareTo(ONE) == 0 || CustomerVisitDayThu.compareTo(TRUE) == 0) {
			CustomerVisitDayThu = TRUE;
		} else {
			CustomerVisitDayThu = FALSE;
		}
		if (CustomerVisitDayFri.compareTo(ONE) == 0 || CustomerVisitDayFri.compareTo(TRUE) == 0) {
			CustomerVisitDayFri = TRUE;
		} else {
			CustomerVisitDayFri = FALSE;
		}
		if (CustomerVisitDaySat.compareTo(ONE) == 0 || CustomerVisitDaySat.compareTo(TRUE) == 0) {
			CustomerVisitDaySat = TRUE;
		} else {
			CustomerVisitDaySat = FALSE;
		}
		if (EnableManPromoPercntageoff.compareTo(ONE) == 0 || EnableManPromoPercntageoff.compareTo(TRUE) == 0) {
			EnableManPromoPercntageoff = TRUE;
		} else {
			EnableManPromoPercntageoff = FALSE;
		}
		if (EnableManPromoAmountoff.compareTo(ONE) == 0 || EnableManPromoAmountoff.compareTo(TRUE) == 0) {
			EnableManPromoAmountoff = TRUE;
		} else {
			EnableManPromoAmountoff = FALSE;
		}
		if (EnableManualBuyXGetYFree.compareTo(ONE) == 0 || EnableManualBuyXGetYFree.compareTo(TRUE) == 0) {
			EnableManualBuyXGetYFree = TRUE;
		} else {
			EnableManualBuyXGetYFree = FALSE;
		}
		if (EnableManualBuyXPayForY.compareTo(ONE) == 0 || EnableManualBuyXPayForY.compareTo(TRUE) == 0) {
			EnableManualBuyXPayForY = TRUE;
		} else {
			EnableManualBuyXPayForY = FALSE;
		}
		if (EnableFreeSamples.compareTo(ONE) == 0 || EnableFreeSamples.compareTo(TRUE) == 0) {
			EnableFreeSamples = TRUE;
		} else {
			EnableFreeSamples = FALSE;
		}
		if (EnableSigCapture.compareTo(ONE) == 0 || EnableSigCapture.compareTo(TRUE) == 0) {
			EnableSigCapture = TRUE;
		} else {
			EnableSigCapture = FALSE;
		}
		if (EnableRecipt.compareTo(ONE) == 0 || EnableRecipt.compareTo(TRUE) == 0) {
			EnableRecipt = TRUE;
		} else {
			EnableRecipt = FALSE;
		}
		if (EnableGoodReturns.compareTo(ONE) == 0 || EnableGoodReturns.compareTo(TRUE) == 0) {
			EnableGoodReturns = TRUE;
		} else {
			EnableGoodReturns = FALSE;
		}
		if (EnableBadReturns.compareTo(ONE) == 0 || EnableBadReturns.compareTo(TRUE) == 0) {
			EnableBadReturns = TRUE;
		} else {
			EnableBadReturns = FALSE;
		}
		if (EnableExchangeTrxn.compareTo(ONE) == 0 || EnableExchangeTrxn.compareTo(TRUE) == 0) {
			EnableExchangeTrxn = TRUE;
		} else {
			EnableExchangeTrxn = FALSE;
		}
		if (EnablePOSStock.compareTo(ONE) == 0 || EnablePOSStock.compareTo(TRUE) == 0) {
			EnablePOSStock = TRUE;
		} else {
			EnablePOSStock = FALSE;
		}
		if (EnableSurvey.compareTo(ONE) == 0 || EnableSurvey.compareTo(TRUE) == 0) {
			EnableSurvey = TRUE;
		} else {
			EnableSurvey = FALSE;
		}
		if (EnableRackOrder.compareTo(ONE) == 0 || EnableRackOrder.compareTo(TRUE) == 0) {
			EnableRackOrder = TRUE;
		} else {
			EnableRackOrder = FALSE;
		}
		if (EnableRackReturn.compareTo(ONE) == 0 || EnableRackReturn.compareTo(TRUE) == 0) {
			EnableRackReturn = TRUE;
		} else {
			EnableRackReturn = FALSE;
		}
		if (PromptPONbr.compareTo(ONE) == 0 || PromptPONbr.compareTo(TRUE) == 0) {
			PromptPONbr = TRUE;
		} else {
			PromptPONbr = FALSE;
		}
		if (EnabletoServeInBox.compareTo(ONE) == 0 || EnabletoServeInBox.compareTo(TRUE) == 0) {
			EnabletoServeInBox = TRUE;
		} else {
			EnabletoServeInBox = FALSE;
		}
		if (NewlyAdded.compareTo(ONE) == 0 || NewlyAdded.compareTo(TRUE) == 0) {
			NewlyAdded = TRUE;
		} else {
			NewlyAdded = FALSE;
		}
		if (Edited.compareTo(ONE) == 0 || Edited.compareTo(TRUE) == 0) {
			Edited = TRUE;
		} else {
			Edited = FALSE;
		}
		// The flags are written back before the string is built. If a later step throws, for
		// example parsing a non-numeric CreditLimit, the object is still left with its flags
		// converted.
		if (IsTemplate.compareTo(ONE) == 0 || IsTemplate.compareTo(TRUE) == 0) {
			IsTemplate = TRUE;
		} else {
			IsTemplate = FALSE;
		}
		String custImage = "";
		// custImage starts empty, so a null image and a failed hex conversion both leave "" in the
		// JSON. The exception is only printed and is not rethrown, so the call still returns a
		// string.
		if (CustomerImage != null) {
			try {
				custImage = StringUtils.getHexString(CustomerImage);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			custImage = "";
		}
		// The JSON is built by hand, one key at a time, and every value is written inside double
		// quotes, flags and amounts included. A key is sent only if it appears in this expression;
		// the mutable fields that are not listed here are not serialised. The key spellings are
		// literal and do not always match the field names: custUpdateDateTime is sent as
		// "CustUpdateDateTime". The two vacation dates are reformatted from yyyy-MM-dd to
		// MM/dd/yyyy by Utility.convertDate. CreditLimit and OpeningBalance go through
		// String.format("%.2f"), which rounds to two decimals using Locale.US, so the
		// decimal separator is always a dot. The employee number is read through
		// Global.getInstance().getAppDO(), so that must return an object at this point or the call
		// fails with NullPointerException.
		String JSONString = "{" + "\"" + "CustomerNumber" + "\"" + ":" + "\""
				+ esc(CustomerNumber) + "\"" + "," + "\"" + "CustomerName" + "\""
				+ ":" + "\"" + esc(CustomerName) + "\"" + "," + "\"" + "Address"
				+ "\"" + ":" + "\"" + esc(Address) + "\"" + "," + "\"" + "Street"
				+ "\"" + ":" + "\"" + esc(Street) + "\"" + "," + "\"" + "City"
				+ "\"" + ":" + "\"" + esc(City) + "\"" + "," + "\"" + "State"
				+ "\"" + ":" + "\"" + esc(State) + "\"" + "," + "\"" + "Country"
				+ "\"" + ":" + "\"" + esc(Country) + "\"" + "," + "\"" + "District"
				+ "\"" + ":" + "\"" + esc(District) + "\"" + "," + "\"" + "AreaId" + "\"" + ":" + "\"" + esc(AreaId) + "\"" + ","+ "\"" + 
				"LandLineNumber"+ "\"" + ":" + "\"" + esc(LandLineNumber)+ "\"" + "," + "\"" + "MobileNumber" + "\"" + ":" + "\""+ esc(MobileNumber) + "\"" + "," + "\"" + "SocialSecurityNumber" + "\"" + 
				":" + "\"" + esc(SocialSecurityNumber) + "\"" + "," + "\""+ "CustBusinessType"+ "\"" + ":" + "\"" + esc(CustBusinessType)+ "\"" + ","
				+ "\"" + "TaxNumber" + "\"" + ":" + "\"" + esc(TaxNumber)+ "\""+ "," + "\""+ "PayMentType" + "\"" + ":" + "\""+ esc(PayMentType) + "\"" + "," + "\"" + "CustomerVisitFreuency" + "\"" + 
				":" + "\"" + esc(CustomerVisitFreuency) + "\"" + "," + "\"" + "ServiceWeekNumber"+ "\"" + ":" + "\"" + esc(ServiceWeekNumber) + "\"" + ","
				+ "\"" + "CustomerVisitDaySun" + "\"" + ":"+ "\"" + CustomerVisitDaySun + "\"" + "," + "\"" + "CustomerVisitDayMon"+ "\"" + ":" + "\"" + 
				CustomerVisitDayMon + "\"" + "," + "\"" + "CustomerVisitDayTue"+ "\"" + ":" + "\"" + CustomerVisitDayTue + "\"" + ","
				+ "\"" + "CustomerVisitDayWed" + "\"" + ":"+ "\"" + CustomerVisitDayWed + "\"" + "," + "\"" + "CustomerVisitDayThu"+ "\"" + ":" + "\"" + 
				CustomerVisitDayThu + "\"" + "," + "\"" + "CustomerVisitDayFri"+ "\"" + ":" + "\"" + CustomerVisitDayFri + "\"" + ","
				+ "\"" + "CustomerVisitDaySat" + "\"" + ":"+ "\"" + CustomerVisitDaySat + "\"" + "," + "\"" + "TINNumber"+ "\"" + ":" + "\"" + esc(TINNumber) + "\"" + 
				","+ "\"" + "CustomerTaxNumber"+ "\"" + ":" + "\"" + esc(CustomerTaxNumber) + "\"" + "," + "\"" + 
				"EnableManPromoPercntageoff"+ "\"" + ":" + "\"" + EnableManPromoPercntageoff + "\"" + ","
				+ "\"" + "EnableManPromoAmountoff" + "\"" + ":"+ "\"" + EnableManPromoAmountoff + "\"" + "," + "\"" 
				+ "EnableManualBuyXGetYFree"+ "\"" + ":" + "\"" + EnableManualBuyXGetYFree + "\"" + "," + "\"" + 
				"EnableManualBuyXPayForY"+ "\"" + ":" + "\"" + EnableManualBuyXPayForY + "\"" + ","
				+ "\"" + "EnableFreeSamples" + "\"" + ":"+ "\"" + EnableFreeSamples + "\"" + "," + "\"" + "MinOrderAmount"+ "\"" + ":" + "\"" + 
				esc(MinOrderAmount) + "\"" + "," + "\"" + "MaximumPromotionPercentage"+ "\"" + ":" + "\"" + esc(MaximumPromotionPercentage) + "\"" + ","
				+ "\"" + "EnableSigCapture" + "\"" + ":"+ "\"" + EnableSigCapture + "\"" + "," + "\"" + "EnableRecipt"+ "\"" + ":" + "\"" + 
				EnableRecipt + "\"" + "," + "\"" + "EnableGoodReturns"+ "\"" + ":" + "\"" + EnableGoodReturns + "\"" + ","
				+ "\"" + "EnableBadReturns" + "\"" + ":"+ "\"" + EnableBadReturns + "\"" + "," + "\"" + "EnableExchangeTrxn"+ "\"" + ":" + "\"" + 
				EnableExchangeTrxn + "\"" + "," + "\"" + "EnablePOSStock"+ "\"" + ":" + "\"" + EnablePOSStock + "\"" + ","
				+ "\"" + "EnableSurvey" + "\"" + ":"+ "\"" + EnableSurvey + "\"" + "," + "\"" + "EnableRackOrder"+ "\"" + ":" + "\"" + 
				EnableRackOrder + "\"" + "," + "\"" + "EnableRackReturn"+ "\"" + ":" + "\"" + EnableRackReturn + "\"" + ","
				+ "\"" + "PromptPONbr" + "\"" + ":"+ "\"" + PromptPONbr + "\"" + "," + "\"" + "StartDayVacation"+ "\"" + ":" + "\"" + 
				esc(Utility.convertDate(StartDayVacation,"yyyy-MM-dd","MM/dd/yyyy")) + "\"" + "," + "\"" + "EndDayVacation"+ "\"" + ":" + "\"" + esc(Utility.convertDate(EndDayVacation,"yyyy-MM-dd","MM/dd/yyyy")) + "\"" + "," + "\"" + 
				"DeliveryLeadDay"+ "\"" + ":" + "\"" + esc(DeliveryLeadDay) + "\"" + ","
				+ "\"" + "TradeSegment" + "\"" + ":"+ "\"" + esc(TradeSegment) + "\"" + "," + "\"" + "EnabletoServeInBox"+ "\"" + ":" + "\"" + 
				EnabletoServeInBox + "\"" + "," + "\"" + "FuturePriceListNo"+ "\"" + ":" + "\"" + esc(FuturePriceListNo) + "\"" + "," + "\"" + 
				"CreditLimit"+ "\"" + ":" + "\"" + String.format(Locale.US, "%.2f", Double.parseDouble(CreditLimit)) + "\"" + ","
				+ "\"" + "CreditDays" + "\"" + ":"+ "\"" + esc(CreditDays) + "\"" + "," + "\"" + "OpeningBalance"+ "\"" + ":" + "\"" + 
				String.format(Locale.US, "%.2f", Double.parseDouble(OpeningBalance)) + "\"" + "," + "\"" + "RouteNumber"+ "\"" + ":" + "\"" + esc(RouteNumber) + "\"" + ","
				+ "\"" + "ContractInfoTxt" + "\"" + ":"+ "\"" + esc(ContractInfoTxt) + "\"" + "," + "\"" + "CustomerBarCode"+ "\"" + ":" + "\"" + 
				esc(CustomerBarCode) + "\"" + "," + "\"" + "ContractualDiscount"+ "\"" + ":" + "\"" + esc(ContractualDiscount) + "\"" + ","
				+ "\"" + "EmailID" + "\"" + ":"+ "\"" + esc(EmailID) + "\"" + "," + "\"" + "NewlyAdded"+ "\"" + ":" + "\"" + NewlyAdded + "\"" + "," + "\"" + 
				"Edited"+ "\"" + ":" + "\"" + Edited + "\"" + ","
				+ "\"" + "IsTemplate" + "\"" + ":"+ "\"" + IsTemplate + "\"" + "," + "\"" + "PostCode"+ "\"" + ":" + "\"" + esc(PostCode) + "\"" + "," + "\"" + 
				"GPSLocation"+ "\"" + ":" + "\"" + esc(GPSLocation) + "\"" + "," + "\"" + "Fax"+ "\"" + ":" + "\"" + esc(Fax) + "\"" + ","
				+ "\"" + "RouteSequenceNumber" + "\"" + ":"+ "\"" + esc(RouteSequenceNumber) + "\"" + "," + "\"" + "CustUpdateDateTime"+ "\"" + ":" + "\"" + 
				esc(custUpdateDateTime) + "\"" +","+ "\"" + 
				"CustomerImage"+ "\"" + ":" + "\"" + esc(custImage) + "\"" + ","
				+ "\"" + "SessionNumber" + "\"" + ":"+ "\"" + esc(Global.getInstance().getAppDO().employeeNumber) + "\"" + "," + "\"" + 
				"EmployeeNumber"+ "\"" + ":" + "\"" + esc(Global.getInstance().getAppDO().employeeNumber) + "\"" +
				"}";
		
		// The result is a single line with no whitespace between tokens. It begins
		// {"CustomerNumber":" followed by the escaped number, and every value is a quoted string.
		return JSONString;
	}

	// A null field is sent as an empty string
	private static String esc(Object value) {
		// Non-null values are handed to StringUtils.escapeJson, so the escaping rules live there.
		// The flags and the two formatted amounts skip this method because their text is produced
		// inside getJSONString itself.
		return value == null ? "" : StringUtils.escapeJson(value);
	}

	// Converts a byte array to a lowercase hex string
	public static String bytesToHex(byte[] data) {
		// Two characters are appended per byte, so the result is twice as long as the input:
		// {0x0F, (byte) 0xA0} gives "0fa0". An empty array gives "", and a null array throws
		// NullPointerException at data.length.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			buf.append(byteToHex(data[i]));
		}
		return buf.toString();
	}

	/**
	 * <p>
	 * This function used to covert byte to hex values
	 * </p>
	 * 
	 * @return String
	 */
	public static String byteToHex(byte data) {
		StringBuffer buf = new StringBuffer();
		// The byte is widened to int with its sign, so (byte) 0xAB becomes 0xFFFFFFAB. The shift
		// gives 0x0FFFFFFA, and the 0x0F mask keeps just 0xA, giving 'a'. Without the mask, a
		// negative byte would pass a value above 15 to toHexChar.
		buf.append(toHexChar((data >>> 4) & 0x0F));
		// The low four bits: for 0xAB this is 0xB, giving 'b', so the whole byte becomes "ab".
		buf.append(toHexChar(data & 0x0F));
		return buf.toString();
	}

	/**
	 * <p>
	 * This function used to convert integer value to char
	 * </p>
	 * 
	 * @return char
	 */
	public static char toHexChar(int i) {
		// Values 0 to 9 map to '0' to '9' by offset, and 10 to 15 map to 'a' to 'f'; for example
		// 12 gives 'a' + 2 = 'c'. byteToHex only passes masked values in the range 0 to 15.
		if ((0 <= i) && (i <= 9)) {
			return (char) ('0' + i);
		} else {
			return (char) ('a' + (i - 10));
		}
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		this.District = district;
	}

	public String getAreaId() {
		return AreaId;
	}

	public void setAreaId(String areaId) {
		this.AreaId = areaId;
	}

	public String getCustomerNumber() {
		return CustomerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.CustomerNumber = customerNumber;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		this.CustomerName = customerName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		this.Street = street;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		this.Country = country;
	}

	public String getLandLineNumber() {
		return LandLineNumber;
	}

	public void setLandLineNumber(String landLineNumber) {
		this.LandLineNumber = landLineNumber;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.MobileNumber = mobileNumber;
	}

	public String getSocialSecurityNumber() {
		return SocialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.SocialSecurityNumber = socialSecurityNumber;
	}

	public String getTaxNumber() {
		return TaxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.TaxNumber = taxNumber;
	}

	public String getCustBusinessType() {
		return CustBusinessType;
	}

	public void setCustBusinessType(String custBusinessType) {
		this.CustBusinessType = custBusinessType;
	}

	public String getPayMentType() {
		return PayMentType;
	}

	public void setPayMentType(String payMentType) {
		this.PayMentType = payMentType;
	}

	public String getCustomerVisitFreuency() {
		return CustomerVisitFreuency;
	}

	public void setCustomerVisitFreuency(String customerVisitFreuency) {
		this.CustomerVisitFreuency = customerVisitFreuency;
	}

	public String getServiceWeekNumber() {
		return ServiceWeekNumber;
	}

	public void setServiceWeekNumber(String serviceWeekNumber) {
		this.ServiceWeekNumber = serviceWeekNumber;
	}

	public String getCustomerVisitDaySun() {
		return CustomerVisitDaySun;
	}

	/**
	 * Stored without any check. Only "1" or "true" later count as a visit day, so a value such as
	 * "yes" is sent as "false".
	 */
	public void setCustomerVisitDaySun(String customerVisitDaySun) {
		this.CustomerVisitDaySun = customerVisitDaySun;
	}

	public String getCustomerVisitDayMon() {
		return CustomerVisitDayMon;
	}

	public void setCustomerVisitDayMon(String customerVisitDayMon) {
		this.CustomerVisitDayMon = customerVisitDayMon;
	}

	public String getCustomerVisitDayTue() {
		return CustomerVisitDayTue;
	}

	public void setCustomerVisitDayTue(String customerVisitDayTue) {
		this.CustomerVisitDayTue = customerVisitDayTue;
	}

	public String getCustomerVisitDayWed() {
		return CustomerVisitDayWed;
	}

	public void setCustomerVisitDayWed(String customerVisitDayWed) {
		this.CustomerVisitDayWed = customerVisitDayWed;
	}

	public String getCustomerVisitDayThu() {
		return CustomerVisitDayThu;
	}

	public void setCustomerVisitDayThu(String customerVisitDayThu) {
		this.CustomerVisitDayThu = customerVisitDayThu;
	}

	public String getCustomerVisitDayFri() {
		return CustomerVisitDayFri;
	}

	public void setCustomerVisitDayFri(String customerVisitDayFri) {
		this.CustomerVisitDayFri = customerVisitDayFri;
	}

	public String getCustomerVisitDaySat() {
		return CustomerVisitDaySat;
	}

	public void setCustomerVisitDaySat(String customerVisitDaySat) {
		this.CustomerVisitDaySat = customerVisitDaySat;
	}

	public String getTINNumber() {
		return TINNumber;
	}

	public void setTINNumber(String tINNumber) {
		this.TINNumber = tINNumber;
	}

	public String getCustomerTaxNumber() {
		return CustomerTaxNumber;
	}

	public void setCustomerTaxNumber(String customerTaxNumber) {
		this.CustomerTaxNumber = customerTaxNumber;
	}

	public String getEnableManPromoPercntageoff() {
		return EnableManPromoPercntageoff;
	}

	public void setEnableManPromoPercntageoff(String enableManPromoPercntageoff) {
		this.EnableManPromoPercntageoff = enableManPromoPercntageoff;
	}

	public String getMinOrderAmount() {
		return MinOrderAmount;
	}

	public void setMinOrderAmount(String minOrderAmount) {
		this.MinOrderAmount = minOrderAmount;
	}

	public String getMaximumPromotionPercentage() {
		return MaximumPromotionPercentage;
	}

	public void setMaximumPromotionPercentage(String maximumPromotionPercentage) {
		this.MaximumPromotionPercentage = maximumPromotionPercentage;
	}

	public String getEnableSigCapture() {
		return EnableSigCapture;
	}

	public void setEnableSigCapture(String enableSigCapture) {
		this.EnableSigCapture = enableSigCapture;
	}

	public String getEnableRecipt() {
		return EnableRecipt;
	}

	public void setEnableRecipt(String enableRecipt) {
		this.EnableRecipt = enableRecipt;
	}

	public String getEnableGoodReturns() {
		return EnableGoodReturns;
	}

	public void setEnableGoodReturns(String enableGoodReturns) {
		this.EnableGoodReturns = enableGoodReturns;
	}

	public String getEnableBadReturns() {
		return EnableBadReturns;
	}

	public void setEnableBadReturns(String enableBadReturns) {
		this.EnableBadReturns = enableBadReturns;
	}

	public String getEnableExchangeTrxn() {
		return EnableExchangeTrxn;
	}

	public void setEnableExchangeTrxn(String enableExchangeTrxn) {
		this.EnableExchangeTrxn = enableExchangeTrxn;
	}

	public String getEnablePOSStock() {
		return EnablePOSStock;
	}

	public void setEnablePOSStock(String enablePOSStock) {
		this.EnablePOSStock = enablePOSStock;
	}

	public String getEnableSurvey() {
		return EnableSurvey;
	}

	public void setEnableSurvey(String enableSurvey) {
		this.EnableSurvey = enableSurvey;
	}

	public String getEnableRackOrder() {
		return EnableRackOrder;
	}

	public void setEnableRackOrder(String enableRackOrder) {
		this.EnableRackOrder = enableRackOrder;
	}

	public String getEnableRackReturn() {
		return EnableRackReturn;
	}

	public void setEnableRackReturn(String enableRackReturn) {
		this.EnableRackReturn = enableRackReturn;
	}

	public String getPromptPONbr() {
		return PromptPONbr;
	}

	public void setPromptPONbr(String promptPONbr) {
		this.PromptPONbr = promptPONbr;
	}

	public String getStartDayVacation() {
		return StartDayVacation;
	}

	/**
	 * Stored unchanged. Conversion to MM/dd/yyyy happens only inside getJSONString, so
	 * getStartDayVacation keeps returning the stored form.
	 */
	public void setStartDayVacation(String startDayVacation) {
		this.StartDayVacation = startDayVacation;
	}

	public String getEndDayVacation() {
		return EndDayVacation;
	}

	public void setEndDayVacation(String endDayVacation) {
		this.EndDayVacation = endDayVacation;
	}

	public String getDeliveryLeadDay() {
		return DeliveryLeadDay;
	}

	/** The lead day as a number of days; a value that is not a number counts as one day. */
	public int getDeliveryLeadDays() {
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so a null field gives 1 as
			// well. "-3" is returned as -3, and " 2", with its leading space, gives 1.
			return Integer.parseInt(DeliveryLeadDay);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * Not validated here. getJSONString sends this text as given, while getDeliveryLeadDays parses
	 * it and falls back to 1.
	 */
	public void setDeliveryLeadDay(String deliveryLeadDay) {
		this.DeliveryLeadDay = deliveryLeadDay;
	}

	public String getTradeSegment() {
		return TradeSegment;
	}

	public void setTradeSegment(String tradeSegment) {
		this.TradeSegment = tradeSegment;
	}

	public String getEnabletoServeInBox() {
		return EnabletoServeInBox;
	}

	public void setEnabletoServeInBox(String enabletoServeInBox) {
		this.EnabletoServeInBox = enabletoServeInBox;
	}

	public String getFuturePriceListNo() {
		return FuturePriceListNo;
	}

	public void setFuturePriceListNo(String futurePriceListNo) {
		this.FuturePriceListNo = futurePriceListNo;
	}

	public String getCreditLimit() {
		return CreditLimit;
	}

	/**
	 * The text must be something Double.parseDouble accepts, because getJSONString parses it.
	 * "99.999" is sent as "100.00", while "2,500" throws NumberFormatException out of
	 * getJSONString.
	 */
	public void setCreditLimit(String creditLimit) {
		this.CreditLimit = creditLimit;
	}

	public String getOpeningBalance() {
		return OpeningBalance;
	}

	/**
	 * Follows the same parsing rule as the credit limit: "-15" is sent as "-15.00", and an empty
	 * or non-numeric value makes getJSONString throw.
	 */
	public void setOpeningBalance(String openingBalance) {
		this.OpeningBalance = openingBalance;
	}

	public String getRouteNumber() {
		return RouteNumber;
	}

	public void setRouteNumber(String routeNumber) {
		this.RouteNumber = routeNumber;
	}

	public String getContractInfoTxt() {
		return ContractInfoTxt;
	}

	public void setContractInfoTxt(String contractInfoTxt) {
		this.ContractInfoTxt = contractInfoTxt;
	}

	public String getCustomerBarCode() {
		return CustomerBarCode;
	}

	public void setCustomerBarCode(String customerBarCode) {
		this.CustomerBarCode = customerBarCode;
	}

	public String getContractualDiscount() {
		return ContractualDiscount;
	}

	public void setContractualDiscount(String contractualDiscount) {
		this.ContractualDiscount = contractualDiscount;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		this.EmailID = emailID;
	}

	public String getNewlyAdded() {
		return NewlyAdded;
	}

	public void setNewlyAdded(String newlyAdded) {
		this.NewlyAdded = newlyAdded;
	}

	public String getEdited() {
		return Edited;
	}

	public void setEdited(String edited) {
		this.Edited = edited;
	}

	public String getIsTemplate() {
		return IsTemplate;
	}

	public void setIsTemplate(String isTemplate) {
		this.IsTemplate = isTemplate;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		this.PostCode = postCode;
	}

	/**
	 * Returned exactly as stored. getJSONString sends it as escaped text under the key
	 * GPSLocation, and nothing here checks the format of the coordinates.
	 */
	public String getGPSLocation() {
		return GPSLocation;
	}

	public void setGPSLocation(String gPSLocation) {
		// Assigns the field without this; the parameter name differs in case from the field, so it
		// does not shadow it.
		GPSLocation = gPSLocation;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		this.Fax = fax;
	}

	 public String getTargetPeriod() {
			return TargetPeriod;
		}

		public void setTargetPeriod(String targetPeriod) {
			this.TargetPeriod = targetPeriod;
		}

		/**
		 * No method in this class parses AchievedTarget or Target, so they hold whatever text was
		 * set.
		 */
		public String getAchievedTarget() {
			return AchievedTarget;
		}

		public void setAchievedTarget(String achievedTarget) {
			this.AchievedTarget = achievedTarget;
		}

		public String getTarget() {
			return Target;
		}

		/**
		 * Stored as plain text with no parsing or range check, so any numeric comparison of Target
		 * with AchievedTarget must be done by the caller.
		 */
		public void setTarget(String target) {
			this.Target = target;
		}

}
