/*
 * Binds product records to grid cells, each showing a product title on a gray band and one product
 * image. getView reuses a recycled cell when given one, reading its child views from a ViewHolder
 * tag, and otherwise inflates catalogue_gdv_item. The image comes from the first of the record's
 * four image paths that is not the literal text "null", loaded through AQuery.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.seltator.zoom.DO.ProductCatalogueDetailDO;
import com.seltator.zoom.R;

import java.util.ArrayList;

public class CatalogueDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public static int selectedPosition;
	private Bitmap placeholder;
	private ArrayList<ProductCatalogueDetailDO> catalogueDetails;
	private AQuery aQuery;

	public CatalogueDetailAdapter(Context context,
			ArrayList<ProductCatalogueDetailDO> catalogueDetails) {
		mInflater = LayoutInflater.from(context);
		this.catalogueDetails = catalogueDetails;
		aQuery = new AQuery(context);
	}

	@Override
	public int getCount() {
		return catalogueDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogueDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.catalogue_gdv_item, null);
			holder.txtCatalogueName = (TextView) convertView
					.findViewById(R.id.txtCatalogueItemNameCGI);
			holder.imgCatalogue = (ImageView) convertView
					.findViewById(R.id.imgCatalogueItemCGI);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		placeholder = null;
		placeholder = aQuery.getCachedImage(R.drawable.all_customers);

		// setting the catalog images on GridView column.
		ProductCatalogueDetailDO catalogueDetailDO = catalogueDetails
				.get(position);

		// Paths are tried in order 1 to 4; for example, with ProductImagePath1 equal to "null" and
		// ProductImagePath2 holding a URL, only the second branch runs. Each load uses AQuery's
		// memory and file caches, noimage as the fallback, and a fade-in.
		if (!catalogueDetailDO.ProductImagePath1.equals("null")) {
			aQuery.id(holder.imgCatalogue).image(
					catalogueDetailDO.ProductImagePath1, true, true, 0,
					R.drawable.noimage, null, AQuery.FADE_IN);
		} else if (!catalogueDetailDO.ProductImagePath2.equals("null")) {
			aQuery.id(holder.imgCatalogue).image(
					catalogueDetailDO.ProductImagePath2, true, true, 0,
					R.drawable.noimage, null, AQuery.FADE_IN);
		} else if (!catalogueDetailDO.ProductImagePath3.equals("null")) {
			aQuery.id(holder.imgCatalogue).image(
					catalogueDetailDO.ProductImagePath3, true, true, 0,
					R.drawable.noimage, null, AQuery.FADE_IN);
		} else if (!catalogueDetailDO.ProductImagePath4.equals("null")) {
			aQuery.id(holder.imgCatalogue).image(
					catalogueDetailDO.ProductImagePath4, true, true, 0,
					R.drawable.noimage, null, AQuery.FADE_IN);
		} else {
			// When all four paths are "null" the cell shows noimage directly, which also replaces
			// any image left from the row this recycled view showed before.
			aQuery.id(holder.imgCatalogue).image(R.drawable.noimage);
		}

		holder.txtCatalogueName.setText(catalogueDetailDO.ProductTitle);
		// Colors are applied on every bind, not only at inflation, so each cell looks the same
		// whatever state a reused view was left in.
		holder.txtCatalogueName.setBackgroundColor(convertView.getResources().getColor(
				R.color.m_light_gray));
		holder.txtCatalogueName.setTextColor(convertView.getResources().getColor(
				R.color.white));

		return convertView;

	}

	static class ViewHolder {
		TextView txtCatalogueName;
		ImageView imgCatalogue;
	}

}
