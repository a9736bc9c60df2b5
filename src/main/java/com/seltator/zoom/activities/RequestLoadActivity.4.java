package com.seltator.zoom.activities;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.DO.ItemCategoryDO;
import com.seltator.zoom.DO.ItemSubcategoryDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import java.util.ArrayList;
import java.util.Date;

public class RequestLoadActivity extends MainActivity implements View.OnClickListener {

	private TextView tvTitle;

	private ListView lvItems;
	private RelativeLayout rltCategory;
	public Button btnShowHide;
	private ItemPromotionService miscSevice;
	private ArrayList<ItemCategoryDO> categoryDOList = new ArrayList<ItemCategoryDO>();
	private ArrayList<ItemSubcategoryDO> subCatDoList = new ArrayList<ItemSubcategoryDO>();
	private String returnType = "";
	private int subCatIndex = 0;
	private String subCat = "0";
	private ArrayList<Object> allItemList = new ArrayList<Object>();

	/**
	 * Builds the sub-category labels for one category, with a synthetic "All" entry (code
	 * SUBCATALL, sequence "0") always at index 0 in both lists.
	 */
	private ArrayList<String> getSubCateogryList(ItemCategoryDO itemCategoryDO) {
		ArrayList<String> subCatList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();

		// The appended text closes a quoted literal, so the query resource is expected to end
		// right where the category code goes.
		String query = getString(R.string.query_subCategory)
				+ itemCategoryDO.categoryCode + "' ORDER BY SubCategorySequence";
		subCatDoList = new ArrayList<ItemSubcategoryDO>();

		ItemSubcategoryDO tempsub = new ItemSubcategoryDO();
		tempsub.subCategoryCode = "SUBCATALL";
		tempsub.subCategoryDesc = "All";
		tempsub.subCategorySequence = "0";
		subCatList.add("All");
		subCatDoList.add(tempsub);

		ArrayList<Object> objList = miscSevice.getItemSubCategories(query);
		for (int i = 0; i < objList.size(); i++) {
			ItemSubcategoryDO temp = (ItemSubcategoryDO) objList.get(i);
			// A repeated sub-category is left out of subCatDoList but its description is still
			// added to subCatList, so the two lists line up by index only when there are no
			// repeats.
			if (!subCatDoList.contains(temp))
				subCatDoList.add(temp);
			subCatList.add(temp.subCategoryDesc);
		}
		// Looks up subCat among the descriptions, not the codes; this gives -1 when no description
		// matches.
		subCatIndex = subCatList.indexOf(subCat);
		return subCatList;
	}

	/**
	 * Builds category labels with an "All" entry (code CATALL) first. categoryDOList is appended
	 * to, not cleared, on each call.
	 */
	private ArrayList<String> getCategoryList() {

		ArrayList<String> catList = new ArrayList<String>();
		miscSevice = new ItemPromotionService();
		String query = getString(R.string.query_cateogry);

		ItemCategoryDO allDO = new ItemCategoryDO();
		allDO.categoryDesc = "All";
		// catList is still empty here, so the sequence is always "1".
		allDO.categorySequence = String.valueOf(catList.size() + 1);
		allDO.categoryCode = "CATALL";

		catList.add(allDO.categoryDesc);
		categoryDOList.add(allDO);

		for (Object obj : miscSevice.getItemCategories(query)) {
			ItemCategoryDO temp = (ItemCategoryDO) obj;
			categoryDOList.add(temp);
			catList.add(temp.categoryDesc);
		}
		return catList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrintSave:
			try {
				tvTitle.requestFocus();
				// With no return type, dialog 0 confirms; otherwise dialog 1. Dialog 99 opens only
				// for Physical Counting when isQtyOk() fails.
				if (returnType.equals("")) {
					if (isQtyOk())
						showDialog(0);
				} else {
					if (isQtyOk())
						showDialog(1);
					else {
						if (returnType.equals("Physical Counting")) {
							{
								showDialog(99);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

			}
			break;
		case R.id.btnPackage:
			try {
				tvTitle.requestFocus();

				if (lvItems.getAdapter() != null) {
					// The cast assumes the list adapter is wrapped by a header or footer. Any
					// other adapter throws here and ends in the catch block below.
					GridAdaptor tempAdapter = (GridAdaptor) ((HeaderViewListAdapter) lvItems
							.getAdapter()).getWrappedAdapter();

					Intent intent = new Intent(getApplicationContext(),
							ItemBoxDetailActivity.class);


					if (tempAdapter != null) {
						if (tempAdapter.getOBJlist() != null) {
							if (!tempAdapter.getOBJlist().isEmpty()) {
								if (returnType.equals("")
										|| returnType.equals("Load Product")) {
									// selectedItem must index into getOBJlist(). At its initial -1
									// the get throws and is handled by the catch block.
									FullBoxDetail fullBoxDetail = (FullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);



									intent.putExtra(
											getString(R.string.item_do),
											fullBoxDetail);
									intent.putExtra(getString(R.string.qty),
											fullBoxDetail.totalQty);
									// Every return type opens the box detail screen with request
									// code 55. Only the extra's key and type differ.
									startActivityForResult(intent,
											55);
								} else if (returnType.equals("Good Return")) {

									GoodFullBoxDetail tempGoodDetail = (GoodFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);

									intent.putExtra("goodBoxDetail",
											tempGoodDetail);

									startActivityForResult(
											intent,
											55);
								} else if (returnType.equals("Bad Return")) {
									BadFullBoxDetail tempGoodDetail = (BadFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);

									intent.putExtra("badBoxDetail",
											tempGoodDetail);
									startActivityForResult(
											intent,
											55);
								} else if (returnType.equals("Physical Counting")) {
									PhysicalFullBoxDetail temp = (PhysicalFullBoxDetail) tempAdapter
											.getOBJlist().get(selectedItem);
									intent.putExtra("physicalBoxDetail", temp);
									startActivityForResult(
											intent,
											55);

								}

							} else
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.msg_no_item_selected),
										Toast.LENGTH_SHORT).show();
						}
					} else
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_no_item_selected),
								Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();

				Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date())
						+ Utility.getStackTrace(e) + ";");
				Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));

			}
			break;
		case R.id.btnScan:

			tvTitle.requestFocus();
			Intent intent = new Intent(getApplicationContext(),
					ScanItemActivity.class);

			intent.putExtra("returnType", returnType);

			startActivityForResult(intent, 3000);
			break;

		case R.id.btnShowHide:

			// Only VISIBLE and GONE are toggled; an INVISIBLE panel is left unchanged.
			if (rltCategory.getVisibility() == View.VISIBLE) {
				rltCategory.setVisibility(View.GONE);
				btnShowHide.setBackgroundResource(R.mipmap.slide_down);
			} else if (rltCategory.getVisibility() == View.GONE) {
				rltCategory.setVisibility(View.VISIBLE);
				btnShowHide.setBackgroundResource(R.mipmap.slide_up);
			}
			break;
		case R.id.btnExit:
			// Dialog 22 is shown when cancelTransaction() returns true; otherwise the screen
			// closes directly.
			if (cancelTransaction()) {

				showDialog(22);

			} else {
				finish();
			}
			break;
		case R.id.btnShowSummary:
			if (allItemList.size() >= 0) {
				if (isQtyOk()) {
					tvTitle.requestFocus();
					Intent intent_summary = new Intent(getApplicationContext(),
							RequestLoadSummaryActivity.class);

					intent_summary.putExtra("returnType", returnType);
					// The list is handed over both through the Global singleton and as an intent
					// extra.
					Global.getInstance().setSummaryItemList(allItemList);
					intent_summary.putExtra("ItemsList", allItemList);
					startActivityForResult(intent_summary, 66);
				}

			} else {
				Toast.makeText(RequestLoadActivity.this,
						"No Data For Inventory", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.imgPackage:

			// Tapping the package image runs the same path as the package button.
			btnPackage.callOnClick();
			break;

		case R.id.btnSearch:

			Toast.makeText(this, "Search clicked", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so the selection is shared by every instance of this screen.
	 */
	public static int selectedItem = -1;
	public Button btnPackage;

	private void enterPwd() {

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_enter_password);
		dialog.setTitle(getString(R.string.title_enter_pwd));
		final EditText etPwd = (EditText) dialog.findViewById(R.id.etPwd);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString();
				// compareTo returning 0 means an exact, case-sensitive match. The dialog is
				// dismissed whether or not the password matches.
				if (pwd.compareTo(Global.getInstance().getAppSetupDO().loadUnloadTranPassword) == 0)
					new OutInventoryTask().execute();
				else
					Toast.makeText(RequestLoadActivity.this,
							getString(R.string.msg_invalid_tran_pwd),
							Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		});
		dialog.show();
	}
}
