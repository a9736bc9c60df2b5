package com.seltator.zoom.activities;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.adapters.MultiSelectSubCatSpinner;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.service.ItemPromotionService;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Invoice Activity - <br>
 * Contain methods for handling the invoice process.
 * */
public class InvoiceActivity extends MainActivity implements
		View.OnClickListener, Executor {

	/**
	 * This list is static, so it outlives the activity and is built by GetItems only while empty.
	 */
	public static ArrayList<DummyStockStructure> dummyStockList = new ArrayList<DummyStockStructure>();

	private TextView tvNoRecords;
	private ProgressBar progBar;
	private String returnType = "";
	private ArrayList<ItemCategoryDO> categoryDOList;
	private ArrayList<ItemSubcategoryDO> subCatDOList;
	private Spinner spnrCategory;
	private GetItems getItems;
	private ArrayList<Object> allItemsList;
	private MultiSelectSubCatSpinner multiSelectSubCatSpinner;
	public String invoiceType = "";
	/**
	 * selectedItem is static and carries the last selected row position into later runs of
	 * GetItems.
	 */
	public static int selectedItem = 0;
	int subCatIndex = 0;
	private GridAdaptor mAdapter;
	private ListView lvItems;
	private ItemPromotionService itemPromotionService;
	private String enableSortType;
	private boolean isComingFromSearch = false;
	private boolean itemSearched = false;
	private boolean isStockExpired = false;
	private ItemMasterDO searchedItemDO = null;
	private boolean packageChanged = false;

	/**
	 * AsyncTask Class - <br>
	 * Loads the items from the local database, filters them by the selected
	 * category and sub categories and attaches their image paths
	 * */
	public class GetItems extends AsyncTask<Void, Void, ArrayList<Object>> {

		private int allItemSize = 0;

		@Override
		protected void onPreExecute() {
			progBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected synchronized ArrayList<Object> doInBackground(Void... params) {
			ArrayList<Object> gridList = new ArrayList<Object>();
			// allItemsList keeps its size here: the merge below only replaces elements with set(),
			// never adds or removes them.
			allItemSize = allItemsList.size();
			// Failures while merging and filtering are only printed; the image lookup still runs
			try {
				// Edited rows from the list now on screen are copied back into allItemsList by
				// item number, so quantities entered before a category change survive the
				// refilter.
				if (lvItems.getAdapter() != null) {
					GridAdaptor temp = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					if (temp != null) {
						gridList = (ArrayList<Object>) temp.getOBJlist();
					}
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")
							|| returnType.equals("Good Return Invoice")) {
						GoodFullBoxDetail tItemDetail;
						for (Object tGridObject : gridList) {
							GoodFullBoxDetail tempFullBoxDetail = (GoodFullBoxDetail) tGridObject;
							for (int i = 0; i < allItemSize; i++) {
								tItemDetail = (GoodFullBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.unloadGoodProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadGoodProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
					} else if (returnType.equals("Bad Return Invoice")) {
						BadFullBoxDetail tItemDetail;
						for (Object tGridObject : gridList) {
							BadFullBoxDetail tempFullBoxDetail = (BadFullBoxDetail) tGridObject;
							for (int i = 0; i < allItemSize; i++) {
								tItemDetail = (BadFullBoxDetail) allItemsList
										.get(i);
								if (tItemDetail.unloadBadProductDO.itemNumber
										.equals(tempFullBoxDetail.unloadBadProductDO.itemNumber)) {
									tItemDetail = tempFullBoxDetail;
									allItemsList.set(i, tItemDetail);
									break;
								}
							}
						}
					}
				}
				String catCode = categoryDOList.get(
						spnrCategory.getSelectedItemPosition()).categoryCode;
				List<String> subCatCode = new ArrayList<String>();
				// "CATALL" skips sub category filtering, and the whole of allItemsList is shown.
				if (catCode.equals("CATALL")) {
					subCatCode.add("CATALL");
				} else {
					List<Integer> indexes = multiSelectSubCatSpinner
							.getSelectedIndicies();
					for (int indexPos = 0; indexPos < indexes.size(); indexPos++) {
						subCatCode
								.add(subCatDOList
										.get(indexes.get(indexPos).intValue()).subCategoryCode);
					}
				}
				gridList = new ArrayList<Object>();
				if ((returnType.equals("New"))
						|| (returnType.equals("Good Return Invoice") || returnType
								.equals("Order2Invoice"))) {
					if (catCode.equals("CATALL")) {
						gridList = allItemsList;
					} else {
						for (Object mainItem : allItemsList) {
							GoodFullBoxDetail tempBox = (GoodFullBoxDetail) mainItem;
							// An item is added once for each selected code it matches, so
							// selecting "SUBCATALL" together with the item's own sub category
							// lists it twice.
							for (int j = 0; j < subCatCode.size(); j++) {
								String tempsubCatCode = subCatCode.get(j);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadGoodProductDO.categoryCode
											.equals(catCode)) {
										gridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadGoodProductDO.categoryCode
											.equals(catCode)
											&& tempBox.unloadGoodProductDO.subCategoryCode
													.equals(tempsubCatCode)) {
										gridList.add(mainItem);
									}

								}
							}
						}
					}
				} else if (returnType.equals("Bad Return Invoice")) {
					if (catCode.equals("CATALL")) {
						gridList = allItemsList;
					} else {
						for (Object mainItem : allItemsList) {
							BadFullBoxDetail tempBox = (BadFullBoxDetail) mainItem;
							for (int j = 0; j < subCatCode.size(); j++) {
								String tempsubCatCode = subCatCode.get(j);
								if (tempsubCatCode.equals("SUBCATALL")) {
									if (tempBox.unloadBadProductDO.categoryCode
											.equals(catCode)) {
										gridList.add(mainItem);
									}
								} else {
									if (tempBox.unloadBadProductDO.categoryCode
											.equals(catCode)
											&& tempBox.unloadBadProductDO.subCategoryCode
													.equals(tempsubCatCode)) {
										gridList.add(mainItem);
									}

								}
							}
						}
					}
				}

				// dummyStockList is static and is built only while it is empty, so it is loaded
				// once and then shared by later runs of this task and by later instances of the
				// activity.
				if (InvoiceActivity.dummyStockList.isEmpty()) {
					// Initializing the dummyStockList
					String query = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price, InternalStockInfo.VANFreshStock, ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster,InternalStockInfo WHERE InternalStockInfo.ItemNumber= ItemMaster.ItemNumber and InternalStockInfo.VANFreshStock>0";
					// With over-sale enabled, a new invoice offers every item in ItemMaster, not
					// only items with VAN fresh stock above zero.
					if (returnType.equals("New")
							&& Global.getInstance().getAppSetupDO().enableOverSale) {
						query = "SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription, ItemMaster.Price,ItemMaster.ItemDescription AS qty, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode FROM ItemMaster";
					}
					ArrayList<Object> itemMasterList = new ItemPromotionService()
							.getGoodProducts(query);

					UnloadGoodProductDO itemMasterDO;
					for (Object item : itemMasterList) {

						itemMasterDO = (UnloadGoodProductDO) item;
						DummyStockStructure dummyStockDO = new DummyStockStructure();
						dummyStockDO.itemNo = itemMasterDO.itemNumber;

						if (Global.getInstance().getAppSetupDO().enableOverSale) {
							// A stock value of -1 is stored as 0.
							dummyStockDO.dummyStock = Double
									.parseDouble(new ItemPromotionService()
											.getFreshStockInfo(dummyStockDO.itemNo));
							if (dummyStockDO.dummyStock == -1) {
								dummyStockDO.dummyStock = 0;
							}
						} else {
							// A value that is not a number throws here, and the outer catch leaves
							// dummyStockList partly filled.
							dummyStockDO.dummyStock = Double
									.parseDouble(itemMasterDO.VANFreshStock);
						}
						dummyStockList.add(dummyStockDO);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This is a separate try, so image paths are still looked up when the merge or filter
			// above failed.
			try {
				for (int i = 0; i < gridList.size(); i++) {
					if (returnType.equals("New")
							|| (returnType.equals("Good Return Invoice")
									|| returnType.equals("Order2Invoice"))) {
						GoodFullBoxDetail goodBoxDetail = (GoodFullBoxDetail) gridList
								.get(i);

						ItemPromotionService itemPromotionService = new ItemPromotionService();
						// Single quotes are doubled to fit the SQL string literal, so O'Neil
						// becomes O''Neil.
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
								+ String.valueOf(goodBoxDetail.unloadGoodProductDO.itemNumber).replace("'", "''")
								+ "'";
						ArrayList<Object> tempList = itemPromotionService
								.getItems(query);

						// If no ItemMaster row matches, get(0) throws and the task returns null.
						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList
								.get(0);

						goodBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						gridList.set(i, goodBoxDetail);

					} else if (returnType.equals("Bad Return Invoice")) {
						BadFullBoxDetail badBoxDetail = (BadFullBoxDetail) gridList
								.get(i);

						ItemPromotionService itemPromotionService = new ItemPromotionService();
						String query = "select ItemImagePath,ItemDescription from ItemMaster where ItemNumber = '"
								+ String.valueOf(badBoxDetail.unloadBadProductDO.itemNumber).replace("'", "''")
								+ "'";
						ArrayList<Object> tempList = itemPromotionService
								.getItems(query);

						ItemMasterDO itemMasterDO = (ItemMasterDO) tempList
								.get(0);
						badBoxDetail.itemImagePath = itemMasterDO.itemImagePath;
						gridList.set(i, badBoxDetail);
					}
				}

				return gridList;

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");
				// With a null result, onPostExecute throws on isEmpty(). Its catch logs the error,
				// and the progress bar is still hidden.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			try {
				if (result.isEmpty()) {
					lvItems.setAdapter(null);
					tvNoRecords.setVisibility(View.VISIBLE);
				} else {
					// There is one flag per row, and the flagged row is shown as selected.
					boolean[] isClicked = new boolean[result.size()];
					if (searchedItemDO != null) {
						// If the searched item is not in the result, selectedItem keeps its
						// earlier value and no row is flagged.
						if (itemSearched) {
							for (int i = 0; i < result.size(); i++) {
								Object object = result.get(i);
								if (object instanceof GoodFullBoxDetail) {
									GoodFullBoxDetail tempGd = (GoodFullBoxDetail) object;
									if (searchedItemDO.itemNumber
											.equals(tempGd.unloadGoodProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								} else if (object instanceof BadFullBoxDetail) {
									BadFullBoxDetail tempGd = (BadFullBoxDetail) object;
									if (searchedItemDO.itemNumber
											.equals(tempGd.unloadBadProductDO.itemNumber)) {
										selectedItem = i;
										isClicked[i] = true;
										break;
									}
								}

							}
							itemSearched = false;
						} else {
							selectedItem = 0;
							isClicked[0] = true;
						}
					} else {
						if (!packageChanged) {
							selectedItem = 0;
							isClicked[0] = true;
						} else {
							// selectedItem must still be below result.size(), or this index
							// throws.
							isClicked[selectedItem] = true;
							packageChanged = false;
						}
					}
					tvNoRecords.setVisibility(View.GONE);
					if (!invoiceType.equals("New")) {
						try {
							// isClicked and selectedItem were set from row positions before this
							// sort. The comparator casts to GoodFullBoxDetail, so a list of
							// BadFullBoxDetail throws here, and the exception is only printed.
							Collections.sort(result, new ItemQtyComparator());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (returnType.equals("New")
							|| returnType.equals("Order2Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmCreateInvoice", R.layout.item_invoice, result,
								isClicked);
					}
					if (returnType.equals("Good Return Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmgoodReturnInvoice",
								R.layout.item_good_return_invoice, result,
								isClicked);
					}

					if (returnType.equals("Bad Return Invoice")) {
						mAdapter = new GridAdaptor(InvoiceActivity.this,
								"frmBadReturnInvoice", R.layout.item_bad_return_invoice, result,
								isClicked);
					}

					mAdapter.setCallBack(new GridAdapterCallBackListener() {
						@Override
						public void adapterCallBack(Object object) {
							View view = (View) object;
							sliderGoneVisible(view);
						}
					});
					mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
						@Override
						public void packageButtonClick(View v, int position) {
							if (v.getId() == R.id.imgBtnPackage) {
								mPackageButtonClick(position);
							}
						}
					});

					mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
						@Override
						public void promotionClick(View v, int position) {
							if (v.getId() == R.id.imgBtnDeal) {
								mPromotionClick(position);
							}
						}
					});
					lvItems.setAdapter(mAdapter);

					// enableSortType must be set before the task finishes, since it is
					// dereferenced here.
					if (enableSortType.equalsIgnoreCase("byCode")) {
						sortInvoices("byCode");
					} else if (enableSortType.equalsIgnoreCase("byName")) {
						sortInvoices("byName");
					} else if (enableSortType.equalsIgnoreCase("byQty")) {
						sortInvoices("byQty");
					}
					// After a search, the sub category selection saved in subCatIndex is put back
					// on the spinner.
					if (isComingFromSearch) {
						isComingFromSearch = false;
						multiSelectSubCatSpinner.setSelection(subCatIndex);
					}
					if (isStockExpired) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.toast_stock_not_exist),
								Toast.LENGTH_LONG).show();

					}
				}
				// This also runs for an empty result, using the last value of selectedItem.
				lvItems.setSelection(selectedItem);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())
						+ Utility.getStackTrace(ex) + ";");
			}
			progBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Orders full box details by total sales quantity, highest first.
	 * */
	public class ItemQtyComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			return ((GoodFullBoxDetail) o2).totalSalesQty
					.compareTo(((GoodFullBoxDetail) o1).totalSalesQty);
		}
	}


	/**
	 * This holds one entry per item number, with dummyStock set from fresh stock when the list is
	 * first built.
	 */
	public static class DummyStockStructure implements Serializable {

		public double dummyStock = 0.0;
		public String itemNo;

	}

}
