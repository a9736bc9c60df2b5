/*
 * Settings screen that shows a grid of actions: change password, reset, backup, restore and choose
 * a language. Reset, backup and restore first set a boolean flag and open one shared Yes/No
 * dialog, whose Yes handler reads the flags to decide what to run. Backup and restore put the
 * chosen operation in the mode field and run it on an AsyncTask behind a progress dialog, then
 * show a message chosen by the returned status code. The language dialog stores the chosen locale
 * in shared preferences and restarts this activity so it is shown in the new language.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.app.ZooMActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.BackupRestoreUtility;

import java.util.Date;

/**
 * Expects a "ScreenName" intent extra naming the caller; the home button and back navigation
 * compare it with "frmMainMenu" or "frmMainChartMenu" to choose which screen to return to.
 */
public class SettingsActivity extends MainActivity {
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    /**
     * One entry per settings tile, in grid position order, passed to ImageAdapter together with
     * the titles.
     */
    private boolean[] gridEnabled;
    /**
     * At most one of these is set by a grid tap before the shared confirmation dialog opens; the
     * dialog's Yes handler checks them in the order reset, backup, restore, and No clears all
     * three.
     */
    private boolean reset = false, backup = false, restore = false;
    private CustomProgDialog pd = null;
    /**
     * Written just before AsyncBackup starts and read both in its background step and in
     * onPostExecute, so it must not change while a task is running.
     */
    private int mode = 0;
    /**
     * Position preselected in the language dialog; it starts from the current locale and is
     * overwritten by each choice made in that dialog.
     */
    private int index = 0;
    private Utility utility = new Utility();
    String currencyCode[] = null, choiceList[] = null;
    GridView menuGrid;
    private String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any view setup, so failures later in onCreate also reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_settings);
        getSupportActionBar().setTitle(R.string.title_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        screenName = getIntent().getStringExtra("ScreenName");
        Utility.writeAppLog("Settings : Start");
        try {
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any other ScreenName value neither branch runs and the activity simply
                    // finishes.
                    if(screenName.equals("frmMainMenu")) {
                        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this.getApplicationContext(), MainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else if(screenName.equals("frmMainChartMenu")) {
                        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this.getApplicationContext(), ChartSummaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    SettingsActivity.this.finish();
                }
            });
        } catch (Exception e) {            
            e.printStackTrace();
        }

        try {
            // Language "en" maps to 0 and "pt" to 2; every other language, for example "es", falls
            // through to 1.
            if (Global.getInstance().getLocale().getLanguage().equals("en")){
                index = 0;
            }else if (Global.getInstance().getLocale().getLanguage().equals("pt")){
                index = 2;
            }else{
                index = 1;
            }

            findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                    intent.putExtra("screenName","Settings Menu");
                    // The help screen receives the current text of this screen's title view, so it
                    // shows the title in the active language.
                    intent.putExtra("title",((TextView)findViewById(R.id.textView3)).getText());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {            
            e.printStackTrace();
        }

        ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");


        menuGrid = (GridView) findViewById(R.id.gvSettings);        
        String[] mTitles = getResources().getStringArray(R.array.menu_settings);
        // In the Play Store configuration only position 1 (reset) is passed as enabled, giving
        // {false, true, false, false, false}; otherwise all five tiles are enabled.
        if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
            gridEnabled = new boolean[]{false, true, false, false, false};
        } else {
            gridEnabled = new boolean[]{true, true, true, true, true};
        }

        try {
            ImageAdapter mImageAdapter = new ImageAdapter("frmConfigAndSettings", this, R.layout.grid_layout, mTitles, gridEnabled);
            menuGrid.setAdapter(mImageAdapter);
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the order of R.array.menu_settings: 0 password, 1 reset, 2
                    // backup, 3 restore, 4 language.
                    switch(position) {
                        case 0:
                        startActivity(new Intent(SettingsActivity.this.getApplicationContext(), ChangePasswordActivity.class));
                        break;
                        case 1:
                        reset = true;
                        displayCustomYesNoDialog(getString(R.string.msg_reset_confirmation));
                        break;
                        case 2:
                        backup = true;
                        displayCustomYesNoDialog(getString(R.string.msg_backup_confirmation));
                        break;
                        case 3:
                        restore = true;
                        displayCustomYesNoDialog(getString(R.string.msg_restore_confirmation));
                        break;
                        case 4:
                        Dialog dialog = createDialog();
                        dialog.show();
                        break;
                    }
                }
            }); 
        } catch (Exception e) { 
            e.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Settings : End");
    }

    private Dialog createDialog() {
        // currencyCode is loaded alongside the language list, but the dialog built here only uses
        // choiceList.
        choiceList = getResources().getStringArray(R.array.lang_list);
        currencyCode = getResources().getStringArray(R.array.currency_code);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.lbl_lang));
        builder.setCancelable(false);
        int selected = index;
        // Each time the dialog is built, the current index is preselected, so pressing OK without
        // choosing keeps that language.
        index = selected;
        builder.setSingleChoiceItems(choiceList, selected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                index = which;
            }
        });

        // setLocale receives the position last chosen in the list, or the preselected one if
        // nothing was tapped.
        builder.setPositiveButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utility utility = new Utility();
                utility.setLocale(index, getResources(), SettingsActivity.this);
                SharedPreferences prefs = getSharedPreferences("ZoomApp",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The locale is read back from Global after setLocale runs, so the stored language
                // and country are the ones actually applied.
                editor.putString("language", Global.getInstance().getLocale().getLanguage());
                editor.putString("country", Global.getInstance().getLocale().getCountry());
                editor.commit();   //Commit
                Intent mIntent = getIntent();
                finish();
                // Restarting with the same intent keeps the ScreenName extra, so home and back
                // still return to the original caller after the language change.
                startActivity(mIntent);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_general_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();
    }

    /**
     * method storeCurrencyCodeInSharedPreference
     * This method is used to store Currency Code in SharedPreference
     *
     * @param currencyCode, Currency Code which we might want to store
     */
    private void storeCurrencyCodeInSharedPreference(String currencyCode) {
        // Uses its own preferences file, separate from the "ZoomApp" file that holds the language
        // and country.
        String CURR_CODE_PREF = "CURR_CODE_PREF";
        try {
            // Get SharedPreference Object
            SharedPreferences currencyPrefs = getSharedPreferences(
                    CURR_CODE_PREF, Activity.MODE_PRIVATE);
            // Get Editor object from it
            SharedPreferences.Editor editor = currencyPrefs.edit();
            editor.putString("CURR_CODE", currencyCode);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller must set exactly one of reset, backup or restore before calling, because the same
     * Yes handler serves all three confirmations.
     */
    private void displayCustomYesNoDialog(String message) {
        if (alert != null)
            alert = null;
        if (builder != null)
            builder = null;
        // A new builder is made on every call, so each confirmation gets fresh listeners attached
        // to the message passed in.
        this.builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.btn_general_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Reset finishes this screen and starts the app's launch intent with NEW_TASK
                    // and CLEAR_TOP, so the app starts again from its entry activity.
                    if (reset) {
                        reset = false;
                        SettingsActivity.this.finish();
                        Intent i = SettingsActivity.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(SettingsActivity.this.getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SettingsActivity.this.startActivity(i);
                    } else {
                        // Each flag is cleared before its mode is set, so the next confirmation
                        // starts with all three flags false. For example, tapping tile 2 sets
                        // backup, and Yes then clears it, sets mode to Constant.BACKUP and starts
                        // AsyncBackup.
                        if (backup) {
                            backup = false;
                            mode = Constant.BACKUP;
                        } else if (restore) {
                            restore = false;
                            mode = Constant.RESTORE;
                        }
                        // Reached for both backup and restore; the task reads the operation to run
                        // from the shared mode field.
                        new AsyncBackup().execute();
                    }
                }

            })
            .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Clearing all three flags on No stops a cancelled choice from steering a
                    // later confirmation.
                    reset = false;
                    backup = false;
                    restore = false;
                    dialog.cancel();
                }
            });
        alert = this.builder.create();
        alert.show();
    }

    /**
     * method showAlertDialog
     * This method is used to invoke the alert dialog with the proper messages
     *
     * @param msg, Message which we might want to display
     */
    private void showAlertDialog(String msg) {
        // Shows the outcome of a backup or restore with one OK button, which also clears any
        // pending license verification message held in Global.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Setting Message
        alertDialog.setMessage(msg);
        // Setting OK Button
        alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Global.getInstance().getLICENSE_VERIFICATION_MSG() != null) {
                    Global.getInstance().setLICENSE_VERIFICATION_MSG(null);
                }
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Runs BackupRestoreUtility.backupRestore(mode) off the UI thread, with a progress dialog
     * shown in onPreExecute and dismissed in onPostExecute, which then shows the result.
     */
    private class AsyncBackup extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if backupRestore throws, so an exception is reported with the same message as an
         * incomplete operation.
         */
        int status = 0;
        String msg = null;

        protected void onPreExecute() {
            try {
                pd = new CustomProgDialog(SettingsActivity.this);
                pd.setMessage(getString(R.string.msg_plz_wait));
                pd.setCancelable(false);
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DEBUG", Utility.getStackTrace(e));
            }
        }

        protected Void doInBackground(Void... params) {
            try {
                BackupRestoreUtility backupRestoreUtility = new BackupRestoreUtility();
                status = backupRestoreUtility.backupRestore(mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {                             
                pd.dismiss();
                // Status 1 means success and adds ZooMActivity.root to the message; -1, 0, -5 and
                // -6 each map to their own error text.
                switch (status) {
                    case -1:
                    msg = getString(R.string.msg_opeeration_error);
                    break;
                    case 0:
                    msg = getString(R.string.msg_opeeration_incompleted);
                    break;
                    case 1:
                    // The completion text is chosen by mode, so the same status 1 gives a backup
                    // message or a restore message.
                    if (mode == Constant.BACKUP) {
                        msg = getString(R.string.msg_backup_completed) + " " + ZooMActivity.root;
                    } else if (mode == Constant.RESTORE) {
                        msg = getString(R.string.msg_restore_completed) + " " + ZooMActivity.root;
                    }
                    break;
                    case -5:
                    msg = getString(R.string.msg_restore_error);
                    break;
                    case -6:
                    msg = getString(R.string.msg_read_error);
                    break;
                }
                showAlertDialog(msg);
            } catch (Exception e) {                
                e.printStackTrace();
                
            } finally {
                // Reset in finally, so the text is cleared even when building or showing the
                // message throws.
                msg = null;
            }            
        }
    }

    /**
     * Finishes this screen before starting the caller's screen, which is chosen by ScreenName in
     * the same way as the home button.
     */
    private void goBack() {
        finish();
        if(screenName.equals("frmMainMenu")) {
            startActivity(new Intent(getApplicationContext(), MainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if(screenName.equals("frmMainChartMenu")) {
            startActivity(new Intent(getApplicationContext(), ChartSummaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }   
    }
    
    @Override
    public void onBackPressed() {
        goBack();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // The action bar's up arrow follows the same path as the hardware back key,
                // through goBack.
                onBackPressed();
                break;
            }
            case R.id.menu_help: {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Settings Menu");
                intent.putExtra("title",((TextView)findViewById(R.id.textView3)).getText());
                startActivity(intent);
                break;
            }
            case R.id.menu_Notification: {
                Intent notificationIntent = new Intent(getApplicationContext(), PushNotificationListActivity.class);
                startActivity(notificationIntent);
                break;
            }

        }
        // Returns the superclass result even after handling the item here, instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the help and notification items from help_menu, which onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
