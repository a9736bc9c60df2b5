/*
 * Shows the to-do tasks of the customer held in TransactionalDO and lets the user view, re-status,
 * delete or add them. onCreateView binds the widgets, fills the customer header, reads optional
 * frmDt/toDt extras from the host activity's intent, marks the customer served once through the
 * Global flag, and starts FetchTodoActionList. That AsyncTask builds a query from the date range,
 * loads rows off the UI thread, then binds them through GridAdaptor and records the row count in
 * noOfAction. The view and delete actions both work on TransactionalDO.currentTaskListDO, which
 * this fragment only clears after a delete. Every status save, delete and successful add reruns
 * the fetch.
 */
package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.AddTodoTaskActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;
import java.util.Date;

public class  ToDoActionListFragment extends Fragment implements View.OnClickListener{

    TextView tvTodoListCustNameNo,tvTodoListCustPayType;
    ListView lvTodoActionList;
    ProgressBar todoProgBar;
    Button btnTodoListOk,btnTodoListDelete;
    ImageButton btnTodoListAdd;
    private Utility utility = null;
    /**
     * Row count from the last fetch, or 0 when it failed or was empty. Both action buttons use it
     * to tell "no tasks at all" apart from "no task selected".
     */
    private int noOfAction = 0;
    LinearLayout llNoData;
    private GridAdaptor mAdaptor = null;
    /**
     * Empty strings mean no range was passed. doInBackground then falls back to the inline query
     * that lists every task of the customer.
     */
    private String frmDt = "", toDt = "";
    /**
     * Request code for the add-task activity, matched again in onActivityResult.
     */
    private final int ADD_TASK = 111;
    private ArrayList<Object> toDoActions = null;
    /**
     * TypeCode of the status last chosen in the view dialog's spinner. It is written by
     * onItemSelected and spliced unquoted into both update statements on save.
     */
    private String taskStatusType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v; v = inflater.inflate(R.layout.fragment_todo_action_list, container, false);

        Utility.writeAppLog("ToDoActionList : Start");
        ApplicationLog.writeToFile(getActivity().getApplicationContext(),"ZOOM","DEBUG");
        try{

             utility = new Utility();

            tvTodoListCustNameNo=(TextView)v.findViewById(R.id.tvTodoListCustNameNo);
            tvTodoListCustPayType=(TextView)v.findViewById(R.id.tvTodoListCustPayType);
            lvTodoActionList=(ListView)v.findViewById(R.id.lvTodoActionList);
            todoProgBar=(ProgressBar)v.findViewById(R.id.todoProgBar);
            btnTodoListOk=(Button)v.findViewById(R.id.btnTodoListOk);
            btnTodoListAdd=(ImageButton)v.findViewById(R.id.btnTodoListAdd);
            btnTodoListDelete=(Button)v.findViewById(R.id.btnTodoListDelete);
            llNoData=(LinearLayout)v.findViewById(R.id.llNoData);
            btnTodoListOk.setOnClickListener(this);
            btnTodoListAdd.setOnClickListener(this);
            btnTodoListDelete.setOnClickListener(this);
            lvTodoActionList.setAdapter(null);

            // Header text reads "number-name" of the current customer.
            tvTodoListCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-"
                    + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);

            // PayMentType must parse as an int. A non-numeric value throws here, the catch below
            // shows the exception dialog, and the inflated view is still returned with the rest of
            // the setup skipped.
            tvTodoListCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(
                    TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));

                    // Extras come only from the host activity's intent. A missing extra leaves the
                    // matching field as "".
                    if (getActivity().getIntent().hasExtra("frmDt")) {frmDt = getActivity().getIntent().getStringExtra("frmDt"); }
                    if (getActivity().getIntent().hasExtra("toDt")) {toDt = getActivity().getIntent().getStringExtra("toDt");}
                // The Global flag makes markCurrentCustomerServed run once, until something else
                // resets the flag.
                if (!Global.getInstance().isCustomerServed()) {
                    utility.markCurrentCustomerServed("");
                    Global.getInstance().setCustomerServed(true);
                }

            // Started after every widget is bound, because onPreExecute and onPostExecute touch
            // the progress bar, list and no-data layout.
            new FetchTodoActionList().execute();

        }catch (Exception e){
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
        return v;
    }

    /**
     * Inflates the row layout and restyles its three columns in bold white on the primary colour,
     * so it can act as a column header.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_todo_actions, null);

        view.setBackgroundResource(R.color.colorPrimary);

        ((TextView)view.findViewById(R.id.tvTodoDt)).setTextColor(Color.WHITE);
        ((TextView)view.findViewById(R.id.tvTodoDt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        ((TextView)view.findViewById(R.id.tvTodoDescription)).setTextColor(Color.WHITE);
        ((TextView)view.findViewById(R.id.tvTodoDescription)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        ((TextView)view.findViewById(R.id.tvTodoStatus)).setTextColor(Color.WHITE);
        ((TextView)view.findViewById(R.id.tvTodoStatus)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        return view;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String sqlEscape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onClick(View v) {

            // The list's action buttons and the add button share this one handler and are told
            // apart by view id.
            switch (v.getId()) {
                case R.id.btnTodoListOk:
                    // The dialog needs both a loaded list and a selected task. Otherwise zero rows
                    // gives "no task found", and rows with no selection gives "select a task".
                    if ((noOfAction != 0) && (TransactionalDO.getInstance().currentTaskListDO != null)) {
                        final Dialog d = new Dialog(getActivity());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_view_action_task);
                        Button btnSave= (Button) d.findViewById(R.id.btnViewTodoSave);
                        TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
                        tvTitle.setText(R.string.title_view_action);
                        ImageButton btnCancel=(ImageButton)d.findViewById(R.id.btnViewTodoOk);
                        ImageButton btnDelete =(ImageButton)d.findViewById(R.id.btnDeleteTodoOk);
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                                // Reuses the list's delete button handler, so the same checks and
                                // the same confirmation apply.
                                btnTodoListDelete.callOnClick();
                            }
                        });
                        final EditText etActionDate= (EditText) d.findViewById(R.id.etTodoActionDate);
                        // Date and description are disabled, which leaves the status spinner as
                        // the only editable field.
                        etActionDate.setEnabled(false);
                        final EditText etDesc=(EditText) d.findViewById(R.id.etTodoDescription);
                        etDesc.setEnabled(false);

                        Spinner spnStatus=(Spinner) d.findViewById(R.id.spnrTodoViewStatus);
                        // Once the dialog is showing, it moves focus across both fields and hides
                        // the soft keyboard for each field's window.
                        d.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                etDesc.requestFocus();
                                etActionDate.requestFocus();
                                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                im.hideSoftInputFromWindow(etDesc.getWindowToken(), 0);
                                im.hideSoftInputFromWindow(etActionDate.getWindowToken(), 0);
                            }
                        });
                        try
                        {
                            MiscellaneousService miscellaneousService=new MiscellaneousService();
                            // pos stays 0 when the task's Status matches no entry, so the first
                            // status is shown. If descriptions repeat, the last match wins.
                            int pos=0;
                            // Group 1 of the Global table. The status lookup and the fetch query
                            // also filter on Global.Number=1.
                            ArrayList<String> temp=miscellaneousService.getGlobalDescriptionArray(1);
                            int size=temp.size();
                            for (int i = 0; i <size; i++) {
                                if(TransactionalDO.getInstance().currentTaskListDO.Status.compareTo(temp.get(i))==0)
                                {
                                    pos=i;
                                }
                            }
                            // The fetch formats TaskDate as dd/MM/yyyy, and here it is re-rendered
                            // with a month abbreviation, e.g. "05/03/…" becomes "05-Mar-…".
                            etActionDate.setText(Utility.convertDate(TransactionalDO.getInstance().currentTaskListDO.TaskDate,"dd/MM/yyyy","dd-MMM-yyyy"));
                            etDesc.setText(TransactionalDO.getInstance().currentTaskListDO.Description);
                            // Empty anonymous subclass of SpinnerAdapter, given the status list
                            // and an 18.0F size argument.
                            SpinnerAdapter spinnerAdapter =new SpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,temp,18.0F){};
                            spnStatus.setAdapter(spinnerAdapter);
                            spnStatus.setSelection(pos);
                            spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
                                    // Map the selected status description to its type code
                                    try{
                                        // Maps the chosen description back to its TypeCode. If no
                                        // row matches, data.get(0) throws, the catch swallows it,
                                        // and taskStatusType keeps its earlier value.
                                        final String sql="select TypeCode from Global where Number=1 and Description='"+sqlEscape(parentView.getItemAtPosition(position).toString())+"'";
                                        final MiscellaneousService miscellaneousService=new MiscellaneousService();
                                        ArrayList<String>data=miscellaneousService.getColumn(sql,"TypeCode");
                                        taskStatusType=data.get(0);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onNothingSelected(final AdapterView<?> parentView) {
                                }
                            });

                        btnSave.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try
                                {
                                    CustOperationService custOperationService=new CustOperationService();
                                    // Both tables are updated: TaskInfo matched on task number and
                                    // customer number, so only the selected task changes, and
                                    // OutTaskStatus on description and customer number. The dialog
                                    // closes and the list refreshes only if both updates return
                                    // without an exception.
                                    String sql="update TaskInfo set taskStatus="+taskStatusType+" where TaskNumber='"+sqlEscape(TransactionalDO.getInstance().currentTaskListDO.TaskNumber)+"' and CustomerNumber='"+sqlEscape(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"'";
                                    custOperationService.updateTaskStatus(sql);
                                    sql="update OutTaskStatus set Status="+taskStatusType+" where TaskDescription='"+sqlEscape(TransactionalDO.getInstance().currentTaskListDO.Description)+"' and CustomerNumber='"+sqlEscape(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"'";
                                    custOperationService.updateTaskStatus(sql);
                                    d.dismiss();
                                    // A new task instance is needed on each refresh, because an
                                    // AsyncTask can execute only once.
                                    new FetchTodoActionList().execute();
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // Dismisses without writing anything.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });
                        d.show();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else if(noOfAction==0){
                        utility.showDialog(getActivity(), getString(R.string.msg_no_task_found));
                    }
                    else {
                        utility.showDialog(getActivity(), getString(R.string.msg_select_task));
                    }
                    break;

                case  R.id.btnTodoListDelete:
                    try
                    {
                    // Same gate as the view dialog: it needs rows and a selected task.
                    if ((noOfAction != 0) && (TransactionalDO.getInstance().currentTaskListDO != null)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Not cancelable, so only Yes or No closes the prompt.
                        builder.setMessage(getString(R.string.msg_confirmation_delete))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // The row is deleted only after Yes.
                                        deleteMessage();
                                    }
                                })
                                .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else if(noOfAction==0){
                        utility.showDialog(getActivity(), getString(R.string.msg_no_task_found));
                    }
                    else {
                        utility.showDialog(getActivity(), getString(R.string.msg_select_task));
                    }}catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btnTodoListAdd:
                    // The result comes back through onActivityResult with request code ADD_TASK.
                    Intent intent = new Intent(getActivity(), AddTodoTaskActivity.class);
                    startActivityForResult(intent, ADD_TASK);
                    break;
            }
    }
    private void deleteMessage()
    {
        try
        {
            // Selection and customer are read at confirm time, not when the delete button was
            // pressed.
            String taskNumber=TransactionalDO.getInstance().currentTaskListDO.TaskNumber,custNumber=TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
            String query="Delete from TaskInfo where TaskNumber='"+sqlEscape(taskNumber)+"' and CustomerNumber='"+sqlEscape(custNumber)+"'";
            // Opens, executes and closes the database in sequence. If execNonQuery throws, the
            // close and the clearing of currentTaskListDO are skipped and the catch runs instead.
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().execNonQuery(query);
            Global.getInstance().getDbObj().close();
            // With the selection cleared, view and delete ask for a new selection after the
            // refresh.
            TransactionalDO.getInstance().currentTaskListDO=null;
            new FetchTodoActionList().execute();
        }catch (Exception e)
        {
            e.printStackTrace();
            // Refreshes on failure too, so the list shows whatever the table now holds.
            new FetchTodoActionList().execute();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The log line runs for any result with this request code, including a cancel. Only
        // RESULT_OK reloads the list.
        if(requestCode==ADD_TASK) {
                utility.log("==================== Task added successfully");

                if (resultCode == Activity.RESULT_OK) {
                    new FetchTodoActionList().execute();
                }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("ToDoAction : End");
    }

    /**
     * onPreExecute shows the progress bar, doInBackground builds and runs the query, and
     * onPostExecute binds the rows or shows the no-data layout.
     */
    private class FetchTodoActionList extends AsyncTask<Void,Void,ArrayList<Object>>
    {
        @Override
        protected void onPreExecute() {
            try {
                todoProgBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... params) {
            CustOperationService custOperationService=new CustOperationService();
            try {
                String query = null;
                // Three cases: both dates set and equal uses the remaining-task template; both set
                // and different uses the range template; anything else uses the inline all-tasks
                // query.
                if (frmDt.compareTo("") != 0 && toDt.compareTo("") != 0) {
                    if (frmDt.compareTo(toDt) == 0) {
                        query = getString(R.string.query_fetch_remaining_task_list);
                        // String.replace swaps every literal "now" in the template for the quoted,
                        // formatted date.
                        query = query.replace("now", "'" + sqlEscape(String.valueOf(utility.format(frmDt))) + "'");
                    } else if ((frmDt.compareTo("") != 0 && toDt.compareTo("") != 0)) {
                        query = getString(R.string.query_fetch_cust_task_list);
                        query = query.replace("frmDt", "'" + sqlEscape(String.valueOf(utility.format(frmDt))) + "'");
                        query = query.replace("toDate", "'" + sqlEscape(String.valueOf(utility.format(toDt))) + "'");
                    }
                }else {
                    // The (custNumber) and dtFormat placeholders are filled in below, the same way
                    // as in the resource templates.
                    query = "SELECT TaskInfo.TaskNumber as TaskNumber, strftime(dtFormat, TaskInfo.TaskDate) as TaskDate ,TaskInfo.TaskDesc as Description,Global.Description as Status FROM TaskInfo, Global where TaskInfo.taskStatus = Global.TypeCode and Global.Number = 1 AND TaskInfo.CustomerNumber=(custNumber) order by TaskInfo.TaskDate DESC";
                }

                // Runs for every branch. Any template that contains "(custNumber)" gets the quoted
                // current customer number.
                query = query.replace("(custNumber)", "'" + sqlEscape(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber) + "'");
                // replaceAll takes a regex, but neither "dtFormat" nor '%d/%m/%Y' holds a regex or
                // replacement special character. The result gives the dd/MM/yyyy dates that the
                // view dialog converts.
                query = query.replaceAll("dtFormat", "'%d/%m/%Y'");

                toDoActions=custOperationService.getToDoActionTaskList(query);

                utility.log("No of actions :: " + toDoActions.size());

                return toDoActions;

            } catch (Exception e) {
             e.printStackTrace();
            }
            // null on any exception. onPostExecute treats it the same as an empty list.
            return null;




        }

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {
            try {

                if (temp != null && !temp.isEmpty()) {
                    // One selection flag per row, all false, passed to the adapter.
                    boolean[] isClicked = new boolean[temp.size()];
                    mAdaptor = new GridAdaptor(getActivity().getApplicationContext(), "frmActionList", R.layout.list_todo_actions, temp, isClicked);
                    mAdaptor.genericCallback =new GenericCallback() {
                        @Override
                        public void onClick(String forWhat) {
                            // The adapter's "FOR_ACTION" callback opens the view dialog, the same
                            // as pressing the OK button.
                            if (forWhat.equalsIgnoreCase("FOR_ACTION")) btnTodoListOk.callOnClick();
                        }
                    };
                    llNoData.setVisibility(View.GONE);
                    lvTodoActionList.setAdapter(mAdaptor);
                    // noOfAction is updated only after the adapter is bound, so the buttons see
                    // the count from the latest fetch.
                    noOfAction = temp.size();
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    lvTodoActionList.setAdapter(null);
                    noOfAction = 0;
                }
                todoProgBar.setVisibility(View.INVISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
