/*
 * Shows a grid of extra actions for the current customer and starts the matching screen when a
 * cell is tapped. The constructor reads the survey flag from the global setup. onCreate reads the
 * customer's payment type to decide whether balance info is enabled, then builds a six-entry
 * enabled array that ImageAdapter pairs with the titles from a string array resource. Grid
 * positions map by index to target activities, so the title array, the enabled array and the
 * switch must stay in the same order. A help button opens HelpActivity with this screen's title.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.util.Date;

public class MoreCustomerActionActivity extends MainActivity {

    GridView moreCustActionGrid;
    /**
     * Becomes true only when the payment type is "2"; "1" and any other value leave it false.
     */
    boolean isBalanceInfoEnabled = false;
    boolean isSurveyEnabled;

    public MoreCustomerActionActivity() {
        // Read in the constructor, before onCreate runs, so the global setup object must already
        // be loaded when this activity is instantiated.
        isSurveyEnabled = Global.getInstance().getAppSetupDO().enableSurvey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default handler for uncaught exceptions on every thread of the process, not
        // only this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

        setContentView(R.layout.screen_customer_action_more);
        Utility.writeAppLog("MoreCustomerAction : Start");
        ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

        try {

            // A failure in this block is only printed, so the grid setup below still runs.
            View helpButton = findViewById(R.id.btnHelp);
            helpButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            HelpActivity.class);
                    intent.putExtra("screenName", "More Operations");
                    // Passes the text currently shown in textView3 as the help screen title.
                    intent.putExtra("title", ((TextView)findViewById(R.id.textView3)).getText());
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            moreCustActionGrid = (GridView) findViewById(R.id.gvMoreCustAction);

            String[] mTitles = getResources().getStringArray(R.array.menu_cust_action_more);

			System.out.println("Payment Type :: - "+ TransactionalDO.getInstance().getCurreCustomerDO().PayMentType);
            // compareTo returning 0 means an exact string match; a null PayMentType throws here,
            // skipping the adapter and listener setup and going to the catch below.
            if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("1") == 0){
                isBalanceInfoEnabled = false;
            }else if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.compareTo("2") == 0){
                isBalanceInfoEnabled = true;
            }

            // Index i enables grid cell i: promotions, survey, balance info, planogram, contract
            // info, messages. Example: payment type "2" with survey and planogram disabled gives
            // {true, false, true, false, true, true}.
            boolean[] gridEnabled = { true, isSurveyEnabled, isBalanceInfoEnabled, Global.getInstance().getAppSetupDO().enablePlanogram, true,
            		true, };

            ImageAdapter mImageAdapter = new ImageAdapter("frmCustActionMore",MoreCustomerActionActivity.this,R.layout.grid_layout,mTitles,gridEnabled);
            moreCustActionGrid.setAdapter(mImageAdapter);
            moreCustActionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                    // arg2 is the tapped position; this switch does not consult gridEnabled
                    // itself.
                    switch (arg2){
                        case 0:
                            startActivity(new Intent(getApplicationContext(), PromotionListActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getApplicationContext(), SurveryListActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getApplicationContext(), BalanceInfoActivity.class));
                            break;
                        case 3:
                            Intent planoIntent = new Intent(getApplicationContext(), RackActivity.class);
                            // Tells RackActivity it was opened for the planogram action.
                            planoIntent.putExtra("forPlanogram", true);
                            startActivity(planoIntent);
                            break;
                        case 4:
                            startActivity(new Intent(getApplicationContext(), ContractInfoActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(getApplicationContext(), MessageActivity.class));
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the stack trace with a date prefix, then hands it to Utility.showException
            // together with the generic exception message.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the Start entry written in onCreate.
        Utility.writeAppLog("MoreCustomerAction : End");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
