/*
 * Shows customers as rows with number, name and a status icon, and tracks which row is selected.
 * Selection lives in the isClicked array, indexed by list position; a row click sets its entry,
 * clears all others and redraws the list. Every bind of a selected row, and every click, stores
 * that customer as the current one in the shared TransactionalDO. The icon comes from two maps
 * held by Global, keyed by customer number.
 */
package com.seltator.zoom.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.util.List;

public class CustomerListAdapter extends ArrayAdapter<Object>{

    // List
    private List<Object> OBJlist = null;

    // Layout
    private int layoutResourceID = 0;

    // Selection state of each row
    public boolean[] isClicked;

    public boolean isLoaded = false;

    public CustomerListAdapter(Context c, int layoutResourceID, List<Object> list) {
        super(c, layoutResourceID, list);
        this.OBJlist = list;
        this.layoutResourceID = layoutResourceID;
        // getView indexes this array by position, so it needs one entry per list item; here it is
        // sized to the list once, at construction.
        isClicked = new boolean[list.size()];
        isLoaded = false;
    }

    /**
     * Takes a caller's existing selection array. isLoaded ends up true only when the array is
     * non-empty and its first row is not selected; with an empty array it keeps its false default.
     */
    public CustomerListAdapter(Context c, int layoutResourceID, List<Object> list, boolean[] isClicked) {
        super(c, layoutResourceID, list);
        this.OBJlist = list;
        this.layoutResourceID = layoutResourceID;
        this.isClicked = isClicked;
        if(isClicked.length > 0) {
            if(isClicked[0])
                isLoaded = false;
            else
                isLoaded = true;
        }
    }

    public class CustListViewHolder {
        public TextView tvCustNo,tvCustName;
        public ImageView imgServed;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CustListViewHolder holder = null;
        try {

            if (view == null) {
                // holds the layout
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(layoutResourceID, parent, false);

                holder = new CustListViewHolder();
                holder.tvCustNo = (TextView)view.findViewById(R.id.tv_cust_no);
                holder.tvCustName = (TextView)view.findViewById(R.id.tv_cust_name);
                holder.imgServed = (ImageView)view.findViewById(R.id.imgServed);
                view.setTag(holder);

            } else {
                // view already exists, get the holder instance from the view
                holder = (CustListViewHolder) view.getTag();
            }

            final CustomerInfoDO customerInfoDO = (CustomerInfoDO) OBJlist.get(position);

            // A selected row sets the current customer each time it is drawn, so that choice
            // follows whichever row is marked in isClicked even without a click.
            if (isClicked[position]) {
                view.setBackgroundResource(R.drawable.list_item_selected);
                TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) OBJlist.get(position));
            } else {
                view.setBackgroundResource(R.drawable.list_unselected);

            }

            if (customerInfoDO != null) {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isClicked[position]) {
                            isClicked[position] = true;
                        }
                        TransactionalDO.getInstance().setCurreCustomerDO((CustomerInfoDO) OBJlist.get(position));

                        // Clearing every other entry leaves a single selection; for example, with
                        // row 1 selected, clicking row 3 leaves only isClicked[3] true, and
                        // notifyDataSetChanged then repaints both rows.
                        for (int i = 0; i < isClicked.length; i++) {
                            if (i != position)
                                isClicked[i] = false;
                        }

                        notifyDataSetChanged();
                    }
                });

                holder.tvCustNo.setText(customerInfoDO.CustomerNumber);
                holder.tvCustName.setText(customerInfoDO.CustomerName);


                if(Global.getInstance().getServedCustomer().containsKey(customerInfoDO.CustomerNumber))
                {
                    log("it is served");

                    holder.imgServed.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.drawable.check));

                }

               else {
                    log("still not served.");

                    // Clearing the drawable is needed because a recycled row may still show the
                    // icon of the customer it displayed before.
                    holder.imgServed.setImageDrawable(null);

                }


                // Checked after the served map, so a customer found in both maps shows the skip
                // icon.
                if(Global.getInstance().getNoActionCustomer().containsKey(customerInfoDO.CustomerNumber))
                {
                    log("no action taken on it");

                    holder.imgServed.setImageDrawable(Global.getInstance().getMainContext().getResources().getDrawable(R.drawable.skip));

                }

                }

            }catch(Exception e){
                // An exception while binding is only printed, and the row is returned as far as it
                // got bound.
                e.printStackTrace();
            }


        return view;
    }


    public void log(final String msg){

        Log.d("CustListAdapter",msg);
    }
}
