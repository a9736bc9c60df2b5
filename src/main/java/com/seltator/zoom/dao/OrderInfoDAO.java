/*
 * Reads and writes the order, invoice, inventory, collection, promotion and settlement-document
 * tables of the device database through the one database helper held by the Global singleton. Each
 * database method opens that helper, runs one query, insert, update or delete, and closes it
 * again, mostly in a finally block, so no connection stays open between calls. Header inserts add
 * a matching row to OutSettlmentDocument through insertOutSettlementDoc, and header deletes flag
 * that row deleted through deleteOutSettlementDoc. Most failures are printed and become a default
 * result such as 0, null, an empty list or a partly filled object rather than an exception.
 */
package com.seltator.zoom.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.seltator.zoom.DO.Internallast5OrdersDO;
import com.seltator.zoom.DO.OutBuyXGetYFreePromoDtlDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutCollectionHeaderDO;
import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceBoxDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.DO.OutOrderOrInvoiceHeaderDO;
import com.seltator.zoom.DO.OutOrderOrInvoicePromotionDetailDO;
import com.seltator.zoom.DO.OutSettlementDocumentDO;
import com.seltator.zoom.DO.SuggestedOrderDetailDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

/**
 * Holds no state of its own; every method goes through Global.getInstance().getDbObj(), so two
 * calls that overlap share one helper, and one call closing it also closes it for the other.
 */
public class OrderInfoDAO {

	public OrderInfoDAO() {

	}

	/**
	 * Maps each row of the caller's query into Internallast5OrdersDO objects with fetchAllRows.
	 * Returns null if opening the database or the fetch throws.
	 */
	public ArrayList<Object> getLast5Orders(String query) {
		Internallast5OrdersDO orderHistoryDO = null;
		ArrayList<Object> last5OrderList = null;
		try {
			orderHistoryDO = new Internallast5OrdersDO();
			// The helper must be opened before fetchAllRows runs; the finally block closes it
			// whether or not the fetch succeeded.
			Global.getInstance().getDbObj().openDataBase();
			last5OrderList = Global.getInstance().getDbObj()
					.fetchAllRows(query, orderHistoryDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return last5OrderList;
	}

	/**
	 * Does the same as getLast5Orders: it runs any caller-supplied query against the
	 * Internallast5OrdersDO mapping, and returns null on failure.
	 */
	public ArrayList<Object> getOrderToInvoiceListFromDB(String query) {
		Internallast5OrdersDO orderHistoryDO = null;
		ArrayList<Object> last5OrderList = null;
		try {
			orderHistoryDO = new Internallast5OrdersDO();
			Global.getInstance().getDbObj().openDataBase();
			last5OrderList = Global.getInstance().getDbObj()
					.fetchAllRows(query, orderHistoryDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return last5OrderList;
	}

	/**
	 * Inserts one Internallast5OrdersDO into the Internallast5Orders table. Returns the helper's
	 * insert result, or 0 if the insert threw.
	 */
	public long setOrderToInvoiceListToDB(Internallast5OrdersDO userDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj()
					.insert("Internallast5Orders", userDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}

	/**
	 * Collects the first column of every row the query returns, so the query should select the
	 * document number first. The context argument is not read.
	 */
	public ArrayList<String> getAllHeaderDocNos(Context context, String query) {
		ArrayList<String> docNocList = new ArrayList<String>();

		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			// moveToFirst followed by a do/while visits every row exactly once, and does nothing
			// when the result is empty.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String docNo = cursor.getString(0);
						docNocList.add(docNo);
					} while (cursor.moveToNext());
				}
			}
			// If the cursor is null, this line throws. The empty catch below swallows that error,
			// so the caller still gets the empty list.
			cursor.close();
		} catch (Exception e) {
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return docNocList;
	}
	
	/**
	 * Inserts one inventory detail row and returns the helper's insert result, or 0 on failure.
	 * The row does not touch OutSettlmentDocument; only the header insert does that.
	 */
	public long insertOutInventoryDetails(OutInventoryDetailDO outInventoryDetailDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().insert("OutInventoryDetail", outInventoryDetailDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	
/**
 * Stamps the inventory header as not yet sent and with the current settlement number, inserts it,
 * and on success records it in OutSettlmentDocument. The insert result is returned unchanged.
 */
public long insertOutInventoryHeader(OutInventoryHeaderDO outInventoryHeaderDO) {
		
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// These two fields are always overwritten here, so any value the caller set in them is
			// lost before the insert.
			outInventoryHeaderDO.sentToBackOffice = "0";
			outInventoryHeaderDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
			id = Global.getInstance().getDbObj().insert("OutInventoryHeader", outInventoryHeaderDO);

			// Insert in OutSettlementDocument
			if (id > 0) { // successfully inserted
				// The inventory's transactionEnDateTime becomes the settlement document's date,
				// and the header's own deleted flag is copied across.
				insertOutSettlementDoc(
						outInventoryHeaderDO.settlementNumber,
						outInventoryHeaderDO.transactionType,
						outInventoryHeaderDO.transactionEnDateTime,
						outInventoryHeaderDO.docNumber,
						outInventoryHeaderDO.deleted,
						outInventoryHeaderDO.routeNumber,
						outInventoryHeaderDO.employeeNumber);
			}
			System.out.println("OUTINVENOTRY HEADER:::::::::::"+id);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	
	/**
	 * Inserts one order or invoice line into OutOrderOrInvoiceDetail and returns the insert
	 * result, or 0 on failure.
	 */
	public long insertOutInvoiceDetails(OutOrderOrInvoiceDetailDO outInvoiceDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().insert("OutOrderOrInvoiceDetail", outInvoiceDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Writes the object's fields over the detail row found by originalDocNO, the object's
	 * transactionSubType and its itemNumber. The match uses originalDocNO and not any document
	 * number the object carries. Each key is quoted with sqlEscapeString before it goes into the
	 * WHERE text.
	 */
	public long updateOutInvoiceDetails(OutOrderOrInvoiceDetailDO outInvoiceDO,String originalDocNO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().update("OutOrderOrInvoiceDetail", outInvoiceDO, "DocNumber=" + DatabaseUtils.sqlEscapeString(originalDocNO) + " and TransactionSubtype=" + DatabaseUtils.sqlEscapeString(outInvoiceDO.transactionSubType) + " and ItemNumber=" + DatabaseUtils.sqlEscapeString(outInvoiceDO.itemNumber));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;
	}
	/**
	 * Despite its name, returns the Qty of a detail line as an int, found by item, subtype and
	 * document. If several rows match, the last row read wins; if none match, the result is 0.
	 */
	public int getInvoicDetails(String itemNumber,String transActionSubType,String docNo){
		int freeQty = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			
		
			Cursor cursor = Global.getInstance().getDbObj()
					.execQuery("Select Qty from OutOrderOrInvoiceDetail where ItemNumber=" + DatabaseUtils.sqlEscapeString(itemNumber) + " and TransactionSubType=" + DatabaseUtils.sqlEscapeString(transActionSubType) + " and DocNumber=" + DatabaseUtils.sqlEscapeString(docNo));
			
			if (cursor != null) {
				// moveToNext from the initial position visits every row. Each pass overwrites
				// freeQty, so only the last row's value survives.
				while (cursor.moveToNext()) 
				{
					freeQty=cursor.getInt(cursor.getColumnIndex("Qty"));
				}
			}
			cursor.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return freeQty;
	}

	/**
	 * Deletes every detail line of the document, across all subtypes and items, and returns the
	 * number of rows removed. docNo is passed as a bound argument, so it needs no escaping.
	 */
	public long deleteInvoiceDetails(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoiceDetail",
					"DocNumber=?", new String[] { docNo });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	
	/**
	 * Removes only the single line that matches document, subtype and item. For example, a docNo
	 * with two items of the same subtype loses one of them.
	 */
	public long deleteInvoiceDetails(String docNo,String transactionSubType,String itemNumber) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoiceDetail",
					"DocNumber=? and TransactionSubtype=? and ItemNumber=?", new String[] { docNo, transactionSubType, itemNumber });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}

	/**
	 * Inserts one box-detail row and returns the insert result, or 0 on failure.
	 */
	public long insertOutInvoicBoxdetails(OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().insert("OutOrderOrInvoiceBoxDetail", outInvoiceBoxDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
/**
 * Matches on DocNumber alone, so the object's values are written to every box row of
 * originalDocNo.
 */
public long updateOutInvoicBoxdetails(OutOrderOrInvoiceBoxDetailDO outInvoiceBoxDO,String originalDocNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().update("OutOrderOrInvoiceBoxDetail", outInvoiceBoxDO, "DocNumber=" + DatabaseUtils.sqlEscapeString(originalDocNo));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Deletes all box-detail rows of the document and returns how many rows were removed.
	 */
	public long deleteInvoiceBoxDetails(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoiceBoxDetail",
					"DocNumber=?", new String[] { docNo });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	
	/**
	 * Inserts one promotion-detail row and returns the insert result, or 0 on failure.
	 */
	public long insertOutInvPromoDetails(OutOrderOrInvoicePromotionDetailDO outInvPromoDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().insert("OutOrderOrInvoicePromotionDetail", outInvPromoDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Looks up one buy-X-get-Y promotion row by document, bought item and free item. When several
	 * match, the first is returned. When none match, a new empty object is returned instead of
	 * null. The result is null only if opening the database throws before the object is created.
	 */
	public OutBuyXGetYFreePromoDtlDO OutBuyXGetYPromoDetails(String docNo,String BuyItemNumber,String freeItemNumber) {
		
		OutBuyXGetYFreePromoDtlDO tempDO=null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			tempDO= new OutBuyXGetYFreePromoDtlDO();
		
			ArrayList<Object> tempList=new ArrayList<Object>();
		    String query="Select * from OutBuyXGetYFreePromotionDetail where DocNumber="+DatabaseUtils.sqlEscapeString(docNo)+" and BuyItemNumber="+DatabaseUtils.sqlEscapeString(BuyItemNumber)+" and FreeItemNumber="+DatabaseUtils.sqlEscapeString(freeItemNumber);
			// fetchAllRows replaces the empty list created above, so tempList is whatever the
			// helper returns for this query.
			tempList=Global.getInstance().getDbObj().fetchAllRows(query, tempDO);
			if(!tempList.isEmpty()){
				tempDO=(OutBuyXGetYFreePromoDtlDO) tempList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return tempDO;

	}
	/**
	 * Inserts one buy-X-get-Y promotion row and returns the insert result, or 0 on failure.
	 */
	public long insertOutBuyXGetYPromoDetails(OutBuyXGetYFreePromoDtlDO outInvPromoDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().insert("OutBuyXGetYFreePromotionDetail", outInvPromoDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Deletes all buy-X-get-Y promotion rows of the document and returns the count removed.
	 */
	public long deleteOutBuyXGetYPromoDetails(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutBuyXGetYFreePromotionDetail",
					"DocNumber=?", new String[] { docNo });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
/**
 * Like the box update, this matches on DocNumber only, so every promotion row of originalDocNo
 * receives the object's values.
 */
public long updateOutInvPromoDetails(OutOrderOrInvoicePromotionDetailDO outInvPromoDO,String originalDocNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().update("OutOrderOrInvoicePromotionDetail", outInvPromoDO, "DocNumber="
					+ DatabaseUtils.sqlEscapeString(originalDocNo));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Deletes all promotion-detail rows of the document and returns the count removed.
	 */
	public long deleteInvPromoDetails(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoicePromotionDetail",
					"DocNumber=?", new String[] { docNo });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	
/**
 * Inserts an order or invoice header marked as unsent through insertNew. When a signature is
 * present, it then writes that signature in a separate update and records the document in
 * OutSettlmentDocument. Unlike the inventory insert, the settlement number comes from the object
 * itself.
 */
public long insertOutInvoiceHeader(OutOrderOrInvoiceHeaderDO outInvHeaderDO) {
		
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			outInvHeaderDO.sentToBackOffice = "0";
			id = Global.getInstance().getDbObj().insertNew("OutOrderOrInvoiceHeader", outInvHeaderDO);
			System.out.println("Inserting invoiceHeader::"+id);
			if (id > 0) { // successfully inserted
				// The signature is written through ContentValues in its own update after the
				// insert succeeds. When this branch runs, id is overwritten with the number of
				// rows the update touched. For example, a single matching DocNumber makes the
				// method return 1, not the insert result.
				if(outInvHeaderDO.customerSignature!=null){
				ContentValues values = new ContentValues();
				values.put("customerSignature",outInvHeaderDO.customerSignature);
				// If the helper is still open after insertNew, it is closed and opened again
				// before the direct db.update.
				if(Global.getInstance().getDbObj().db.isOpen()){
					Global.getInstance().getDbObj().close();
					Global.getInstance().getDbObj().openDataBase();
				}
				id =Global.getInstance().getDbObj().db.update("OutOrderOrInvoiceHeader", values,
						"DocNumber=?", new String[] { outInvHeaderDO.docNumber });
				}
				// insertOutSettlementDoc runs whether or not a signature was present. It uses
				// creationDateTime as the document date and copies the header's deleted flag.
				insertOutSettlementDoc(
						outInvHeaderDO.settlementNumber, 
						outInvHeaderDO.transactionType, 
						outInvHeaderDO.creationDateTime,
						outInvHeaderDO.docNumber, 
						outInvHeaderDO.deleted, 
						outInvHeaderDO.routeNumber,
						outInvHeaderDO.employeeNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	
	/**
	 * Inserts one collection detail row and returns the insert result, or 0 on failure.
	 */
	public long insertOutCollectionDetails(OutCollectionDetailDO outColDetailDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj()
					.insert("OutCollectionDetail", outColDetailDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return id;

	}
	/**
	 * Inserts a collection header marked as unsent, writes its signature in a follow-up update
	 * when present, and registers it in OutSettlmentDocument. The returned id is always the
	 * insertNew result; the signature update's result is discarded.
	 */
	public long insertOutCollectionHeader(OutCollectionHeaderDO outColHeaderDO) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			outColHeaderDO.sendToBackOffice = "0";
			id = Global.getInstance().getDbObj()
					.insertNew("OutCollectionHeader", outColHeaderDO);
			if (id > 0) { // successfully inserted
				if(outColHeaderDO.customerSignature!=null){
					ContentValues values = new ContentValues();
					values.put("customerSignature",outColHeaderDO.customerSignature);
					// Unlike the invoice header path, this update runs without closing and
					// reopening the helper first.
					Global.getInstance().getDbObj().db.update("OutCollectionHeader", values,
							"DocNumber=?", new String[] { outColHeaderDO.docNumber });
					}
				// Collections always get transaction type "7" and deleted flag "0" in the
				// settlement document, whatever the header holds, and collectionDate is used as
				// the document date.
				insertOutSettlementDoc(
						outColHeaderDO.settlmentNumber,
						"7",
						outColHeaderDO.collectionDate,
						outColHeaderDO.docNumber, "0",
						outColHeaderDO.routeNumber,
						outColHeaderDO.employeeNumber);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	/**
	 * Hard-deletes the header row. Only if at least one row went does it flag the matching
	 * settlement document deleted, so an unknown docNo changes nothing.
	 */
	public long deleteInvoiceHeader(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoiceHeader",
					"DocNumber=?", new String[] { docNo });
			if (id > 0) {
				deleteOutSettlementDoc(docNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	/**
	 * Does the same work as deleteInvoiceHeader on the same table: it removes the header and flags
	 * the settlement document. The detail, box and promotion rows are left for their own delete
	 * methods.
	 */
	public long deleteOrder(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutOrderOrInvoiceHeader",
					"DocNumber=?", new String[] { docNo });
			if (id > 0) {
				deleteOutSettlementDoc(docNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}
	/**
	 * Deletes all collection detail rows of the document and returns the count removed.
	 */
	public long deleteCollectionDetails(String docNo) {
		long id = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			id = Global.getInstance().getDbObj().db.delete("OutCollectionDetail",
					"DocNumber=?", new String[] { docNo });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}

	/**
	 * Unlike the invoice delete, this keeps the collection header and only sets Deleted to 1. It
	 * returns the number of rows updated, and flags the settlement document only when that number
	 * is above 0.
	 */
	public long deleteCollectionHeader(String docNo) {
		long id = 0;
		ContentValues values;
		try {
			Global.getInstance().getDbObj().openDataBase();
			values = new ContentValues();
			values.put("Deleted", Integer.valueOf(1));
			id = Global.getInstance().getDbObj().db.update("OutCollectionHeader", values,
					"DocNumber=?", new String[] { docNo });
			if (id > 0) {
				deleteOutSettlementDoc(docNo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}


	/**
	 * Maps the query's rows to OutOrderOrInvoiceDetailDO objects. Because the list is created
	 * before the database is opened, a failure returns an empty list, not null.
	 */
	public ArrayList<Object> getOutOrderOrInvoiceDetail(String query) {
		OutOrderOrInvoiceDetailDO outDetailDO = null;
		ArrayList<Object> detailsList = null;
		try {
			outDetailDO = new OutOrderOrInvoiceDetailDO();
			detailsList = new ArrayList<Object>();
			Global.getInstance().getDbObj().openDataBase();

			detailsList = Global.getInstance().getDbObj()
					.fetchAllRows(query, outDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return detailsList;
	}
	
	/**
	 * Same mapping as getOutOrderOrInvoiceDetail; on failure it also returns the empty list
	 * created up front.
	 */
	public ArrayList<Object> getInvoiceDetails(String query) {
		OutOrderOrInvoiceDetailDO outDetailDO = new OutOrderOrInvoiceDetailDO();
		ArrayList<Object> detailsList = new ArrayList<Object>();

		try {
			Global.getInstance().getDbObj().openDataBase();

			detailsList = Global.getInstance().getDbObj()
					.fetchAllRows(query, outDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return detailsList;
	}
		
/**
 * Builds invoice headers column by column from the query's cursor rather than through
 * fetchAllRows, so the query must return these column names. The reads fall into three groups,
 * each in its own try, and every row's object is added even when some reads failed.
 */
public ArrayList<Object> getInvoiceHeaders(String query) {
	OutOrderOrInvoiceHeaderDO outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();
		ArrayList<Object> InvoiceHeaderList = new ArrayList<Object>();
		Cursor cursor;
		try {
			Global.getInstance().getDbObj().openDataBase();
			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// A new object is made for every row. Reusing the one created above would let
					// each add in the list point at the same, last-filled object.
					outInvoiceHeaderDO = new OutOrderOrInvoiceHeaderDO();
					
					// If any column in this group is absent or unreadable, the exception stops the
					// rest of this group only. The fields that follow in the group keep their
					// defaults, and the later groups still run.
					try{
						outInvoiceHeaderDO.customerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
						
						outInvoiceHeaderDO.netAmount = cursor.getString(cursor.getColumnIndex("NetAmount"));
						outInvoiceHeaderDO.visitNumber = cursor.getString(cursor.getColumnIndex("VisitNumber"));
						outInvoiceHeaderDO.deliveryDate = cursor.getString(cursor.getColumnIndex("DeliveryDate"));
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
					try{
						outInvoiceHeaderDO.settlementNumber = cursor.getString(cursor.getColumnIndex("SettlementNumber"));
					}catch(Exception ex){
						ex.printStackTrace();
					}
					// The largest group: one failing column, such as a query that omits
					// PendingCollection, leaves every field after it in this block unset for that
					// row.
					try{
					outInvoiceHeaderDO.docNumber = cursor.getString(cursor
							.getColumnIndex("DocNumber"));
					outInvoiceHeaderDO.transactionType = cursor.getString(cursor
							.getColumnIndex("TransactionType"));
					outInvoiceHeaderDO.creationDateTime = cursor.getString(cursor
							.getColumnIndex("CreationDateTime"));
					outInvoiceHeaderDO.loadDate = cursor.getString(cursor
							.getColumnIndex("LoadDate"));

					outInvoiceHeaderDO.grossSales = cursor.getString(cursor
							.getColumnIndex("GrossSales"));
					outInvoiceHeaderDO.discountPercent = cursor.getString(cursor
							.getColumnIndex("DiscountPercent"));

					outInvoiceHeaderDO.discountAmount = cursor.getString(cursor
							.getColumnIndex("DiscountAmount"));
					outInvoiceHeaderDO.totalFreeSamplesQty = cursor.getString(cursor
							.getColumnIndex("TotalFreeSamplesQty"));

					outInvoiceHeaderDO.totalFreeProductQty = cursor.getString(cursor
							.getColumnIndex("TotalFreeProductQty"));

					outInvoiceHeaderDO.totalTaxes = cursor.getString(cursor
							.getColumnIndex("TotalTaxes"));

					outInvoiceHeaderDO.comment = cursor.getString(cursor
							.getColumnIndex("Comment"));

					outInvoiceHeaderDO.status = cursor.getString(cursor
							.getColumnIndex("Status"));

					outInvoiceHeaderDO.poNumber = cursor.getString(cursor
							.getColumnIndex("PONumber"));

					outInvoiceHeaderDO.deleted = cursor.getString(cursor
							.getColumnIndex("Deleted"));

					outInvoiceHeaderDO.sentToBackOffice = cursor.getString(cursor
							.getColumnIndex("SentToBackOffice"));

					outInvoiceHeaderDO.modifiedDateTime = cursor.getString(cursor
							.getColumnIndex("ModifiedDateTime"));

					outInvoiceHeaderDO.refDocNumber = cursor.getString(cursor
							.getColumnIndex("RefDocNumber"));

					// The signature is read as raw bytes with getBlob, matching the byte value the
					// insert methods put into ContentValues.
					outInvoiceHeaderDO.customerSignature = cursor.getBlob(cursor
							.getColumnIndex("CustomerSignature"));

					outInvoiceHeaderDO.applySchmeLater = cursor.getString(cursor
							.getColumnIndex("ApplySchmeLater"));

					outInvoiceHeaderDO.routeNumber = cursor.getString(cursor
							.getColumnIndex("RouteNumber"));

					outInvoiceHeaderDO.employeeNumber = cursor.getString(cursor
							.getColumnIndex("EmployeeNumber"));

					outInvoiceHeaderDO.paymentType = cursor.getString(cursor
							.getColumnIndex("PaymentType"));

					outInvoiceHeaderDO.paymentMode = cursor.getString(cursor
							.getColumnIndex("PaymentMode"));

					outInvoiceHeaderDO.SessionNumber = cursor.getString(cursor
							.getColumnIndex("SessionNumber"));

					// queued is read as an int, so a NULL or missing value yields whatever getInt
					// returns instead of a string.
					outInvoiceHeaderDO.queued = cursor.getInt(cursor
							.getColumnIndex("queued"));
					
					outInvoiceHeaderDO.salesAccount = cursor.getString(cursor
							.getColumnIndex("SalesAccount"));

					outInvoiceHeaderDO.cashAccount = cursor.getString(cursor
							.getColumnIndex("CashAccount"));

					outInvoiceHeaderDO.cashDiscount = cursor.getString(cursor
							.getColumnIndex("CashDiscount"));
					
					outInvoiceHeaderDO.vehicleNumber = cursor.getString(cursor
							.getColumnIndex("VehicleNumber"));
					
					outInvoiceHeaderDO.distributorCode = cursor.getString(cursor
							.getColumnIndex("DistributorCode"));
					
					outInvoiceHeaderDO.pendingCollection = cursor.getString(cursor
							.getColumnIndex("PendingCollection"));
					
					} catch (Exception ex) {
						ex.printStackTrace();
					}
			         InvoiceHeaderList.add(outInvoiceHeaderDO);
			}
				// The cursor is closed only inside the null check, and never in finally, so an
				// exception thrown outside the inner try blocks skips this close.
				cursor.close();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return InvoiceHeaderList;
	}

	/**
	 * Maps collection headers by column name. Unlike getInvoiceHeaders, a single unreadable column
	 * ends the whole loop, and the caller gets only the rows read before it.
	 */
	public ArrayList<Object> getCollectionHeaders(String query) {
		OutCollectionHeaderDO outInvoiceHeaderDO = new OutCollectionHeaderDO();
		ArrayList<Object> tempList = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();

			cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				while (cursor.moveToNext()) {

					outInvoiceHeaderDO = new OutCollectionHeaderDO();
					// The column read here is SettlmentNumber, spelled as in the collection table,
					// not SettlementNumber as in the invoice header.
					outInvoiceHeaderDO.settlmentNumber = cursor.getString(cursor
							.getColumnIndex("SettlmentNumber"));

					outInvoiceHeaderDO.docNumber = cursor.getString(cursor
							.getColumnIndex("DocNumber"));

					outInvoiceHeaderDO.collectionDate = cursor.getString(cursor
							.getColumnIndex("CollectionDate"));

					outInvoiceHeaderDO.collectionAmount = cursor.getString(cursor
							.getColumnIndex("CollectionAmount"));

					outInvoiceHeaderDO.customerNumber = cursor.getString(cursor
							.getColumnIndex("CustomerNumber"));

					outInvoiceHeaderDO.sendToBackOffice = cursor.getString(cursor
							.getColumnIndex("SendToBackOffice"));

					outInvoiceHeaderDO.custPayType = cursor.getString(cursor
							.getColumnIndex("CustPayType"));

					outInvoiceHeaderDO.customerSignature = cursor.getBlob(cursor
							.getColumnIndex("CustomerSignature"));

					outInvoiceHeaderDO.employeeNumber = cursor.getString(cursor
							.getColumnIndex("EmployeeNumber"));

					outInvoiceHeaderDO.routeNumber = cursor.getString(cursor
							.getColumnIndex("RouteNumber"));

					outInvoiceHeaderDO.deleted = cursor.getString(cursor
							.getColumnIndex("Deleted"));

					outInvoiceHeaderDO.invoiceNumber = cursor.getString(cursor
							.getColumnIndex("InvoiceNumber"));

					outInvoiceHeaderDO.comments = cursor.getString(cursor
							.getColumnIndex("Comments"));

					outInvoiceHeaderDO.SessionNumber = cursor.getString(cursor
							.getColumnIndex("SessionNumber"));

					tempList.add(outInvoiceHeaderDO);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor if an exception left it open; the isClosed check
			// avoids a second close after the normal path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			Global.getInstance().getDbObj().close();
		}

		return tempList;
	}

	/**
	 * Returns the first column of the last row as text, or null when the query returns no rows or
	 * fails.
	 */
	public String getFreeQty(String query) {
		String qty = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					qty = cursor.getString(0);
				}

			}
			// When execQuery returns null, this line throws, and the catch turns that into the
			// null result.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return qty;
	}

	public String getSaleQty(String query) {
		String qty = null;
		return qty;
	}

	/**
	 * Soft-deletes an invoice header by setting Deleted to the string "1". The row and its
	 * settlement document stay otherwise unchanged.
	 */
	public long updateInvoiceHeader(String originalDocNo) {

		long id = 0;
		ContentValues values;
		try {
			Global.getInstance().getDbObj().openDataBase();
			values = new ContentValues();
			values.put("Deleted", "1");
			id = Global.getInstance().getDbObj().db.update(
					"OutOrderOrInvoiceHeader", values,
					"DocNumber=?", new String[] { originalDocNo });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;

	}
	
	/**
	 * Collects the OrderId column of every row, so the query must select that column name. Errors
	 * are swallowed and whatever was gathered so far is returned.
	 */
	public ArrayList<String> getAllSuggestedOrders(String query) {
		ArrayList<String> docNocList = new ArrayList<String>();
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String docNo = cursor.getString(cursor
								.getColumnIndex("OrderId"));
						docNocList.add(docNo);
					} while (cursor.moveToNext());
				}
			}
			// A null cursor makes this line throw; the empty catch then returns the list as built.
			cursor.close();
		} catch (Exception e) {
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return docNocList;
	}

	/**
	 * Returns the suggested quantity of one item in one suggested order as a string, "0" when
	 * nothing matches. If several rows match, the last one read wins.
	 */
	public String getSuggestedOrderDetail(String itemNumber, String orderNo) {
		String qty = "0";

		try {
			Global.getInstance().getDbObj().openDataBase();

			String query = "Select SuggestedItemQty from SuggestedOrderDetail where OrderId="
					+ DatabaseUtils.sqlEscapeString(orderNo) + " and SuggestedItemNumber=" + DatabaseUtils.sqlEscapeString(itemNumber);

			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// The value is read as an int, so a stored 2.5 becomes "2" and a NULL
						// becomes "0".
						qty = String
								.valueOf(cursor.getInt(cursor
										.getColumnIndex("SuggestedItemQty")));

					} while (cursor.moveToNext());
				}
			}
			// Resets to "0" when there are no rows, although qty already starts at that value.
			if(cursor.getCount()==0){
				qty = "0";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return qty;
	}
	
	
	
	/**
	 * Fills one detail object from the query. Each row overwrites the previous, so the last row
	 * wins, and no rows sets qty to "-1". Other failures return the object as filled so far, or
	 * null if the database never opened.
	 */
	public OutOrderOrInvoiceDetailDO getSalesQty(String query) {

		OutOrderOrInvoiceDetailDO outOrderOrInvoiceDetailDO = null;
		try {
			Global.getInstance().getDbObj().openDataBase();

			outOrderOrInvoiceDetailDO = new OutOrderOrInvoiceDetailDO();
			Cursor cursor = Global.getInstance().getDbObj().execQuery(query);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						// Numbers are read with getDouble and turned into text, so a stored
						// quantity 3 is returned as "3.0", and a NULL column becomes "0.0".
						String qty = String.valueOf(cursor.getDouble(cursor
								.getColumnIndex("Qty")));
						outOrderOrInvoiceDetailDO.qty = qty;

						outOrderOrInvoiceDetailDO.grossAmount = String
								.valueOf(cursor.getDouble(cursor
										.getColumnIndex("GrossAmount")));
						outOrderOrInvoiceDetailDO.tax = String.valueOf(cursor
								.getDouble(cursor.getColumnIndex("Tax")));
						outOrderOrInvoiceDetailDO.netAmount = String
								.valueOf(cursor.getDouble(cursor
										.getColumnIndex("NetAmount")));

						outOrderOrInvoiceDetailDO.promotionAmount = String
								.valueOf(cursor.getDouble(cursor
										.getColumnIndex("PromotionAmount")));
						outOrderOrInvoiceDetailDO.itemPrice = String
								.valueOf(cursor.getDouble(cursor
										.getColumnIndex("ItemPrice")));
						// ReturnReasonCode alone goes through getInt, so it comes back as
						// whole-number text such as "2", not "2.0".
						outOrderOrInvoiceDetailDO.returnReasonCode = String
								.valueOf(cursor.getInt(cursor
										.getColumnIndex("ReturnReasonCode")));

					} while (cursor.moveToNext());
				}
			}
			// "-1" in qty is how a caller can tell no matching line from a line whose quantity is
			// 0, which would read "0.0".
			if(cursor.getCount()==0){
				outOrderOrInvoiceDetailDO.qty = "-1";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return outOrderOrInvoiceDetailDO;
	}
	
	
	/**
	 * Maps the query's rows to box-detail objects. It returns null, not an empty list, if the open
	 * or fetch throws.
	 */
	public ArrayList<Object> getOrderBoxDetail(String query) {

		ArrayList<Object> boxList = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			OutOrderOrInvoiceBoxDetailDO outOrderOrInvoiceBoxDetailDO = new OutOrderOrInvoiceBoxDetailDO();

			boxList = Global.getInstance().getDbObj()
					.fetchAllRows(query, outOrderOrInvoiceBoxDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return boxList;
	}
	
	
	/**
	 * Maps the query's rows to promotion-detail objects. As with getOrderBoxDetail, a failure
	 * returns null.
	 */
	public ArrayList<Object> getItemPromoDetail(String query) {

		ArrayList<Object> boxList = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			OutOrderOrInvoicePromotionDetailDO outOrderOrInvoiceBoxDetailDO = new OutOrderOrInvoicePromotionDetailDO();

			boxList = Global.getInstance().getDbObj()
					.fetchAllRows(query, outOrderOrInvoiceBoxDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return boxList;
	}
	
	/**
	 * Copies the seven values into a settlement document object and inserts it into
	 * OutSettlmentDocument, which is spelled that way here and in deleteOutSettlementDoc. Any
	 * failure is only printed; the caller cannot tell whether the row was written.
	 */
	public void insertOutSettlementDoc(String settlementNo,String transType,String dateTime,String docNo,String deleted,String routeNo,String empNo) { 
		OutSettlementDocumentDO settlementDO = new OutSettlementDocumentDO();
		settlementDO.settlmentNumber = settlementNo; 
		settlementDO.transactionType = transType; 
		settlementDO.documentDateTime = dateTime; 
		settlementDO.documentNumber=docNo;
		settlementDO.deleted = deleted;
		settlementDO.routeNumber = routeNo;
		settlementDO.employeeNumber = empNo;

		try {
			// The helper is opened and closed here even when the caller already has it open, so
			// callers inside an open block find it closed afterwards.
			Global.getInstance().getDbObj().openDataBase();
			System.out.println("Inserting settlement Document no");
			Global.getInstance().getDbObj().insert("OutSettlmentDocument", settlementDO);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

	}
	
	/**
	 * Flags the settlement document for the given number as deleted rather than removing it. A
	 * docNo with no settlement row changes nothing.
	 */
	public void deleteOutSettlementDoc(String docNo) {

		try {
			Global.getInstance().getDbObj().openDataBase();
			ContentValues values = new ContentValues();
			values.put("Deleted", "1");
			Global.getInstance().getDbObj().db.update(
					"OutSettlmentDocument", values,
					"DocumentNumber=?", new String[] { docNo });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
	}
	/**
	 * Reads the column named count from the last row, so the query must alias its aggregate as
	 * count. The result is 0 when there are no rows or the read fails.
	 */
	public int checkIfAnyOrderPendingForUpload(String query){
		int count = 0;
		try {
			Global.getInstance().getDbObj().openDataBase();
			Cursor cursor = Global.getInstance().getDbObj()
					.execQuery(query);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					count=cursor.getInt(cursor.getColumnIndex("count"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
		return count;
	}
	/**
	 * Runs the caller's statement through execNonQuery. There is no try/finally here, so an
	 * exception from the statement reaches the caller and the close below is not reached.
	 */
	public void markOrdersAsUploaded(String query){
		Global.getInstance().getDbObj().openDataBase();
		Global.getInstance().getDbObj().execNonQuery(query);
		Global.getInstance().getDbObj().close();
	}
	/**
	 * Runs a caller-supplied statement exactly as markOrdersAsUploaded does, with the same lack of
	 * exception handling. Only the query passed in differs.
	 */
	public void markOrdersAsQueued(String query){
		Global.getInstance().getDbObj().openDataBase();
		Global.getInstance().getDbObj().execNonQuery(query);
		Global.getInstance().getDbObj().close();
	}
	
	/**
	 * Sets Status to the string "3" on the header with this document number and returns how many
	 * rows changed, 0 if none or on failure.
	 */
	public long updateInvoiceHeaderStatus(String originalDocNo) {

		long id = 0;
		ContentValues values;
		try {
			Global.getInstance().getDbObj().openDataBase();
			values = new ContentValues();
			values.put("Status", "3");
			id = Global.getInstance().getDbObj().db.update(
					"OutOrderOrInvoiceHeader", values,
					"DocNumber=?", new String[] { originalDocNo });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;

	}
	/**
	 * Maps the query's rows to suggested-order detail objects. The list created up front is
	 * returned empty if the fetch fails.
	 */
	public ArrayList<Object> getSuggestedOrderDetails(String query) {
		SuggestedOrderDetailDO suggestedOrderDetailDO = new SuggestedOrderDetailDO();
		ArrayList<Object> arrayList = new ArrayList<Object>();

		try {
			Global.getInstance().getDbObj().openDataBase();

			arrayList = Global.getInstance().getDbObj()
					.fetchAllRows(query, suggestedOrderDetailDO);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return arrayList;
	}
	/**
	 * Stores collectedAmt as the CollectedAmount of every TempCustomerPendingAmount row for the
	 * invoice. It overwrites the old value rather than adding to it, and returns the number of
	 * rows changed.
	 */
	public long updatePendingInvoice(String invNo,String collectedAmt){
		long id = 0;
		ContentValues values;
		try {
			Global.getInstance().getDbObj().openDataBase();
			values = new ContentValues();
			values.put("CollectedAmount", collectedAmt);
			id = Global.getInstance().getDbObj().db.update(
					"TempCustomerPendingAmount", values,
					"InvoiceNumber=?", new String[] { invNo });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return id;
	}


}
