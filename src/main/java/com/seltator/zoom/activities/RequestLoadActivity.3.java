package com.seltator.zoom.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.PhysicalFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Screen that lists items in one of several modes chosen by returnType: "" (request load), "Load
 * Product", "Physical Counting", "Good Return" or "Bad Return". The mode picks the title, the
 * header row layout and which source list the search box filters.
 */
public class RequestLoadActivity extends MainActivity
        implements View.OnClickListener {
    private ArrayList<Object> allItemList = new ArrayList<>();
    public Button btnExit;
    private boolean isPhysicalCounting;
    private GridAdaptor mAdaptor;
    private ListView lvItems;
    /**
     * Starts as "" rather than null so the equals and equalsIgnoreCase calls in the search
     * listener and in getHeaderView work before a mode is set. Both treat "" as the request-load
     * mode.
     */
    private String returnType = "";


    /**
     * Unfiltered rows for each mode. The search methods only read these and build a new filtered
     * list on each keystroke. While a list is null its search does nothing and the list view keeps
     * its current adapter.
     */
    public ArrayList<Object> itemArrayLoadProduct;
    public ArrayList<Object> itemArrayPhysicalCounting;
    public ArrayList<Object> itemArrayGoodReturns;
    public ArrayList<Object> itemArrayBadReturns;

    private TextView tvTitle;
    private GridAdaptor mAdapter;
    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from clear() are caught so the end-of-screen log and the release of allItemList
        // still happen.
        try {
            clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Utility.writeAppLog("RequestLoad : End");
        // allItemList is null after this, so nothing may use it once the activity is destroyed.
        allItemList = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_load_product, menu);

        // These three items are used without a null check, so the menu resource must define them.
        // The search item is checked separately.
        MenuItem printMenu = menu.findItem(R.id.print);
        printMenu.setVisible(false);
        MenuItem logoutMenu = menu.findItem(R.id.menu_logout);
        logoutMenu.setVisible(false);
        MenuItem exitMenu = menu.findItem(R.id.menu_exit);
        exitMenu.setVisible(false);


        MenuItem searchItem = menu.findItem(R.id.search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The search item and its action view may both be absent. In that case all setup below is
        // skipped and searchView stays null.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            EditText etSearch = (EditText) searchView.findViewById(R.id.search_src_text);
            try {
                // mCursorDrawableRes is a private TextView field reached by reflection. If the
                // running platform has no such field, the exception is logged and the default
                // cursor stays.
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(etSearch, 0); //This sets the cursor resource ID to 0 or @null which will make it visible on white background
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);

                    // Filtering runs on every text change, not on submit. The mode is matched
                    // case-insensitively, and any other value, including "", falls back to the
                    // load-product search.
                    if (returnType.equalsIgnoreCase("Physical Counting")) {
                        searchPhysicalCounting(newText);
                    } else if (returnType.equalsIgnoreCase("Load Product")) {
                        searchLoadProduct(newText);
                    } else if (returnType.equalsIgnoreCase("Good Return")) {
                        searchGoodReturns(newText);
                    } else if (returnType.equalsIgnoreCase("Bad Return")) {
                        searchBadReturns(newText);
                    } else {
                        searchLoadProduct(newText);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    // Returning true marks the submit as handled, so SearchView does not perform
                    // its default search action.
                    return true;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Case-insensitive substring match on the item description. Empty text matches every row,
     * because indexOf("") is 0. Any exception, such as a null description or an element of another
     * type, is logged and leaves the previous adapter on screen.
     */
    public void searchPhysicalCounting(String newText) {

        if (itemArrayPhysicalCounting != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayPhysicalCounting.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {

                    PhysicalFullBoxDetail physicalFullBoxDetail = (PhysicalFullBoxDetail) itemArrayPhysicalCounting.get(i);
                    String value = physicalFullBoxDetail.itemMasterDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(physicalFullBoxDetail);
                    }
                }

                Log.i("Request Load", "pgysical counting " + isPhysicalCounting);

                // One click flag per filtered row, all false, so click state starts over whenever
                // the filter changes. For example, 40 source rows narrowed to 3 matches give a
                // 3-element array.
                boolean[] isClicked = new boolean[refinedList.size()];
                mAdapter = new GridAdaptor(RequestLoadActivity.this, "frmPhysicalCounting",
                        R.layout.item_physical_counting, refinedList, isClicked);
                mAdapter.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                    @Override
                    public void buttonClick(View view, int pos) {
                        Toast.makeText(RequestLoadActivity.this, "Hello", Toast.LENGTH_SHORT).show();
                    }
                });
                // A new adapter replaces the old one on each search. The pos values passed to the
                // button callback therefore index the filtered list, not
                // itemArrayPhysicalCounting.
                lvItems.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same matching rules as searchPhysicalCounting, applied to itemArrayLoadProduct. Row button
     * clicks go to mPackageButtonClick.
     */
    public void searchLoadProduct(String newText) {
        Log.i("Request Load", "In Search");
        if (itemArrayLoadProduct != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayLoadProduct.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {
                    FullBoxDetail fullBoxDetail = (FullBoxDetail) itemArrayLoadProduct.get(i);
                    String value = fullBoxDetail.itemMasterDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(fullBoxDetail);
                    }
                }

                Log.i("Request Load", "pgysical counting " + isPhysicalCounting);

                boolean[] isClicked = new boolean[refinedList.size()];
                mAdapter = new GridAdaptor(RequestLoadActivity.this, "frmRequestLoad",
                        R.layout.item_request_load, refinedList, isClicked);
                mAdapter.setGenericButtonCallBackListener(new GenericButtonCallBackListener() {
                    @Override
                    public void buttonClick(View view, int pos) {
                        // pos is an index into this search's refinedList.
                        mPackageButtonClick(pos);
                    }
                });
                lvItems.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method searches data for Good Returns
     *
     * @param newText
     */
    public void searchGoodReturns(String newText) {
        Log.i("Request Load", "In Search");
        if (itemArrayGoodReturns != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayGoodReturns.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {

                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) itemArrayGoodReturns.get(i);
                    // Matches on unloadGoodProductDO's description instead of itemMasterDO.
                    String value = goodFullBoxDetail.unloadGoodProductDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(goodFullBoxDetail);
                    }
                }

                boolean[] isClicked = new boolean[refinedList.size()];
                // Built with the application context and no button callback, unlike the load and
                // counting searches.
                mAdaptor = new GridAdaptor(getApplicationContext(), "frmUnloadGood",
                        R.layout.item_unload_good_product, refinedList, isClicked);
                lvItems.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method searches data for Bad Returns
     *
     * @param newText
     */
    public void searchBadReturns(String newText) {
        Log.i("Request Load", "In Search");
        if (itemArrayBadReturns != null) {
            ArrayList<Object> refinedList = new ArrayList<>();

            int size = itemArrayBadReturns.size();

            try {
                String text = newText.toLowerCase();
                for (int i = 0; i < size; i++) {
                    BadFullBoxDetail badFullBoxDetail = (BadFullBoxDetail) itemArrayBadReturns.get(i);
                    // Matches on unloadBadProductDO's description.
                    String value = badFullBoxDetail.unloadBadProductDO.itemDescription.toLowerCase();

                    if (value.startsWith(text) || value.indexOf(text) >= 0) {
                        refinedList.add(badFullBoxDetail);
                    }
                }
                boolean[] isClicked = new boolean[refinedList.size()];
                mAdaptor = new GridAdaptor(getApplicationContext(), "frmUnloadBad",
                        R.layout.item_unload_bad_product, refinedList, isClicked);

                lvItems.setAdapter(mAdaptor);
                mAdaptor.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape pans and hides the keyboard. Portrait changes the soft input mode only on
        // non-mobile devices whose manufacturer string contains "samsung" and whose version is
        // below KitKat. Every other case keeps the current mode. Errors are logged, and super is
        // still called.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                if (!Global.getInstance().isMobileDevice()) {
                    try {
                        // contains is case-sensitive, so only a lowercase manufacturer string
                        // matches.
                        if (android.os.Build.MANUFACTURER.contains("samsung") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help screen name follows returnType, with "" mapped to "Request Load". Any other
        // value sends no screenName extra. A null returnType skips the help screen entirely.
        switch (item.getItemId()) {


            case R.id.menu_help_product:
                if (returnType != null) {
                    Intent helpIntnet = new Intent(getApplicationContext(), HelpActivity.class);
                    if (returnType.equals("")) {
                        helpIntnet.putExtra("screenName", "Request Load");
                    } else if (returnType.equals("Bad Return")) {
                        helpIntnet.putExtra("screenName", "Bad Return");
                    } else if (returnType.equals("Good Return")) {
                        helpIntnet.putExtra("screenName", "Good Return");
                    } else if (returnType.equals("Physical Counting")) {
                        helpIntnet.putExtra("screenName", "Physical Counting");
                    } else if (returnType.equals("Load Product")) {
                        helpIntnet.putExtra("screenName", "Load Product");
                    }
                    // The title is read from the on-screen tvTitle, which getHeaderView sets for
                    // each mode.
                    helpIntnet.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
                    startActivity(helpIntnet);
                }

                break;

            case android.R.id.home:
                // Home is routed through btnExit so it runs the same exit handling. btnExit must
                // already be assigned.
                btnExit.callOnClick();
                break;

            default:
                break;
        }
        // Depends on searchView having been set in onCreateOptionsMenu. This runs for every
        // selected item, not only for the help item.
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a column header row from the same layout as the list rows for the current mode: bold,
     * semi-transparent text, with input fields disabled. Also sets the screen and action bar
     * titles. Returns null for any mode not listed, and requires tvTitle and the support action
     * bar to exist.
     */
    private View getHeaderView() {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());

        // "" and "Load Product" share one layout. The title is first set for request load, then
        // overwritten for "Load Product".
        if (returnType.equals("") || returnType.equals("Load Product")) {
            tvTitle.setText(getString(R.string.title_request_load));
            getSupportActionBar().setTitle(getString(R.string.title_request_load));
            if (returnType.equals("Load Product")) {
                tvTitle.setText(getString(R.string.title_product_load));
                getSupportActionBar().setTitle(getString(R.string.title_product_load));
            }
            // The action buttons are made INVISIBLE rather than GONE, so they keep their width and
            // the header columns line up with row columns.
            view = layoutInflater.inflate(R.layout.item_request_load, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etQty = (EditText) view.findViewById(R.id.tvQty);
            etQty.setEnabled(false);
            etQty.setMaxLines(1);
            etQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            view.setElevation(8);
            etQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvSr)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvSr)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((ImageButton) view.findViewById(R.id.imgPackage)).setVisibility(View.INVISIBLE);
            ((ImageButton) view.findViewById(R.id.imgReadMore)).setVisibility(View.INVISIBLE);


        } else if (returnType.equals("Good Return") || returnType.equals("Good Return")) {
            tvTitle.setText(getString(R.string.title_unload_good_return));
            getSupportActionBar().setTitle(R.string.title_unload_good_return);
            view = layoutInflater.inflate(R.layout.item_unload_good_product, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etQty = (EditText) view.findViewById(R.id.etQty);
            etQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etQty.setEnabled(false);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if (returnType.equals("Bad Return") || returnType.equals("Bad Return")) {
            tvTitle.setText(getString(R.string.title_unload_bad_return));
            getSupportActionBar().setTitle(R.string.title_unload_bad_return);
            view = layoutInflater.inflate(R.layout.item_unload_bad_product, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etStlQty = (EditText) view.findViewById(R.id.etStlQty);
            EditText etDQty = (EditText) view.findViewById(R.id.etDQty);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvStlStk)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvStlStk)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvDStock)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etStlQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etStlQty)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((EditText) view.findViewById(R.id.etStlQty)).setMaxLines(1);
            ((EditText) view.findViewById(R.id.etStlQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etDQty)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((EditText) view.findViewById(R.id.etDQty)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((EditText) view.findViewById(R.id.etDQty)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            etStlQty.setEnabled(false);
            etDQty.setEnabled(false);


        } else if (returnType.equals("Physical Counting")) {
            tvTitle.setText(getString(R.string.title_physical_counting));
            getSupportActionBar().setTitle(R.string.title_physical_counting);
            // Only this branch sets isPhysicalCounting, and nothing here resets it.
            isPhysicalCounting = true;
            view = layoutInflater.inflate(R.layout.item_physical_counting, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            EditText etStlQty = (EditText) view.findViewById(R.id.etStlQty);
            EditText etDQty = (EditText) view.findViewById(R.id.etDQty);
            EditText etFQty = (EditText) view.findViewById(R.id.etFQty);
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvPrice)).setTextColor(getResources().getColor(R.color.black_semi_transparent));
            ((TextView) view.findViewById(R.id.tvPrice)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etStlQty.setEnabled(false);
            etStlQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etStlQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // The header fields get the same input filters as data rows but show label text, and
            // they are disabled so the labels cannot be edited.
            etStlQty.setFilters(Global.getInstance().getFilterArray());
            etStlQty.setText(getString(R.string.lbl_stale_qty));
            etStlQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etDQty.setEnabled(false);
            etDQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etDQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etDQty.setFilters(Global.getInstance().getFilterArray());
            etDQty.setText(getString(R.string.lbl_damage_qty));
            etDQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            etFQty.setEnabled(false);
            etFQty.setTextColor(getResources().getColor(R.color.black_semi_transparent));
            etFQty.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            etFQty.setFilters(Global.getInstance().getFilterArray());
            etFQty.setText(R.string.lbl_fresh_qty);
            etFQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

            // The fresh column depends on its own setup flag. The damage flag hides both the stale
            // and damage columns.
            if (!Global.getInstance().getAppSetupDO().enableFreshStockCounting) {
                etFQty.setVisibility(View.GONE);
            }
            if (!Global.getInstance().getAppSetupDO().enableDamageStockCounting) {
                etDQty.setVisibility(View.GONE);
                etStlQty.setVisibility(View.GONE);
            }


        }

        return view;
    }


}
