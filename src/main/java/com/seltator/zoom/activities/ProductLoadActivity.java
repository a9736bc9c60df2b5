/*
 * Lets the user start a load-product request either as a new request or by copying an earlier
 * document, then opens RequestLoadActivity with returnType "Load Product". For a copy it also
 * passes the chosen document number as docNo. Document numbers come from getDocList, which runs
 * the out-inventory query through OrderService each time it is called; when that query returns
 * none, the copy option is greyed out and disabled. Choosing copy opens dialog 0, a single-choice
 * list of those numbers whose selection is kept in reqNo, where "noDoc" means no document was
 * chosen.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;

public class ProductLoadActivity  extends MainActivity{
    RadioGroup selectOptions;
    private Button btnOk;
    private Button btnCancel;

    /**
     * Chosen document number; "" means none yet, "noDoc" means none is available or the choice was
     * cancelled.
     */
    private String reqNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ProductLoadActivity.this));

        setContentView(R.layout.screen_load_product);

        Utility.writeAppLog("ProductLoad : Start");


         selectOptions = (RadioGroup) findViewById(R.id.rbgSelectOptions);

        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        // With no earlier documents, copying is impossible, so its radio button is shown grey and
        // disabled.
        if(getDocList().isEmpty())
        {
            ((RadioButton)findViewById(R.id.rbCopy)).setTextColor(Color.GRAY);
            findViewById(R.id.rbCopy).setEnabled(false);
        }

        selectOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching to a new request drops any earlier document choice.
                if(checkedId == R.id.rbNew) {
                    reqNo = "";
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(selectOptions.getCheckedRadioButtonId() == R.id.rbNew)
                {
                    Intent intent = new Intent(getApplicationContext(), RequestLoadActivity.class);
                    intent.putExtra("returnType", "Load Product");
                    startActivity(intent);

                } else {
                    // Any option other than new goes through the document-choice dialog.
                    showDialog(0);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("ProductLoad : End");

    }

    /**
     * Builds dialog 0 from a fresh document query, not from the list checked in onCreate.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_select_number));
        final ArrayList<String> noList = getDocList();
        final String[] choiceList = new String[noList.size()];
        for (int i=0; i < noList.size(); i++) {
            choiceList[i] = noList.get(i);
        }

        int selected = 0;
        if(!noList.isEmpty()) {
            // The first number is preselected, so pressing OK without a tap copies that document.
            reqNo = choiceList[0];
            builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reqNo = choiceList[which];
                }
            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(!noList.isEmpty()) {
                        // reqNo is empty only if no number was taken, so the list's checked
                        // position is read instead.
                        if (reqNo.length() == 0)
                            reqNo = choiceList[((AlertDialog) dialog).getListView().getCheckedItemPosition()];
                    }else
                        reqNo = "noDoc";

                    if(selectOptions.getCheckedRadioButtonId() == R.id.rbNew) {
                        Intent intent = new Intent(getApplicationContext(), RequestLoadActivity.class);
                        intent.putExtra("returnType", "Load Product");
                        startActivity(intent);

                    } else {

                        // "noDoc" gets a toast instead of opening the request screen.
                        if(reqNo.equals("noDoc")){
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();                  }
                        else {
                            Intent intent = new Intent(getApplicationContext(), RequestLoadActivity.class);
                            intent.putExtra("docNo", reqNo);
                            intent.putExtra("returnType", "Load Product");
                            System.out.println(reqNo);
                            startActivity(intent);
                        }
                    }
                    // Discards the cached dialog so the next showDialog(0) runs onCreateDialog
                    // again with a fresh list and preselection.
                    removeDialog(0);
                }
            });

            builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling marks that no document was chosen.
                    reqNo = "noDoc";
                    removeDialog(0);
                }
            });

            return builder.create();
        } else {
            // With no documents, no dialog is built and the toast is the only feedback.
            reqNo = "noDoc";
            Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc), Toast.LENGTH_SHORT).show();
            return null;
        }


    }


    private ArrayList<String> getDocList() {
        OrderService orderService = new OrderService();
        // The query string's "(transactionType)" placeholder is replaced with "11" before it runs.
        String query = getString(R.string.query_get_outInventory).replace("(transactionType)", "11");
        ArrayList<String> noList = orderService.getAllHeaderDocNos(this, query);

        return noList;
    }
}
