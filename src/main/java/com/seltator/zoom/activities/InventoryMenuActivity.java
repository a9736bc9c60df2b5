/*
 * Presents the inventory menu grid and, for loading and unloading, the choice dialogs that lead
 * into RequestLoadActivity with a returnType extra. Tile flags are computed in field initializers
 * from Global when the activity object is constructed. onCreate adjusts them for store builds
 * before passing them with the titles to ImageAdapter. A tap either starts an activity directly or
 * calls showDialog, whose id selects a case in onCreateDialog: 0 for unload, 1 for load, and 2 for
 * picking a document number, which dialog 1 opens. The fields returnType, choiceList,
 * selectedOption and reqNo carry the user's choice from a dialog's list listener to its OK button.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.MiscellaneousService;
import com.seltator.zoom.service.OrderService;

import java.util.ArrayList;

public class InventoryMenuActivity extends MainActivity {

    private Button btnHelp;
    private GridView inventoryGrid;
    private String[] sTitles;
    MiscellaneousService miscellaneousService;
    /**
     * Both this flag and isUnloadEnabled are derived from the same two unload settings, so they
     * hold equal values.
     */
    private boolean isPhysicalCountingEnabled = Global.getInstance().getAppSetupDO().enableUnLoadBadProduct ||
            Global.getInstance().getAppSetupDO().enableUnLoadFreshProduct;
    private boolean isUnloadEnabled = Global.getInstance().getAppSetupDO().enableUnLoadBadProduct ||
            Global.getInstance().getAppSetupDO().enableUnLoadFreshProduct;
    private String reqNo = "";
    /**
     * Seven tile flags in grid order: stock summary, request load, load, unload, physical
     * counting, then two always-on tiles for load scheduling and distributor upload. Feature tiles
     * need a setup switch and an Android feature flag; e.g. unload shows only if at least one
     * unload kind is enabled and getUnloadProducts() is true.
     */
    private boolean[] enabled = new boolean[]{Global.getInstance().getAndroidFeaturesDO().getStockSummary(), Global.getInstance().getAppSetupDO().enableLoadRequest && Global.getInstance().getAndroidFeaturesDO().getRequestLoad(), Global.getInstance().getAppSetupDO().enableLoadProduct && Global.getInstance().getAndroidFeaturesDO().getLoadProducts(), isUnloadEnabled && Global.getInstance().getAndroidFeaturesDO().getUnloadProducts(), isPhysicalCountingEnabled && Global.getInstance().getAndroidFeaturesDO().getPhysicalCounting(), true, true};
    /**
     * Outcome of the unload or load dialog: "Good Return", "Bad Return", "Load Product" or empty.
     */
    String returnType = "";
    /**
     * Items of the dialog currently built for id 0 or 1; dialog 2 uses its own local array.
     */
    String[] choiceList = null;
    /**
     * Text of the item picked in dialog 1, reset to the new-load option in onResume and each time
     * dialog 1 is built.
     */
    String selectedOption;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* On UnCaught Exception Writing log */
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(InventoryMenuActivity.this));
        setContentView(R.layout.screen_inventory_menu);

        /* Set Screen Title */
        getSupportActionBar().setTitle(R.string.title_inventory_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.writeAppLog("IntventoryMenu : Start");
        try {
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), MainMenuActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    InventoryMenuActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* help button click */
        findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Inventory");
                intent.putExtra("title",
                        ((TextView) findViewById(R.id.textView3)).getText());
                startActivity(intent);
            }
        });

        /*
         * To enable or disable Distributor Load based on Dist. Stock Upload Bo
		 * data
		 */
        if (!Global.getInstance().getAppSetupDO().enableDistributorStockUpload) {
            // Whichever title array is chosen here is paired with the same seven enabled flags.
            sTitles = getResources().getStringArray(R.array.menu_inventory);
        } else {
            sTitles = getResources().getStringArray(R.array.menu_inventory1);
        }
        miscellaneousService = new MiscellaneousService();
        inventoryGrid = (GridView) findViewById(R.id.grdInventory);
        // Store builds force request load on and switch off physical counting and load scheduling,
        // overriding the field-initializer values.
        if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
            enabled[1] = true;
            enabled[4] = false;
            enabled[5] = false;
        }

        ImageAdapter imageAdapter = new ImageAdapter("frmInventory", this,
                R.layout.grid_layout, sTitles, enabled);
        inventoryGrid.setAdapter(imageAdapter);
        inventoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                Intent intent;
                switch (position) {
				/* Stock Summary */
                    case 0:
                        intent = new Intent(getApplicationContext(),
                                StockSummaryActivity.class);
                        startActivity(intent);
                        break;
				/* Request load */
                    case 1:
                        Intent intent1 = new Intent(getApplicationContext(),
                                RequestLoadActivity.class);
                        intent1.putExtra("reqLoad", "reqLoad");
                        startActivity(intent1);
                        break;

				/* Load product */
                    case 2:
                        // Load and unload open dialogs rather than activities, and the ids passed
                        // here are the cases of onCreateDialog.
                        showDialog(1);
                        break;

				/* Unload product */
                    case 3:
                        showDialog(0);
                        break;

				/* Physical counting */
                    case 4:
                        Intent intent2 = new Intent(getApplicationContext(),
								RequestLoadActivity.class);
						intent2.putExtra("returnType", "Physical Counting");
						startActivity(intent2);
						break;

				/* Load Product scheduling */
                    case 5:
                        // When external van load stock is configured, scheduling opens
                        // VanStockLoadActivity; otherwise it opens RequestLoadActivity in
                        // suggested-load mode.
                        if (Global.getInstance().getDeviceAppSetupDO().isExternalVanLoadStock()) {
                            Intent i = new Intent(InventoryMenuActivity.this, VanStockLoadActivity.class);
                            i.putExtra("returnType", "Load Product");
                            startActivity(i);
                        } else {
                            Intent i = new Intent(InventoryMenuActivity.this, RequestLoadActivity.class);
                            i.putExtra("returnType", "Load Product");
                            i.putExtra("IN_IsSuggestedLoad", true);
                            startActivity(i);
                        }
                        break;

				/* distributor stock upload */
                    case 6:
                        Intent distStockUploadIntent = new Intent(
                                getApplicationContext(),
                                DistributorStockUploadActivity.class);
                        distStockUploadIntent.putExtra("returnType", "Load Product");
                        distStockUploadIntent.putExtra("isFromDownloadRoute", false);
                        startActivity(distStockUploadIntent);
                        break;
                }

            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_help:
                Intent intent = new Intent(this, HelpActivity.class);
                intent.putExtra("screenName", "Inventory");
                // Unlike the help button, which reads textView3, this passes the action-bar title.
                intent.putExtra("title", getSupportActionBar().getTitle());
                startActivity(intent);
                break;
            case R.id.menu_Notification:
                Intent notificationIntent = new Intent(getApplicationContext(),
                        PushNotificationListActivity.class);
                startActivity(notificationIntent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Restores the default load choice each time the screen resumes, before the superclass
        // runs.
        selectedOption = getString(R.string.new_load_product);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("InventoryMenu : End");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each button below calls removeDialog with its own id, which discards the cached dialog.
        // The next showDialog therefore rebuilds it here, and state such as returnType is reset on
        // every build.
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        AlertDialog alert = null;
        switch (id) {
            case 0: /*unload*/
                returnType = "";
                b.setTitle(getString(R.string.title_return_type));
                b.setCancelable(false);
                /* Only the bad unload option is offered */
                final boolean isBadUnloadOnly = Global.getInstance().getAppSetupDO().enableUnLoadBadProduct
                        && !Global.getInstance().getAppSetupDO().enableUnLoadFreshProduct;
                // The list holds only the enabled unload kinds. With both enabled, good is at
                // index 0 and bad at index 1.
                if (Global.getInstance().getAppSetupDO().enableUnLoadBadProduct
                        && !Global.getInstance().getAppSetupDO().enableUnLoadFreshProduct) {
                    choiceList = new String[]{getString(R.string.BAD_UNLOAD)};
                } else if (!Global.getInstance().getAppSetupDO().enableUnLoadBadProduct
                        && Global.getInstance().getAppSetupDO().enableUnLoadFreshProduct) {
                    choiceList = new String[]{getString(R.string.GOODLOAD_UNLOAD)};
                } else {
                    choiceList = new String[]{getString(R.string.GOODLOAD_UNLOAD), getString(R.string.BAD_UNLOAD)};
                }
                b.setSingleChoiceItems(choiceList, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 means good only when the list starts with the good
                                // option. For example, a bad-only setup gives [bad], so which=0
                                // yields "Bad Return", while a fresh-only setup gives [good] and
                                // which=0 yields "Good Return".
                                if (which == 0 && !isBadUnloadOnly) {
                                    returnType = "Good Return";

                                } else {
                                    returnType = "Bad Return";
                                }

                            }
                        });
                b.setPositiveButton(getString(R.string.btn_general_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any value other than the two return types becomes empty, and
                                // empty is then replaced by the preselected item. Pressing OK
                                // without tapping therefore gives "Bad Return" in bad-only setups
                                // and "Good Return" otherwise.
                                if (returnType.equals(""))
                                    returnType = "";
                                else if (returnType.equals("Bad Return")) ;
                                else if (returnType.equals("Good Return")) ;
                                else
                                    returnType = "";
                                if (returnType.equals("")) {
                                    returnType = isBadUnloadOnly ? "Bad Return" : "Good Return";
                                }
                                Intent intent = new Intent(
                                        InventoryMenuActivity.this,
                                        RequestLoadActivity.class);
                                intent.putExtra("returnType", returnType);
                                startActivity(intent);
                                removeDialog(0);


                            }
                        });

                b.setNegativeButton(getString(R.string.btn_general_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(0);
                            }
                        });
                alert = b.create();
                break;
            case 1: /*Load product*/
                b.setTitle(getString(R.string.title_load_product));
                b.setCancelable(false);
                // The second option is offered only when getDocList returns at least one document
                // number.
                if (!getDocList().isEmpty()) {
                    choiceList = new String[]{getString(R.string.new_load_product), getString(R.string.copy_already_laded_product)};
                    returnType = "";
                } else {
                    choiceList = new String[]{getString(R.string.new_load_product)};
                    returnType = "";
                }
                // Matches the item preselected at index 0, so pressing OK without tapping starts a
                // new load.
                selectedOption = getString(R.string.new_load_product);
                b.setSingleChoiceItems(choiceList, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedOption = choiceList[which];
                                if (which == 0) {
                                    returnType = "";
                                } else {
                                    returnType = "Load Product";
                                }
                            }
                        });

                b.setPositiveButton(getString(R.string.btn_general_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each branch compares selectedOption with a string resource. Any
                                // choice that is neither the suggested nor the new-load text, such
                                // as the second list option, leads to the document picker.
                                if (selectedOption.equalsIgnoreCase(getString(R.string.suggested_request_load))) {
                                    returnType = "";
                                    Intent intent = new Intent(
                                            InventoryMenuActivity.this,
                                            RequestLoadActivity.class);
                                    intent.putExtra("returnType", "Load Product");
                                    intent.putExtra("IN_IsSuggestedLoad", true);
                                    startActivity(intent);
                                    removeDialog(1);
                                } else if (selectedOption.equalsIgnoreCase(getString(R.string.new_load_product))) {
                                    returnType = "";
                                    Intent intent = new Intent(
                                            InventoryMenuActivity.this,
                                            RequestLoadActivity.class);
                                    intent.putExtra("returnType", "Load Product");
                                    startActivity(intent);
                                    removeDialog(1);
                                } else {
                                    // Dialog 2 is shown before dialog 1 is removed, and its list
                                    // is queried again when it is built.
                                    showDialog(2);
                                    removeDialog(1);
                                }
                            }
                        });

                b.setNegativeButton(getString(R.string.btn_general_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeDialog(1);
                            }
                        });
                alert = b.create();
                break;

            case 2: /*Load product*/

                b.setTitle(getString(R.string.title_select_number));
                // Queried again here, so the list can differ from the one checked when dialog 1
                // was built.
                ArrayList<String> noList = getDocList();
                // This local array shadows the field choiceList, and the listeners below read this
                // local one.
                String[] choiceList = new String[noList.size()];
                for (int i = 0; i < noList.size(); i++) {
                    choiceList[i] = noList.get(i);
                }

                if (!(noList.isEmpty())) {
                    // Preselecting index 0 and storing its number means OK without a tap sends the
                    // first document.
                    reqNo = choiceList[0];
                    b.setSingleChoiceItems(choiceList, 0,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    reqNo = choiceList[which];

                                }
                            });

                    b.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // noList is non-empty in this branch, so reqNo falls back to
                                    // the first number only if it is empty.
                                    if (!(noList.isEmpty())) {
                                        if (reqNo.length() == 0) {
                                            reqNo = choiceList[0];
                                        }

                                    }
                                    else {
                                        reqNo = "noDoc";
                                    }
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            RequestLoadActivity.class);
                                    // The chosen number travels as docNo alongside the load
                                    // returnType.
                                    intent.putExtra("docNo", reqNo);
                                    intent.putExtra("returnType", "Load Product");
                                    System.out.println(reqNo);
                                    startActivity(intent);
                                    removeDialog(2);

                                }
                            });

                    b.setNegativeButton(getString(R.string.btn_general_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    reqNo = "noDoc";
                                    removeDialog(2);
                                }
                            });
                    alert = b.create();
                } else {
                    // With no documents, reqNo becomes "noDoc", a toast is shown, and alert stays
                    // null and is returned.
                    reqNo = "noDoc";
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_doc),
                            Toast.LENGTH_SHORT).show();
                }

                break;

        }

        // Null for ids other than 0, 1 and 2, and for dialog 2 when there are no documents.
        return alert;

    }

    /**
     * Returns DocNumber values of headers not yet sent to the back office with TransactionType 11
     * and status 2. It excludes any number already named as ReqLoadDocNumber by an unsent header
     * of another transaction type. An empty result hides the second option in dialog 1 and makes
     * dialog 2 show only a toast.
     */
    private ArrayList<String> getDocList() {
        OrderService service = new OrderService();
        String query = "Select DocNumber from OutInventoryHeader " + "where SentToBackOffice=0 and "
                + "TransactionType=11 and status = 2 "
                + "and DocNumber not in "
                + "(Select ReqLoadDocNumber from OutInventoryHeader "
                + "where SentToBackOffice=0 and "
                + "TransactionType != 11)";
        // OrderService runs the query with this activity as context and returns the matching
        // numbers.
        return service.getAllHeaderDocNos(InventoryMenuActivity.this, query);
    }
}
