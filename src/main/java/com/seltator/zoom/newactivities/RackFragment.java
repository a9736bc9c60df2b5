/*
 * Shows the current customer's racks in an editable list and saves the edited quantities.
 * onCreateView fills the customer header and starts FetchRackInfoList. That task runs the
 * rack-list query off the main thread and, in onPostExecute, attaches a GridAdaptor or shows the
 * no-data panel. The Save button reads the rows back from that adapter and writes each one through
 * CustOperationService. The shared Global rack-updated flag decides which toast follows. For as
 * long as the view exists, the fragment installs its own default uncaught-exception handler and
 * restores the previous one afterwards.
 */
package com.seltator.zoom.newactivities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutRackDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;

/**
 * Save and Cancel are handled in onClick. The list rows come from FetchRackInfoList, which sets
 * mAdaptor and rackObjList once the query returns.
 */
public class RackFragment extends Fragment implements View.OnClickListener{

    private Button btnSave;
    private Button btnCancel;
    private ListView lvRack;
    private TextView tvCustNameNo;
    private TextView tvCustPayType;
    private Utility utility = null;
    public GridAdaptor mAdaptor = null;
    public ArrayList<Object> rackObjList = null;
    ProgressBar progBar;
    LinearLayout llNoData;
    /**
     * Kept in pairs so that onDestroyView can put back the handler that was active before this
     * fragment replaced it.
     */
    private Thread.UncaughtExceptionHandler previousHandler, ownHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,     Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rack, container, false);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        ownHandler = new UnCaughtException(getActivity());
        // Installed before any other work, so crashes from this point on go to UnCaughtException
        // until the view is destroyed.
        Thread.setDefaultUncaughtExceptionHandler(ownHandler);
        Utility.writeAppLog("Rack : Start");
        ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
        // The flag is cleared so that a Save press reports only changes made while this view is
        // shown.
        Global.getInstance().setRackupdated(false);
        try {
            utility = new Utility();
            progBar = (ProgressBar)v.findViewById(R.id.rackProgBar);
            btnSave = (Button)v.findViewById(R.id.btnRSave);
            btnCancel = (Button)v.findViewById(R.id.btnRackCancel);
            lvRack = (ListView)v.findViewById(R.id.lvRack);
            llNoData = (LinearLayout)v.findViewById(R.id.llNoData);
            btnSave.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            tvCustNameNo    = (TextView)v.findViewById(R.id.tvRackCustNameNo);
            tvCustPayType    = (TextView)v.findViewById(R.id.tvRackCustPayType);
            tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+"-"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);

            // PayMentType must parse as an int. If it does not, a NumberFormatException jumps to
            // the catch below, which also skips adding the header and starting the rack fetch.
            tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));

            // The header is added before any adapter is set, so ListView wraps the later adapter
            // in a HeaderViewListAdapter; onClick depends on that wrapper.
            lvRack.addHeaderView(getHeaderView());
            // Fetch rack info list
            new FetchRackInfoList().execute();
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return  v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The previous handler is restored only if ours is still the default, so a handler
        // installed later by other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == ownHandler)
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ownHandler = null;
        previousHandler = null;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {

        // Hides the soft keyboard on rotation or other configuration changes, using whichever view
        // currently holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    private View getHeaderView() {
        // Reuses the row layout as a bold column-title row. Its quantity field is disabled so the
        // header cannot be edited like a data row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_rack, null);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.slider_background));
        view.findViewById(R.id.etRackQty).setEnabled(false);
        ((TextView) view.findViewById(R.id.tvRackDescription)).setTextColor(Color.BLACK);
        ((TextView) view.findViewById(R.id.tvRackDescription)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((EditText) view.findViewById(R.id.etRackQty)).setTextColor(Color.BLACK);
        ((EditText) view.findViewById(R.id.etRackQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ((EditText) view.findViewById(R.id.etRackQty)).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.slider_background));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRackCancel:
                getActivity().finish();
                break;
            case R.id.btnRSave:
                // Until onPostExecute runs, or when the query gave no rows, there is no wrapper or
                // the wrapped adapter is null. Each step then falls back to null, so the "No Rack
                // data found." branch runs.
                HeaderViewListAdapter wrapper = (HeaderViewListAdapter)lvRack.getAdapter();
                GridAdaptor temp = wrapper == null ? null : (GridAdaptor)wrapper.getWrappedAdapter();
                ArrayList<Object> tempList = temp == null ? null : (ArrayList<Object>)temp.getOBJlist();
                try {
                        // Runs before the list is checked, so pressing Save marks the customer
                        // served even when there is no rack data. The Global flag ensures this
                        // happens only once.
                        if (!Global.getInstance().isCustomerServed()) {
                            utility.markCurrentCustomerServed("");
                            Global.getInstance().setCustomerServed(true);
                        }
                    if (tempList != null && tempList.size() > 0) {
                        CustOperationService service = new CustOperationService();
                        String msg = null;
                        Utility utility = new Utility();
                        int size = tempList.size();
                        // For each row, an existing out-rack record for the customer and rack is
                        // updated or a new one is inserted. The rack info is then updated as well,
                        // so two writes happen per row.
                        for (int i = 0; i < size; i++) {
                            RackDO rackInfoDO = (RackDO) tempList.get(i);
                            OutRackDO outRackDO = new OutRackDO();
                            outRackDO.customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                            outRackDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
                            outRackDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
                            outRackDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
                            outRackDO.qty = rackInfoDO.quantity;
                            utility.log("Updated rack qty in activity :: " + outRackDO.qty);
                            outRackDO.rackNumber = rackInfoDO.rackNumber;
                            if (service.chkIfRackExist(outRackDO)) {
                                service.updateOutRack(outRackDO);
                            } else {
                                service.insertOutRack(outRackDO);
                            }
                            service.updateRackInfo(rackInfoDO);
                        }
                        // The flag is reset in both branches, so the next Save without further
                        // edits shows the no-change message.
                        if (Global.getInstance().isRackupdated()){
                            msg = getString(R.string.msg_update_rack_success);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            Global.getInstance().setRackupdated(false);
                        }
                        else {
                            msg = getString(R.string.msg_no_change);
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            Global.getInstance().setRackupdated(false);
                        }
                    }else{
                        String msg = "No Rack data found.";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Rack : End");
    }

    public class FetchRackInfoList extends AsyncTask<Void,Void,ArrayList<Object>> {

        @Override
        protected void onPreExecute() {
            try{
                progBar.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            CustOperationService custOperationService = new CustOperationService();
            ArrayList<Object> rackObj = null;
            try {
                String query = getString(R.string.query_rack_list);
                // Single quotes in the customer number are doubled so that the value stays inside
                // the quoted SQL literal substituted for the (CustomerNumber) placeholder.
                String customerNumber = String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber).replace("'", "''");
                query = query.replace("(CustomerNumber)", "'"+customerNumber+"'");
                rackObj = custOperationService.getRackList(query);
                // Stored on the fragment from the background thread. If the query throws, both the
                // field and the return value stay null.
                rackObjList = rackObj;
                System.out.println("No of Racks :: "+rackObj.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rackObj;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {
            try {
                if ((temp != null) && (!temp.isEmpty())) {
                    // One flag per row, with only the first set. For example, 3 racks give {true,
                    // false, false}.
                    boolean isClicked[] = new boolean[temp.size()];
                    isClicked[0] = true;
                    mAdaptor = new GridAdaptor(getActivity().getApplicationContext(), "frmRack", R.layout.list_rack, temp, isClicked);
                    llNoData.setVisibility(View.GONE);
                }
                // With an empty or null result, mAdaptor keeps its earlier value, which is null on
                // a first load, so the list is cleared.
                lvRack.setAdapter(mAdaptor);
                progBar.setVisibility(View.INVISIBLE);
                // No rows disables Save and shows the no-data panel. A non-empty result has
                // already hidden that panel above.
                if (temp == null || temp.size() == 0) {
                    btnSave.setEnabled(false);
                    llNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
