/*
 * Lets the user split a buy-X-get-Y promotion's free quantity across the items of the promotion's
 * free item group, then hands the edited box detail back to the caller. onCreate reads a
 * GoodFullBoxDetail from the "boxDetail" extra and computes the maximum free quantity. It then
 * either reuses the detail's saved free item list or loads the group's items from the database,
 * attaches that same list to the detail and shows it through a GridAdaptor. With the
 * "invoicePromo" extra, each item's shown stock comes from InvoiceActivity's static
 * dummyStockList. On OK that shared list is rewritten as stock minus the entered free quantity.
 * checkQty gates OK, and onResume rebuilds the adapter from goodFullBoxDetail.freeItemList, so
 * onCreate must have set that list first.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.UnloadGoodProductDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;

import java.util.ArrayList;
import java.util.HashMap;

public class FreeItemsActivity extends MainActivity  implements View.OnClickListener {

    TextView tvItemDesc,tvMaxQty,tvTitle;
    ListView lvFreeItems;
    Button btnOk,btnCancel;
    /**
     * Total free quantity the user must allocate; it stays 0 unless the promotion is type "3" and
     * clicked, and then checkQty accepts only a total of exactly 0.
     */
    private double maxFreeQty = 0;
    /**
     * Rows shown in the list; after onCreate this is the same list object as
     * goodFullBoxDetail.freeItemList.
     */
    private ArrayList<Object> freeBoxList = new ArrayList<>();
    private ItemPromotionService promoService = new ItemPromotionService();
    private PromotionalDetailActivity.PromoDetail promoDetail;
    /**
     * Free quantity per item number already held in a saved free item list, added back onto the
     * dummy stock so that quantity counts as available again.
     */
    private HashMap<String, Double> keptFreeQty = new HashMap<>();
    GoodFullBoxDetail goodFullBoxDetail;
    GridAdaptor mAdaptor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler for uncaught exceptions with one bound to this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_free_item);
        getSupportActionBar().setTitle(R.string.lbl_total_free_qty);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.writeAppLog("FreeItems : Start");
        tvItemDesc = findViewById(R.id.tvItemDesc);
        tvMaxQty = findViewById(R.id.tvMaxQty);
        lvFreeItems = findViewById(R.id.lvFreeItems);
        tvTitle = findViewById(R.id.tvTitle);

        lvFreeItems.setDivider(null);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        // Added before setAdapter is called; the header is a bold, non-editable copy of the row
        // layout used by the adapter.
        lvFreeItems.addHeaderView(getheaderView());

        goodFullBoxDetail = (GoodFullBoxDetail) getIntent().getSerializableExtra("boxDetail");
        // Throws NumberFormatException if the bought quantity is not numeric.
        double totalBuyQty = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
        tvItemDesc.setText(goodFullBoxDetail.unloadGoodProductDO.itemNumber+"-"+goodFullBoxDetail.unloadGoodProductDO.itemDescription);

        PromotionalDetailActivity.PromoDetail tempPromoDetail = goodFullBoxDetail.buyXGetY;
        if (tempPromoDetail.promoDO.promotionType.equals("3") && tempPromoDetail.isClicked)
        {
            // The cast truncates toward zero: buying 12 with a buy quantity of 5 gives multiplyBy
            // 2, while buying 4 gives 0 and so no free quantity.
            int multiplyBy = (int)(totalBuyQty / Double.parseDouble(tempPromoDetail.promoDO.buyQuantity));
            promoDetail = tempPromoDetail;
            // Stored on the detail so the caller receives the free group and promotion number with
            // the result.
            goodFullBoxDetail.freeIGRPno = promoDetail.promoDO.freeItemGroupNumber;
            goodFullBoxDetail.freeItemPromoNumber = promoDetail.promoDO.promotionNumber;
            // With a free quantity of 2 per multiple and multiplyBy 2, the user must allocate
            // exactly 4.
            maxFreeQty = Double.parseDouble(tempPromoDetail.promoDO.freeOrPayQuantity) * multiplyBy;
        }
        tvMaxQty.setText(String.valueOf(maxFreeQty));

        // A non-empty saved list is reused so quantities entered on an earlier visit survive;
        // otherwise the group's items are queried fresh.
        if (goodFullBoxDetail.freeItemList != null && !goodFullBoxDetail.freeItemList.isEmpty()){
            freeBoxList = goodFullBoxDetail.freeItemList;
            if(getIntent().hasExtra("invoicePromo")) {
                for (int i = 0; i < freeBoxList.size(); i++) {
                    GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(i);
                    // Remembers what this row already holds before its stock figure is rebuilt.
                    keptFreeQty.put(freeGdDetail.unloadGoodProductDO.itemNumber, Double.parseDouble(freeGdDetail.totalSalesQty));
                    // Stock is overwritten from the invoice's running dummy stock plus the quantity
                    // this list already holds, so the figure reflects what other invoice lines
                    // already used. Only the first matching entry per item is applied.
                    for (int j = 0; j < InvoiceActivity.dummyStockList.size(); j++) {
                        if (InvoiceActivity.dummyStockList.get(j).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)){
                            // For example, a dummy stock of 8 with 3 already kept shows a stock of
                            // "11.0".
                            freeGdDetail.unloadGoodProductDO.VANFreshStock= String.valueOf(InvoiceActivity.dummyStockList.get(j).dummyStock + keptQty(freeGdDetail.unloadGoodProductDO.itemNumber));
                            System.out.println(InvoiceActivity.dummyStockList.get(j).dummyStock);
                            break;
                        }
                    }
                }
            }
        }
        else {
            // Each query lists every item in the free item group, with Qty fixed at 0 and
            // VANFreshStock defaulting to 0. The price comes from price list '1' when that entry
            // is effective today. Otherwise it is NewPrice once its date has passed, else Price,
            // falling back to 0.
            String query;
            if(getIntent().hasExtra("invoicePromo")){
                if (Global.getInstance().getAppSetupDO().enableOverSale)
                    query="SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                            "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst " +
                            "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' " +
                            "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                else
                     query="SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                        "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst " +
                        "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' " +
                        "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                // Relies on promoDetail having been set by the type-"3" branch above; the
                // placeholder text in the query is swapped for the promotion's free item group
                // number.
                query = query.replace("(itemGroupNumber)", promoDetail.promoDO.freeItemGroupNumber);
            }
            else
            {
                query="SELECT distinct itm_mst.ItemNumber as ItemNumber,itm_mst.GroupCode as GroupCode,itm_mst.UnitesPerItem as UnitesPerItem,itm_mst.ItemDescription as ItemDescription,0 AS Qty, itm_mst.ITemAvailableForAll as ItemAvailableForAll, itm_mst.Price as Price ,itm_mst.categoryCode as CategoryCode,itm_mst.SubCategoryCode as SubCategoryCode,COALESCE (InternalStockInfo.VANFreshStock, 0) AS VANFreshStock " +
                        "FROM (SELECT ItemMaster.ItemNumber, ItemMaster.ItemDescription,ItemMaster.GroupCode as GroupCode,ItemMaster.UnitesPerItem as UnitesPerItem, ItemMaster.ITemAvailableForAll, ItemMaster.ItemTaxNumber as itemTaxNumber,ItemMaster.CategoryCode, ItemMaster.SubCategoryCode,ItemMaster.ItemSequence, COALESCE (ItemPriceList.Price,CASE When strftime('%s',ItemMaster.NewPriceDate) <= strftime('%s',Date('now')) THEN ItemMaster.NewPrice ELSE ItemMaster.Price END, 0) AS Price FROM ItemMaster LEFT OUTER JOIN ItemPriceList ON ItemMaster.ItemNumber = ItemPriceList.ItemNumber  AND ItemPriceList.PriceListNumber = '1' AND strftime('%s',ItemPriceList.Eff_Start_Date) <= strftime('%s',Date('now')) AND strftime('%s', ItemPriceList.Eff_End_Date) >= strftime('%s',Date('now'))) AS itm_mst " +
                        "INNER JOIN ItemGroupItem ON itm_mst.ItemNumber = ItemGroupItem.ItemNumber AND ItemGroupItem.ItemGroupNumber ='(itemGroupNumber)' " +
                        "LEFT OUTER JOIN InternalStockInfo ON itm_mst.ItemNumber = InternalStockInfo.ItemNumber Order by itm_mst.ItemSequence";
                query = query.replace("(itemGroupNumber)", promoDetail.promoDO.freeItemGroupNumber);
            }
            // Every row starts with zero total, sales and free quantities.
            freeBoxList = getGoodProductList(null,query);

            if(getIntent().hasExtra("invoicePromo")) {
                for (int i = 0; i < freeBoxList.size(); i++) {
                    GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(i);
                    for (int j = 0; j < InvoiceActivity.dummyStockList.size(); j++) {
                        if (InvoiceActivity.dummyStockList.get(j).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)){
                            // Unlike the reuse path, nothing is kept yet, so the dummy stock is
                            // shown as it stands.
                            freeGdDetail.unloadGoodProductDO.VANFreshStock= String.valueOf(InvoiceActivity.dummyStockList.get(j).dummyStock);
                            break;
                        }
                    }
                }
            }

            // Attaching the list lets OK return it and lets onResume find it.
            goodFullBoxDetail.freeItemList = freeBoxList;
        }

        // The mode string and row layout depend on the "invoicePromo" extra, matching the choice
        // made in getheaderView and onResume.
        if(getIntent().hasExtra("invoicePromo"))
            mAdaptor = new GridAdaptor(getApplicationContext(),"frmInvoiceFreeItems",R.layout.item_invoice_free_item, freeBoxList);
        else
            mAdaptor = new GridAdaptor(getApplicationContext(),"frmSelectFreeItem",R.layout.item_free_item, freeBoxList);

        lvFreeItems.setAdapter(mAdaptor);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("FreeItems : End");
    }

    /**
     * Inflates the same row layout the adapter uses. In invoice mode the description, stock and
     * free fields get white bold text; otherwise only the description and free field turn bold,
     * and the free field's background becomes transparent. The free field is disabled in both
     * cases.
     */
    private View getheaderView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view;
        if(getIntent().hasExtra("invoicePromo")) {
            view  = layoutInflater.inflate(R.layout.item_invoice_free_item, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            ((TextView) view.findViewById(R.id.tvDesc)).setTextColor(Color.WHITE);
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((TextView) view.findViewById(R.id.tvStock)).setTextColor(Color.WHITE);
            ((TextView) view.findViewById(R.id.tvStock)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etFree)).setTextColor(Color.WHITE);
            ((EditText) view.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            view.findViewById(R.id.etFree).setEnabled(false);
        }
        else {
            view = layoutInflater.inflate(R.layout.item_free_item, null);
            view.setBackgroundColor(getResources().getColor(R.color.slider_background));
            ((TextView) view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etFree)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ((EditText) view.findViewById(R.id.etFree)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            view.findViewById(R.id.etFree).setEnabled(false);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnOk:
                // Moves focus off any row's EditText before the entered quantities are read.
                tvTitle.requestFocus();
                if(checkQty()){
                    // The adapter's current list, holding the entered quantities, becomes the
                    // result.
                    goodFullBoxDetail.freeItemList = (ArrayList<Object>) mAdaptor.getOBJlist();

                    // setting back dummyStock after free qty change
                    for (int i = 0; i < InvoiceActivity.dummyStockList.size(); i++) {
                        InvoiceActivity.DummyStockStructure dummyStockDO = InvoiceActivity.dummyStockList.get(i);
                        for (int j = 0; j < goodFullBoxDetail.freeItemList.size(); j++) {
                            GoodFullBoxDetail freeBoxDetail=(GoodFullBoxDetail)goodFullBoxDetail.freeItemList.get(j);
                            if(freeBoxDetail.unloadGoodProductDO.itemNumber.equals(dummyStockDO.itemNo)){
                                // Runs whether or not the "invoicePromo" extra is present. A stock
                                // of 11 with 5 entered leaves a dummy stock of 6. If several free
                                // rows share an item number, the last one wins.
                                dummyStockDO.dummyStock=Double.parseDouble(freeBoxDetail.unloadGoodProductDO.VANFreshStock)-Double.parseDouble(freeBoxDetail.totalSalesQty);
                            }
                        }
                    }

                    Intent intent = new Intent();
                    intent.putExtra("boxDetail", goodFullBoxDetail);

                    // The result is set only on this path; Cancel and the home button finish
                    // without a result, so the caller sees the default RESULT_CANCELED.
                    setResult(Activity.RESULT_OK,intent);
                    FreeItemsActivity.this.finish();

                    ArrayList<Object> obJlist = (ArrayList<Object>) mAdaptor.getOBJlist();
                }

                break;

            case R.id.btnCancel:
                FreeItemsActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sums every row's entered quantity. In invoice mode without over-sale, it returns false at
     * the first row whose quantity exceeds its stock. Otherwise it passes only when the total
     * equals maxFreeQty exactly: with a maximum of 4, rows of 1 and 3 pass, while 1 and 2 show a
     * toast and return false.
     */
    private boolean checkQty() {
        // get all free items entered quantity
        double totalQty = 0;
        boolean result = false;
        ArrayList<Object> tempfreeItemList = (ArrayList<Object>) mAdaptor.getOBJlist();
        for (Object object : tempfreeItemList) {
            GoodFullBoxDetail goodDetail = (GoodFullBoxDetail) object;
            totalQty = totalQty + Double.parseDouble(goodDetail.totalSalesQty);
            if(getIntent().hasExtra("invoicePromo")) {
                if(!Global.getInstance().getAppSetupDO().enableOverSale) {
                    if (Double.parseDouble(goodDetail.totalSalesQty) > Double.parseDouble(goodDetail.unloadGoodProductDO.VANFreshStock)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.msg_qty_greater_then_stock), Toast.LENGTH_LONG).show();
                        return result;
                    }
                }
            }
        }
        if (totalQty > maxFreeQty)
            Toast.makeText(getApplicationContext(), getString(R.string.msg_qty_greater_then_free), Toast.LENGTH_LONG).show();
        else if (totalQty < maxFreeQty)
            Toast.makeText(getApplicationContext(), getString(R.string.msg_qty_greater_then_free), Toast.LENGTH_LONG).show();
        else
            result = true;

        return result;
    }

    /**
     * Casts each row returned by getGoodProducts to UnloadGoodProductDO and wraps it in a new
     * GoodFullBoxDetail that carries its sub category and zero quantities.
     */
    private ArrayList<Object> getGoodProductList(String subCatCode, String query){
        ItemPromotionService itemPromotionService = new ItemPromotionService();
        ArrayList<Object> tempList = itemPromotionService.getGoodProducts(query);
        ArrayList<Object> fullBoxDetailsList = new ArrayList<>();
        GoodFullBoxDetail tempGoodBox;
        for (Object object: tempList){
            UnloadGoodProductDO unloadGoodProductDO = (UnloadGoodProductDO)object;
            tempGoodBox = new GoodFullBoxDetail();
            tempGoodBox.subCatCode = unloadGoodProductDO.subCategoryCode;
            tempGoodBox.unloadGoodProductDO = unloadGoodProductDO;
            tempGoodBox.totalQty = "0";
            tempGoodBox.totalSalesQty = "0";
            tempGoodBox.totalFreeQty = "0";
            fullBoxDetailsList.add(tempGoodBox);
        }
        return fullBoxDetailsList;
    }

    /**
     * Returns 0 for items with nothing kept, so a missing map entry is never unboxed.
     */
    private double keptQty(String itemNo) {
        Double qty = keptFreeQty.get(itemNo);
        return qty == null ? 0 : qty;
    }

    /**
     * Also runs right after onCreate. It re-derives each row's stock from the shared
     * dummyStockList plus any kept quantity, so changes made to that list elsewhere show up, and
     * then installs a new adapter. Any exception is only printed, leaving the previous adapter in
     * place.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            freeBoxList = goodFullBoxDetail.freeItemList;
            if(getIntent().hasExtra("invoicePromo")) {
                for (int i = 0; i < freeBoxList.size(); i++) {
                    GoodFullBoxDetail freeGdDetail = (GoodFullBoxDetail) freeBoxList.get(i);
                    for (int j = 0; j < InvoiceActivity.dummyStockList.size(); j++) {
                        if (InvoiceActivity.dummyStockList.get(j).itemNo.equals(freeGdDetail.unloadGoodProductDO.itemNumber)){
                            freeGdDetail.unloadGoodProductDO.VANFreshStock= String.valueOf(InvoiceActivity.dummyStockList.get(j).dummyStock + keptQty(freeGdDetail.unloadGoodProductDO.itemNumber));
                            System.out.println(InvoiceActivity.dummyStockList.get(j).dummyStock);
                            break;
                        }
                    }
                }
            }
            if(getIntent().hasExtra("invoicePromo"))
                mAdaptor = new GridAdaptor(getApplicationContext(),"frmInvoiceFreeItems",R.layout.item_invoice_free_item, freeBoxList);
            else
                mAdaptor = new GridAdaptor(getApplicationContext(),"frmSelectFreeItem",R.layout.item_free_item, freeBoxList);

            lvFreeItems.setAdapter(mAdaptor);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The home button finishes without setting a result, just like Cancel.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId())
        {
            case android.R.id.home:
                FreeItemsActivity.this.finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }
}
