package com.seltator.zoom.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.OutCustomerVisitDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.dao.CustOperationDAO;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.ArrayList;

/**
 * Shows a modal tooltip for one customer row with name, phone, last visit date and address, plus a
 * map icon whose clicks GridAdaptorCustomerMapClickListener handles.
 */
class GridAdaptorCustomerInfoClickListener implements View.OnClickListener {
    final GridAdaptor adaptor;
    final String phone;
    final int position;
    final CustomerInfoDO customer;

    GridAdaptorCustomerInfoClickListener(GridAdaptor adaptor, CustomerInfoDO customer, String phone, int position) {
        this.adaptor = adaptor;
        this.customer = customer;
        this.phone = phone;
        this.position = position;
    }

    public void onClick(View v) {

        // The view is inflated without a parent because it becomes tooltip content, not a list child.
        LayoutInflater inflater = (LayoutInflater) Global.getInstance().getMainContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.layout_tooltip_customer, null);
        ((TextView) customView.findViewById(R.id.tvTooltipName)).setText(this.customer.CustomerName);
        // A null, empty or literal "null" phone (in any case) shows "No-Number". Otherwise the
        // text comes from MobileNumber, not from phone.
        if (this.phone == null || this.phone.equalsIgnoreCase("null") || this.phone.length() <= 0 || this.phone.equals(null)) {
            ((TextView) customView.findViewById(R.id.tvToolPhone)).setText("No-Number");
        } else {
            ((TextView) customView.findViewById(R.id.tvToolPhone)).setText(this.customer.MobileNumber);
        }
        // Quotes in the customer number are doubled so the value stays inside the SQL string literal
        String groupByQry = "SELECT *,max (VisitenddateTime) as VisitenddateTime FROM OutCustomerVisitDetail where Customernumber ='" + String.valueOf(this.customer.CustomerNumber).replace("'", "''") + "' group by Customernumber";
        OutCustomerVisitDetailDO objDO = new OutCustomerVisitDetailDO();
        ArrayList<Object> objectList = new CustOperationDAO().getCustomerLastvisitDate(groupByQry);
        // No row from the query and a row with an empty VisitenddateTime both show "Unvisited".
        if (objectList == null || objectList.size() <= 0) {
            ((TextView) customView.findViewById(R.id.tvToolDate)).setText("Unvisited");
        } else {
            objDO = (OutCustomerVisitDetailDO) objectList.get(0);
            String lastVisitedDate = objDO.VisitenddateTime;
            if (lastVisitedDate == null || lastVisitedDate.length() <= 0) {
                ((TextView) customView.findViewById(R.id.tvToolDate)).setText("Unvisited");
            } else {
                ((TextView) customView.findViewById(R.id.tvToolDate)).setText(lastVisitedDate);
            }
        }
        ((ImageView) customView.findViewById(R.id.imgTooltipMap)).setOnClickListener(new GridAdaptorCustomerMapClickListener(this));
        // Inside touches do not dismiss the tooltip, so the map icon stays tappable. The address
        // text goes into tvTooltipAddress.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(this.adaptor.context).anchorView(v).text(this.customer.Address).gravity(Gravity.TOP).dismissOnOutsideTouch(true).dismissOnInsideTouch(false).modal(true).animated(true).animationDuration(1000L).animationPadding(SimpleTooltipUtils.pxFromDp(10.0f)).contentView(customView, R.id.tvTooltipAddress).focusable(true).build();
        tooltip.show();
    }
}
