/*
 * Shows an information menu as a grid of eight tiles and sends each tapped tile, the help and home
 * buttons and the action-bar items to other screens. onCreate installs a crash-logging handler and
 * builds the layout. It then computes one enabled flag per tile from the shared Global setup and
 * feature objects and hands titles and flags to ImageAdapter. The grid click listener maps a
 * tile's position straight to a target activity, so the title array, the flag array and the switch
 * cases must stay in the same order.
 */
package com.seltator.zoom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

public class InformationActivity extends MainActivity {
    private GridView menuGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* On UnCaught Exception Writing log */
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(InformationActivity.this));
        setContentView(R.layout.screen_information);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_information));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.writeAppLog("Information : Start");
        try {
            findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CLEAR_TOP removes activities above an existing MainMenuActivity in the task,
                    // and finishing this screen keeps it off the back stack.
                    startActivity(new Intent(getApplicationContext(), MainMenuActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    InformationActivity.this.finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                    intent.putExtra("screenName", "Information Menu");
                    // The help title is read from the layout's textView3 at click time, so it
                    // reflects whatever that view shows then.
                    intent.putExtra("title", ((TextView) findViewById(R.id.textView3)).getText());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        menuGrid = (GridView) findViewById(R.id.gvInformation);
        String[] mTitles = getResources().getStringArray(R.array.menu_info_review);
        // One flag per tile in R.array.menu_info_review order, and index i here must match case i
        // in the click switch below. Feature tiles need both an app-setup switch and an Android
        // feature flag; e.g. reprint shows only when enableReprintDoc and getReprintDocs() are
        // both true.
        boolean[] gridEnabled = new boolean[8];

        gridEnabled[0] = Global.getInstance().getAppSetupDO().enableReprintDoc &&
                Global.getInstance().getAndroidFeaturesDO().getReprintDocs(); // Re print
        gridEnabled[1] = Global.getInstance().getAppSetupDO().EnableSales &&
                Global.getInstance().getAndroidFeaturesDO().getCancelSalesDocs();// Cancel
        gridEnabled[2] = Global.getInstance().getAppSetupDO().EnableOrder &&
                Global.getInstance().getAndroidFeaturesDO().getCancelOrderDocs();// Cancel1
        gridEnabled[3] = Global.getInstance().getAndroidFeaturesDO().getTargetSales();// Target
        gridEnabled[4] = Global.getInstance().getAppSetupDO().enableSettlementExpenses &&
                Global.getInstance().getAndroidFeaturesDO().getExpenses();// Expenses
        // The lead tile is switched off unconditionally, while position 7 is always on.
        gridEnabled[5] = false;// Lead
        gridEnabled[6] = Global.getInstance().getAndroidFeaturesDO().getCatalogue();// Catalogue
        gridEnabled[7] = true;

        // Store builds also switch off the reprint and lead tiles, overriding the values computed
        // above.
        if (Global.getInstance().getConfigDO().isPlayStoreVersion) {
            gridEnabled[0] = false;
            gridEnabled[5] = false;
        }

        // Titles and flags go to the adapter as parallel arrays indexed by tile position.
        ImageAdapter mImageAdapter = new ImageAdapter("frmInfoAndReview", this, R.layout.grid_layout, mTitles, gridEnabled);
        menuGrid.setAdapter(mImageAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Position is the tile index. Both cancel tiles open CancelSalesDocActivity and
                // differ only in the transactionType extra: "4" for the sales tile and "1" for the
                // order tile.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getApplicationContext(), ReprintDocActivity.class));// Reprint
                        break;
                    case 1:
                        Intent i = new Intent(getApplicationContext(), CancelSalesDocActivity.class);
                        i.putExtra("transactionType", "4");
                        startActivity(i);
                        break;
                    case 2:
                        Intent orderCancel = new Intent(getApplicationContext(), CancelSalesDocActivity.class);
                        orderCancel.putExtra("transactionType", "1");
                        startActivity(orderCancel);
                        break;
                    case 3:
                        startActivity(new Intent(getApplicationContext(), SalesTargetTabActivity.class));
                        break;
                    case 4:
                        Intent exp = new Intent(getApplicationContext(), ExpenseActivity.class);
                        // The expense screen is told it was reached from this menu and is given an
                        // empty ScreenName.
                        exp.putExtra("IN_isFromInfoMenu", true);
                        exp.putExtra("ScreenName", "");
                        startActivity(exp);
                        break;
                    case 5:
                        Intent leadMaster = new Intent(getApplicationContext(), LeadMasterActivity.class);
                        startActivity(leadMaster);
                        break;
                    case 6:
                        Intent catalogueActivity = new Intent(getApplicationContext(), CatalogueActivityNew.class);
                        startActivity(catalogueActivity);
                        break;
                    case 7:
                        Intent PushActivity = new Intent(getApplicationContext(), PushNotificationListActivity.class);
                        startActivity(PushActivity);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow enabled in onCreate, acts like back. Help passes the same extras as
        // the help button, and the notification item opens the same list as tile 7.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_help:
                Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                intent.putExtra("screenName", "Information Menu");
                intent.putExtra("title", ((TextView) findViewById(R.id.textView3)).getText());
                startActivity(intent);
                break;
            case R.id.menu_Notification:
                Intent notificationIntent = new Intent(getApplicationContext(),
                        PushNotificationListActivity.class);
                startActivity(notificationIntent);
                break;
        }

        // The superclass still receives every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Information : End");
    }
}
