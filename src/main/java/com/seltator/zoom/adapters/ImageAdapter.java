/*
 * Fills a grid of menu tiles for many screens: each cell shows a title from the string array given
 * to the constructor and an icon taken from a fixed resource array chosen by the screen name. The
 * boolean flags array decides which positions are enabled, and disabled tiles are drawn at 30%
 * opacity. For the "frmPlanogram" screen a separate layout and holder are used, and each tile
 * shows either a picture decoded from the record's bytes or the stock drawable on a background
 * colour parsed from an "r,g,b" string. Views are recycled through a holder stored as the view's
 * tag, and the holder kind always follows the screen name fixed at construction.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltator.zoom.DO.PlanogramDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<Object> {

	/**
	 * Chooses the layout ids, the holder kind and the icon array in getView. It is matched by
	 * exact string comparison, so a name that matches no branch still gets its title and enabled
	 * state, but the tile keeps whatever image the inflated or recycled view already shows.
	 */
	private String strScreenName = null;

	/**
	 * Set only by the six-argument constructor, and read by position in the planogram branch, so
	 * that screen needs that constructor; size is its count at construction and is only logged.
	 */
	private ArrayList<Object> arrayList = null;
	private int size = 0;
	private Context context = null;
	/**
	 * Overwritten on every getView call with the holder of the view being bound, so its content
	 * only means something during that call.
	 */
	ViewHolder holder = new ViewHolder();
	private int[] colors = new int[] { 0x00000000, 0x0008298A };

	PlanogramViewHolder planogramViewHolder = new PlanogramViewHolder();

	SparseBooleanArray booleanArray = new SparseBooleanArray();

	/**
	 * Every icon array is indexed by the same position as the title and enabled arrays, so its
	 * order must match the order of the titles passed for that screen; a position past its end
	 * throws inside getView's try block and the tile is left without an icon.
	 */
	private Integer[] mainMenuImgGrid = { R.mipmap.download,
			R.mipmap.start_route, R.mipmap.inventory,
			R.mipmap.customer_operation, R.mipmap.information,
			R.mipmap.reports, R.mipmap.end_route, R.mipmap.data_transfer,
			R.mipmap.setting, };

	private Integer[] mainChartMenuImgGrid = { R.mipmap.chat_download,
			R.mipmap.chat_start_route, R.mipmap.chat_inventory,
			R.mipmap.chat_customer_operations, R.mipmap.chat_information,
			R.mipmap.chat_report, R.mipmap.chat_find_route,
			R.mipmap.chat_data_transfer, R.mipmap.chat_settings, };

	private Integer[] inventoryImgGrid = { R.mipmap.stock_summary,
			R.mipmap.request_load, R.mipmap.load_products,
			R.mipmap.unload_products, R.mipmap.physical_counting,
			R.mipmap.suggested_stock, };
	/**
	 * Same six icons plus a seventh at the end, used instead of the array above when distributor
	 * stock upload is enabled, so the title array then needs seven entries.
	 */
	private Integer[] inventoryImgGrid1 = { R.mipmap.stock_summary,
			R.mipmap.request_load, R.mipmap.load_products,
			R.mipmap.unload_products, R.mipmap.physical_counting,
			R.mipmap.suggested_stock, R.mipmap.distributor_stock_icon };

	private Integer[] reportImgGrid = { R.mipmap.customer_menu,
			R.mipmap.items_menu, R.mipmap.deals_menu, R.mipmap.orders_menu,
			R.mipmap.sales_menu, R.mipmap.weekly_charts_menu,
			R.mipmap.daily_charts_menu, R.mipmap.others_menu, };

	private Integer[] custActionImgGrid = {
			R.drawable.ic_grid_cust_ope_feedback,
			R.drawable.ic_grid_cust_ope_pending_actions,
			R.drawable.ic_grid_cust_ope_order,
			R.drawable.ic_grid_cust_ope_sales,
			R.drawable.ic_grid_cust_ope_returns,
			R.drawable.ic_grid_cust_ope_pos_stock,
			R.drawable.ic_grid_cust_ope_rack,
			R.drawable.ic_grid_cust_ope_more_planogram,
			R.drawable.ic_grid_cust_ope_more_survey };

	/**
	 * Landscape shows 12 main tiles, moving promotion, contract and order message from the "more"
	 * grid into the main one; portrait shows 9 main tiles and 5 in "more", while landscape "more"
	 * keeps only the remaining 2.
	 */
	private Integer[] custActionImgGridLand = {
			R.drawable.ic_grid_cust_ope_feedback,
			R.drawable.ic_grid_cust_ope_pending_actions,
			R.drawable.ic_grid_cust_ope_order,
			R.drawable.ic_grid_cust_ope_sales,
			R.drawable.ic_grid_cust_ope_returns,
			R.drawable.ic_grid_cust_ope_pos_stock,
			R.drawable.ic_grid_cust_ope_rack,
			R.drawable.ic_grid_cust_ope_more_planogram,
			R.drawable.ic_grid_cust_ope_more_survey,
			R.drawable.ic_grid_cust_ope_more_promotion,
			R.drawable.ic_grid_cust_ope_more_contract,
			R.drawable.ic_grid_cust_ope_more_ord_msg };

	private Integer[] custActionMoreImgGridLand = {
			R.drawable.ic_grid_cust_ope_site_pictures,
			R.drawable.ic_grid_cust_ope_more_balanceinfo };

	private Integer[] custActionMoreImgGrid = {
			R.drawable.ic_grid_cust_ope_more_promotion,
			R.drawable.ic_grid_cust_ope_more_contract,
			R.drawable.ic_grid_cust_ope_more_ord_msg,
			R.drawable.ic_grid_cust_ope_site_pictures,
			R.drawable.ic_grid_cust_ope_more_balanceinfo };

	private Integer[] orderReports = { R.mipmap.order_summary,
			R.mipmap.order_details, };
	private Integer[] salesReports = { R.mipmap.sales_summary,
			R.mipmap.sales_details, };

	private Integer[] othersReports = { R.mipmap.van_stock_report,
			R.mipmap.collection_report, };

	private Integer[] custActionSalesImgGrid = {
			R.drawable.ic_grid_cust_ope_sales_create_invoice,
			R.drawable.ic_grid_cust_ope_sales_mod_del_invoice,
			R.drawable.ic_grid_cust_ope_sales_create_new_receipt,
			R.drawable.ic_grid_cust_ope_sales_del_receipt,
			R.drawable.ic_grid_cust_ope_more_balanceinfo,
			R.drawable.ic_grid_cust_ope_sales_history };

	private Integer[] custActionReturnImgGrid = {
			R.drawable.ic_grid_cust_ope_returns_new_good_inv,
			R.drawable.ic_grid_cust_ope_returns_new_bad_inv,
			R.drawable.ic_grid_cust_ope_returns_new_good_ord,
			R.drawable.ic_grid_cust_ope_returns_new_bad_ord };

	private Integer[] infoAndReviewImgGrid = { R.mipmap.reprint_document,
			R.mipmap.cancel_sales_documents, R.mipmap.cancel_order_document,
			R.mipmap.taeget_sales, R.mipmap.expenses, R.mipmap.lead_management,
			R.mipmap.catalogue, R.mipmap.notification_menu, };

	private Integer[] dataTransferImgGrid = { R.mipmap.full_upload,
			R.mipmap.load_request, R.mipmap.load_unload, R.mipmap.upload_order,
			R.mipmap.upload_stock, R.mipmap.partial_sync, };
	private Integer[] configAndSettingsImgGrid = { R.mipmap.change_password,
			R.mipmap.restart_application, R.mipmap.backup_data,
			R.mipmap.restore_data, R.mipmap.change_language, };

	private Integer[] planogramGrid = { R.drawable.ic_grid_planograms2x2,
			R.drawable.ic_grid_planograms2x2, R.drawable.ic_grid_planograms2x2,
			R.drawable.ic_grid_planograms2x2, };

	private Integer[] itemReports = { R.mipmap.all_items,
			R.mipmap.items_category_wise_summary, };

	private Integer[] PromtionReportMenu = { R.mipmap.deals,
			R.mipmap.deal_by_customer };

	private Integer[] customerReports = { R.mipmap.customer_by_day,
			R.mipmap.all_customers, R.mipmap.customer_visit_summary,
			R.mipmap.customer_authorized_items };

	private int resource;
	private String[] mTitleText;
	private boolean[] strGridEnabled;

	public static class ViewHolder {
		private TextView txtTitle;
		private ImageView imgGrid;
	}

	public static class PlanogramViewHolder {
		private TextView txtTitle;
		private ImageView imgGrid;
	}

	/**
	 * Takes no record list, so it serves every screen except the planogram one; the adapter's
	 * count comes from titleText through ArrayAdapter.
	 */
	public ImageAdapter(String strScreenName, Context context, int resorce,
			String[] titleText, boolean strGridEnabled[]) {
		super(context, resorce, titleText);
		this.strScreenName = strScreenName;
		this.resource = resorce;
		this.mTitleText = titleText;
		this.strGridEnabled = strGridEnabled;
		this.context = context;
	}

	/**
	 * Also takes the planogram records, matched to titles by position; the list's size is read at
	 * once, so a null list throws here.
	 */
	public ImageAdapter(String strScreenName, Context context, int resorce,
			String[] titleText, boolean strGridEnabled[],
			ArrayList<Object> planogramList) {
		super(context, resorce, titleText);
		this.strScreenName = strScreenName;
		this.resource = resorce;
		this.mTitleText = titleText;
		this.strGridEnabled = strGridEnabled;
		this.arrayList = planogramList;
		this.context = context;

		size = arrayList.size();
		System.out.println("Array size :: ." + size);

	}

	/**
	 * Returning false tells the grid not to assume every cell is clickable and to ask isEnabled
	 * for each position.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Reads the flag array directly, so it must be at least as long as the title array; an index
	 * past its end throws here, outside getView's catch, and also when getView calls this.
	 */
	public boolean isEnabled(int position) {

		return strGridEnabled[position];
	}

	/**
	 * Builds or reuses the cell, binds title and enabled state for every non-planogram screen,
	 * then picks the icon by screen name; the planogram branch fills its own holder from the
	 * record list instead.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			final LayoutInflater layoutInflater = LayoutInflater
					.from(getContext());

			convertView = layoutInflater.inflate(resource, parent, false);

			// planogram screens use their own layout ids and holder
			if (strScreenName.compareTo("frmPlanogram") != 0) {
				holder = new ViewHolder();
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitle);
				holder.imgGrid = (ImageView) convertView
						.findViewById(R.id.imgGrid);
				 // Keeps the icon's aspect ratio when the image view scales it.
				 holder.imgGrid.setAdjustViewBounds(true);

				convertView.setTag(holder);

			} else {
				planogramViewHolder = new PlanogramViewHolder();
				planogramViewHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtPlanoGridTitle);
				planogramViewHolder.imgGrid = (ImageView) convertView
						.findViewById(R.id.imgGridPlanogram);
				planogramViewHolder.imgGrid.setAdjustViewBounds(true);

				convertView.setTag(planogramViewHolder);
			}

		} else {

			if (strScreenName.compareTo("frmPlanogram") != 0) {
				// The tag cast holds because strScreenName never changes after construction, so
				// every view this adapter recycles carries the holder kind this branch expects.
				holder = ((ViewHolder) convertView.getTag());
			} else {
				planogramViewHolder = ((PlanogramViewHolder) convertView
						.getTag());
			}
		}

		try {

			if (strScreenName.compareTo("frmPlanogram") != 0) {
				holder.txtTitle.setText(mTitleText[position]);


				holder.imgGrid.setEnabled(isEnabled(position));
				// Opacity is reset to full first because a recycled view may come from a disabled
				// position still at 0.3; without the reset an enabled tile could stay dimmed.
				holder.imgGrid.setAlpha((float) 1.0);
				if (!isEnabled(position)) {
					holder.imgGrid.setFocusable(isEnabled(position));
					holder.imgGrid.setAlpha((float) 0.3);
				}

			}

			if (strScreenName.compareTo("frmMainMenu") == 0) {
				holder.imgGrid.setImageResource(mainMenuImgGrid[position]);

			} else if (strScreenName.compareTo("frmMainChartMenu") == 0) {

				holder.imgGrid.setImageResource(mainChartMenuImgGrid[position]);

			} else if (strScreenName.compareTo("frmInventory") == 0) {

				
				// The app setup flag picks between the six-icon and seven-icon inventory arrays on
				// every bind.
				if (!Global.getInstance().getAppSetupDO().enableDistributorStockUpload) {
					holder.imgGrid.setImageResource(inventoryImgGrid[position]);
				}
				else {
					holder.imgGrid.setImageResource(inventoryImgGrid1[position]);
				}

			} else if (strScreenName.compareTo("frmReports") == 0) {
				holder.imgGrid.setImageResource(reportImgGrid[position]);

			} else if (strScreenName.compareTo("frmItemReports") == 0) {
				holder.imgGrid.setImageResource(itemReports[position]);
			} else if (strScreenName.compareTo("frmOtherReports") == 0) {
				holder.imgGrid.setImageResource(othersReports[position]);
			} else if (strScreenName.compareTo("frmPromotionsReports") == 0) {
				holder.imgGrid.setImageResource(PromtionReportMenu[position]);
			}

			else if (strScreenName.compareTo("frmCustAction") == 0) {
				// Orientation is read at each bind; any value other than landscape or portrait
				// leaves the image unset.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					holder.imgGrid.setImageResource(custActionImgGridLand[position]);
					
				} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					 
					 holder.imgGrid.setImageResource(custActionImgGrid[position]);
					 
				 }
				
			} else if (strScreenName.compareTo("frmCustActionMore") == 0) {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		            holder.imgGrid.setImageResource(custActionMoreImgGridLand[position]);
		        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		 
		            holder.imgGrid.setImageResource(custActionMoreImgGrid[position]);
		        }

			} else if (strScreenName.compareTo("frmCustomerReports") == 0) {
				holder.imgGrid.setImageResource(customerReports[position]);
			} else if (strScreenName.compareTo("frmOrderReports") == 0) {
				holder.imgGrid.setImageResource(orderReports[position]);
			} else if (strScreenName.compareTo("frmSalesReports") == 0) {
				holder.imgGrid.setImageResource(salesReports[position]);
			} else if (strScreenName.compareTo("frmSalesMenu") == 0) {
				holder.imgGrid.setImageResource(custActionSalesImgGrid[position]);
			} else if (strScreenName.compareTo("frmReturnsMenu") == 0) {
				holder.imgGrid.setImageResource(custActionReturnImgGrid[position]);
			} else if (strScreenName.compareTo("frmInfoAndReview") == 0) {
				holder.imgGrid.setImageResource(infoAndReviewImgGrid[position]);
			} else if (strScreenName.compareTo("frmDataTrnsfer") == 0) {
				holder.imgGrid.setImageResource(dataTransferImgGrid[position]);
			} else if (strScreenName.compareTo("frmConfigAndSettings") == 0) {
				holder.imgGrid.setImageResource(configAndSettingsImgGrid[position]);
			} else if (strScreenName.compareTo("frmPlanogram") == 0) {
				
				byte Img[]=null;
				// The cast throws ClassCastException for a record of another type, which the outer
				// catch prints before returning the partly bound view.
				PlanogramDetailDO planogramDetailDO = (PlanogramDetailDO) arrayList
						.get(position);
				// A null record gets the stock drawable on white with its title, and returns
				// early, so no listener is attached to that tile.
				if (planogramDetailDO == null) {
					System.out.println("PlanoDetail is null from an array ");
					planogramViewHolder.imgGrid.setImageResource(R.drawable.ic_grid_planograms2x2);
					planogramViewHolder.imgGrid.setBackgroundColor(Color.rgb(255, 255, 255));
					planogramViewHolder.txtTitle.setText(mTitleText[position]);
					return convertView;
				}

				String RGBValue = planogramDetailDO.RGBValue;

				// Null, blank or the literal text "null" all fall back to white, "255,255,255".
				if (RGBValue == null
						|| RGBValue.trim().compareTo("") == 0
						|| RGBValue.trim().compareTo("null") == 0) {
					RGBValue = "255,255,255";
					
				}
				if (planogramDetailDO.image != null) {
					Img = planogramDetailDO.image;

				}

				// Example: "12,34,56" gives r=12, g=34, b=56. Parts are not trimmed, so "12, 34,
				// 56" makes parseInt throw on " 34", and fewer than three parts throws an index
				// exception; either way the catch leaves the tile without its title, and because
				// parsing runs before the image check a bad colour string also stops the picture.
				String strRGB[] = RGBValue.split(",");
				int r = Integer.parseInt(strRGB[0]);
				int g = Integer.parseInt(strRGB[1]);
				int b = Integer.parseInt(strRGB[2]);
				
				// A picture is shown only when bytes are present and planogram images are enabled
				// in app setup. The transparent background clears a colour left by a recycled
				// view, and if the bytes cannot be decoded decodeByteArray returns null and the
				// tile shows no picture.
				if (Img!=null && Global.getInstance().getAppSetupDO().enablePlanogramImage) {
					planogramViewHolder.imgGrid.setImageResource(R.drawable.ic_grid_planograms2x2);
					planogramViewHolder.imgGrid.setBackgroundColor(Color.TRANSPARENT);
					Bitmap bmp = BitmapFactory.decodeByteArray(Img, 0,Img.length);
					planogramViewHolder.imgGrid.setImageBitmap(bmp);
				}
				else{
					planogramViewHolder.imgGrid.setImageResource(R.drawable.ic_grid_planograms2x2);
					// Without a picture the stock drawable sits on the record's parsed colour.
					planogramViewHolder.imgGrid.setBackgroundColor(Color.rgb(r, g, b));
				}

				planogramViewHolder.imgGrid.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
					}
				});
				planogramViewHolder.txtTitle.setText(mTitleText[position]);

			}

		} catch (Exception e) {
			// Any exception while binding is only printed, and the partly bound view is still
			// returned to the grid.
			e.printStackTrace();
		}
		return convertView;
	}

}
