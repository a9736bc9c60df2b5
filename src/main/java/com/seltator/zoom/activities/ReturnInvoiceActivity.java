/*
 * Returns-invoice screen built on MainActivity; its lifecycle methods install the
 * UnCaughtException handler on create and write start and end entries to the app log around the
 * screen's life.
 */
package com.seltator.zoom.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

public class ReturnInvoiceActivity extends MainActivity {
    ListView lvItems;
    ProgressBar progBar;
    Button btnMsg,btnSummary,btnPrintSave,btnExit,btnSearch;
    TextView tvTitle,tvCustName,tvType,tvNoRecords;
    Spinner spnrCategory,spnrSubCategory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is process-wide, replacing the default for every thread.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ReturnInvoiceActivity.this));
        Utility.writeAppLog("ReturnInvoice : Start");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("ReturnInvoice : End");
    }
}
