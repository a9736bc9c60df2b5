/*
 * Shows the current customer's racks in a list and opens a planogram screen for the selected one.
 * onCreateView fills the customer header, installs its own uncaught-exception handler and starts
 * FetchRackInfoList, which loads racks off the main thread, stores them in rackObjList and builds
 * the grid adapter with the first row marked. The OK button passes the rack at index selectedPOs
 * to ViewPlanogramActivity. onDestroyView puts back the earlier handler.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.ViewPlanogramActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;
import java.util.Date;

public class PlanogramFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, and reset to 0 in onCreateView; onClick uses it as an index into rackObjList, so it
     * must stay below that list's size.
     */
    public static int selectedPOs = 0;
    private TextView tvCustNameNo, tvCustPayType;
    private Button btnOk, btnBack;
    private Utility utility = null;
    private ListView lvRack;
    public GridAdaptor mAdaptor = null;
    /**
     * Written by the background load; stays null before the load finishes or if it fails, in which
     * case OK shows the select-rack dialog.
     */
    public ArrayList<Object> rackObjList = null;
    ProgressBar progBar;
    LinearLayout llNoData;
    private Thread.UncaughtExceptionHandler previousHandler, ownHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_planogram, container, false);

        // The previous default handler is saved so onDestroyView can restore it.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        ownHandler = new UnCaughtException(getActivity());
        Thread.setDefaultUncaughtExceptionHandler(ownHandler);
        Utility.writeAppLog("RackPlanogram : Start");
        ApplicationLog.writeToFile(getActivity().getApplicationContext(), "ZOOM", "DEBUG");
        selectedPOs = 0;
        Global.getInstance().setRackupdated(false);
        try {
            utility = new Utility();


            progBar = (ProgressBar) v.findViewById(R.id.rackProgBar);
            btnOk = (Button) v.findViewById(R.id.btnRackForPlnogrmOk);
            btnBack = (Button) v.findViewById(R.id.btnRackForPlnogrmBack);

            lvRack = (ListView) v.findViewById(R.id.lvRackForPlanogram);
            llNoData =(LinearLayout)v.findViewById(R.id.llNoData);

            btnOk.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            btnBack.setVisibility(View.GONE);
            tvCustNameNo = (TextView) v.findViewById(R.id.tvRackCustNameNo);
            tvCustPayType = (TextView) v.findViewById(R.id.tvRackCustPayType);

            tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber
                    + "-" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
            // The pay type is parsed as an int. A non-numeric value throws into the catch below,
            // which shows the exception dialog and skips both the header row and the rack load.
            tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO
                    .getInstance().getCurreCustomerDO().PayMentType), 13));


            // The header is added before onPostExecute sets any adapter.
            lvRack.addHeaderView(getHeaderView());
                new FetchRackInfoList().execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception),
                    Utility.getStackTrace(e));
        }

        return v;

    }

    /**
     * Reuses the rack row layout as a column header, with the description text black and bold on
     * the slider background.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_racks_for_planograms, null);
        view.setBackgroundResource(R.color.slider_background);
        TextView view1 = (TextView) view.findViewById(R.id.tvPlanogramRackDesc);
        ((TextView) view.findViewById(R.id.tvPlanogramRackDesc)).setTextColor(Color.BLACK);
        ((TextView) view.findViewById(R.id.tvPlanogramRackDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;

    }

    public class FetchRackInfoList extends AsyncTask<Void, Void, ArrayList<Object>> {
        @Override
        protected void onPreExecute() {
            try {
                progBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            // Runs off the main thread. getString needs the fragment attached; if it is not, or
            // the service returns null, the exception is caught and null is returned.
            CustOperationService custOperationService = new CustOperationService();
            ArrayList<Object> rackObj = null;
            try {
                String query = getString(R.string.query_rack_list_for_planogram);
                // sqlEscapeString wraps the number in single quotes and doubles any inside, so the
                // (CustomerNumber) placeholder gets a complete SQL literal.
                query = query.replace("(CustomerNumber)", DatabaseUtils.sqlEscapeString(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
                rackObj = custOperationService.getRackList(query);
                rackObjList = rackObj;
                System.out.println("No of Racks :: " + rackObj.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rackObj;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {
            try {
                if (temp != null && !temp.isEmpty()) {
                    // Only the first entry is true, marking the first rack as selected, which
                    // matches selectedPOs starting at 0.
                    boolean[] isClicked = new boolean[temp.size()];
                    isClicked[0] = true;
                    mAdaptor = new GridAdaptor(getActivity().getApplicationContext(), "frmPlanogram", R.layout.list_racks_for_planograms, temp, isClicked);
                    llNoData.setVisibility(View.GONE);
                }
                // When no racks came back, mAdaptor keeps its earlier value, null on a first load,
                // and the list gets that.
                lvRack.setAdapter(mAdaptor);
                progBar.setVisibility(ProgressBar.INVISIBLE);
                // A null result, from a failed load, also shows the no-data panel.
                if(temp == null || temp.size() == 0)
                    llNoData.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRackForPlnogrmOk:
                if(rackObjList != null && !rackObjList.isEmpty()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ViewPlanogramActivity.class);
                    // Passes the rack object at index selectedPOs as the RackDO extra.
                    intent.putExtra("RackDO", ((RackDO) rackObjList.get(selectedPOs)));
                    startActivity(intent);
                }
                else
                    showDialog(getString(R.string.lbl_select_rack));

                break;
        }
    }


    /**
     * A one-button message dialog; its OK button only dismisses it.
     */
    private void showDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(getString(R.string.btn_general_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        alertDialog.show();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the saved handler only if ours is still installed, so a handler set later by
        // other code is left in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == ownHandler)
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        ownHandler = null;
        previousHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the Start entry written in onCreateView.
        Utility.writeAppLog("RackPlanogram : End");
    }
}
