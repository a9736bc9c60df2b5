/*
 * Builds the list rows for four screens, choosing a builder by scrName on every getView call. Each
 * builder reuses a recycled row only when its tag holds the matching holder type, then fills the
 * fields from the row object at that position. Each builder except the scan one attaches fresh
 * focus, click and touch listeners bound to the current position. The focus listeners in this
 * package read and write recentIndex and lastFocussedPosition, which bindRowState uses to
 * highlight a row and return focus to it. setCallBackPackage and setCallBackPromotion need to be
 * called before any package or deal button is tapped, since the click listeners call those
 * callbacks directly.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltator.zoom.DO.AppSetupDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.newactivities.ScanOrderOrInvoiceItemActivity;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;
import java.util.List;

/**
 * Item lines of the order screen: new orders ("frmCreateOrder", GoodFullBoxDetail rows), good
 * return orders ("frmGoodReturnOrder", GoodFullBoxDetail), bad return orders
 * ("frmBadReturnOrder", BadFullBoxDetail) and the scanned items of the scan screen
 * ("frmScanItem", ScanOrderOrInvoiceItemActivity.ScanBoxDetail, display only).
 *
 * The edit fields write back into the row objects through the OrderAdapter*Listener classes; the
 * adapter itself is the touch listener that reports a touch on a row to adapterCallBackListener.
 */
public class OrderAdapter extends ArrayAdapter<Object> implements View.OnTouchListener {

	// The caller's live list; the rows are edited in place.
	List<Object> OBJlist;
	Context context;
	/**
	 * Picks the row builder in getView and decides whether return reasons are loaded; a name
	 * matching none of the four makes getView return convertView unchanged.
	 */
	String scrName;
	int layoutResourceID;

	// Rows marked by the screen (for example after a package change); shown highlighted.
	public boolean[] isClicked;

	// Row that the screen has just changed: it is highlighted, gets the focus back, and its next
	// blur is skipped once by the focus listeners.
	int recentIndex = -1;

	// Row whose edit field gets the focus back when the list is drawn again; the focus listeners
	// clear it once an edit is committed.
	int lastFocussedPosition = -1;

	// Return reasons (Global number Constant.RETURN_REASON), codes and descriptions in the same
	// order; filled for good return orders only.
	ArrayList<String> arrayReasonCodes;
	ArrayList<String> arrayReasonDescs;
	/**
	 * One adapter shared by the spinner of every good-return row; a spinner position indexes
	 * arrayReasonCodes as well as arrayReasonDescs.
	 */
	SpinnerAdapter reasonAdapter;

	/**
	 * Receives the touched view from onTouch; it may stay unset, which onTouch checks.
	 */
	GridAdapterCallBackListener adapterCallBackListener;
	/**
	 * Called directly by the package click listeners with the row position, so it has to be set
	 * before a package button can be tapped.
	 */
	PackageButtonCallBackListener packageButtonCallBackListener;
	PromotionButtonCallBackListener promotionButtonCallBackListener;

	public OrderAdapter(Context context, String scrName, int layoutResourceID, List<Object> list) {
		// Makes one unmarked flag per row present now; rows added to the list later fall outside
		// the array, and bindRowState treats them as unmarked.
		this(context, scrName, layoutResourceID, list, new boolean[list.size()]);
	}

	public OrderAdapter(Context context, String scrName, int layoutResourceID, List<Object> list,
			boolean[] isClicked) {
		// ArrayAdapter gets the same list, so its row count and the OBJlist reads below always
		// agree.
		super(context, layoutResourceID, list);
		this.context = context;
		this.scrName = scrName;
		this.layoutResourceID = layoutResourceID;
		this.OBJlist = list;
		this.isClicked = isClicked;
		if (scrName.equals("frmGoodReturnOrder")) {
			MiscellaneousService service = new MiscellaneousService();
			arrayReasonCodes = service.getGlobalTypeCodeArray(Constant.RETURN_REASON);
			arrayReasonDescs = service.getGlobalDescriptionArray(Constant.RETURN_REASON);
			// If either lookup returns null, both lists are replaced with empty ones, so codes and
			// descriptions stay paired by index and the later indexOf and isEmpty calls have a
			// list to work on.
			if (arrayReasonCodes == null || arrayReasonDescs == null) {
				arrayReasonCodes = new ArrayList<String>();
				arrayReasonDescs = new ArrayList<String>();
			}
			reasonAdapter = new SpinnerAdapter(context, android.R.layout.simple_spinner_item, arrayReasonDescs);
		}
	}

	/**
	 * Returns the live list, so edits made by the focus listeners show through it.
	 */
	public List<Object> getOBJlist() {
		return OBJlist;
	}

	/**
	 * The next bind of this row highlights it and requests focus for it; the focus listeners reset
	 * the value to -1 after that row's next focus change.
	 */
	public void setRecentIndex(int recentIndex) {
		this.recentIndex = recentIndex;
	}

	public void setCallBack(GridAdapterCallBackListener adapterCallBackListener) {
		this.adapterCallBackListener = adapterCallBackListener;
	}

	public void setCallBackPackage(PackageButtonCallBackListener packageButtonCallBackListener) {
		this.packageButtonCallBackListener = packageButtonCallBackListener;
	}

	public void setCallBackPromotion(PromotionButtonCallBackListener promotionButtonCallBackListener) {
		this.promotionButtonCallBackListener = promotionButtonCallBackListener;
	}

	/**
	 * Each holder is stored as the row tag and records which layout the row was inflated from, so
	 * a row from another screen's layout is never reused.
	 */
	static class OrderItemViewHolder {
		TextView tvItemNumber, tvDesc;
		EditText etSales, etPrice, etFree;
		View btnPackage, imgBtnDeal;
	}

	static class ReturnGoodInvoiceHolder {
		TextView tvItemNumber, tvDesc;
		EditText etQty, etPrice;
		Spinner spnrReason;
		View btnPackage, imgBtnDeal;
	}

	static class ReturnBadInvoiceHolder {
		TextView tvItemNumber, tvItemName;
		EditText etStlQty, etDQty, etPrice;
		View btnPackage, imgBtnDeal;
	}

	static class ScanItemHolder {
		TextView tvDesc, tvQty, tvType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays as convertView when scrName matches no screen.
		View row = convertView;
		try {
			if (scrName.equals("frmCreateOrder")) {
				row = getOrderItemView(position, convertView, parent);
			} else if (scrName.equals("frmGoodReturnOrder")) {
				row = getGoodReturnView(position, convertView, parent);
			} else if (scrName.equals("frmBadReturnOrder")) {
				row = getBadReturnView(position, convertView, parent);
			} else if (scrName.equals("frmScanItem")) {
				row = getScanItemView(position, convertView, parent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An empty row, so that a recycled row keeps no other item's values or listeners.
			row = new View(context);
		}
		return row;
	}

	private View getOrderItemView(int position, View row, ViewGroup parent) {
		OrderItemViewHolder holder;
		// Reuses the row only when its tag is this holder; otherwise a new row is inflated and its
		// views are looked up once.
		if (row == null || !(row.getTag() instanceof OrderItemViewHolder)) {
			row = LayoutInflater.from(context).inflate(layoutResourceID, parent, false);
			holder = new OrderItemViewHolder();
			holder.tvItemNumber = (TextView) row.findViewById(R.id.tvItemNumber);
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.etSales = (EditText) row.findViewById(R.id.etSales);
			holder.etPrice = (EditText) row.findViewById(R.id.etPrice);
			holder.etFree = (EditText) row.findViewById(R.id.etFree);
			holder.btnPackage = row.findViewById(R.id.btnPackage);
			holder.imgBtnDeal = row.findViewById(R.id.imgBtnDeal);
			// The filters stay with the views, so they are set only when a row is inflated.
			holder.etSales.setFilters(Global.getInstance().getFilterArray());
			holder.etFree.setFilters(Global.getInstance().getFilterArray());
			row.setTag(holder);
		} else {
			holder = (OrderItemViewHolder) row.getTag();
		}

		GoodFullBoxDetail detail = (GoodFullBoxDetail) OBJlist.get(position);
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();

		bindItemNumber(holder.tvItemNumber, detail.unloadGoodProductDO.itemNumber);
		holder.tvDesc.setText(detail.unloadGoodProductDO.itemDescription);

		// New listeners on every bind replace those of the recycled row's former position; a kept
		// listener would write edits into another item.
		holder.etSales.setOnFocusChangeListener(new OrderAdapterSalesQtyFocusListener(this, holder, position));
		holder.etPrice.setOnFocusChangeListener(new OrderAdapterOrderPriceFocusListener(this, holder, position));
		holder.etFree.setOnFocusChangeListener(new OrderAdapterFreeQtyFocusListener(this, holder, position));
		holder.etSales.setText(detail.totalSalesQty);
		holder.etFree.setText(detail.totalFreeQty);
		holder.etPrice.setText(detail.unloadGoodProductDO.price);
		// The price is editable only when the app setup allows it.
		holder.etPrice.setEnabled(appSetupDO.allowToEditPrice);
		holder.etFree.setVisibility(appSetupDO.enableFreeSamples ? View.VISIBLE : View.GONE);

		holder.btnPackage.setVisibility(appSetupDO.enablePackage ? View.VISIBLE : View.GONE);
		holder.btnPackage.setOnClickListener(new OrderAdapterOrderPackageClickListener(this, position));
		// The deal button shows only when deals are enabled and this row has at least one
		// promotion.
		holder.imgBtnDeal.setVisibility(hasPromotions(appSetupDO, detail) ? View.VISIBLE : View.GONE);
		holder.imgBtnDeal.setOnClickListener(new OrderAdapterOrderPromotionClickListener(this, position));

		// The edit fields report touches as well as the row, so a touch inside a field also
		// reaches adapterCallBackListener.
		holder.etSales.setOnTouchListener(this);
		holder.etFree.setOnTouchListener(this);
		holder.etPrice.setOnTouchListener(this);
		// Runs after the data is bound; the sales field is the one that takes focus back.
		bindRowState(row, position, holder.etSales);
		return row;
	}

	private View getGoodReturnView(int position, View row, ViewGroup parent) {
		ReturnGoodInvoiceHolder holder;
		if (row == null || !(row.getTag() instanceof ReturnGoodInvoiceHolder)) {
			row = LayoutInflater.from(context).inflate(layoutResourceID, parent, false);
			holder = new ReturnGoodInvoiceHolder();
			holder.tvItemNumber = (TextView) row.findViewById(R.id.tvItemNumber);
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.etQty = (EditText) row.findViewById(R.id.etQty);
			holder.etPrice = (EditText) row.findViewById(R.id.etPrice);
			holder.spnrReason = (Spinner) row.findViewById(R.id.spnrReason);
			holder.btnPackage = row.findViewById(R.id.btnPackage);
			holder.imgBtnDeal = row.findViewById(R.id.imgBtnDeal);
			holder.etQty.setFilters(Global.getInstance().getFilterArray());
			// Set once per inflated row; every spinner shows the same reason list.
			holder.spnrReason.setAdapter(reasonAdapter);
			row.setTag(holder);
		} else {
			holder = (ReturnGoodInvoiceHolder) row.getTag();
		}

		GoodFullBoxDetail detail = (GoodFullBoxDetail) OBJlist.get(position);
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();

		bindItemNumber(holder.tvItemNumber, detail.unloadGoodProductDO.itemNumber);
		holder.tvDesc.setText(detail.unloadGoodProductDO.itemDescription);

		holder.etQty.setOnFocusChangeListener(new OrderAdapterReturnGoodQtyFocusListener(this, holder, position));
		holder.etPrice.setOnFocusChangeListener(new OrderAdapterReturnGoodPriceFocusListener(this, holder, position));
		holder.etQty.setText(detail.totalQty);
		holder.etPrice.setText(detail.unloadGoodProductDO.price);
		holder.etPrice.setEnabled(appSetupDO.allowToEditPrice);

		// The spinner shows the row's stored reason; a row without a known reason shows the first
		// one, which the listener then stores.
		int reasonIndex = arrayReasonCodes.indexOf(String.valueOf(detail.unloadGoodProductDO.returnReasonCode));
		// The old listener belongs to the recycled row's former position, so it is cleared before
		// the selection changes.
		holder.spnrReason.setOnItemSelectedListener(null);
		// Example: codes "7" and "9" with stored code 9 select index 1; stored code 3 gives index
		// -1, so index 0 is selected and 7 is stored. A code that is not an integer makes parseInt
		// throw, and getView then shows a blank view for this row.
		if (reasonIndex >= 0) {
			holder.spnrReason.setSelection(reasonIndex, false);
		} else if (!arrayReasonCodes.isEmpty()) {
			holder.spnrReason.setSelection(0, false);
			detail.unloadGoodProductDO.returnReasonCode = Integer.parseInt(arrayReasonCodes.get(0));
		}
		// Attached after the selection is set and bound to the current position.
		holder.spnrReason.setOnItemSelectedListener(new OrderAdapterReturnReasonSelectedListener(this, position));

		holder.btnPackage.setVisibility(appSetupDO.enablePackage ? View.VISIBLE : View.GONE);
		holder.btnPackage.setOnClickListener(new OrderAdapterReturnGoodPackageClickListener(this, position));
		holder.imgBtnDeal.setVisibility(hasPromotions(appSetupDO, detail) ? View.VISIBLE : View.GONE);
		holder.imgBtnDeal.setOnClickListener(new OrderAdapterReturnGoodPromotionClickListener(this, position));

		holder.etQty.setOnTouchListener(this);
		holder.etPrice.setOnTouchListener(this);
		// The quantity field is the one that takes focus back.
		bindRowState(row, position, holder.etQty);
		return row;
	}

	private View getBadReturnView(int position, View row, ViewGroup parent) {
		ReturnBadInvoiceHolder holder;
		if (row == null || !(row.getTag() instanceof ReturnBadInvoiceHolder)) {
			row = LayoutInflater.from(context).inflate(layoutResourceID, parent, false);
			holder = new ReturnBadInvoiceHolder();
			holder.tvItemNumber = (TextView) row.findViewById(R.id.tvItemNumber);
			holder.tvItemName = (TextView) row.findViewById(R.id.tvItemName);
			holder.etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			holder.etDQty = (EditText) row.findViewById(R.id.etDQty);
			holder.etPrice = (EditText) row.findViewById(R.id.etPrice);
			holder.btnPackage = row.findViewById(R.id.btnPackage);
			holder.imgBtnDeal = row.findViewById(R.id.imgBtnDeal);
			holder.etStlQty.setFilters(Global.getInstance().getFilterArray());
			holder.etDQty.setFilters(Global.getInstance().getFilterArray());
			row.setTag(holder);
		} else {
			holder = (ReturnBadInvoiceHolder) row.getTag();
		}

		BadFullBoxDetail detail = (BadFullBoxDetail) OBJlist.get(position);
		AppSetupDO appSetupDO = Global.getInstance().getAppSetupDO();

		bindItemNumber(holder.tvItemNumber, detail.unloadBadProductDO.itemNumber);
		holder.tvItemName.setText(detail.unloadBadProductDO.itemDescription);

		holder.etStlQty.setOnFocusChangeListener(new OrderAdapterReturnBadStlQtyFocusListener(this, holder, position));
		holder.etDQty.setOnFocusChangeListener(new OrderAdapterReturnBadDamQtyFocusListener(this, holder, position));
		holder.etPrice.setOnFocusChangeListener(new OrderAdapterReturnBadPriceFocusListener(this, holder, position));
		holder.etStlQty.setText(detail.totalStlQty);
		holder.etDQty.setText(detail.totalDQty);
		holder.etPrice.setText(detail.unloadBadProductDO.price);
		holder.etPrice.setEnabled(appSetupDO.allowToEditPrice);

		holder.btnPackage.setVisibility(appSetupDO.enablePackage ? View.VISIBLE : View.GONE);
		holder.btnPackage.setOnClickListener(new OrderAdapterReturnBadPackageClickListener(this, position));
		// Unlike the other two screens, the deal button here depends only on enableDeal, not on
		// whether the row has promotions.
		holder.imgBtnDeal.setVisibility(appSetupDO.enableDeal ? View.VISIBLE : View.GONE);
		holder.imgBtnDeal.setOnClickListener(new OrderAdapterReturnBadPromotionClickListener(this, position));

		holder.etStlQty.setOnTouchListener(this);
		holder.etDQty.setOnTouchListener(this);
		holder.etPrice.setOnTouchListener(this);
		// The settled quantity field is the one that takes focus back.
		bindRowState(row, position, holder.etStlQty);
		return row;
	}

	/**
	 * Display only: no listeners and no bindRowState, so scan rows are never highlighted and
	 * report no touches.
	 */
	private View getScanItemView(int position, View row, ViewGroup parent) {
		ScanItemHolder holder;
		if (row == null || !(row.getTag() instanceof ScanItemHolder)) {
			row = LayoutInflater.from(context).inflate(layoutResourceID, parent, false);
			holder = new ScanItemHolder();
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.tvQty = (TextView) row.findViewById(R.id.tvQty);
			holder.tvType = (TextView) row.findViewById(R.id.tvType);
			row.setTag(holder);
		} else {
			holder = (ScanItemHolder) row.getTag();
		}

		ScanOrderOrInvoiceItemActivity.ScanBoxDetail scanBoxDetail = (ScanOrderOrInvoiceItemActivity.ScanBoxDetail) OBJlist.get(position);
		holder.tvDesc.setText(scanBoxDetail.itemDO.itemDescription);
		holder.tvQty.setText(String.valueOf(scanBoxDetail.qty));
		// The scan screen has no quantity type; its header hides the column too.
		holder.tvType.setText(scanBoxDetail.qtyType);
		holder.tvType.setVisibility(View.GONE);
		return row;
	}

	/**
	 * The item number column follows the device setup, as in the screen's header row.
	 */
	private void bindItemNumber(TextView tvItemNumber, String itemNumber) {
		// Reads the device setup, not the app setup that the builders use for their other
		// switches.
		if (Global.getInstance().getDeviceAppSetupDO().isItemNumberEnable()) {
			tvItemNumber.setVisibility(View.VISIBLE);
			tvItemNumber.setText(itemNumber);
		} else {
			tvItemNumber.setVisibility(View.GONE);
		}
	}

	private boolean hasPromotions(AppSetupDO appSetupDO, GoodFullBoxDetail detail) {
		// A null promoList and an empty one both count as having no promotions.
		return appSetupDO.enableDeal && detail.promoList != null && !detail.promoList.isEmpty();
	}

	/**
	 * Highlights marked rows and the recent row, reports touches, and gives the focus back to the
	 * row the screen has just changed (recentIndex) when the list is drawn again.
	 */
	private void bindRowState(View row, int position, EditText focusField) {
		// A null array or a position beyond its length counts as unmarked, so rows added after
		// construction do not index past the end.
		boolean clicked = isClicked != null && position < isClicked.length && isClicked[position];
		if (clicked || position == recentIndex) {
			row.setBackgroundResource(R.drawable.list_item_selected);
		} else {
			row.setBackgroundResource(R.drawable.list_unselected);
		}
		// Every bind sets the touch listener again, so a recycled row keeps reporting touches.
		row.setOnTouchListener(this);

		// Copying recentIndex keeps the focus target after the focus listeners reset recentIndex
		// to -1. Example: setRecentIndex(3) and a redraw highlight row 3 and focus its first
		// field; that field's next blur skips the commit and clears recentIndex, while
		// lastFocussedPosition stays 3 until an edit is committed.
		if (position == recentIndex) {
			lastFocussedPosition = position;
		}
		// The focus target is requested again on each redraw until a focus listener clears
		// lastFocussedPosition.
		if (position == lastFocussedPosition) {
			focusField.requestFocus();
		}
	}

	/**
	 * A touch on a row (the order screen closes its filter slider) goes to the screen; the event
	 * is left to the touched view.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (adapterCallBackListener != null) {
			adapterCallBackListener.adapterCallBack(view);
		}
		// Returning false leaves the touch to the view, so the edit fields still move the cursor
		// and take focus.
		return false;
	}
}
