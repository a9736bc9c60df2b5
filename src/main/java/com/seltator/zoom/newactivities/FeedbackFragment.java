/*
 * Shows the current customer's feedback form and saves the comment typed for them. When the view
 * is created it loads any stored feedback row for the current customer and employee through
 * CustOperationService, fills the comment box, and sets insertNew from whether that box ended up
 * non-empty. On Save it builds an OutFeedbackDO from the TransactionalDO and Global singletons,
 * then inserts or updates it depending on insertNew. It also marks the customer served and pops
 * the back stack. The insertNew flag is the state shared between view creation and the click
 * handler.
 */
package com.seltator.zoom.newactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutFeedbackDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FeedbackFragment extends Fragment implements View.OnClickListener{

    TextView tvCustNameNo;
    TextView tvCustPayType;
    TextView tvFeedbackStatus;
    EditText etCustComments;
    Button btnFeedbackCancel;
    Button btnFeedbackSave;
    /**
     * True when no stored comment was loaded; cleared after the first insert, so later saves from
     * the same fragment update the row instead of inserting again.
     */
    private boolean insertNew = false;
    private Utility utility = null;
    TextInputLayout tilCustComments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feedback, container,
                false);
        Utility.writeAppLog("CustomerFeedback : Start");
        ApplicationLog.writeToFile(getActivity().getApplicationContext(),"ZOOM","DEBUG");
        utility = new Utility();
        tvCustNameNo = (TextView) v.findViewById(R.id.tvCustNameNo);
        tvCustPayType = (TextView) v.findViewById(R.id.tvCustPayType);
        tvFeedbackStatus = (TextView) v.findViewById(R.id.tvFeedbackStatus);
        etCustComments = (EditText) v.findViewById(R.id.etCustComments);
        btnFeedbackCancel = (Button) v.findViewById(R.id.btnFeedbackCancel);
        btnFeedbackSave = (Button) v.findViewById(R.id.btnFeedbackSave);
        tilCustComments = (TextInputLayout)v.findViewById(R.id.tilCustComments);
        btnFeedbackSave.setOnClickListener(this);
        btnFeedbackCancel.setOnClickListener(this);
        btnFeedbackCancel.setVisibility(View.GONE);
        try {
            // Must run before the check below, because the check reads the text this call sets; a
            // stored row whose comment is only spaces trims to "" and is therefore treated as new,
            // making insertNew true.
            retriveFeedback();
            if(etCustComments.getText().toString().trim().compareTo("")!= 0)
            {
                insertNew =false;
            }
            else
            {
                insertNew = true;
            }

            tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-"
                    + TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
            // PayMentType is parsed as an int and looked up under type code 13; a non-numeric
            // value throws NumberFormatException, which the catch below reports in the exception
            // dialog after the name line has already been filled.
            tvCustPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(getActivity(), getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }

        etCustComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the "enter comments" error left by a blank save as soon as the user edits
                // the text.
                tilCustComments.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    private void retriveFeedback() {
        CustOperationService service;
        String whereClause;
        ArrayList<Object> arrFeedback = null;
        try {
            // Both values go through sqlEscapeString, which wraps each in single quotes and
            // doubles any quote inside, so they are compared as SQL string literals.
            whereClause = "select * from OutFeedBack where CustomerNumber="
                    + DatabaseUtils.sqlEscapeString(String.valueOf(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)) +
                    " and EmployeeNumber=" + DatabaseUtils.sqlEscapeString(String.valueOf(Global.getInstance().getAppDO().employeeNumber));
            service = new CustOperationService();
            arrFeedback = service.getCustomerFeedback(whereClause);
            // Only the first returned row is used; a null or empty result, or a null first
            // element, leaves the box empty and the status hidden, which makes onCreateView choose
            // insert.
            if (arrFeedback != null && arrFeedback.size() > 0) {
                OutFeedbackDO feedbackDO = (OutFeedbackDO) arrFeedback.get(0);
                if (feedbackDO != null) {
                    etCustComments.setText(feedbackDO.comments);
                    tvFeedbackStatus.setVisibility(View.VISIBLE);
                    tvFeedbackStatus.setText(getString(R.string.msg_feedback_submitted));
                }
                else
                {
                    etCustComments.setText("");
                    tvFeedbackStatus.setVisibility(View.GONE);
                }
            }
            else
            {
                etCustComments.setText("");
                tvFeedbackStatus.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
           case R.id.btnFeedbackSave:
               String msg = null;
               boolean isFeedbackSaved = true;
               try {

                   // The customer is marked served at most once, and only for a non-blank comment;
                   // this runs before the blank check further down and before the feedback row is
                   // written.
                   if (!Global.getInstance().isCustomerServed() && etCustComments.getText().toString().trim().length() > 0)
                   {
                       utility.markCurrentCustomerServed("");
                       Global.getInstance().setCustomerServed(true);
                   }
                Calendar c = Calendar.getInstance();
                   SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                   df.format(c.getTime());
                   OutFeedbackDO feedbackDO = new OutFeedbackDO();
                   feedbackDO.CustomerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                   feedbackDO.employeeNumber = Global.getInstance().getAppDO().employeeNumber;
                   feedbackDO.routeNumber = Global.getInstance().getAppDO().routeNumber;
                   // Backslashes become '-' and semicolons become ':', so "late;bad\box" is stored
                   // as "late:bad-box" and the saved text can differ from what was typed.
                   String strFeedback = etCustComments.getText().toString().replace("\\", "-").replace(";", ":");
                   feedbackDO.comments = strFeedback;
                   feedbackDO.dateTime = utility.getCurrDateTime();
                   feedbackDO.settlementNumber = Global.getInstance().getAppDO().settlementNumber;
                   // The blank check runs on the cleaned text. When it is blank, nothing is
                   // written and the error is shown on the input layout. isFeedbackSaved turns
                   // false so the finally block keeps the fragment open.
                   if(feedbackDO.comments.trim().compareTo("")!= 0) {
                       CustOperationService customerOpr = new CustOperationService();
                       // After one insert the flag flips, so pressing Save again within the same
                       // fragment updates the row it just inserted.
                       if (insertNew) {
                           customerOpr.insertCustomerFeedback(feedbackDO);
                           insertNew = false;
                       } else {
                           customerOpr.updateFeedback(feedbackDO);
                       }
                   }
                   else
                   {
                       isFeedbackSaved = false;
                       tilCustComments.setError(getString(R.string.msg_enter_comments));
                   }
                   // Set only after a successful write; if the service throws, the catch replaces
                   // it with the failure text. isFeedbackSaved stays true in that case, so the
                   // failure message is still shown and the fragment is still popped.
                   msg = getString(R.string.msg_save_feedback_success);

               } catch (Exception e) {
                   msg = getString(R.string.msg_save_feedback_failure);
                   e.printStackTrace();
               }
               finally {
                   if(isFeedbackSaved) {
                       Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                       // Returns to the previous fragment in the host activity rather than
                       // finishing the activity.
                       getActivity().getSupportFragmentManager().popBackStack();
                   }
               }
               break;
           case R.id.btnFeedbackCancel:
               // Cancel closes the whole host activity, unlike Save, which only pops this
               // fragment.
               getActivity().finish();
               break;
       }
    }

    /**
     * Alert Dialog: To show the message
     *
     * @param msg message to show
     */
    private void showAlertDialog(String msg) {
        // Builds a dialog with a single OK button whose label comes from resources; the button
        // only dismisses the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(getResources().getString(R.string.lbl_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the "CustomerFeedback : Start" entry written in onCreateView, marking the end
        // of this fragment's life in the app log.
        Utility.writeAppLog("CustomerFeedback : End");
    }
}
