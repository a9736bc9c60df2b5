package com.seltator.zoom.activities;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.listener.PackageButtonCallBackListener;
import com.seltator.zoom.listener.PromotionButtonCallBackListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * This Class is used for showing invoice items on the screen. The items shown
 * depend upon the return type: (NEW), (Order2Invoice), (Good Return Invoice),
 * (Bad Return Invoice)
 */
public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor {

    // *******************************************
    // *Private Fields
    // *******************************************
    private ImageButton btnRltBoxVisible;
    private RelativeLayout relativeLayout1, relativeLayout;
    private ListView lvItems;
    private Animation slide_up, slide_down;
    private GridAdaptor mAdapter;
    private ArrayList<Object> allItemsList;
    private String returnType = "";


    @Override protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Invoice : End");
        // Drops the item list reference once the screen is destroyed.
        allItemsList = null;
    }

    // Animation to hide or show box layout
    public void boxAnimation() {
        // The visibility of relativeLayout decides the direction, while the slide animation runs
        // on relativeLayout1.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout1.startAnimation(slide_up);
            relativeLayout.setVisibility(View.GONE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_down);
        } else {
            relativeLayout1.startAnimation(slide_down);
            relativeLayout.setVisibility(View.VISIBLE);
            btnRltBoxVisible.setImageResource(R.mipmap.slide_up);
        }
        // Focus is cleared and the keyboard hidden so an input field in the box does not keep the
        // keyboard open after toggling.
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(lvItems.getApplicationWindowToken(), 0);
    }


    // Sorts the listed items by name, code or quantity and rebuilds the adapter for the return type
    public void sortInvoices(String sortingType) {
        ArrayList<Object> filterNeworderDOs = new ArrayList<Object>();

        // Assumes the list has a header or footer, so its adapter is a HeaderViewListAdapter
        // wrapping a GridAdaptor; any other adapter throws ClassCastException here.
        GridAdaptor temp = ((GridAdaptor) ((HeaderViewListAdapter) lvItems.getAdapter()).getWrappedAdapter());
        // Only GoodFullBoxDetail and BadFullBoxDetail rows are kept; any other object in the
        // adapter list is left out of the rebuilt list.
        for (int i = 0; i < temp.getOBJlist().size(); i++) {
            if (temp.getOBJlist().get(i) instanceof GoodFullBoxDetail) {
                GoodFullBoxDetail i2 = (GoodFullBoxDetail) temp.getOBJlist().get(i);
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            } else if (temp.getOBJlist().get(i) instanceof BadFullBoxDetail) {
                BadFullBoxDetail i3 = (BadFullBoxDetail) temp.getOBJlist().get(i);
                filterNeworderDOs.add(temp.getOBJlist().get(i));
            }
        }

        if (returnType.equalsIgnoreCase("NEW") || returnType.equals("Good Return Invoice") || returnType.equals("Order2Invoice")) {

            // Collections.sort is stable, so rows with equal keys keep their current order; an
            // unknown sortingType leaves the order unchanged but the adapter is still rebuilt.
            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemName);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumber);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                // Quantity sort uses a different comparator for good returns than for new and
                // order-to-invoice lists.
                if (returnType.equalsIgnoreCase("NEW") || returnType.equals("Order2Invoice"))
                    Collections.sort(filterNeworderDOs, sortItemQty);
                else if (returnType.equals("Good Return Invoice"))
                    Collections.sort(filterNeworderDOs, sortItemQtyGOODReturn);
            }

        } else if (returnType.equals("Bad Return Invoice")) {

            if (sortingType.equalsIgnoreCase("byName")) {
                Collections.sort(filterNeworderDOs, sortItemNameBadReturn);
            } else if (sortingType.equalsIgnoreCase("byCode")) {
                Collections.sort(filterNeworderDOs, sortItemNumberBadReturn);
            } else if (sortingType.equalsIgnoreCase("byQty")) {
                Collections.sort(filterNeworderDOs, sortItemQtyBadReturn);
            }

        }
        // This check is case-sensitive, unlike the sort branch above; when no branch matches,
        // mAdapter keeps its previous value and that adapter is set again.
        if (returnType.equals("New") || returnType.equals("Order2Invoice")) {
            mAdapter = new GridAdaptor(this, "frmCreateInvoice", R.layout.item_invoice, filterNeworderDOs);
        } else if (returnType.equals("Good Return Invoice")) {
            mAdapter = new GridAdaptor(this, "frmgoodReturnInvoice", R.layout.item_good_return_invoice, filterNeworderDOs);
        } else if (returnType.equals("Bad Return Invoice")) {
            mAdapter = new GridAdaptor(this, "frmBadReturnInvoice", R.layout.item_bad_return_invoice, filterNeworderDOs);
        }
        lvItems.setAdapter(mAdapter);
        // Callbacks are attached to each new adapter, since the one just created has none.
        mAdapter.setCallBack(new GridAdapterCallBackListener() {

            @Override public void adapterCallBack(Object object) {
                View view = (View) object;
                sliderGoneVisible(view);

            }
        });

        mAdapter.setCallBackPackage(new PackageButtonCallBackListener() {
            @Override public void packageButtonClick(View v, int position) {
                if (v.getId() == R.id.imgBtnPackage) {
                    mPackageButtonClick(position);
                }
            }
        });
        mAdapter.setCallBackPromotion(new PromotionButtonCallBackListener() {
            @Override public void promotionClick(View v, int position) {
                if (v.getId() == R.id.imgBtnDeal) {
                    mPromotionClick(position);
                }
            }
        });
    }

}
