/*
 * Renders order or invoice detail lines for a ListView, one row per entry, treating each list
 * element as an OutOrderOrInvoiceDetailDO. getView reuses row views through ViewHolder, alternates
 * row backgrounds, fills price, quantity and amount columns from the entry, numbers rows from 1,
 * and looks up the item description in ItemMaster with MiscellaneousService. The list passed to
 * the constructor is held by reference and read on every count and draw.
 */
package com.seltator.zoom.newactivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltator.zoom.DO.OutOrderOrInvoiceDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class ViewOrderDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Object> outOrderOrInvoiceDetailDOs;
    private Context context;
    private MiscellaneousService miscellaneousService;
    private GridAdapterCallBackListener adapterCallBackListener;

    /**
     * A null list makes getCount throw on the first layout.
     */
    public ViewOrderDetailAdapter(Context ctx, ArrayList<Object> list){
        mInflater = LayoutInflater.from(ctx);
        outOrderOrInvoiceDetailDOs = list;
        context = ctx;
        miscellaneousService = new MiscellaneousService();
    }

    @Override
    public int getCount() {
        return outOrderOrInvoiceDetailDOs.size();
    }

    @Override
    public Object getItem(int i) {
        return outOrderOrInvoiceDetailDOs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private int selectedPosition;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated once and their TextViews cached in a ViewHolder stored as the tag.
        // Recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_invoice_summary, null);
            holder.txtItemNumber = (TextView) convertView.findViewById(R.id.tvItemNumber);
            holder.txtItemDescription = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.txtQty = (TextView) convertView.findViewById(R.id.tvSales);
            holder.txtFree = (TextView) convertView.findViewById(R.id.tvFree);
            holder.txtGrossAmt = (TextView) convertView.findViewById(R.id.tvGrsAmt);
            holder.txtDealAmt = (TextView) convertView.findViewById(R.id.tvProAmt);
            holder.txtTaxAmt = (TextView) convertView.findViewById(R.id.tvTaxAmt);
            holder.txtNetAmt = (TextView) convertView.findViewById(R.id.tvNetAmt);
            holder.txtSrNo = (TextView) convertView.findViewById(R.id.tvItemSrNo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Odd positions get chart_bgcolor and even ones white, so row 0 is white and row 1 is
        // shaded.
        if (position % 2 == 1)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.chart_bgcolor));
        else
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));

        // The cast throws ClassCastException if an element is not an OutOrderOrInvoiceDetailDO.
        OutOrderOrInvoiceDetailDO orderOrInvoiceDetailDO = (OutOrderOrInvoiceDetailDO)outOrderOrInvoiceDetailDOs.get(position);

        // The free-quantity column is hidden on every row.
        holder.txtFree.setVisibility(View.GONE);
        try{
            holder.txtItemNumber.setText(orderOrInvoiceDetailDO.itemNumber);
            // Runs one database lookup per row each time it is drawn. The item number is already
            // set, so it still shows if the lookup throws. On an empty result the description
            // stays blank.
            holder.txtItemDescription.setText("");
            ArrayList<String> item = miscellaneousService.getColumn("select ItemDescription from ItemMaster where ItemNumber = '"+sqlEscape(orderOrInvoiceDetailDO.itemNumber)+"'", "ItemDescription");
            holder.txtItemDescription.setText(item.get(0));
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.txtPrice.setText(orderOrInvoiceDetailDO.itemPrice);
        holder.txtQty.setText(orderOrInvoiceDetailDO.qty);
                holder.txtGrossAmt.setText(orderOrInvoiceDetailDO.grossAmount);
                holder.txtDealAmt.setText(orderOrInvoiceDetailDO.promotionAmount);
                holder.txtTaxAmt.setText(orderOrInvoiceDetailDO.tax);
                holder.txtNetAmt.setText(orderOrInvoiceDetailDO.netAmount);


        // Serial numbers are 1-based: position 0 shows "1".
        holder.txtSrNo.setText(String.valueOf(position+1));



        return convertView;
    }


    /**
     * Holds one row's TextViews so that recycled views skip repeated findViewById calls.
     */
    public static class ViewHolder {
        TextView txtItemNumber;
        TextView txtItemDescription ;
        TextView txtPrice;
        TextView txtQty ;
        TextView txtFree;
        TextView txtGrossAmt;
        TextView txtDealAmt;
        TextView txtTaxAmt;
        TextView txtNetAmt;
        TextView txtSrNo;

    }
}
