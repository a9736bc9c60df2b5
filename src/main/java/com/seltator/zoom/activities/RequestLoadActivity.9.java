package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemBoxDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.bixolonprinter.BixolonPrinterActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.maestroprinter.MaestroPrinterActivity;
import com.seltator.zoom.service.ItemPromotionService;
import java.util.ArrayList;
import java.util.Date;

/**
 * Purpose:
 * This Class supports Request Load, Good Return, Bad Return and Physical Counting.
 */

public class RequestLoadActivity extends MainActivity implements View.OnClickListener
{
	private ListView lvItems;

	private Handler allItemsHandler;
	private TextView tvTitle;

	private double totalAmount = 0.00;

	public static int selectedItem = -1;
	public static int packageselectedItem = 0;
	private Utility utility;

	private String returnType = "";
	private String docNo = "";

	private ArrayList<Object> allItemList = new ArrayList<Object>();

	private void clear()
	{
		utility = null;
	}

	public class FetchAllItems extends AsyncTask<Void, Void, Void>
	{
		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{

				// An empty returnType and "Load Product" share one query and list builder. The
				// final else branch serves "Physical Counting" and any other value.
				if (returnType.equals("") || returnType.equals("Load Product"))
				{
					// Price is NewPrice once NewPriceDate is on or before today, compared as epoch
					// seconds. Otherwise it is Price. Every branch repeats this CASE.
					String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from ItemMaster Order By ItemMaster.ItemSequence";
					allItemList = getreqLoadList("", query);
				}

				else if (returnType.equals("Good Return"))
				{
					String query = "SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0 Order By ItemMaster.ItemSequence";

					if (Global.getInstance().getAppSetupDO().enableOverSale)
					{
						// With over-sale enabled, Good Return lists every item, not only those
						// with VANFreshStock above zero. This query selects no GroupCode and no
						// VANFreshStock column.
						query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription,(CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster Order By ItemMaster.ItemSequence";
					}

					allItemList = getGoodProductList("", query);
				}

				else if (returnType.equals("Bad Return"))
				{
					// The WHERE clause keeps only items that have an InternalStockInfo row with
					// damage or stale stock above zero.
					String query = "SELECT ItemMaster.ItemNumber,ItemMaster.GroupCode, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription, InternalStockInfo.VanStaleStock as StaleStock,ItemMaster.ItemTaxNumber as itemTaxNumber ,InternalStockInfo.VanDamageStock as DmgStock,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.UnitOfMeasure FROM ItemMaster LEFT OUTER "
							+ " JOIN InternalStockInfo ON ItemMaster.ItemNumber = InternalStockInfo.ItemNumber "
							+ " WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and (InternalStockInfo.VanDamageStock>0 OR InternalStockInfo.VanStaleStock>0) Order By ItemMaster.ItemSequence";

					if (Global.getInstance().getAppSetupDO().enableOverSale)
					{
						// With over-sale enabled, Bad Return lists every item regardless of van
						// stock. This query selects no stock columns.
						query = "select ItemMaster.ItemNumber, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from  ItemMaster Order By ItemMaster.ItemSequence";
					}

					allItemList = getBadProductList("", query);
				}

				else
				{
					String query = "select ItemMaster.ItemNumber,ItemMaster.GroupCode, ItemMaster.ItemDescription, (CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN  ItemMaster.NewPrice ELSE ItemMaster.Price END)Price, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode, ItemMaster.ItemBarCode, ItemMaster.UnitOfMeasure from ItemMaster Order By ItemMaster.ItemSequence";
					allItemList = getPhysicalList("", query);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				progDialog.dismiss();

				// Handler message 0 means no items and 1 means items were loaded. If the query
				// threw, allItemList keeps its previous contents, so a first failure reports as
				// empty.
				if (allItemList.isEmpty())
				{
					allItemsHandler.sendEmptyMessage(0);
				}
				else
				{
					allItemsHandler.sendEmptyMessage(1);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public class OutInventoryTask extends AsyncTask<Void, Void, Long>
	{
		CustomProgDialog progDialog = new CustomProgDialog(RequestLoadActivity.this);

		@Override
		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_saving_outdata));
			progDialog.show();
		}

		@Override
		protected Long doInBackground(Void... arg0)
		{
			Long outcome = 0L;

			try
			{
				// The header is saved only when saveLoad returns more than zero. Otherwise the
				// outcome stays 0, and any exception makes it -1.
				if (saveLoad() > 0)
				{
					// A total already set is kept. It is recomputed only while it is still zero.
					if (totalAmount == 0)
					{
						totalAmount = getTotalAmount();
					}
					outcome = saveHeader();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				outcome = new Long(-1);
			}
			return outcome;
		}

		@Override
		protected void onPostExecute(Long result)
		{

			progDialog.dismiss();

			if (result > 0)
			{
				// "(document)" is replaced with docNo only on success. The other branch shows the
				// same text unreplaced.
				String msg = getString(R.string.msg_document_saved);
				msg = msg.replace("(document)", docNo);
				Toast.makeText(RequestLoadActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(RequestLoadActivity.this, getString(R.string.msg_document_saved), Toast.LENGTH_LONG).show();
			}

			// This step runs whatever the save result was.
			if (Global.getInstance().getAppSetupDO().enablePrintingMsg)
			{
				showDialog(2);
			}
			else
			{
				finish();
			}
		}
	}
	
	/**
	 * Builds the rows for the box screen: a loose "Units" row, then one row per box from the query
	 * with zero quantities. If anything throws, the input is returned with its boxList untouched.
	 */
	private BadFullBoxDetail getBadItemBoxList(BadFullBoxDetail fullBoxDetail)
	{

		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);

			// The stored query carries an "(itemnumber)" placeholder that is filled with this
			// item's number.
			query = query.replace("(itemnumber)", String.valueOf(fullBoxDetail.unloadBadProductDO.itemNumber));

			ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

			// first row holds the loose units with the current totals
			ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
			boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
			boxDetail.itemBoxDetailDO.boxDescription = "Units";
			boxDetail.itemBoxDetailDO.unitsPerBox = "1";

			boxDetail.dQty = fullBoxDetail.totalDQty;
			boxDetail.oldDqty = boxDetail.dQty;

			boxDetail.stlQty = fullBoxDetail.totalStlQty;
			boxDetail.oldStlQty = boxDetail.stlQty;

			finalList.add(boxDetail);

			for (int i = 0; i < tempList.size(); i++)
			{
				ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.dQty = "0";
				temp.stlQty = "0";
				System.out.println(temp.itemBoxDetailDO.boxDescription);
				finalList.add(temp);
			}
			fullBoxDetail.boxList = finalList;
			return fullBoxDetail;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fullBoxDetail;
	}
	
	/**
	 * Same row layout as getBadItemBoxList, but with fresh, stale and damage quantities. Unlike
	 * that method, boxList is assigned even after an exception, so it may hold only the rows built
	 * before the failure.
	 */
	private PhysicalFullBoxDetail getPhysBoxList(PhysicalFullBoxDetail fullBoxDetail)
	{

		ArrayList<ItemBoxDetailActivity.BoxDetail> finalList = new ArrayList<ItemBoxDetailActivity.BoxDetail>();

		try
		{
			ItemPromotionService itemPromotionService = new ItemPromotionService();
			String query = getString(R.string.query_item_box_detail);

			query = query.replace("(itemnumber)", String.valueOf(String.valueOf(fullBoxDetail.itemMasterDO.itemNumber)));

			ArrayList<Object> tempList = itemPromotionService.getItemBoxDetail(query);

			// first row holds the loose units with the current totals
			ItemBoxDetailActivity.BoxDetail boxDetail = new ItemBoxDetailActivity.BoxDetail();
			boxDetail.itemBoxDetailDO = new ItemBoxDetailDO();
			boxDetail.itemBoxDetailDO.boxDescription = "Units";
			boxDetail.itemBoxDetailDO.unitsPerBox = "1";

			boxDetail.fQty = fullBoxDetail.totalFQty;
			boxDetail.oldFQty = boxDetail.fQty;

			boxDetail.stlQty = fullBoxDetail.totalStlQty;
			boxDetail.oldStlQty = boxDetail.stlQty;

			boxDetail.dQty = fullBoxDetail.totalDQty;
			boxDetail.oldDqty = boxDetail.dQty;

			finalList.add(boxDetail);

			for (int i = 0; i < tempList.size(); i++)
			{
				ItemBoxDetailActivity.BoxDetail temp = new ItemBoxDetailActivity.BoxDetail();
				temp.itemBoxDetailDO = (ItemBoxDetailDO) tempList.get(i);
				temp.fQty = "0";
				temp.stlQty = "0";
				temp.dQty = "0";
				finalList.add(temp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		fullBoxDetail.boxList = finalList;
		return fullBoxDetail;
	}
	/**
	 * Maps returnType to a REP_TYPE report code: "" is 11, Load Product 8, Good Return 9, Bad
	 * Return 10, Physical Counting 12. Any other value sends no REP_TYPE. The result returns under
	 * request code 222.
	 */
	private void startMaestroPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), MaestroPrinterActivity.class);

		if (returnType.equals(""))
		{
			intent.putExtra("REP_TYPE", 11);// request load
		}
		else if (returnType.equals("Load Product"))
		{
			intent.putExtra("REP_TYPE", 8);// load product
		}
		else if (returnType.equals("Good Return"))
		{
			intent.putExtra("REP_TYPE", 9);// good return
		}
		else if (returnType.equals("Bad Return"))
		{
			intent.putExtra("REP_TYPE", 10);// bad return
		}
		else if (returnType.equals("Physical Counting"))
		{
			intent.putExtra("REP_TYPE", 12);// physical counting
		}
		intent.putExtra("DOC_NO", docNo);

		// Orientation is locked before the printer screen opens.
		Utility.lockCurrentOrientation(RequestLoadActivity.this);
		startActivityForResult(intent, 222);
	}
	
	/**
	 * Uses the same REP_TYPE mapping and request code as startMaestroPrintActivity.
	 */
	private void startBixolonPrintActivity()
	{
		Intent intent = new Intent(getApplicationContext(), BixolonPrinterActivity.class);

		if (returnType.equals(""))
		{
			intent.putExtra("REP_TYPE", 11);// request load
		}
		else if (returnType.equals("Load Product"))
		{
			intent.putExtra("REP_TYPE", 8);// load product
		}
		else if (returnType.equals("Good Return"))
		{
			intent.putExtra("REP_TYPE", 9);// good return
		}
		else if (returnType.equals("Bad Return"))
		{
			intent.putExtra("REP_TYPE", 10);// bad return
		}
		else if (returnType.equals("Physical Counting"))
		{
			intent.putExtra("REP_TYPE", 12);// physical counting
		}
		intent.putExtra("DOC_NO", docNo);

		Utility.lockCurrentOrientation(RequestLoadActivity.this);
		startActivityForResult(intent, 222);
	}
	
	/**
	 * Opens the box-detail screen for the row at position, using request code 55 for every return
	 * type. position indexes the wrapped GridAdaptor list. Any cast or index failure is caught and
	 * shown through Utility.showException.
	 */
	private void mPackageButtonClick(int position)
	{
		try
		{
			// Both fields are static, so the selection is shared across all instances of this
			// activity.
			selectedItem = position;
			packageselectedItem = selectedItem;

			tvTitle.requestFocus();

			if (lvItems.getAdapter() != null)
			{
				// The list adapter must be a HeaderViewListAdapter wrapping a GridAdaptor.
				// Otherwise the cast throws into the catch below.
				GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter();

				Intent intent2 = new Intent(getApplicationContext(), ItemBoxDetailActivity.class);

				// A null adapter shows the "no item selected" toast. A null item list does nothing
				// at all.
				if (tempAdapter != null)
				{
					if (tempAdapter.getOBJlist() != null)
					{
						if (!tempAdapter.getOBJlist().isEmpty())
						{
							// The cast type must match the objects the list builder produced for
							// the same returnType.
							if (returnType.equals("") || returnType.equals("Load Product"))
							{
								FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra(getString(R.string.item_do), fullBoxDetail);
								intent2.putExtra(getString(R.string.qty), fullBoxDetail.totalQty);
								startActivityForResult(intent2, 55);
							}

							else if (returnType.equals("Good Return"))
							{
								GoodFullBoxDetail tempGoodDetail = (GoodFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("goodBoxDetail", tempGoodDetail);
								startActivityForResult(intent2, 55);
							}
							else if (returnType.equals("Bad Return"))
							{
								BadFullBoxDetail tempGoodDetail = (BadFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("badBoxDetail", tempGoodDetail);
								startActivityForResult(intent2, 55);
							}
							else if (returnType.equals("Physical Counting"))
							{
								PhysicalFullBoxDetail temp = (PhysicalFullBoxDetail) tempAdapter.getOBJlist().get(selectedItem);
								intent2.putExtra("physicalBoxDetail", temp);
								startActivityForResult(intent2, 55);
							}

						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");

			Utility.showException(RequestLoadActivity.this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

}
