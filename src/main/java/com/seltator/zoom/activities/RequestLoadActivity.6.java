package com.seltator.zoom.activities;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.seltator.zoom.DO.OutInventoryDetailDO;
import com.seltator.zoom.DO.OutInventoryHeaderDO;
import com.seltator.zoom.DO.SdCardEntryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.OrderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance of this activity. saveHeader clears it after each
	 * save.
	 */
	public static ArrayList<HashMap<String, ArrayList<Object>>> savedList = new ArrayList<HashMap<String, ArrayList<Object>>>();

	private String endDateTime;

	private ArrayList<Object> allItemList = new ArrayList<Object>();

	private Utility utility;

	/**
	 * Returns true when the current returnType has any nonzero quantity. It returns false for an
	 * empty list, all-zero quantities or a thrown exception. A returnType not matched below yields
	 * true.
	 */
	public boolean cancelTransaction() {
		try {
			// For request load and Load Product
			if (returnType.equals("") || returnType.equals("Load Product")) {
				double totalLoadQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					FullBoxDetail fullBoxDetail = (FullBoxDetail) allItemList
							.get(i);

					// Quantities are held as strings. An empty or non-numeric value throws
					// NumberFormatException, which is caught below and shows the error dialog.
					totalLoadQty = totalLoadQty
							+ Double.parseDouble(fullBoxDetail.totalQty);

				}

				if (totalLoadQty == 0)
					return false;
				else
					return true;
			}

			// For Return
			if (returnType.equals("Good Return")) {
				double totalReturnGoodQty = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					GoodFullBoxDetail fullBoxDetail = (GoodFullBoxDetail) allItemList
							.get(i);

					totalReturnGoodQty = totalReturnGoodQty
							+ Double.parseDouble(fullBoxDetail.totalQty);

					if (Double.parseDouble(fullBoxDetail.totalQty) > Double
							.parseDouble(fullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
					}
				}

				if (totalReturnGoodQty == 0)
					return false;
				else
					return true;
			} else if (returnType.equals("Physical Counting")) {
				double totalPhysicalCountingQTY = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) allItemList
							.get(i);

					// Fresh, stale and damaged counts all add to one total, so a count in any of
					// them makes this true.
					double totalPhysicalAllStockQty = totalPhysicalCountingQTY
							+ Double.parseDouble(physicalFullBoxDetail.totalDQty)
							+ Double.parseDouble(physicalFullBoxDetail.totalStlQty)
							+ Double.parseDouble(physicalFullBoxDetail.totalFQty);

					totalPhysicalCountingQTY = totalPhysicalAllStockQty;
				}

				if (totalPhysicalCountingQTY == 0)
					return false;
				else
					return true;
			} else if (returnType.equals("Bad Return")) {
				double totalPhysicalCountingQTY = 0;
				for (int i = 0; i < allItemList.size(); i++) {
					BadFullBoxDetail fullBoxDetail = (BadFullBoxDetail) allItemList
							.get(i);

					if (Double.parseDouble(fullBoxDetail.totalDQty) > Double
							.parseDouble(fullBoxDetail.unloadBadProductDO.dmgStock)) {
					}

					if (Double.parseDouble(fullBoxDetail.totalStlQty) > Double
							.parseDouble(fullBoxDetail.unloadBadProductDO.staleStock)) {
					}

					// Only stale and damaged quantities count for a bad return.
					totalPhysicalCountingQTY = totalPhysicalCountingQTY
							+ Double.parseDouble(fullBoxDetail.totalStlQty)
							+ Double.parseDouble(fullBoxDetail.totalDQty);
				}

				if (totalPhysicalCountingQTY == 0)
					return false;
				else
					return true;
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}

		return false;
	}

	private Calendar c = Calendar.getInstance();

	private String startDateTime;

	/**
	 * Selects the transaction kind. An empty value is a request load.
	 */
	private String returnType = "";

	private String docNo = "";
	/**
	 * Linked to the header only for Load Product.
	 */
	private String reqDocNo = "0";

	private long saveHeader() {
		try {
			OrderService orderService = new OrderService();

			c = Calendar.getInstance();

			endDateTime = utility.getCurrDateTime();

			OutInventoryHeaderDO outInventoryHeaderDO = new OutInventoryHeaderDO();
			// These codes must match the ones saveLoad passes to getDocNo for the same returnType,
			// or header and details get numbers from different sequences.
			if (this.returnType.equals(""))
				outInventoryHeaderDO.transactionType = "11";
			else if (this.returnType.equals("Good Return"))
				outInventoryHeaderDO.transactionType = "9";
			else if (this.returnType.equals("Bad Return"))
				outInventoryHeaderDO.transactionType = "10";
			else if (this.returnType.equals("Physical Counting"))
				outInventoryHeaderDO.transactionType = "12";
			else if (this.returnType.equals("Load Product")) {
				outInventoryHeaderDO.transactionType = "8";
				outInventoryHeaderDO.reqLoadDocNumber = reqDocNo;
				// With auto-approve on, the linked request document is marked completed before the
				// header insert. It stays completed even if a later step throws and -1 is
				// returned.
				if (Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad)
					orderService.markDocumentCompleted(reqDocNo);
			}

			outInventoryHeaderDO.amount = String.valueOf(getTotalAmount());
			outInventoryHeaderDO.docNumber = docNo;
			outInventoryHeaderDO.employeeNumber = Global.getInstance()
					.getAppDO().employeeNumber;
			outInventoryHeaderDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
			outInventoryHeaderDO.settlementNumber = Global.getInstance()
					.getAppDO().settlementNumber;
			outInventoryHeaderDO.transactionStartDateTime = startDateTime;
			outInventoryHeaderDO.transactionEnDateTime = endDateTime;

			// Only a request load (type 11) is auto-approved to status 2. Every other type starts
			// at 1.
			if (Global.getInstance().getAppSetupDO().enableAutoApproveRequestLoad
					&& outInventoryHeaderDO.transactionType.compareTo("11") == 0)
				outInventoryHeaderDO.status = "2";
			else
				outInventoryHeaderDO.status = "1";

			outInventoryHeaderDO.isNew = "1";
			// This overrides the status chosen above for every transaction type.
			if (Global.getInstance().getConfigDO().isPlayStoreVersion)
				outInventoryHeaderDO.status = "2";
			// The header's docNumber comes from docNo, so saveLoad must run first and set it.
			long rowID = orderService
					.insertOutInVenotryHeader(outInventoryHeaderDO);

			// The saved items are keyed by this transaction's document number.
			HashMap<String, ArrayList<Object>> obj = new HashMap<String, ArrayList<Object>>();
			obj.put(outInventoryHeaderDO.docNumber, allItemList);
			LoginActivity.getAllSavedRequestList().add(obj);
			writeCache();

			// The sequence is advanced only after the header insert, so the next getDocNo call
			// yields a new number for this transaction type.
			increaseDocseqNo(outInventoryHeaderDO.transactionType);

			// The shared static list is emptied once a transaction is stored.
			savedList.clear();

			return rowID;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
		}

		// Also returned when any step above throws, after the error dialog is shown.
		return -1;
	}

	private void writeCache() {
		try {
			if (!LoginActivity.dir.exists())
				LoginActivity.dir.mkdirs();

			File file_1 = new File(LoginActivity.dir, "SavedList");

			FileOutputStream fos = new FileOutputStream(file_1);

			ObjectOutputStream os = new ObjectOutputStream(fos);

			// The whole saved list is rewritten each time, overwriting the previous "SavedList"
			// file. Every item stored in it must be Serializable. Otherwise the write throws and
			// the exception is dropped.
			os.writeObject(LoginActivity.getAllSavedRequestList());
			os.close();

			Utility utility = new Utility();

			// The entry is recorded only when the file write above succeeded.
			SdCardEntryDO sdCardEntryDO = new SdCardEntryDO();
			sdCardEntryDO.DocNo = docNo;

			utility.insertSdCardEntry(sdCardEntryDO);

		} catch (IOException e) {
			e.getMessage();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	private long saveLoad() {
		// Holds the result of the last detail insert
		long result = 0;
		try {
			// An unrecognised returnType leaves docNo at its previous value.
			if (this.returnType.equals(""))
				docNo = getDocNo("11");
			else {
				if (this.returnType.equals("Load Product"))
					docNo = getDocNo("8");
				else {
					if (this.returnType.equals("Good Return"))
						docNo = getDocNo("9");
					else {
						if (this.returnType.equals("Bad Return"))
							docNo = getDocNo("10");
						else {
							if (this.returnType.equals("Physical Counting"))
								docNo = getDocNo("12");
						}
					}
				}
			}

			OrderService orderService = new OrderService();

			for (int i = 0; i < allItemList.size(); i++) {
				// A request load writes detail rows but never updates stock.
				if (this.returnType.equals("")) {
					FullBoxDetail tempObj = (FullBoxDetail) allItemList.get(i);
					if (Double.parseDouble(tempObj.totalQty) > 0) {

						OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
						outInventoryDetailDO.transactionSubType = "1";
						outInventoryDetailDO.docNumber = docNo;
						outInventoryDetailDO.itemNumber = String
								.valueOf(tempObj.itemMasterDO.itemNumber);
						outInventoryDetailDO.itemPrice = String
								.valueOf(tempObj.itemMasterDO.price);
						outInventoryDetailDO.qty = tempObj.totalQty;

						if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
							result = orderService
									.insertOutInventoryDetails(outInventoryDetailDO);

							if (result > 0) {
								docNo = outInventoryDetailDO.docNumber;
							}
						}
					}
				} else {
					if (this.returnType.equals("Load Product")) {
						FullBoxDetail tempObj = (FullBoxDetail) allItemList
								.get(i);
						if (Double.parseDouble(tempObj.totalQty) > 0) {

							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String
									.valueOf(tempObj.itemMasterDO.itemNumber);
							outInventoryDetailDO.itemPrice = String
									.valueOf(tempObj.itemMasterDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;

									// For load and good return, stock is updated only after the
									// detail insert reports a positive row id.
									updateStockInfo(tempObj);
								}
							}
						}
					} else if (this.returnType.equals("Good Return")) {
						GoodFullBoxDetail tempObj = (GoodFullBoxDetail) allItemList
								.get(i);
						if (Double.parseDouble(tempObj.totalQty) > 0) {

							OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
							outInventoryDetailDO.transactionSubType = "1";
							outInventoryDetailDO.docNumber = docNo;
							outInventoryDetailDO.itemNumber = String
									.valueOf(tempObj.unloadGoodProductDO.itemNumber);
							outInventoryDetailDO.itemPrice = String
									.valueOf(tempObj.unloadGoodProductDO.price);
							outInventoryDetailDO.qty = tempObj.totalQty;
							if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

								if (result > 0) {
									docNo = outInventoryDetailDO.docNumber;
									updateStockInfo(tempObj);
								}
							}
						}
					} else if (this.returnType.equals("Bad Return")) {
						BadFullBoxDetail tempObj = (BadFullBoxDetail) allItemList
								.get(i);
						// A bad return item can yield two detail rows under the same docNo:
						// damaged as sub type 3 and stale as sub type 2.
						if (Double.parseDouble(tempObj.totalDQty) > 0
								|| Double.parseDouble(tempObj.totalStlQty) > 0) {
							if (Double.parseDouble(tempObj.totalDQty) > 0) {

								OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(tempObj.unloadBadProductDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(tempObj.unloadBadProductDO.price);
								outInventoryDetailDO.qty = tempObj.totalDQty;
								if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
									result = orderService
											.insertOutInventoryDetails(outInventoryDetailDO);

									if (result > 0) {
										docNo = outInventoryDetailDO.docNumber;
									}
								}

							}

							if (Double.parseDouble(tempObj.totalStlQty) > 0) {

								OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
								outInventoryDetailDO.transactionSubType = "2";
								if (docNo.equals("")) {
									outInventoryDetailDO.docNumber = docNo;
								} else {
									outInventoryDetailDO.docNumber = docNo;
								}
								outInventoryDetailDO.itemNumber = String
										.valueOf(tempObj.unloadBadProductDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(tempObj.unloadBadProductDO.price);
								outInventoryDetailDO.qty = tempObj.totalStlQty;
								if (Double.parseDouble(outInventoryDetailDO.qty) > 0) {
									result = orderService
											.insertOutInventoryDetails(outInventoryDetailDO);

									if (result > 0) {
										docNo = outInventoryDetailDO.docNumber;
									}
								}
							}

							// Stock is updated once per item whenever either quantity is positive,
							// whatever the inserts returned.
							updateStockInfo(tempObj);
						}
					} else if (this.returnType.equals("Physical Counting")) {
						PhysicalFullBoxDetail physicBoxDetail = (PhysicalFullBoxDetail) allItemList
								.get(i);

						// One detail object serves the fresh, stale and damaged rows of an item.
						// Each branch resets every field it inserts, so keep all of them assigned
						// when editing a branch.
						OutInventoryDetailDO outInventoryDetailDO = new OutInventoryDetailDO();
						// A row is written when either the counted or the system quantity is
						// nonzero. A counted zero against remaining stock is still recorded as a
						// shortfall.
						if (Double.parseDouble(physicBoxDetail.totalFQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock) != 0) {

							if (Double.parseDouble(physicBoxDetail.totalFQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock)) {

								outInventoryDetailDO.transactionSubType = "1";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalFQty);
								// Difference is counted minus system stock, so counting 8 against
								// a stock of 10 stores -2. In this equal branch it is always 0.
								double difQty = Double
										.parseDouble(physicBoxDetail.totalFQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock);
								outInventoryDetailDO.differenceQty = String.valueOf(difQty);
								result = orderService.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.transactionSubType = "1";
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalFQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalFQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VANFreshStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						if (Double.parseDouble(physicBoxDetail.totalStlQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock) != 0) {

							if (Double
									.parseDouble(physicBoxDetail.totalStlQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock)) {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "2";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalStlQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalStlQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "2";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalStlQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalStlQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanStaleStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						if (Double.parseDouble(physicBoxDetail.totalDQty) != 0
								|| Double
										.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock) != 0) {
							if (Double
									.parseDouble(physicBoxDetail.totalDQty) == Double
									.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock)) {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalDQty);
								double difQty = Double
										.parseDouble(physicBoxDetail.totalDQty)
										- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock);
								outInventoryDetailDO.differenceQty = String
										.valueOf(difQty);
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);

							} else {
								outInventoryDetailDO.docNumber = docNo;
								outInventoryDetailDO.transactionSubType = "3";
								outInventoryDetailDO.itemNumber = String
										.valueOf(physicBoxDetail.internalStockInfoDO.itemNumber);
								outInventoryDetailDO.itemPrice = String
										.valueOf(physicBoxDetail.itemMasterDO.price);
								outInventoryDetailDO.qty = String
										.valueOf(physicBoxDetail.totalDQty);
								outInventoryDetailDO.differenceQty = String
										.valueOf(Double
												.parseDouble(physicBoxDetail.totalDQty)
												- Double.parseDouble(physicBoxDetail.internalStockInfoDO.VanDamageStock));
								result = orderService
										.insertOutInventoryDetails(outInventoryDetailDO);
							}
						}

						updateStockInfo(physicBoxDetail);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(
					"DEBUG",
					DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(ex) + ";");
			Utility.showException(this,
					getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(ex));
			// Rows inserted before the exception remain in place.
			result = -1;
		}
		return result;
	}

	/**
	 * Failures are only printed, so the sequence may stay unchanged without the caller knowing.
	 */
	private void increaseDocseqNo(String transactionType) {
		Utility utility = new Utility();
		try {
			System.out.println(utility.increseDocNo(getApplicationContext(),
					transactionType));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the lookup throws, so callers then write rows with an empty
	 * document number.
	 */
	private String getDocNo(String transactionType) {
		Utility utility = new Utility();
		String docNo = "";
		try {
			docNo = utility.getDocNo(this, transactionType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return docNo;
	}
}
