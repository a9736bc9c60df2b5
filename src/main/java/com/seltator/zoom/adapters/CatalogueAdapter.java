/*
 * Binds a list of catalogue records to grid cells, each showing a name, a thumbnail, and a
 * highlight when it is the selected cell. getView inflates catalogue_grid only when no recycled
 * view is offered and keeps the child views in a ViewHolder tag, so later binds skip the
 * findViewById lookups. The selected cell is tracked by index in selectedPosition, which callers
 * change through setSelectedPosition; the highlight follows that index, not the item.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltator.zoom.DO.ProductCatalogueDO;
import com.seltator.zoom.R;

import java.util.ArrayList;

public class CatalogueAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ProductCatalogueDO> catalogueUrls;
    private AQuery aQuery;
    private Context context;
   /**
    * Defaults to 0, so the first cell is highlighted until a caller sets another index.
    */
   public int selectedPosition;

	public CatalogueAdapter(Context context,
			ArrayList<ProductCatalogueDO> catalogueUrls) {
		mInflater = LayoutInflater.from(context);
		this.catalogueUrls = catalogueUrls;
		aQuery = new AQuery(context);
        this.context = context;
	}

	@Override
	public int getCount() {
		return catalogueUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogueUrls.get(position);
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
			convertView = mInflater.inflate(R.layout.catalogue_grid, null);
			holder.txtCatalogueName = (TextView) convertView
					.findViewById(R.id.txtCatalogueItemNameCGI);
			holder.imgCatalogue = (ImageView) convertView
					.findViewById(R.id.imgCatalogueItemCGI);
            holder.activeIndicator = (ImageView) convertView
                    .findViewById(R.id.active_indicator);

            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        ProductCatalogueDO catalogueDO = catalogueUrls.get(position);
        // Records whose CatalogueType is the string "2" get the fixed pdf icon instead of a
        // download; every other type loads CatalogueImageOrPDFPath through Glide, with noimage
        // shown while loading and both source and resized images cached on disk.
        if(catalogueDO.CatalogueType.equals(String.valueOf(2)))
        {
            holder.imgCatalogue.setImageResource(R.mipmap.pdf);
        }else {
            Glide.with(context).load(catalogueDO.CatalogueImageOrPDFPath)
                    .placeholder(R.drawable.noimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(holder.imgCatalogue);
        }

        holder.txtCatalogueName.setText(catalogueDO.CatalogueName);

        // Both branches set the background and the indicator, because a recycled view may still
        // carry the highlight of the row it showed before.
        if (position == selectedPosition) {
            convertView.findViewById(R.id.rltCategory).setBackgroundColor(
                    context.getResources().getColor(R.color.selected));
            holder.activeIndicator.setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.rltCategory).setBackgroundColor(
                    context.getResources().getColor(R.color.transparent));
            holder.activeIndicator.setVisibility(View.GONE);
        }

		return convertView;

	}

	public static class ViewHolder {
		TextView txtCatalogueName;
		ImageView imgCatalogue;
        ImageView activeIndicator;
    }

    /**
     * Only stores the index; the grid shows the new highlight once getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }
}
