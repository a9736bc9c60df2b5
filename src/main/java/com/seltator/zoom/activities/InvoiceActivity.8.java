package com.seltator.zoom.activities;
import android.app.Dialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.PromotionalDetailActivity.PromoDetail;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.BadFullBoxDetail;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.GoodFullBoxDetail;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.ItemPromotionService;
import com.seltator.zoom.service.OrderService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class InvoiceActivity extends MainActivity implements View.OnClickListener, Executor{

    private String	  originalDocNo = "";

    public  String        invoiceType = "";

    private boolean          forSummary = false;

    /**
     * Read once when the activity is created, so later config changes are not picked up here.
     */
    private int enableLog = Global.getInstance().getConfigDO().enableLog;

    /**
     * Static, so the list is shared by all instances and outlives the activity.
     */
    public static ArrayList<DummyStockStructure> dummyStockList= new ArrayList<DummyStockStructure>();//to store dummystock information for Orderlater function

    private OrderService orderService;
    private ItemPromotionService itemPromotionService;

    private ArrayList<Object> save_summary_list;
    private ArrayList<Object> allItemsList;
    private String returnType = "";

    /**
     * Recomputes the gross, promotion, tax and net amounts of one line in place from its clicked
     * promotions, and returns the same object. All quantities, prices and promotion values are
     * parsed from strings on every call.
     */
    private GoodFullBoxDetail applyPromotions(GoodFullBoxDetail goodFullBoxDetail) {

        try {
            double totalInvoice = 0.0;

            double totalQty = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

            // Lines with zero or negative sales quantity keep their previous amounts; nothing is
            // reset.
            if(totalQty > 0) {

                goodFullBoxDetail.grsAmt = Utility.round(totalQty*Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price)), 2);  //Rounding the value to 2 decimal places

                goodFullBoxDetail.promoListAmt = 0;
                goodFullBoxDetail.itemPromoPrice = 0;
                double totalFreePromoQty = 0;

                if(goodFullBoxDetail.promoList!=null)
                {
                    // -1 means no entry has been seen yet, so the first clicked promotion always
                    // uses the full gross amount and the full unit price.
                    int prevPromoSeq = -1;
                    double appAmt = totalQty * Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price));
                    double itemPrcFr10Off = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);
                    int promoType;
                    PromoDetail promoDetail = null;
                    // First pass: types 1, 2 and 9 build promoListAmt for the line and
                    // itemPromoPrice, the discount per unit. Later steps subtract itemPromoPrice
                    // from the price.
                    for( Object obj : goodFullBoxDetail.promoList)
                    {
                        promoDetail = (PromoDetail)obj;
                        if(promoDetail.isClicked)
                        {
                            promoType = Integer.parseInt(promoDetail.promoDO.promotionType);
                            // a new promotion sequence discounts what is left after the previous ones
                            if(prevPromoSeq!=-1 && prevPromoSeq!=promoDetail.promoDO.promotionSequence)
                            {
                                // Example: qty 10, price 20, and two 10% type 1 promotions in
                                // sequences 1 and 2. The first takes 10% of 200 = 20. The second
                                // takes 10% of 180 = 18, so promoListAmt is 38 and itemPromoPrice
                                // is 2 + 1.8 = 3.8.
                                appAmt = (totalQty * Double.parseDouble((goodFullBoxDetail.unloadGoodProductDO.price))-goodFullBoxDetail.promoListAmt);
                                itemPrcFr10Off = (Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice);
                            }

                            switch(promoType)
                            {
                                case 1:
                                    promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.promotionValue)*appAmt/100;
                                    goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.promotionValue)*itemPrcFr10Off/100;
                                    break;

                                case 2:
                                    // Type 2 is a fixed amount per unit, so it ignores the
                                    // sequence base and always multiplies by the full quantity.
                                    promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.promotionValue)*totalQty;
                                    goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.promotionValue);
                                    break;

                                case 9:
                                    // Type 9 applies only when the sold quantity reaches
                                    // buyQuantity. Below that it adds nothing.
                                    if(Double.parseDouble(goodFullBoxDetail.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity)){
                                        promoDetail.promoAmount = Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff)*appAmt/100;
                                        goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                        goodFullBoxDetail.itemPromoPrice+= Double.parseDouble(promoDetail.promoDO.amountOrPercentageOff)*itemPrcFr10Off/100;
                                    }
                                    break;
                            }
                            if(enableLog == 1)
                                System.out.println("promotype::"+promoType+":::::"+goodFullBoxDetail.promoListAmt);


                        }
                        // The sequence is recorded for every entry, clicked or not, so the base
                        // resets whenever the list moves to a new promotionSequence. Entries of
                        // one sequence must sit next to each other to share one base.
                        prevPromoSeq = promoDetail.promoDO.promotionSequence;
                    }

                    PromoDetail selBuyXorMoreOfDetail = null;
                    // This pass runs after all type 1, 2 and 9 promotions, so free goods and
                    // buy-X-or-more discounts are priced at the already reduced unit price.
                    promoLoop:
                    for( Object obj : goodFullBoxDetail.promoList)
                    {
                        promoDetail = (PromoDetail)obj;
                        if(promoDetail.isClicked)
                        {
                            promoType = Integer.parseInt(promoDetail.promoDO.promotionType);

                            switch(promoType)
                            {
                                case 4:
                                    // Number of complete buy groups, truncated. Example: sales 7
                                    // with buyQuantity 3 gives 2.
                                    int multiplyBy  = (int)(Double.parseDouble(goodFullBoxDetail.totalSalesQty)/Double.parseDouble(promoDetail.promoDO.buyQuantity));
                                    System.out.println(multiplyBy);
                                    if(multiplyBy>0){
                                        // Each group yields buyQuantity minus freeOrPayQuantity
                                        // free units. With buy 3 and freeOrPay 2, selling 7 gives
                                        // 2 * 1 = 2 free units, valued at price minus
                                        // itemPromoPrice.
                                        totalFreePromoQty = multiplyBy * (Double.parseDouble((promoDetail.promoDO.buyQuantity)) - Double.parseDouble(promoDetail.promoDO.freeOrPayQuantity));
                                        promoDetail.promoAmount = ((Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice))* totalFreePromoQty;
                                        goodFullBoxDetail.promoListAmt+= promoDetail.promoAmount;
                                    }
                                    // only the first clicked buy-N-get-M promotion is applied
                                    break promoLoop;

                                // Type 4 leaves the whole loop, so a type 10 entry listed after a
                                // clicked type 4 is never considered.
                                case 10:
                                    if(Double.parseDouble(goodFullBoxDetail.totalSalesQty) >= Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                    {
                                        // Among qualifying type 10 promotions, the one with the
                                        // highest buyQuantity wins. On a tie the earlier one is
                                        // kept.
                                        if(selBuyXorMoreOfDetail!=null)
                                        {
                                            if(Double.parseDouble(selBuyXorMoreOfDetail.promoDO.buyQuantity) < Double.parseDouble(promoDetail.promoDO.buyQuantity))
                                                selBuyXorMoreOfDetail = promoDetail;
                                        }else
                                            selBuyXorMoreOfDetail = promoDetail;
                                    }
                                    break;
                            }
                        }
                    }
                    if(selBuyXorMoreOfDetail!=null)
                    {
                        // The chosen type 10 value is an amount off per unit, applied to the full
                        // sold quantity, including units made free by type 4.
                        goodFullBoxDetail.promoListAmt += Double.parseDouble(goodFullBoxDetail.totalSalesQty)*Double.parseDouble(selBuyXorMoreOfDetail.promoDO.amountOrPercentageOff);
                        goodFullBoxDetail.itemPromoPrice += Double.parseDouble(selBuyXorMoreOfDetail.promoDO.amountOrPercentageOff);
                    }
                }
                // calculate promotion amount

                double percentAmt = (totalQty-totalFreePromoQty)*(goodFullBoxDetail.percentOff *(Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price)-goodFullBoxDetail.itemPromoPrice))/100;
                // The line's percentOff and amountOff apply only to paid units, which is total
                // quantity less type 4 free units. percentOff uses the price already reduced by
                // itemPromoPrice. Example: 10 units, 2 free, price 20, itemPromoPrice 3.8 and
                // percentOff 5 give 8 * 5% * 16.2 = 6.48.
                if(enableLog == 1)
                    System.out.println("item promo price: "+goodFullBoxDetail.itemPromoPrice+"percent amount:::"+percentAmt);
                double amtAmt = (totalQty-totalFreePromoQty)*goodFullBoxDetail.amountOff;
                if(enableLog == 1)
                    System.out.println("amountoff::"+amtAmt);
                goodFullBoxDetail.promoAmt = Utility.round((percentAmt+amtAmt+goodFullBoxDetail.promoListAmt),2);

                // calculate tax amount
                double totalAmt = goodFullBoxDetail.grsAmt - goodFullBoxDetail.promoAmt;
                // Tax is charged on gross minus all discounts. Example: grsAmt 200, promoAmt 50
                // and taxRate 5 give a tax of 7.50 and a netAmt of 157.50.
                goodFullBoxDetail.taxAmt = Utility.round(Double.parseDouble(goodFullBoxDetail.taxRate)*totalAmt/100, 2);

                // calculate net amount
                goodFullBoxDetail.netAmt = (Utility.round(goodFullBoxDetail.taxAmt + totalAmt, 2));
                totalInvoice = totalInvoice + goodFullBoxDetail.netAmt;
            }

        } catch(Exception exception) {
            // After a parse failure the line keeps whatever amounts were set before it, and it is
            // still returned to the caller.
            exception.printStackTrace();
            Log.e("DEBUG",DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }

        return goodFullBoxDetail;
    }


    /**
     * Shows a password dialog and compares the entry with the given password by exact,
     * case-sensitive match.
     */
    private void enterPassword(final String invTransferTranPassword)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enter_password);

        dialog.setTitle(getString(R.string.title_enter_pwd));

        final EditText etPwd = (EditText)dialog.findViewById(R.id.etPwd);
        Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString();

                if(pwd.compareTo(invTransferTranPassword)!=0)
                {
                    Toast.makeText(InvoiceActivity.this, InvoiceActivity.this.getString(R.string.Toast_Enter_Correct_Password_for_This_transaction), Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not the password matched. A mismatch only adds a
                // toast.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Validates the summary list for the current returnType and returns false after a toast on the
     * first failure. For sales invoices it also recomputes amounts through applyPromotions. Any
     * returnType other than the four handled ones passes.
     */
    private boolean isQtyOk() {

        boolean flag = false;
        if(itemPromotionService == null)
            itemPromotionService = new ItemPromotionService();
        try {
            int allItmLstSize = save_summary_list.size();
            GoodFullBoxDetail goodFullBoxDetail;
            OrderService orderService = new OrderService();
            if(orderService.isOrderUploaded(originalDocNo))
            {
                Toast.makeText(InvoiceActivity.this, getResources().getString(R.string.msg_order_can_not_modify), Toast.LENGTH_LONG).show();
                // finish() does not stop this method. The checks below still run and their result
                // is returned.
                InvoiceActivity.this.finish();
            }
            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                double salQtty = 0;
                double allFreeQty = 0;

                double netAmt=0;
                // Stock is checked per groupCode, so items sharing a group draw on one running
                // total across the whole list.
                HashMap<String, Double> groupWiseSaleStocks = new HashMap<String, Double>();
                for(int i = 0; i < allItmLstSize; i++) {
                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    goodFullBoxDetail = applyPromotions(goodFullBoxDetail);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);
                    salQtty += sales;
                    allFreeQty += free;
                    double value = 0;

                    if(invoiceType.compareTo("Modify")==0)
                    {
                        // When modifying, only the change against the previously saved quantities
                        // counts against stock. A reduction gives a negative value and frees stock
                        // for the group.
                        value = sales - goodFullBoxDetail.oldSaleQty+(free - goodFullBoxDetail.oldFreeQty);
                    }else
                        value = free+ sales ;
                    netAmt = netAmt + goodFullBoxDetail.netAmt;
                    double groupStock = 0;
                    if(groupWiseSaleStocks.containsKey(goodFullBoxDetail.unloadGoodProductDO.groupCode))
                    {
                        groupStock = groupWiseSaleStocks.get(goodFullBoxDetail.unloadGoodProductDO.groupCode);
                    }
                    // Quantities are converted to units before comparing. Example: unitesPerItem
                    // 12 with 2 sold and 1 free gives 36 units.
                    groupStock += Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.unitesPerItem)*value;
                    if(groupStock > Double.parseDouble(itemPromotionService.getFreshStockInfoByGroupCode(goodFullBoxDetail.unloadGoodProductDO.groupCode)))
                    {
                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_qty_more_than_stock), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    groupWiseSaleStocks.put(goodFullBoxDetail.unloadGoodProductDO.groupCode, groupStock);

                    if (Double.parseDouble(goodFullBoxDetail.totalSalesQty) > 0 && goodFullBoxDetail.promoList!=null) {

                        // At most one type 4 promotion may be clicked per item.
                        boolean ismorepromo = true;

                        for( Object obj : goodFullBoxDetail.promoList)
                        {
                            PromoDetail promoDetailSave = (PromoDetail)obj;

                            if(promoDetailSave.isClicked)
                            {   double percentOff = 0;
                                double amountOff = 0;
                                double price = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.price);

                                if (promoDetailSave.promoDO.promotionType.equals("4")) {
                                    if(ismorepromo) {
                                        ismorepromo = false;
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(),  getString(R.string.msg_both_promo), Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }

                                if(promoDetailSave.promoDO.promotionType.equals("1"))
                                {
                                    percentOff = Double.parseDouble(promoDetailSave.promoDO.promotionValue);
                                    if(percentOff >= 100) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }
                                else if(promoDetailSave.promoDO.promotionType.equals("2"))
                                {
                                    amountOff = Double.parseDouble(promoDetailSave.promoDO.promotionValue);
                                    if(amountOff >= price) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }else if(promoDetailSave.promoDO.promotionType.equals("9"))
                                {
                                    percentOff = Double.parseDouble(promoDetailSave.promoDO.amountOrPercentageOff);
                                    if(percentOff >= 100) {
                                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }
                                else if(promoDetailSave.promoDO.promotionType.equals("10"))
                                {

                                }

                                // Type 10 sets neither value, so it always passes this check.
                                double percentOffAmt = (percentOff * price)/100;
                                if((percentOffAmt+amountOff)>=price){
                                    Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+getString(R.string.msg_more_then_discount), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                        }


                    }

                }

                // An empty list reaches here with both totals zero. Invoices with only free
                // quantity are rejected by the next branch.
                if (salQtty == 0 && allFreeQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_LONG).show();
                    return false;
                }
                else if(salQtty==0)
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_for_onlySamples),Toast.LENGTH_LONG).show();
                    return false;
                }
                // forSummary skips the credit check once and is then cleared, so the next call
                // checks again.
                if(!forSummary) {

                    // Only customers with PayMentType "2" are checked against the credit limit,
                    // using the sum of net amounts after promotions and tax.
                    if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")){
                        if(!isCreditLimitOk(netAmt)) return false;}
                }else forSummary = false;


            }
            if (returnType.equals("Good Return Invoice")) {

                double allQty = 0;
                for (int i = 0; i < allItmLstSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    allQty += Double.parseDouble(goodFullBoxDetail.totalQty);
                }
                if (allQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (returnType.equals("Bad Return Invoice")) {

                BadFullBoxDetail badFullBoxDetail;
                double allStaleQty = 0, allDQty = 0;

                for (int i = 0; i < save_summary_list.size(); i++) {

                    badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    allStaleQty += Double.parseDouble(badFullBoxDetail.totalStlQty);
                    allDQty += Double.parseDouble(badFullBoxDetail.totalDQty);
                }
                if ((allStaleQty) == 0 && (allDQty) == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
    }

    /**
     * Runs the same emptiness and credit checks as isQtyOk, without the stock or discount limits.
     * It also refreshes dummyStockList for order-later use.
     */
    private boolean hasAnyData() {

        boolean flag = false;

        try {
            int allItmListSize = save_summary_list.size();
            GoodFullBoxDetail goodFullBoxDetail;
            double allSalesQty, allFreeQty;
            if (returnType.equals("New") || returnType.equals("Order2Invoice")) {

                allSalesQty = 0;
                allFreeQty = 0;
                double netAmt=0;
                for (int i = 0; i < allItmListSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);

                    goodFullBoxDetail = applyPromotions(goodFullBoxDetail);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

                    netAmt = netAmt + goodFullBoxDetail.netAmt;



                    allSalesQty += sales;
                    allFreeQty += free;

                    double value =  free + sales ;

                    //For Order later need to update the itemNo and itm qty in the dummyStockList
                    for (int j = 0; j < dummyStockList.size(); j++) {

                        if (goodFullBoxDetail.unloadGoodProductDO.itemNumber.equals(dummyStockList.get(j).itemNo)) {
                            // dummyStock is overwritten with van stock minus this line's sales
                            // plus free quantity, so it does not accumulate across calls. Items
                            // not already in dummyStockList are not added.
                            dummyStockList.get(j).dummyStock = Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)-value;

                        }
                    }

                }

                if (allSalesQty == 0 && allFreeQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_LONG).show();
                    return false;
                } else if(allSalesQty==0)
                {Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_for_onlySamples),Toast.LENGTH_LONG).show();
                    return false;
                }

                if(!forSummary) {
                    if(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType.equals("2")){
                        if(!isCreditLimitOk(netAmt)) return false;}
                }else forSummary = false;

            }

            if (returnType.equals("Good Return Invoice")) {

                double allQty = 0;
                for (int i = 0; i < allItmListSize; i++) {

                    goodFullBoxDetail = (GoodFullBoxDetail) save_summary_list.get(i);
                    allQty += Double.parseDouble(goodFullBoxDetail.totalQty);
                }
                if (allQty == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (returnType.equals("Bad Return Invoice")) {

                BadFullBoxDetail badFullBoxDetail;
                double allStaleQty = 0, allDQty = 0;

                for (int i = 0; i < allItmListSize; i++) {

                    badFullBoxDetail = (BadFullBoxDetail) save_summary_list.get(i);
                    allStaleQty += Double.parseDouble(badFullBoxDetail.totalStlQty);
                    allDQty += Double.parseDouble(badFullBoxDetail.totalDQty);
                }
                if ((allStaleQty) == 0 && (allDQty) == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_no_invoice_data), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
    }

    /**
     * Checks each item of allItemsList against its own VANFreshStock, only for returnType "New".
     * It uses neither the group totals nor the Modify delta that isQtyOk applies.
     */
    protected boolean isStockValid()
    {
        try {
        boolean flag = false;
        double allSalesQty = 0, allFreeQty = 0;
        try {

            double allItmListSize = allItemsList.size();

            if (returnType.equals("New")) {
                for (int i = 0; i < allItmListSize; i++) {

                    GoodFullBoxDetail goodFullBoxDetail = (GoodFullBoxDetail) allItemsList.get(i);

                    double free = Double.parseDouble(goodFullBoxDetail.totalFreeQty);
                    double sales = Double.parseDouble(goodFullBoxDetail.totalSalesQty);

                    allSalesQty += sales;
                    allFreeQty += free;

                    double value = free + sales;

                    if (value > Double.parseDouble(goodFullBoxDetail.unloadGoodProductDO.VANFreshStock)) {
                        Toast.makeText(getApplicationContext(), goodFullBoxDetail.unloadGoodProductDO.itemDescription + ": "+ getString(R.string.msg_qty_more_than_stock), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }

            flag = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new java.util.Date()) + Utility.getStackTrace(exception) + ";");
            Utility.showException(this, this.getResources().getString(R.string.msg_exception),Utility.getStackTrace(exception));
        }
        return flag;
        } finally {
        }}


}
