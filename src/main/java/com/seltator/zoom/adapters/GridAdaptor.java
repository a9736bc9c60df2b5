/*
 * Serves many list screens with one ArrayAdapter. getView inflates the given layout, then bind
 * picks a bind method from the screen name and casts each item to the type that screen holds. Each
 * bind method fills the row's views and attaches listener objects built with this adapter and the
 * row position; those listeners carry edits back into the items and shared state. isClicked holds
 * a selection flag per row, which highlight, RowSelectListener and the promotion check boxes read
 * or write. recentIndex and lastFocussedPosition decide which row's entry field takes focus again
 * after a redraw. The constructor preloads return reasons or route names for the screens that need
 * them.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.GlobalDO;
import com.seltator.zoom.DO.ItemMasterDO;
import com.seltator.zoom.DO.LeadMasterDO;
import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.OutCollectionDetailDO;
import com.seltator.zoom.DO.OutExpenseDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.DO.PromotionInfoDO;
import com.seltator.zoom.DO.QuestionPossibleAnswerDO;
import com.seltator.zoom.DO.SalesHistoryDO;
import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.TourPlanDO;
import com.seltator.zoom.DO.TourPlanMasterDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.DO.ViewItemImageDO;
import com.seltator.zoom.DO.datagrid.CancelSalesDocListDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.DO.datagrid.ReprintDocListDO;
import com.seltator.zoom.DO.datagrid.StockSummaryDO;
import com.seltator.zoom.DO.datagrid.TaskListDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.CustomerItemImageActivity;
import com.seltator.zoom.activities.FullBoxDetail;
import com.seltator.zoom.activities.ItemBoxDetailActivity;
import com.seltator.zoom.activities.LeadMasterActivity;
import com.seltator.zoom.activities.NewUnservedCustomerActivity;
import com.seltator.zoom.activities.PosStockDetailActivity;
import com.seltator.zoom.activities.RequestLoadSummaryActivity;
import com.seltator.zoom.activities.ScanItemActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.ItemPackageDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.QuestionDetail;
import com.seltator.zoom.listener.CallbackEditCustomer;
import com.seltator.zoom.listener.CallbackMessageSelect;
import com.seltator.zoom.listener.CustomerSearchCallback;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import com.seltator.zoom.newactivities.CustomerItemImageFragment;
import com.seltator.zoom.newactivities.POSStockDetailsFragment;
import com.seltator.zoom.newactivities.PlanogramFragment;
import com.seltator.zoom.newactivities.SitePictureFragment;
import com.seltator.zoom.newactivities.SurveryListFragment;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's common row adapter. The screen name picks how a row of the given layout is bound;
 * the listeners are the GridAdaptorXxx classes and the other listener classes beside this file.
 */
public class GridAdaptor extends ArrayAdapter<Object> {

	Context context;
	String scrName;
	/**
	 * The one layout inflated for every row, whatever the item type.
	 */
	int layoutResourceId;
	/**
	 * Backing list for getCount and getView; items are cast per screen, so each screen must fill
	 * it with the type its bind method expects.
	 */
	List<Object> OBJlist;
	/**
	 * One flag per row; getView grows it with false entries when the list gets longer. It is
	 * public so screens can read the selection.
	 */
	public boolean[] isClicked;
	/**
	 * Row drawn as selected or given focus back in several modes; -1 means none.
	 */
	int recentIndex = -1;
	/**
	 * refocus compares against this; PosQtyFocusListener resets it to -1 when its field loses
	 * focus.
	 */
	int lastFocussedPosition = -1;

	/**
	 * Callbacks stay null until set. Several bind methods hide their buttons (package, deal,
	 * unread) or skip touch listeners when the matching callback is null.
	 */
	GridAdapterCallBackListener adapterCallBackListener;
	PackageButtonCallBackListener packageButtonCallBackListener;
	PromotionButtonCallBackListener promotionButtonCallBackListener;
	public GenericButtonCallBackListener genericButtonCallBackListener;
	public GenericCallback genericCallback;
	public CallbackEditCustomer callbackEditCustomer;
	public CallbackMessageSelect callbackMessageSelect;
	CustomerSearchCallback customerSearchCallback;

	/** Return reason type codes and, in the same order, their descriptions for the reason spinner. */
	ArrayList arrayReasonCodes;
	ArrayList<String> arrayReasonDescs;

	/** TourDetail mode: route names for the route spinner (index 0 of the spinner is "Select"). */
	List<String> routeList;
	/**
	 * Holder of the most recently bound tour detail row; each bind overwrites it.
	 */
	TourDetailHolder tourDetailHolder;
	boolean isRouteSpinnerTouch = false;
	int selectedPosition = -1;
	/**
	 * tourStatus "2" or "4" makes bindTourDetail disable the route spinner and the delete button.
	 */
	String tourDate = "";
	String tourStatus = "";

	public GridAdaptor(Context context, String scrName, int layoutResourceId, List<Object> list) {
		// Starts with all rows unselected, one flag per item.
		this(context, scrName, layoutResourceId, list, new boolean[list.size()]);
	}

	public GridAdaptor(Context context, String scrName, int layoutResourceId, List<Object> list, boolean[] isClicked) {
		super(context, layoutResourceId, list);
		this.context = context;
		// A null screen name becomes "", which matches no named mode, so bind sends it to
		// bindSelectRow.
		this.scrName = scrName == null ? "" : scrName;
		this.layoutResourceId = layoutResourceId;
		this.OBJlist = list;
		this.isClicked = isClicked != null ? isClicked : new boolean[list.size()];
		// Codes and descriptions are loaded once, in parallel order, so an index found in the
		// codes selects the same entry in the descriptions spinner.
		if (this.scrName.equals("frmgoodReturnInvoice") || this.scrName.equals("frmGoodReturnOrder")) {
			MiscellaneousService miscellaneousService = new MiscellaneousService();
			arrayReasonCodes = miscellaneousService.getGlobalTypeCodeArray(Constant.RETURN_REASON);
			arrayReasonDescs = miscellaneousService.getGlobalDescriptionArray(Constant.RETURN_REASON);
		} else if (this.scrName.equals("TourDetail")) {
			// Every RouteName in RouteInfo in query order; bindTourDetail puts "Select" in front
			// of them.
			routeList = new MiscellaneousService().getColumn("Select RouteName from RouteInfo", "RouteName");
		}
	}

	public List<Object> getOBJlist() {
		return OBJlist;
	}

	public void setRecentIndex(int recentIndex) {
		this.recentIndex = recentIndex;
	}

	public void setCallBack(GridAdapterCallBackListener listener) {
		this.adapterCallBackListener = listener;
	}

	public void setCallBackPackage(PackageButtonCallBackListener listener) {
		this.packageButtonCallBackListener = listener;
	}

	public void setCallBackPromotion(PromotionButtonCallBackListener listener) {
		this.promotionButtonCallBackListener = listener;
	}

	public void setGenericButtonCallBackListener(GenericButtonCallBackListener listener) {
		this.genericButtonCallBackListener = listener;
	}

	public void setTourDate(String tourDate) {
		this.tourDate = tourDate;
	}

	public void setTourStatus(String tourStatus) {
		this.tourStatus = tourStatus;
	}

	/** Units over all box rows: Σ qty × unitsPerBox (frmItemBoxDetail). */
	public String getTotalQty() {
		// Blank quantities count as 0 through num, but unitsPerBox is parsed directly. Example:
		// rows (qty "3", 12 per box) and (qty "", 6 per box) give 36 + 0 = "36". Every item must
		// be an ItemBoxDetailActivity.BoxDetail.
		int total = 0;
		for (Object o : OBJlist) {
			ItemBoxDetailActivity.BoxDetail boxDetail = (ItemBoxDetailActivity.BoxDetail) o;
			total += Integer.parseInt(num(boxDetail.qty)) * Integer.parseInt(boxDetail.itemBoxDetailDO.unitsPerBox);
		}
		return String.valueOf(total);
	}

	public void deleteTourPlan(int position) {
		// Removes the item and redraws; isClicked keeps its length, since getView only ever grows
		// it.
		OBJlist.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return OBJlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled convertView still holds the previous item's text and listeners, which is why
		// each bind method resets every field and listener it uses.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		// Items may be added after construction; copyOf pads with false so isClicked[pos] stays in
		// range for every bind method.
		if (isClicked.length < OBJlist.size()) {
			isClicked = Arrays.copyOf(isClicked, OBJlist.size());
		}
		try {
			// Any exception while binding, such as a wrong cast or a number that fails to parse,
			// is printed and a fresh, empty row is returned in place of the half-filled one.
			bind(row, position, OBJlist.get(position));
		} catch (Exception e) {
			e.printStackTrace();
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		return row;
	}

	private void bind(View row, int pos, Object item) {
		// The order of the tests matters: exact names come first, then the suffix rules. Example:
		// "frmBadItemBoxDetail" ends in "BoxDetail" and goes to bindBox; "frmUnloadGoodSummary"
		// matches no earlier name and reaches the "Summary" rule. Any unmatched name falls to
		// bindSelectRow.
		String s = scrName;
		if (s.equals("frmMessageList")) bindMessage(row, pos, (MessageInfoDO) item);
		else if (s.equals("frmMsgImageView") || s.equals("frmMsgImage") || s.equals("frmViewItemImage")) bindImage(row, pos, item);
		else if (s.equals("frmCustomerList") || s.equals("frmCustomerSearch") || s.equals("frmSequencechange")) bindCustomer(row, pos, (CustomerInfoDO) item);
		else if (s.equals("frmReprintDocs") || s.equals("frmCancelSalesDocs") || s.equals("frmPromotions")) bindCheckRow(row, pos, item);
		else if (s.equals("frmRequestLoad") || s.equals("frmVanInterfaceStockLoad") || s.equals("frmDistributorStockUpload")
				|| s.equals("frmUnloadGood") || s.equals("frmUnloadBad") || s.equals("frmPhysicalCounting")) bindLoad(row, pos, item);
		else if (s.endsWith("BoxDetail")) bindBox(row, pos, (ItemBoxDetailActivity.BoxDetail) item);
		else if (s.equals("frmCreateInvoice") || s.equals("frmgoodReturnInvoice") || s.equals("frmBadReturnInvoice")
				|| s.equals("frmCreateOrder") || s.equals("frmGoodReturnOrder") || s.equals("frmBadReturnOrder")) bindDocument(row, pos, item);
		else if (s.equals("frmInvoiceFreeItems") || s.equals("frmSelectFreeItem") || s.equals("frmDepositCollections")
				|| s.equals("frmExpenses") || s.equals("frmRack") || s.equals("frmPOSStockInfo") || s.equals("frmUnservicedCust")) bindEntry(row, pos, item);
		else if (s.equals("frmSurveyDetail")) bindQuestion(row, (QuestionDetail) item);
		else if (s.equals("TourDetail")) bindTourDetail(row, pos, (TourPlanMasterDO) item);
		else if (s.endsWith("Summary")) bindSummary(row, pos, item);
		else bindSelectRow(row, pos, item);
	}

	// ---------------------------------------------------------------- messages, images, customers

	private void bindMessage(View row, int pos, MessageInfoDO msg) {
		text(row, R.id.tvMsg, msg.MessDesc);
		text(row, R.id.tvTarget, msg.TargetType);
		// MessageStatus "1" draws both texts bold; any other value, null included, draws them
		// normal.
		int style = "1".equals(msg.MessageStatus) ? Typeface.BOLD : Typeface.NORMAL;
		((TextView) row.findViewById(R.id.tvMsg)).setTypeface(Typeface.DEFAULT, style);
		((TextView) row.findViewById(R.id.tvTarget)).setTypeface(Typeface.DEFAULT, style);
		// Whenever the selected row is drawn, its message is stored as the current message in
		// TransactionalDO.
		if (isClicked[pos]) {
			TransactionalDO.getInstance().currentMsgObj = msg;
		}
		highlight(row, pos);
		row.setOnClickListener(new RowSelectListener(pos));
		// The unread button shows only when a generic button callback has been set.
		View unread = row.findViewById(R.id.btn_msg_unread);
		if (unread != null) {
			unread.setVisibility(genericButtonCallBackListener != null ? View.VISIBLE : View.GONE);
			unread.setOnClickListener(new GridAdaptorMessageUnreadClickListener(this, pos));
		}
	}

	/** cust_item_image: the picture (tap opens the slide show, tag = index) and a delete icon (tag = the element). */
	private void bindImage(View row, int pos, Object item) {
		ImageView img = (ImageView) row.findViewById(R.id.imgGrid);
		// A ViewItemImageDO uses its in-memory bitmap when present and otherwise loads its path
		// through Glide. Any other item must be a Bitmap, and each kind gets its own tap and
		// delete listeners.
		if (item instanceof ViewItemImageDO) {
			ViewItemImageDO imageDO = (ViewItemImageDO) item;
			if (imageDO.getItmImg() != null) {
				img.setImageBitmap(imageDO.getItmImg());
			} else {
				Glide.with(context).load(imageDO.getPath()).into(img);
			}
			img.setOnClickListener(new GridAdaptorImageClickListener(this));
		} else {
			img.setImageBitmap((Bitmap) item);
			img.setOnClickListener(new ImageClickListener(this));
		}
		img.setTag(pos);
		View delete = row.findViewById(R.id.btnDelete);
		if (delete != null) {
			// Delete is hidden only on frmMsgImageView; the element itself goes in the tag so the
			// delete listener knows what to remove.
			delete.setVisibility(scrName.equals("frmMsgImageView") ? View.GONE : View.VISIBLE);
			delete.setTag(item);
			delete.setOnClickListener(item instanceof ViewItemImageDO ? new GridAdaptorItemImageDeleteClickListener(this) : new GridAdaptorBitmapDeleteClickListener(this));
		}
	}

	private void bindCustomer(View row, int pos, CustomerInfoDO customer) {
		// tv_cust_no carries the name and tv_cust_name the number, as in CustomerSearchAdapter.
		text(row, R.id.tv_cust_no, customer.CustomerName);
		text(row, R.id.tv_cust_name, customer.CustomerNumber);
		ImageView imgServed = (ImageView) row.findViewById(R.id.imgServed);
		// The no-action mark takes priority over served; a customer in neither map gets the close
		// icon.
		if (Global.getInstance().getNoActionCustomer().containsKey(customer.CustomerNumber)) {
			imgServed.setImageResource(R.mipmap.cancel_red);
		} else if (Global.getInstance().getServedCustomer().containsKey(customer.CustomerNumber)) {
			imgServed.setImageResource(R.mipmap.yes_tick);
		} else {
			imgServed.setImageResource(R.mipmap.close);
		}
		CustListViewHolder holder = new CustListViewHolder();
		holder.imgCustShop = (ImageView) row.findViewById(R.id.imgCustShop);
		holder.menu = row.findViewById(R.id.imgbtnOverflow);
		// In sequence-change mode the action buttons and dividers are hidden and the row acts as a
		// plain selectable item. The early return skips image loading and the other listeners.
		if (scrName.equals("frmSequencechange")) {
			int[] gone = {R.id.imgbtnOverflow, R.id.imgbtnInfo, R.id.imgbtnStartVisit, R.id.lldivider1, R.id.lldivider2};
			for (int id : gone) {
				View v = row.findViewById(id);
				if (v != null) v.setVisibility(View.GONE);
			}
			highlight(row, pos);
			row.setOnClickListener(new GridAdaptorSequenceRowClickListener(this, pos));
			return;
		}
		try {
			// The avatar placeholder shows while the image loads into CustomerImageTarget. A
			// failure is only printed, so the row still gets its listeners.
			Glide.with(context).load(customer.CustomerImage).asBitmap().centerCrop().placeholder(R.mipmap.user_avatar)
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomerImageTarget(this, holder.imgCustShop, holder));
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.imgCustShop.setOnClickListener(new CustomerButtonClickListener(this, pos));
		imgServed.setOnClickListener(new EditCustomerClickListener(this, pos));
		holder.menu.setOnClickListener(new CustomerMenuClickListener(this, holder, pos));
		row.findViewById(R.id.imgbtnInfo).setOnClickListener(new GridAdaptorCustomerInfoClickListener(this, customer, String.valueOf(customer.MobileNumber), pos));
		row.findViewById(R.id.imgbtnStartVisit).setOnClickListener(new CustomerSelectClickListener(this, pos));
	}

	// ---------------------------------------------------------------- rows with a check box

	private void bindCheckRow(View row, int pos, Object item) {
		CheckBox cb;
		// Each branch clears the check box listener before setChecked, so restoring state on a
		// recycled row never fires the listener left by the previous item. Reprint and cancel rows
		// keep their state in the item; promotion rows keep it in isClicked.
		if (item instanceof ReprintDocListDO) {
			ReprintDocListDO doc = (ReprintDocListDO) item;
			text(row, R.id.tvDocNo, doc.docNo);
			text(row, R.id.tvDocDescription, doc.docDescription);
			cb = (CheckBox) row.findViewById(R.id.cbDocNumber);
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(doc.isSelected);
			cb.setOnCheckedChangeListener(new GridAdaptorReprintDocCheckedChangeListener(this, pos, doc));
		} else if (item instanceof CancelSalesDocListDO) {
			CancelSalesDocListDO doc = (CancelSalesDocListDO) item;
			text(row, R.id.tvDocNo, doc.docNumber);
			text(row, R.id.tvCustName, String.valueOf(doc.netAmount));
			cb = (CheckBox) row.findViewById(R.id.cbSelectDoc);
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(doc.isSelected);
			cb.setOnCheckedChangeListener(new GridAdaptorCancelSalesDocCheckedChangeListener(this, pos));
		} else {
			PromotionInfoDO promo = (PromotionInfoDO) item;
			text(row, R.id.tvPromoType, promo.promotionDesc);
			cb = (CheckBox) row.findViewById(R.id.cbApply);
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(isClicked[pos]);
			// Promotions whose ableToChange is false show their state but cannot be toggled.
			cb.setEnabled(promo.ableToChange);
			cb.setOnCheckedChangeListener(new ClickedCheckedChangeListener(this, pos));
		}
	}

	// ---------------------------------------------------------------- load / unload / counting

	private void bindLoad(View row, int pos, Object item) {
		// Every row starts unselected; the focus listeners change the background while a field is
		// being edited.
		row.setBackgroundResource(R.drawable.list_unselected);
		// The serial column is 1-based.
		text(row, R.id.tvSr, String.valueOf(pos + 1));
		if (item instanceof FullBoxDetail) {
			FullBoxDetail box = (FullBoxDetail) item;
			text(row, R.id.tvDesc, box.itemMasterDO.itemDescription);
			text(row, R.id.tvPrice, box.itemMasterDO.price);
			EditText etQty = (EditText) row.findViewById(R.id.tvQty);
			etQty.setText(num(box.totalQty));
			// FullBoxDetail rows pick their quantity listener by screen: request load, distributor
			// stock upload, or FullBoxQtyFocusListener for any other screen.
			if (scrName.equals("frmRequestLoad")) etQty.setOnFocusChangeListener(new GridAdaptorRequestLoadQtyFocusListener(this, pos, row));
			else if (scrName.equals("frmDistributorStockUpload")) etQty.setOnFocusChangeListener(new DistributorQtyFocusListener(this, pos, row));
			else etQty.setOnFocusChangeListener(new FullBoxQtyFocusListener(this, pos, row));
			View pkg = row.findViewById(R.id.imgPackage);
			pkg.setVisibility(genericButtonCallBackListener != null ? View.VISIBLE : View.GONE);
			pkg.setOnClickListener(new GenericButtonClickListener(this, pos));
			row.findViewById(R.id.imgReadMore).setOnClickListener(new ItemDescriptionTooltipListener(this, box));
			// Called after the listeners are attached, so a field that takes focus again already
			// has this row's listener.
			refocus(etQty, pos);
		} else if (item instanceof GoodFullBoxDetail) {
			GoodFullBoxDetail box = (GoodFullBoxDetail) item;
			text(row, R.id.tvDesc, box.unloadGoodProductDO.itemDescription);
			text(row, R.id.tvPrice, box.unloadGoodProductDO.price);
			text(row, R.id.tvStock, box.unloadGoodProductDO.VANFreshStock);
			EditText etQty = (EditText) row.findViewById(R.id.etQty);
			etQty.setText(num(box.totalQty));
			etQty.setOnFocusChangeListener(new GridAdaptorUnloadGoodQtyFocusListener(this, row, pos));
			refocus(etQty, pos);
		} else if (item instanceof BadFullBoxDetail) {
			BadFullBoxDetail box = (BadFullBoxDetail) item;
			text(row, R.id.tvDesc, box.unloadBadProductDO.itemDescription);
			text(row, R.id.tvDStock, box.unloadBadProductDO.dmgStock);
			text(row, R.id.tvStlStk, box.unloadBadProductDO.staleStock);
			EditText etDQty = (EditText) row.findViewById(R.id.etDQty);
			etDQty.setText(num(box.totalDQty));
			etDQty.setOnFocusChangeListener(new GridAdaptorUnloadBadDamQtyFocusListener(this, row, pos));
			EditText etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			etStlQty.setText(num(box.totalStlQty));
			etStlQty.setOnFocusChangeListener(new GridAdaptorUnloadBadStlQtyFocusListener(this, row, pos));
			refocus(etDQty, pos);
		} else {
			// Items that are none of the earlier types are treated as PhysicalFullBoxDetail.
			PhysicalFullBoxDetail box = (PhysicalFullBoxDetail) item;
			text(row, R.id.tvDesc, box.itemMasterDO.itemDescription);
			text(row, R.id.tvPrice, box.itemMasterDO.price);
			EditText etDQty = (EditText) row.findViewById(R.id.etDQty);
			etDQty.setText(num(box.totalDQty));
			etDQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountDamQtyFocusListener(this, row, pos));
			EditText etFQty = (EditText) row.findViewById(R.id.etFQty);
			etFQty.setText(num(box.totalFQty));
			etFQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountFreshQtyFocusListener(this, row, pos));
			EditText etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			etStlQty.setText(num(box.totalStlQty));
			etStlQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountStlQtyFocusListener(this, row, pos));
			refocus(etFQty, pos);
		}
	}

	// ---------------------------------------------------------------- package (box) rows

	private void bindBox(View row, int pos, ItemBoxDetailActivity.BoxDetail box) {
		String name = box.itemBoxDetailDO.boxDescription;
		text(row, R.id.tvBoxName, name);
		// Box quantities are set as stored, without num, so a blank quantity stays blank. Each
		// screen name has its own fields and listeners.
		if (scrName.equals("frmItemBoxDetail")) {
			EditText etQty = (EditText) row.findViewById(R.id.etQty);
			etQty.setText(box.qty);
			etQty.setOnFocusChangeListener(new GridAdaptorItemBoxQtyFocusListener(this, pos));
		} else if (scrName.equals("frmBadItemBoxDetail")) {
			EditText etDQty = (EditText) row.findViewById(R.id.etDQty);
			etDQty.setText(box.dQty);
			etDQty.setOnFocusChangeListener(new GridAdaptorUnloadBadBoxDamQtyFocusListener(this, pos));
			EditText etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			etStlQty.setText(box.stlQty);
			etStlQty.setOnFocusChangeListener(new GridAdaptorUnloadBadBoxStlQtyFocusListener(this, pos));
		} else if (scrName.equals("frmGoodBadItemBoxDetail")) {
			EditText etDQty = (EditText) row.findViewById(R.id.etDQty);
			etDQty.setText(box.dQty);
			etDQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountBoxDamQtyFocusListener(this, pos));
			EditText etFQty = (EditText) row.findViewById(R.id.etFQty);
			etFQty.setText(box.fQty);
			etFQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountBoxFreshQtyFocusListener(this, pos));
			EditText etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			etStlQty.setText(box.stlQty);
			etStlQty.setOnFocusChangeListener(new GridAdaptorPhysicalCountBoxStlQtyFocusListener(this, pos));
		} else if (scrName.equals("frmInvoiceBoxDetail") || scrName.equals("frmOrderBoxDetail")) {
			text(row, R.id.tvDesc, name);
			InvoiceBoxHolder holder = new InvoiceBoxHolder();
			holder.etSaleQty = (EditText) row.findViewById(R.id.etSales);
			holder.etFreeQty = (EditText) row.findViewById(R.id.etFree);
			holder.etSaleQty.setText(box.salesQty);
			holder.etFreeQty.setText(box.freeQty);
			boolean invoice = scrName.equals("frmInvoiceBoxDetail");
			holder.etFreeQty.setOnFocusChangeListener(invoice ? new GridAdaptorInvoiceBoxFreeQtyFocusListener(this, holder, pos) : new GridAdaptorOrderBoxFreeQtyFocusListener(this, holder, pos));
			holder.etSaleQty.setOnFocusChangeListener(invoice ? new GridAdaptorInvoiceBoxSalesQtyFocusListener(this, holder, pos) : new GridAdaptorOrderBoxSalesQtyFocusListener(this, holder, pos));
		} else if (scrName.equals("frmGoodRetInvBoxDetail") || scrName.equals("frmGoodOrderBoxDetail")) {
			ReturnGdInvBoxHolder holder = new ReturnGdInvBoxHolder();
			holder.etQty = (EditText) row.findViewById(R.id.etQty);
			holder.etQty.setText(box.qty);
			holder.etQty.setOnFocusChangeListener(scrName.equals("frmGoodRetInvBoxDetail")
					? new GridAdaptorReturnBoxQtyFocusListener(this, holder, pos) : new GridAdaptorOrderReturnBoxQtyFocusListener(this, holder, pos));
		} else {
			// The remaining box screens use the damaged and stale fields; frmBadRetInvBoxDetail
			// gets the GridAdaptor* listeners, and every other screen here gets the BadBox* ones.
			BadBoxViewHolder holder = new BadBoxViewHolder();
			holder.etDQty = (EditText) row.findViewById(R.id.etDQty);
			holder.etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			holder.etDQty.setText(box.dQty);
			holder.etStlQty.setText(box.stlQty);
			if (scrName.equals("frmBadRetInvBoxDetail")) {
				holder.etDQty.setOnFocusChangeListener(new GridAdaptorBadBoxDamQtyFocusListener(this, holder, pos));
				holder.etStlQty.setOnFocusChangeListener(new GridAdaptorBadBoxStlQtyFocusListener(this, holder, pos));
			} else {
				holder.etDQty.setOnFocusChangeListener(new BadBoxDamQtyFocusListener(this, holder, pos));
				holder.etStlQty.setOnFocusChangeListener(new BadBoxStlQtyFocusListener(this, holder, pos));
			}
		}
	}

	// ---------------------------------------------------------------- invoice / order / return documents

	private void bindDocument(View row, int pos, Object item) {
		// True for frmCreateOrder, frmGoodReturnOrder and frmBadReturnOrder; the other three
		// document screens are invoices.
		boolean order = scrName.endsWith("Order");
		View card = row.findViewById(R.id.cardOrderDetails);
		// Layouts without the card fall back to the whole row for background and touch handling.
		if (card == null) card = row;
		int bg = R.drawable.list_unselected;
		// The default background is kept in the card's tag so listeners can restore it; the row at
		// recentIndex is drawn selected.
		card.setTag(R.id.DEFAULT_ROW_BG, bg);
		card.setBackgroundResource(pos == recentIndex ? R.drawable.list_item_selected : bg);
		// The package button has a different id in order and invoice layouts.
		View pkg = row.findViewById(order ? R.id.btnPackage : R.id.imgBtnPackage);
		View deal = row.findViewById(R.id.imgBtnDeal);
		// Touch and click handlers are attached only when a grid callback exists to receive them.
		if (adapterCallBackListener != null) {
			card.setOnTouchListener(item instanceof BadFullBoxDetail ? new GridAdaptorBadRowTouchListener(this) : new GridAdaptorGoodRowTouchListener(this));
			card.setOnClickListener(order ? new GridAdaptorOrderRowClickListener(this) : new GridAdaptorInvoiceRowClickListener(this));
		}
		if (pkg != null) pkg.setVisibility(packageButtonCallBackListener != null ? View.VISIBLE : View.GONE);
		if (deal != null) deal.setVisibility(promotionButtonCallBackListener != null ? View.VISIBLE : View.GONE);
		EditText focus;
		if (item instanceof BadFullBoxDetail) {
			BadFullBoxDetail box = (BadFullBoxDetail) item;
			text(row, R.id.tvItemNumber, box.unloadBadProductDO.itemNumber);
			text(row, R.id.tvItemName, box.unloadBadProductDO.itemDescription);
			ReturnBadInvoiceHolder holder = new ReturnBadInvoiceHolder();
			holder.etDQty = (EditText) row.findViewById(R.id.etDQty);
			holder.etStlQty = (EditText) row.findViewById(R.id.etStlQty);
			holder.etPrice = (EditText) row.findViewById(R.id.etPrice);
			holder.etDQty.setText(num(box.totalDQty));
			holder.etStlQty.setText(num(box.totalStlQty));
			holder.etPrice.setText(box.unloadBadProductDO.price);
			if (order) {
				holder.etDQty.setOnFocusChangeListener(new BadDamQtyFocusListener(this, pos, card, holder));
				holder.etStlQty.setOnFocusChangeListener(new BadStlQtyFocusListener(this, pos, card, holder));
				holder.etPrice.setOnFocusChangeListener(new BadPriceFocusListener(this, card, pos, holder));
				if (pkg != null) pkg.setOnClickListener(new GridAdaptorOrderPackageClickListener(this, pos));
				if (deal != null) deal.setOnClickListener(new GridAdaptorReturnBadPromotionClickListener(this, pos));
			} else {
				holder.etDQty.setOnFocusChangeListener(new GridAdaptorReturnBadDamQtyFocusListener(this, pos, holder));
				holder.etStlQty.setOnFocusChangeListener(new GridAdaptorReturnBadStlQtyFocusListener(this, pos, holder));
				holder.etPrice.setOnFocusChangeListener(new GridAdaptorReturnBadPriceFocusListener(this, pos, holder));
				if (pkg != null) pkg.setOnClickListener(new GridAdaptorReturnBadPackageClickListener(this, pos));
				if (deal != null) deal.setOnClickListener(new GridAdaptorReturnBadPromotionClickListener(this, pos));
			}
			focus = holder.etDQty;
		} else {
			GoodFullBoxDetail box = (GoodFullBoxDetail) item;
			UnloadGoodProductDO product = box.unloadGoodProductDO;
			text(row, R.id.tvItemNumber, product.itemNumber);
			text(row, R.id.tvDesc, product.itemDescription);
			text(row, R.id.tvItemName, product.itemDescription);
			text(row, R.id.tvStock, product.VANFreshStock);
			if (scrName.equals("frmCreateInvoice") || scrName.equals("frmCreateOrder")) {
				OrderItemViewHolder orderHolder = new OrderItemViewHolder();
				InvoiceItemViewHolder holder = new InvoiceItemViewHolder();
				// Order and invoice listeners take different holder types, so both holders point
				// to the same three EditTexts.
				holder.etSales = orderHolder.etSales = (EditText) row.findViewById(R.id.etSales);
				holder.etFree = orderHolder.etFree = (EditText) row.findViewById(R.id.etFree);
				holder.etPrice = orderHolder.etPrice = (EditText) row.findViewById(R.id.etPrice);
				holder.etSales.setText(num(box.totalSalesQty));
				holder.etFree.setText(num(box.totalFreeQty));
				holder.etPrice.setText(product.price);
				// The price is editable only when the app setup allows it; with no setup loaded it
				// stays disabled.
				holder.etPrice.setEnabled(Global.getInstance().getAppSetupDO() != null && Global.getInstance().getAppSetupDO().allowToEditPrice);
				if (order) {
					holder.etSales.setOnFocusChangeListener(new GridAdaptorOrderSalesQtyFocusListener(this, pos, card, orderHolder));
					holder.etPrice.setOnFocusChangeListener(new GridAdaptorOrderPriceFocusListener(this, card, pos, orderHolder));
					holder.etFree.setOnFocusChangeListener(new GridAdaptorOrderFreeQtyFocusListener(this, pos, card, orderHolder));
					if (pkg != null) pkg.setOnClickListener(new GridAdaptorOrderPackageClickListener(this, pos));
				} else {
					holder.etFree.setOnFocusChangeListener(new GridAdaptorInvoiceFreeQtyFocusListener(this, holder, pos));
					holder.etPrice.setOnFocusChangeListener(new GridAdaptorInvoicePriceFocusListener(this, holder, pos));
					holder.etSales.setOnFocusChangeListener(new GridAdaptorInvoiceSalesQtyFocusListener(this, holder, pos));
					if (pkg != null) pkg.setOnClickListener(new GridAdaptorInvoicePackageClickListener(this, pos));
				}
				if (deal != null) deal.setOnClickListener(new GridAdaptorSalesPromotionClickListener(this, pos));
				focus = holder.etSales;
			} else {
				ReturnGoodInvoiceHolder holder = new ReturnGoodInvoiceHolder();
				holder.etQty = (EditText) row.findViewById(R.id.etQty);
				holder.etPrice = (EditText) row.findViewById(R.id.etPrice);
				holder.etQty.setText(num(box.totalQty));
				holder.etPrice.setText(product.price);
				Spinner spnrReason = (Spinner) row.findViewById(R.id.spnrReason);
				if (order) {
					holder.etQty.setOnFocusChangeListener(new GridAdaptorOrderReturnGoodQtyFocusListener(this, pos, card, holder));
					holder.etPrice.setOnFocusChangeListener(new GridAdaptorOrderReturnGoodPriceFocusListener(this, card, pos, holder));
					if (pkg != null) pkg.setOnClickListener(new GridAdaptorOrderPackageClickListener(this, pos));
					spnrReason.setAdapter(new GridSpinnerAdapter(this, context, android.R.layout.simple_spinner_item, arrayReasonDescs, 14));
				} else {
					holder.etQty.setOnFocusChangeListener(new GridAdaptorReturnGoodQtyFocusListener(this, pos, holder));
					holder.etPrice.setOnFocusChangeListener(new GridAdaptorReturnGoodPriceFocusListener(this, pos, holder));
					if (pkg != null) pkg.setOnClickListener(new GridAdaptorReturnGoodPackageClickListener(this, pos));
					spnrReason.setAdapter(new GridAdaptorReturnReasonSpinnerAdapter(this, context, android.R.layout.simple_spinner_item, arrayReasonDescs, 14));
				}
				if (deal != null) deal.setOnClickListener(new GridAdaptorReturnGoodPromotionClickListener(this, pos));
				// The listener is removed while the stored reason is restored, then attached again
				// for this row.
				spnrReason.setOnItemSelectedListener(null);
				// Reason lookup. Example: codes ["3","7"] with returnReasonCode 7 gives index 1; a
				// code that is not found gives -1, which is clamped to the first entry.
				int index = arrayReasonCodes.indexOf(String.valueOf(product.returnReasonCode));
				spnrReason.setSelection(Math.max(index, 0), false);
				spnrReason.setOnItemSelectedListener(order ? new GridAdaptorOrderReturnReasonItemSelectedListener(this, pos) : new GridAdaptorReturnReasonItemSelectedListener(this, pos));
				focus = holder.etQty;
			}
		}
		// Focus returns to the row's main quantity field (damaged, sales or return quantity).
		refocus(focus, pos);
	}

	// ---------------------------------------------------------------- rows with one entry field

	private void bindEntry(View row, int pos, Object item) {
		// Cheque rows go through watch so that the previous item's watchers are removed before the
		// text is set. The early return skips refocus for this screen.
		if (scrName.equals("frmDepositCollections")) {
			OutCollectionDetailDO chq = (OutCollectionDetailDO) item;
			highlight(row, pos);
			EditText etBank = (EditText) row.findViewById(R.id.etBankName);
			EditText etChqNo = (EditText) row.findViewById(R.id.etChqNo);
			EditText etAmt = (EditText) row.findViewById(R.id.etAmt);
			watch(etBank, chq.bankDetail, new GridAdaptorBankTextWatcher(this, pos));
			watch(etChqNo, chq.chequeNumber, new GridAdaptorChequeNumberWatcher(this, pos));
			watch(etAmt, chq.chequeAmount, new GridAdaptorChequeAmountWatcher(this, pos));
			etBank.setOnFocusChangeListener(new GridAdaptorBankFocusListener(this, pos, row));
			etChqNo.setOnFocusChangeListener(new GridAdaptorChequeNumberFocusListener(this, pos, row));
			etAmt.setOnFocusChangeListener(new GridAdaptorItemFocusCallbackListener(this, pos, row));
			TextView btnDate = (TextView) row.findViewById(R.id.btnChqDate);
			btnDate.setText(chq.chequeDate);
			btnDate.setOnClickListener(new GridAdaptorDateClickListener(this, pos));
			btnDate.setOnFocusChangeListener(new GridAdaptorChequeDateFocusListener(this, pos, row));
			return;
		}
		EditText et;
		if (item instanceof GoodFullBoxDetail) {
			GoodFullBoxDetail box = (GoodFullBoxDetail) item;
			text(row, R.id.tvDesc, box.unloadGoodProductDO.itemDescription);
			text(row, R.id.tvStock, box.unloadGoodProductDO.VANFreshStock);
			et = (EditText) row.findViewById(R.id.etFree);
			et.setText(num(box.totalSalesQty));
			// The same etFree field holds the sales quantity; the listener depends on the screen.
			et.setOnFocusChangeListener(scrName.equals("frmInvoiceFreeItems") ? new GridAdaptorQtyFocusListener(this, pos) : new GoodSalesQtyFocusListener(this, pos));
		} else if (item instanceof OutExpenseDO) {
			OutExpenseDO expense = (OutExpenseDO) item;
			text(row, R.id.tvDescription, expense.expenseDesc);
			et = (EditText) row.findViewById(R.id.etVal);
			et.setText(num(expense.expenseValue));
			et.setOnFocusChangeListener(new GridAdaptorExpenseFocusListener(this, pos));
		} else if (item instanceof RackDO) {
			RackDO rack = (RackDO) item;
			text(row, R.id.tvRackDescription, rack.rackDesc);
			et = (EditText) row.findViewById(R.id.etRackQty);
			et.setText(num(rack.quantity));
			et.setOnFocusChangeListener(new GridAdaptorRackQuantityFocusListener(this, pos));
			highlight(row, pos);
			row.setOnClickListener(new GridAdaptorRackRowClickListener(this, pos));
		} else if (item instanceof OutUnservicedCustomerDO) {
			OutUnservicedCustomerDO unserviced = (OutUnservicedCustomerDO) item;
			text(row, R.id.tvCustName, unserviced.customerNumber);
			// The spinner shows "Select" at index 0 and then the reasons from
			// NewUnservedCustomerActivity's shared tempList. Example: a reasonCode matching the
			// second reason gives selected = 2; no match leaves 0.
			ArrayList<String> reasons = new ArrayList<String>();
			reasons.add(context.getString(R.string.spnr_select));
			int selected = 0;
			ArrayList<Object> tempList = NewUnservedCustomerActivity.sObject.tempList;
			for (int i = 0; i < tempList.size(); i++) {
				GlobalDO globalDO = (GlobalDO) tempList.get(i);
				reasons.add(globalDO.Description);
				if (String.valueOf(globalDO.TypeCode).equals(unserviced.reasonCode)) selected = i + 1;
			}
			Spinner spnrReason = (Spinner) row.findViewById(R.id.spnrReason);
			spnrReason.setOnItemSelectedListener(null);
			spnrReason.setAdapter(new GridSpinnerAdapter(this, context, android.R.layout.simple_spinner_item, reasons, 14));
			spnrReason.setSelection(selected, false);
			spnrReason.setOnItemSelectedListener(new ReasonItemSelectedListener(this, unserviced));
			// Returns before refocus, since this row has no entry field.
			return;
		} else if (item instanceof POSStockDetailsFragment.PosBoxDetail) {
			POSStockDetailsFragment.PosBoxDetail box = (POSStockDetailsFragment.PosBoxDetail) item;
			text(row, R.id.tv_pos_itm_desc, box.posStockDO.itemDescription);
			et = (EditText) row.findViewById(R.id.et_pos_qty);
			et.setText(num(box.newQty));
			et.setOnFocusChangeListener(new ItemQtyFocusListener(this, row, box, pos));
		} else {
			// The last branch casts to the activity's PosBoxDetail; the fragment's version is
			// handled just above.
			PosStockDetailActivity.PosBoxDetail box = (PosStockDetailActivity.PosBoxDetail) item;
			text(row, R.id.tv_pos_itm_desc, box.posStockDO.itemDescription);
			et = (EditText) row.findViewById(R.id.et_pos_qty);
			et.setText(num(box.newQty));
			et.setOnFocusChangeListener(new PosQtyFocusListener(row, box, pos));
		}
		// Shared by every single-field branch above.
		refocus(et, pos);
	}

	// ---------------------------------------------------------------- survey questions

	/**
	 * item_question: the question in tvDesc, the answer widget built for the question type into the
	 * container ll1 (1 yes/no, 2 single select, 3 multi select, 4 text, 5 number, 6 range).
	 */
	private void bindQuestion(View row, QuestionDetail question) {
		text(row, R.id.tvDesc, question.questionDO.description);
		ViewGroup box = (ViewGroup) row.findViewById(R.id.ll1);
		// A recycled row still holds the previous question's widget, so the container is emptied
		// first.
		box.removeAllViews();
		String answer = question.answer == null ? "" : question.answer;
		// questionType must be numeric; a type outside 1 to 6 leaves the container empty.
		int type = Integer.parseInt(question.questionDO.questionType);
		if (type == 1) {
			RadioGroup group = new RadioGroup(context);
			group.setOrientation(RadioGroup.HORIZONTAL);
			RadioButton yes = new RadioButton(context);
			yes.setId(R.id.rbYes);
			yes.setText("Yes");
			RadioButton no = new RadioButton(context);
			no.setText("No");
			group.addView(yes);
			group.addView(no);
			// "1" checks Yes, "0" checks No, and any other answer leaves both unchecked.
			if (answer.equals("1")) yes.setChecked(true);
			else if (answer.equals("0")) no.setChecked(true);
			group.setOnCheckedChangeListener(new AnswerCheckedChangeListener(this, question));
			box.addView(group);
		} else if (type == 2 || type == 3) {
			ArrayList<String> answers = new ArrayList<String>();
			// Single quotes in the question number are doubled before it goes into the SQL text; a
			// null result gives an empty answer list.
			ArrayList<Object> possible = new CustOperationService().getPossibleAnswers(
					"Select * from QuestionPossibleAnswer where QuestionNumber = '" + question.questionDO.questionNumber.replace("'", "''") + "'");
			if (possible != null) {
				for (Object o : possible) answers.add(((QuestionPossibleAnswerDO) o).answerDesc);
			}
			if (type == 2) {
				Spinner spinner = new Spinner(context);
				spinner.setAdapter(new GridAdaptorAnswerSpinnerAdapter(this, context, android.R.layout.simple_spinner_item, answers));
				// The saved answer is matched by its text; an unknown or empty answer selects the
				// first entry.
				spinner.setSelection(Math.max(answers.indexOf(answer), 0), false);
				spinner.setOnItemSelectedListener(new AnswerItemSelectedListener(this, question, answers));
				box.addView(spinner);
			} else {
				MultiSpinner multiSpinner = new MultiSpinner(context);
				multiSpinner.setItems(answers, "", new MultiSpinnerAnswerListener(this, question, multiSpinner));
				multiSpinner.setSelectedItems(answer);
				box.addView(multiSpinner);
			}
		} else if (type == 4 || type == 5) {
			EditText et = new EditText(context);
			// Type 5 accepts decimal numbers; type 4 accepts free text.
			et.setInputType(type == 5 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
			et.setText(answer);
			et.addTextChangedListener(new AnswerTextWatcher(this, question));
			box.addView(et);
		} else if (type == 6) {
			// Blank bounds become 0, and decimal bounds are truncated.
			int min = (int) Double.parseDouble(num(question.questionDO.minimumRange));
			int max = (int) Double.parseDouble(num(question.questionDO.maximumRange));
			// A RatingBar is used when the span is at most 5 and min is not negative; its star
			// count is max, not the span. Example: 1 to 5 gives 5 stars, while 0 to 10 gives a
			// seek bar from 0 to 10.
			if (max - min <= 5 && min >= 0) {
				RatingBar ratingBar = new RatingBar(context);
				ratingBar.setNumStars(max);
				ratingBar.setStepSize(1);
				ratingBar.setRating(answer.length() > 0 ? Float.parseFloat(answer) : 0);
				ratingBar.setOnRatingBarChangeListener(new RatingAnswerListener(this, question));
				box.addView(ratingBar);
			} else {
				DiscreteSeekBar seekBar = new DiscreteSeekBar(context);
				seekBar.setMin(min);
				seekBar.setMax(max);
				seekBar.setProgress(answer.length() > 0 ? (int) Double.parseDouble(answer) : min);
				seekBar.setNumericTransformer(new SeekBarAnswerTransformer(this, question));
				box.addView(seekBar);
			}
		}
	}

	// ---------------------------------------------------------------- tour plan detail

	private void bindTourDetail(View row, int pos, TourPlanMasterDO route) {
		TourDetailHolder holder = new TourDetailHolder();
		holder.spnrRoutes = (Spinner) row.findViewById(R.id.spnStartRouteRoutes);
		tourDetailHolder = holder;
		ArrayList<String> names = new ArrayList<String>();
		names.add(context.getString(R.string.spnr_select));
		// routeList is only loaded for the TourDetail screen, which is the only one that reaches
		// this method.
		names.addAll(routeList);
		// The +1 offset skips "Select". Example: a route third in routeList gives 3. A name not in
		// the list gives indexOf -1 + 1 = 0.
		int selected = route.routeName == null || route.routeName.equals("") ? 0 : routeList.indexOf(route.routeName) + 1;
		holder.spnrRoutes.setOnItemSelectedListener(null);
		holder.spnrRoutes.setAdapter(new GridAdaptorRouteSpinnerAdapter(this, context, android.R.layout.simple_spinner_item, names));
		holder.spnrRoutes.setSelection(selected, false);
		// The starting index is kept in the spinner's tag under DEFAULT_ROW_BG.
		holder.spnrRoutes.setTag(R.id.DEFAULT_ROW_BG, selected);
		holder.spnrRoutes.setOnTouchListener(new RouteSpinnerTouchListener(this, pos));
		holder.spnrRoutes.setOnItemSelectedListener(new RouteSpinnerSelectedListener(this, route, new MiscellaneousService()));
		View delete = row.findViewById(R.id.btnDelete);
		delete.setOnClickListener(new DeleteTourPlanClickListener(this, route, pos));
		// Status "2" or "4" locks the row; any other status, the empty default included, leaves it
		// editable.
		boolean editable = !("2".equals(tourStatus) || "4".equals(tourStatus));
		holder.spnrRoutes.setEnabled(editable);
		delete.setEnabled(editable);
	}

	// ---------------------------------------------------------------- summaries (display only)

	private void bindSummary(View row, int pos, Object item) {
		// Every summary row gets a no-op click handler, except stock rows, which drop it and
		// become non-clickable.
		row.setOnClickListener(new NoOpClickListener(this));
		// Layouts use either tvSr or tvItemSrNo; text() skips the one that is missing.
		text(row, R.id.tvSr, String.valueOf(pos + 1));
		text(row, R.id.tvItemSrNo, String.valueOf(pos + 1));
		if (item instanceof StockSummaryDO) {
			StockSummaryDO stock = (StockSummaryDO) item;
			row.setOnClickListener(null);
			row.setClickable(false);
			text(row, R.id.tvIdno, stock.itemNumber);
			text(row, R.id.tvDesc, stock.item);
			text(row, R.id.tvStock, stock.freshStock);
			text(row, R.id.tvDistStock, stock.distStock);
			text(row, R.id.tvStale, stock.staleStock);
			text(row, R.id.tvDamage, stock.damageStock);
		} else if (item instanceof ItemPackageDetail) {
			ItemPackageDetail pack = (ItemPackageDetail) item;
			text(row, R.id.tvDesc, pack.itemDescription + " - " + pack.packageDescription);
			text(row, R.id.tvPackageUnits, pack.packageUnits);
			text(row, R.id.tvPackagePrice, pack.packagePrice);
			text(row, R.id.tvPackageQty, pack.salesPackageQty);
			text(row, R.id.tvFreePackageQty, pack.freePackageQty);
			text(row, R.id.tvGrossAmt, pack.grossAmount);
		} else if (item instanceof RequestLoadSummaryActivity.SummaryItem) {
			RequestLoadSummaryActivity.SummaryItem summary = (RequestLoadSummaryActivity.SummaryItem) item;
			// A FullBoxDetail is wrapped around the item only so the tooltip listener can show its
			// description.
			FullBoxDetail box = new FullBoxDetail();
			box.itemMasterDO = summary.itemDO;
			item(row, summary.itemDO.itemNumber, summary.itemDO.itemDescription, summary.itemDO.unitOfMeasure, summary.itemDO.price);
			text(row, R.id.tvQty, summary.qty);
			// Gross = price × qty. Example: price "2.50" and qty "4" show "10.00".
			text(row, R.id.tvGrsAmt, money(Double.parseDouble(summary.itemDO.price) * Double.parseDouble(summary.qty)));
			View more = row.findViewById(R.id.imgReadMore);
			if (more != null) more.setOnClickListener(new ItemDescriptionTooltipListener(this, box));
		} else if (item instanceof PhysicalFullBoxDetail) {
			PhysicalFullBoxDetail box = (PhysicalFullBoxDetail) item;
			item(row, box.itemMasterDO.itemNumber, box.itemMasterDO.itemDescription, box.itemMasterDO.unitOfMeasure, box.itemMasterDO.price);
			// The counted quantity is damaged + fresh + stale; gross is that total times the item
			// price.
			double qty = Double.parseDouble(box.totalDQty) + Double.parseDouble(box.totalFQty) + Double.parseDouble(box.totalStlQty);
			text(row, R.id.tvQty, String.valueOf(qty));
			text(row, R.id.tvDQty, box.totalDQty);
			text(row, R.id.tvFQty, box.totalFQty);
			text(row, R.id.tvStlQty, box.totalStlQty);
			text(row, R.id.tvGrsAmt, money(qty * Double.parseDouble(box.itemMasterDO.price)));
		} else if (item instanceof GoodFullBoxDetail) {
			GoodFullBoxDetail box = (GoodFullBoxDetail) item;
			UnloadGoodProductDO product = box.unloadGoodProductDO;
			item(row, product.itemNumber, product.itemDescription, product.unitOfMeasure, product.price);
			text(row, R.id.tvQty, box.totalQty);
			text(row, R.id.tvSales, box.totalSalesQty);
			text(row, R.id.tvFree, box.totalFreeQty);
			// Unload summaries compute gross from qty × price; other summaries show the stored
			// grsAmt.
			double grsAmt = scrName.equals("frmUnloadGoodSummary") ? Double.parseDouble(box.totalQty) * Double.parseDouble(product.price) : box.grsAmt;
			amounts(row, grsAmt, box.promoAmt, box.taxAmt, box.netAmt);
		} else {
			BadFullBoxDetail box = (BadFullBoxDetail) item;
			item(row, box.unloadBadProductDO.itemNumber, box.unloadBadProductDO.itemDescription, box.unloadBadProductDO.unitOfMeasure, box.unloadBadProductDO.price);
			double qty = Double.parseDouble(box.totalDQty) + Double.parseDouble(box.totalStlQty);
			text(row, R.id.tvQty, String.valueOf(qty));
			// Bad rows reuse the sales and free columns to show damaged and stale quantities.
			text(row, R.id.tvSales, box.totalDQty);
			text(row, R.id.tvFree, box.totalStlQty);
			text(row, R.id.tvDQty, box.totalDQty);
			text(row, R.id.tvStlQty, box.totalStlQty);
			double grsAmt = scrName.equals("frmUnloadBadSummary") ? qty * Double.parseDouble(box.unloadBadProductDO.price) : box.grsAmt;
			amounts(row, grsAmt, box.promoAmt, box.taxAmt, box.netAmt);
		}
	}

	private void item(View row, String number, String description, String uom, String price) {
		text(row, R.id.tvItemNumber, number);
		// Both description ids are filled, so whichever one the layout has shows the text.
		text(row, R.id.tvItem, description);
		text(row, R.id.tvDesc, description);
		text(row, R.id.tvUOM, uom);
		text(row, R.id.tvPrice, price);
	}

	private void amounts(View row, double grsAmt, double promoAmt, double taxAmt, double netAmt) {
		// All four amounts use two decimals through money.
		text(row, R.id.tvGrsAmt, money(grsAmt));
		text(row, R.id.tvProAmt, money(promoAmt));
		text(row, R.id.tvTaxAmt, money(taxAmt));
		text(row, R.id.tvNetAmt, money(netAmt));
	}

	// ---------------------------------------------------------------- single-select lists

	private void bindSelectRow(View row, int pos, Object item) {
		// Every select row first shows its isClicked state; some branches then override or skip
		// the click handling.
		highlight(row, pos);
		if (item instanceof TaskListDO) {
			TaskListDO task = (TaskListDO) item;
			text(row, R.id.tvTodoDescription, task.Description);
			text(row, R.id.tvTodoDt, task.TaskDate);
			text(row, R.id.tvTodoStatus, task.Status);
		} else if (item instanceof RackDO) {
			text(row, R.id.tvPlanogramRackDesc, ((RackDO) item).rackDesc);
		} else if (item instanceof SurveyMasterDO) {
			text(row, R.id.tvDesc, ((SurveyMasterDO) item).description);
		} else if (item instanceof ItemMasterDO) {
			text(row, R.id.tv_item_number, ((ItemMasterDO) item).itemNumber);
			text(row, R.id.tv_item_desc, ((ItemMasterDO) item).itemDescription);
		} else if (item instanceof ScanItemActivity.ScanBoxDetail) {
			ScanItemActivity.ScanBoxDetail scan = (ScanItemActivity.ScanBoxDetail) item;
			text(row, R.id.tvDesc, scan.itemDO.itemDescription);
			text(row, R.id.tvQty, String.valueOf(scan.qty));
			text(row, R.id.tvType, scan.qtyType);
			// Scan rows return before the click listener is set, so tapping them does nothing
			// here.
			return;
		} else if (item instanceof UnloadGoodProductDO) {
			text(row, R.id.tv_cust_itm_img_num, ((UnloadGoodProductDO) item).itemNumber);
			text(row, R.id.tv_cust_itm_img_desc, ((UnloadGoodProductDO) item).itemDescription);
			// The recentIndex row is drawn selected regardless of isClicked.
			if (pos == recentIndex) row.setBackgroundResource(R.drawable.list_item_selected);
		} else if (item instanceof SalesHistoryDO) {
			text(row, R.id.tv_salesHistori_visit_date, ((SalesHistoryDO) item).visitDate);
			text(row, R.id.tv_salesHistory_sales_amt, ((SalesHistoryDO) item).salesAmount);
			return;
		} else if (item instanceof LeadMasterDO) {
			text(row, R.id.txtLeadId, ((LeadMasterDO) item).leadId);
			text(row, R.id.txtCustName, ((LeadMasterDO) item).customerName);
		} else if (item instanceof TourPlanDO) {
			// The caller's OnItemClickListener opens the day, so the cell keeps no click listener.
			TourPlanDO tour = (TourPlanDO) item;
			text(row, R.id.date, tour.tourDate);
			// The resource query's placeholders are replaced with quoted values, with quotes in
			// the status doubled. The first Description found is shown, and the raw status code is
			// shown when there is none.
			String query = context.getString(R.string.query_toure_status_by_id).replace("(DayStatus)", "'84'").replace("(StatusCode)", "'" + tour.status.replace("'", "''") + "'");
			ArrayList<String> status = new MiscellaneousService().getColumn(query, "Description");
			text(row, R.id.type, status != null && !status.isEmpty() ? status.get(0) : tour.status);
			return;
		}
		// Rows that reach here share RowSelectListener.
		row.setOnClickListener(new RowSelectListener(pos));
	}

	/**
	 * Row tap of the single-select lists: marks the row, records it where the screen reads it, and
	 * hands the tap to the screen's piece.
	 */
	class RowSelectListener implements View.OnClickListener {
		final int position;

		RowSelectListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// On the action list, tapping the row that is already selected sends "FOR_ACTION"
			// through genericCallback. Any other tap goes to the task row listener, and isClicked
			// is not changed here.
			if (scrName.equals("frmActionList")) {
				if (isClicked[position] && genericCallback != null) genericCallback.onClick("FOR_ACTION");
				else new GridAdaptorTaskRowClickListener(GridAdaptor.this, position).onClick(v);
				return;
			}
			if (scrName.equals("frmRack") || scrName.equals("frmPlanogram")) {
				PlanogramFragment.selectedPOs = position;
				new GridAdaptorRackRowClickListener(GridAdaptor.this, position).onClick(v);
				return;
			}
			if (scrName.equals("frmSurveyList")) {
				SurveryListFragment.selectedPosition = position;
				new SurveyItemClickListener(GridAdaptor.this, position).onClick(v);
				return;
			}
			if (scrName.equals("frmSearchItem")) {
				new SearchItemClickListener(GridAdaptor.this, position).onClick(v);
				return;
			}
			// Exclusive selection: with 3 rows and position 1, the flags become false, true,
			// false.
			for (int i = 0; i < isClicked.length; i++) isClicked[i] = i == position;
			if (scrName.equals("frmLead")) {
				LeadMasterActivity.selectedLeadPos = position;
			} else if (scrName.equals("frmCustomerItemImage")) {
				CustomerItemImageActivity.selectedItem = position;
				CustomerItemImageFragment.selectedItem = position;
				SitePictureFragment.selectedItem = position;
				// Position is recorded in every static field that a customer image screen may
				// read, plus recentIndex for the highlight.
				recentIndex = position;
			} else if (scrName.equals("frmMessageList")) {
				TransactionalDO.getInstance().currentMsgObj = (MessageInfoDO) OBJlist.get(position);
				Global.getInstance().setSelectedPosition(position);
				if (callbackMessageSelect != null) new GridAdaptorMessageSelectClickListener(GridAdaptor.this, position).onClick(v);
			}
			// Redraws so the new highlight and the message state show.
			notifyDataSetChanged();
		}
	}

	/** Quantity of a PosStockDetailActivity row (ItemQtyFocusListener serves the fragment's rows). */
	class PosQtyFocusListener implements View.OnFocusChangeListener {
		final View row;
		final PosStockDetailActivity.PosBoxDetail posBoxDetail;
		final int position;

		PosQtyFocusListener(View row, PosStockDetailActivity.PosBoxDetail posBoxDetail, int position) {
			this.row = row;
			this.posBoxDetail = posBoxDetail;
			this.position = position;
		}

		public void onFocusChange(View view, boolean hasFocus) {
			EditText et = (EditText) view;
			String txt = et.getText().toString().trim();
			// On focus, a "0" is cleared and the text selected to ease typing; on blur, a blank
			// field becomes "0" again.
			if (hasFocus && txt.equals("0")) et.setText("");
			if (hasFocus) {
				// The focused row is recorded as the activity's selected item and highlighted.
				PosStockDetailActivity.selectedItem = position;
				row.setBackgroundResource(R.drawable.list_item_selected);
				et.selectAll();
				return;
			}
			row.setBackgroundResource(R.drawable.list_unselected);
			if (txt.equals("")) {
				et.setText("0");
				txt = "0";
			}
			posBoxDetail.newQty = txt;
			// This is a string comparison, so the item is written back unless availableStock is
			// exactly "0".
			if (posBoxDetail.posStockDO.availableStock.compareTo("0") != 0) {
				OBJlist.set(position, posBoxDetail);
			}
			// The last edited stock row is stored in TransactionalDO, and the refocus marker is
			// cleared.
			TransactionalDO.getInstance().posStockListDO = posBoxDetail.posStockDO;
			lastFocussedPosition = -1;
		}
	}

	// ---------------------------------------------------------------- helpers

	private static void text(View row, int id, Object value) {
		View v = row.findViewById(id);
		// A missing id or a view that is not a TextView is skipped silently; null becomes "".
		if (v instanceof TextView) ((TextView) v).setText(value == null ? "" : String.valueOf(value));
	}

	private static String num(String value) {
		// Blank or whitespace-only text becomes "0"; any other text is returned unchanged, not
		// trimmed.
		return value == null || value.trim().equals("") ? "0" : value;
	}

	private static String money(double value) {
		// Two decimals in the default locale. Example: 3.456 gives "3.46".
		return String.format("%.2f", value);
	}

	private void highlight(View row, int pos) {
		// Shared selection look for rows driven by isClicked.
		row.setBackgroundResource(isClicked[pos] ? R.drawable.list_item_selected : R.drawable.list_unselected);
	}

	/** Gives focus back to the row that had it before notifyDataSetChanged. */
	private void refocus(EditText et, int pos) {
		if (pos == recentIndex || pos == lastFocussedPosition) et.requestFocus();
	}

	/** Sets the text with the row's previous watcher removed, then attaches this row's watcher. */
	private static void watch(EditText et, String value, TextWatcher watcher) {
		// The watcher kept in the field's tag is the one this method attached on an earlier bind
		// of the recycled view.
		Object old = et.getTag(R.id.DEFAULT_ROW_BG);
		if (old instanceof TextWatcher) et.removeTextChangedListener((TextWatcher) old);
		et.setText(value == null ? "" : value);
		et.addTextChangedListener(watcher);
		et.setTag(R.id.DEFAULT_ROW_BG, watcher);
	}

	// ---------------------------------------------------------------- view holders the pieces use

	static class BadBoxViewHolder {
		EditText etDQty, etStlQty;
	}

	static class CustListViewHolder {
		ImageView imgCustShop;
		View menu;
	}

	static class InvoiceBoxHolder {
		EditText etFreeQty, etSaleQty;
	}

	static class InvoiceItemViewHolder {
		EditText etFree, etPrice, etSales;
	}

	/**
	 * Same three fields as InvoiceItemViewHolder; bindDocument fills both so order and invoice
	 * listeners each get their own type.
	 */
	static class OrderItemViewHolder {
		EditText etFree, etPrice, etSales;
	}

	static class ReturnBadInvoiceHolder {
		EditText etDQty, etPrice, etStlQty;
	}

	static class ReturnGdInvBoxHolder {
		EditText etQty;
	}

	static class ReturnGoodInvoiceHolder {
		EditText etPrice, etQty;
	}

	static class TourDetailHolder {
		Spinner spnrRoutes;
	}
}
