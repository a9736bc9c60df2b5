/*
 * Sends one order or invoice document to a distributor, either as an email through a SOAP web
 * service or as an SMS through an HTTP GET to a gateway. The email path reads the distributor and
 * mail settings, fills placeholders in a mail template, totals the document's promotion amounts,
 * and attaches a CSV dump of four local tables read through database cursors. The SMS path builds
 * a gateway URL that carries credentials and a short message, then reads the reply. Both send
 * methods read the header and the Utility instance, and only the one-argument constructor sets
 * these.
 */
package com.seltator.zoom.datatransfer;

import android.database.Cursor;

import com.seltator.zoom.DO.DistributorDO;
import com.seltator.zoom.DO.EmailParamDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.SMSParamDO;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.StringUtils;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Comm {

	/**
	 * Header of the document being sent; its doc number, amounts, transaction type and delivery
	 * date fill the message texts and select the rows for the CSV.
	 */
	private OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO = null;
	/**
	 * Used for logging, CSV file names and type descriptions; it stays null when the no-argument
	 * constructor is used.
	 */
	private Utility utility = null;
	
	/**
	 * Leaves both fields null, so the send methods, which read both fields, need the other
	 * constructor.
	 */
	public Comm() {
		
	}
	
	public Comm(OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO) {
		this.outInvoiceHeaderDO = outInvoiceHeaderDO;
		utility = new Utility();
	}
	
	/**
	 * Sends the email to the distributor
	 */
	public int sendEmail(String distributorID){
		
		// Stays 0 on success and also when MiscellaneousService cannot be built. Any exception
		// while building or sending the request sets it to -1, including a reply that is not a
		// primitive.
		int result = 0;
		String SOAP_ACTION = null;
		String METHOD_NAME = "SendEmailWithPrimitiveDatatypes";
		SoapObject request = null;
		
		// The SOAP action is the service namespace joined with the method name, matching the
		// namespace used for the request object below.
		SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
		DistributorDO distributorDO = null;
		EmailParamDO emailParamDO = null;
		
		try {
			MiscellaneousService svc = null;
			
			try {
				svc = new MiscellaneousService();
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
			
			try {
				distributorDO = svc.getDistributor(distributorID);
				emailParamDO = svc.getEmailParameters();
				
				// getPromoAmt never throws; on any failure it returns the total summed so far,
				// which is "0.0" when nothing was read.
				String promoAmt = getPromoAmt(outInvoiceHeaderDO.docNumber);
				
				String fileData = getCSVData(outInvoiceHeaderDO.docNumber);
				// A null here means a table query or row read failed in getCSVData; throwing turns
				// that into a -1 result without contacting the service.
				if (fileData == null)
					throw new Exception("CSV data could not be built");
				
				// Each placeholder is replaced literally wherever it occurs. Later replacements
				// also scan text inserted by earlier ones, so a distributor name containing TYPE
				// would be rewritten as well.
				String msgContent = emailParamDO.MailContents;
				msgContent = msgContent.replace("DISTRIBUTORNAME", distributorDO.distributorName);
				msgContent = msgContent.replace("DOCNUMBER", outInvoiceHeaderDO.docNumber);
				msgContent = msgContent.replace("GROSSAMOUNT", outInvoiceHeaderDO.grossSales);
				msgContent = msgContent.replace("TAXAMOUNT", outInvoiceHeaderDO.totalTaxes);
				msgContent = msgContent.replace("NETAMOUNT", outInvoiceHeaderDO.netAmount);
				// transactionType must parse as an int; a non-numeric value throws
				// NumberFormatException and the send returns -1.
				msgContent = msgContent.replace("TYPE", utility.getDescriptionFromTypeCode(Integer.parseInt(outInvoiceHeaderDO.transactionType), 11));
				msgContent = msgContent.replace("PROMOTIONAMOUNT", promoAmt);
				
				utility.log("emailParamDO.SenderEmailId :: " + emailParamDO.SenderEmailId);
				utility.log("emailParamDO.MailContents :: " + msgContent);
				utility.log("distributorDO.email :: " + distributorDO.email);
				
				// Property names must match the parameter names the remote method expects, because
				// ksoap2 sends them as named elements.
				request = new SoapObject("http://tempuri.org/", METHOD_NAME);
				request.addProperty("strHost", emailParamDO.HostIp);
				request.addProperty("Port", emailParamDO.Port);
				request.addProperty("strSender", emailParamDO.SenderEmailId);
				request.addProperty("strpassword", emailParamDO.Password);
				request.addProperty("strReceiver", distributorDO.email);
				request.addProperty("strSubject", emailParamDO.Subject);
				request.addProperty("strBody", msgContent);
				request.addProperty("strFileName", utility.getCSVFileName(outInvoiceHeaderDO.docNumber));
				// "#$#" is appended after the CSV text on every send.
				request.addProperty("strFileContents", fileData + "#$#");
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the request in the namespace-qualified form that
				// .NET-style services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE httpTransportSE = new HttpTransportSE(Constant.SERVICE_URL);
				// Blocking network call; transport or SOAP fault errors surface as exceptions and
				// end in -1.
				httpTransportSE.call(SOAP_ACTION, envelope);
				
				// A response that is not a primitive fails the cast and -1 is returned; the reply
				// text is logged and not used further.
				SoapPrimitive Result = (SoapPrimitive) envelope.getResponse();
				String response = Result.toString();
				utility.log("Response :: " + response);
				
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		
		return result;
	}

	/**
	 * Returns CSV data to be attached to email
	 */
	private String getCSVData(String docNumber) {
		
		// Returns null if any step throws. Otherwise it holds four sections, each with a table
		// name, a header line and one comma-separated line per row.
		String txt = null;
		StringBuffer buff = new StringBuffer();
		String query = null;
		Cursor cursor = null;
		String[] columnNames = null;
		// doc number quoted for use inside an SQL string literal
		String docNumberLiteral = docNumber == null ? null : docNumber.replace("'", "''");
		
		try {
			// The database is opened once for all four queries and closed in the finally block
			// whether or not a query fails.
			Global.getInstance().getDbObj().openDataBase();
			
			query = "select ID, SettlementNumber, DocNumber, TransactionType, CustomerNumber, DeliveryDate, CreationDateTime, LoadDate, GrossSales, DiscountPercent, DiscountAmount, TotalFreeSamplesQty, TotalFreeProductQty, TotalTaxes,"
					+ " NetAmount, Comment, Status, PONumber, Deleted, SentToBackOffice, ModifiedDateTime, RefDocNumber, CustomerSignature, VisitNumber, ApplySchmeLater, RouteNumber, EmployeeNumber, PaymentType, SessionNumber from OutOrderOrInvoiceHeader where DocNumber='" + docNumberLiteral + "'";
			cursor = Global.getInstance().getDbObj().execQuery(query);
			
			// The header line comes from the columns selected, which each row lists below in the
			// same order; keep both in step.
			buff.append("OutOrderOrInvoiceHeader\n");
			// The header line comes from the cursor's own column names, so it follows the SELECT
			// order rather than the order of the append calls below.
			columnNames = cursor.getColumnNames();
			addColumnNamesToBuff(buff, columnNames);
			
			if (cursor != null) {
				// Each column is read as text. A SQL NULL comes back as null and is appended as
				// the four letters null, because of the string concatenation.
				while (cursor.moveToNext()) {
					buff.append(cursor.getString(cursor.getColumnIndex("ID")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("SettlementNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DocNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TransactionType")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("CustomerNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DeliveryDate")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("CreationDateTime")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("LoadDate")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("GrossSales")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DiscountPercent")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DiscountAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TotalFreeSamplesQty")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TotalFreeProductQty")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TotalTaxes")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("NetAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("Comment")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("Status")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PONumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("Deleted")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("SentToBackOffice")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ModifiedDateTime")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("RefDocNumber")) + ",");
					// The signature is a blob, so it is read as bytes and written as a hex string
					// through StringUtils. A missing signature is written as null.
					byte[] signature = cursor.getBlob(cursor.getColumnIndex("CustomerSignature"));
					buff.append((signature == null ? null : StringUtils.getHexString(signature)) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("VisitNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ApplySchmeLater")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("RouteNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("EmployeeNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PaymentType")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("SessionNumber")) + "");
					buff.append("\n");
				}
				cursor.close();
			}
			
			// Snapshot of the buffer after the header table.
			txt = buff.toString();
			
			query = "select ID, DocNumber, TransactionSubtype, ItemNumber, Qty, ItemPrice, GrossAmount, Tax, PromotionAmount, NetAmount, ReturnReasonCode, RetrunAgainstInvoiceNum, SessionNumber from OutOrderOrInvoiceDetail where DocNumber='" + docNumberLiteral + "'";
			cursor = Global.getInstance().getDbObj().execQuery(query);
			
			// The leading newline leaves a blank line between sections, so each table starts with
			// its name on its own line.
			buff.append("\nOutOrderOrInvoiceDetail\n");
			columnNames = cursor.getColumnNames();
			addColumnNamesToBuff(buff, columnNames);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					buff.append(cursor.getString(cursor.getColumnIndex("ID")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DocNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TransactionSubtype")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ItemNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("Qty")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ItemPrice")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("GrossAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("Tax")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PromotionAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("NetAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ReturnReasonCode")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("RetrunAgainstInvoiceNum")) + "");
					// The comma is appended on its own, which gives the same output as appending
					// it with the previous value.
					buff.append(",");
					buff.append(cursor.getString(cursor.getColumnIndex("SessionNumber")) + "");
					buff.append("\n");
				}
				cursor.close();
			}
			
			// txt is refreshed after each finished table; any failure returns null.
			txt = buff.toString();
			
			// The column is spelled TransactionSubType here, unlike TransactionSubtype in the
			// detail table. Each getColumnIndex name must match its own query.
			query = "select ID, DocNumber, TransactionSubType, ItemNumber, BoxNumber, BoxQty, SessionNumber from OutOrderOrInvoiceBoxDetail where DocNumber='" + docNumberLiteral + "'";
			cursor = Global.getInstance().getDbObj().execQuery(query);
			
			buff.append("\nOutOrderOrInvoiceBoxDetail\n");
			columnNames = cursor.getColumnNames();
			addColumnNamesToBuff(buff, columnNames);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					buff.append(cursor.getString(cursor.getColumnIndex("ID")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DocNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("TransactionSubType")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ItemNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("BoxNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("BoxQty")) + "");
					buff.append(",");
					buff.append(cursor.getString(cursor.getColumnIndex("SessionNumber")) + "");
					buff.append("\n");
				}
				cursor.close();
			}
			
			txt = buff.toString();
			
			query = "select ID, DocNumber, ItemNumber, PromotionType, PromotionNumber, SaleOrOrderQty, PromotionSequence, PromoAmount, FreeOrPayQty, SessionNumber from OutOrderOrInvoicePromotionDetail where DocNumber='" + docNumberLiteral + "'";
			cursor = Global.getInstance().getDbObj().execQuery(query);
			
			buff.append("\nOutOrderOrInvoicePromotionDetail\n");
			columnNames = cursor.getColumnNames();
			addColumnNamesToBuff(buff, columnNames);
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					buff.append(cursor.getString(cursor.getColumnIndex("ID")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("DocNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("ItemNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PromotionType")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PromotionNumber")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("SaleOrOrderQty")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PromotionSequence")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("PromoAmount")) + ",");
					buff.append(cursor.getString(cursor.getColumnIndex("FreeOrPayQty")) + "");
					buff.append(",");
					buff.append(cursor.getString(cursor.getColumnIndex("SessionNumber")) + "");
					buff.append("\n");
				}
				cursor.close();
			}
			
			txt = buff.toString();
			
			// Logs the whole attachment, including the hex signature.
			utility.log("CSV data :: " + txt);
			
		} catch (Exception e) {
			// The null result makes sendEmail throw and return -1.
			utility.errorLog(e.getMessage());
			e.printStackTrace();
			txt = null;
		}
		finally {
			Global.getInstance().getDbObj().close();
		}
		
		return txt;
	}

	/**
	 * Adds all column names to String buffer
	 */
	private void addColumnNamesToBuff(StringBuffer buff, String[] columnNames) {
		
		try {
			// Example: ID and DocNumber give "ID,DocNumber" followed by a newline. An empty array
			// appends nothing, not even the newline. A null array throws, and the throw is caught
			// and only printed.
			for(int i=0; i < columnNames.length; i++) {
				buff.append(columnNames[i]);
				
				if (i != columnNames.length - 1)
					buff.append(",");
				else
					buff.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the sum of the promotion amounts of the document
	 */
	private String getPromoAmt(String docNumber) {
		
		// Sums PromoAmount over every promotion row of the document and returns it through "" +
		// double. For example, rows of 2.5 and 1.25 give "3.75", and no rows give "0.0".
		double promoAmt = 0.0;
		
		try {
			// The doc number is escaped the same way as in getCSVData.
			String docNumberLiteral = docNumber == null ? null : docNumber.replace("'", "''");
			String qry = "select * from OutOrderOrInvoicePromotionDetail"
					+ " where DocNumber='" + docNumberLiteral + "'"
				;
			OrderService orderService = null;
			
			try {
				orderService = new OrderService();
			} catch (Exception e) {
				e.printStackTrace();
				// If OrderService cannot be built, the total is returned as "0.0".
				return "" + promoAmt;
			}
			
			// Each element is cast to the promotion detail type. A value that does not parse as a
			// double throws, the loop stops and the partial sum is returned.
			ArrayList<Object> promoArray = orderService.getItemPromoDetail(qry);
			if (promoArray != null) {
				int size = promoArray.size();
				for(int i=0;i<size;i++) {
					OutOrderOrInvoicePromotionDetailDO promotionDetailDO = (OutOrderOrInvoicePromotionDetailDO) promoArray.get(i);
					promoAmt += Double.parseDouble(promotionDetailDO.promoAmount);
				}
			}
			else {
				utility.errorLog("promo array is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "" + promoAmt;
	}

	/**
	 * Sends an SMS to the distributor
	 */
	public int sendSMS(String distributorID){
		
		// Returns -1 if the service cannot be built, anything in the send throws or the gateway
		// answers with a code other than 200. Otherwise it returns 0, also when the SMS parameters
		// cannot be read at all.
		int result = 0;
		String response = null;
		SMSParamDO smsParamDO = null;
		DistributorDO distributorDO = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		StringBuffer buff = new StringBuffer();
		
		try {
			MiscellaneousService svc = null;
			
			try {
				 svc = new MiscellaneousService();
			} catch (Exception e) {
				utility.errorLog(e.getMessage());
				e.printStackTrace();
				return -1;
			}
			
			try {
				smsParamDO = svc.getSMSParameters();
				// A null distributor makes the URL building below throw, so the method returns -1.
				distributorDO = svc.getDistributor(distributorID);
				
				if (smsParamDO != null) {
					// deliveryDate must have at least ten characters; a shorter value makes
					// substring throw and the method returns -1.
					smsParamDO.Message = "An order " + outInvoiceHeaderDO.docNumber + " is created and its delivery date is " + outInvoiceHeaderDO.deliveryDate.substring(0, 10);
					// Only spaces are percent-encoded, so "An order X" becomes "An%20order%20X".
					// Other characters enter the URL unchanged.
					smsParamDO.Message = smsParamDO.Message.replaceAll(" ", "%20");
					// The query values are joined without further encoding, so each value must
					// already be valid in a URL.
					String serviceURL = smsParamDO.URL + "?uid=" + smsParamDO.UserID + "&pwd=" + smsParamDO.Password + "&msg=" + smsParamDO.Message + "&phone=" + distributorDO.mobileNumber + "&provider=" + smsParamDO.ProviderName;
					
					// The password is masked in the log by literal replacement of its query pair.
					utility.log("serviceURL : " + serviceURL.replace("&pwd=" + smsParamDO.Password, "&pwd=***"));
					
					URL url = new URL(serviceURL);
					HttpURLConnection con = (HttpURLConnection)url.openConnection();
					// Connect and read timeouts both come from the global config value, in
					// milliseconds as HttpURLConnection expects.
					con.setConnectTimeout(Global.getInstance().getConfigDO().timeout);
					con.setReadTimeout(Global.getInstance().getConfigDO().timeout);
					con.setRequestMethod("GET");
					
					if (con != null) {
						try {
							// Only HTTP 200 counts as success. Any other code logs the code and
							// sets -1, and the connection is still disconnected in the finally
							// block.
							if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream is = con.getInputStream();
								int ch = 0;
								
								if (is != null) {
									try {
										// The body is read one byte at a time into bos and decoded
										// with the platform default charset. The text is logged
										// only.
										while ((ch = is.read()) != -1) {
											bos.write(ch);
										}
									} finally {
										// The stream is closed even if a read fails, and the
										// failure still reaches the catch below and returns -1.
										is.close();
									}
									response = new String(bos.toByteArray());
									utility.log("response : " + response);
									buff.append(response);
								}
							}
							else {
								utility.errorLog("failed.. Response code : " + con.getResponseCode());
								result = -1;
							}
						} finally {
							con.disconnect();
						}
					}
				}
			} catch (SocketTimeoutException se) {
				// A timeout ends the same way as any other failure, with -1, but is caught first
				// so it is logged separately.
				utility.errorLog(se.getMessage());
				se.printStackTrace();
				return -1;
			} catch (Exception e) {
				utility.errorLog(e.getMessage());
				e.printStackTrace();
				return -1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		buff.toString();
		return result;
	}
}
