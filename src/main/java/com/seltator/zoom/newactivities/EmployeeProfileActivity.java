/*
 * Shows the logged-in employee's profile: name, login, distributor, photo, the newest sales target
 * with an achievement icon, and counts of orders, invoices, planned visits and visits done.
 * onCreate reads the shared Global app object and fills the name and target panel synchronously
 * from the local database. It then starts two AsyncTasks. One counts order and invoice headers for
 * the current settlement, route and employee. The other loads the route's customer list and checks
 * it against Global's no-action and served customer maps. Both tasks write into views bound in
 * onCreate, so the binding has to finish before they are executed.
 */
package com.seltator.zoom.newactivities;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.EmployeeInfoDO;
import com.seltator.zoom.DO.SalesTargetAchieveDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.OrderHistoryService;
import com.seltator.zoom.service.OrderService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmployeeProfileActivity extends MainActivity {
    private TextView tvName;
    private TextView tvLogin;
    private TextView tvDist;
    private TextView tvOrder;
    private TextView tvInvoice;
    private TextView tvVisitPlanned;
    private TextView tvVisitsDone;
    private TextView tvTargetType;
    private TextView tvTargetPeriod;
    private TextView tvTargetValue;
    private TextView tvAchievedValue;
    /**
     * Target panel; it is set to GONE when the database holds no target row.
     */
    LinearLayout llTarget;
    CircleImageView ivEmpImage;
    /**
     * Icon picked by achieved-percentage band, or made INVISIBLE when there is no target.
     */
    ImageView ivAchievementPer;
    private ActionBar actionBar;
    /**
     * Copied from the app object in onCreate and read by FetchOrderInvoiceData on its worker
     * thread to build its queries, so they must be set before that task is executed.
     */
    String empNo, settelmentNo, routeNo;
    Utility utility;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_profile);

        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.lbl_profile);
        actionBar.setDisplayHomeAsUpEnabled(true);

        tvName = (TextView) findViewById(R.id.tvProfileName);
        tvLogin = (TextView) findViewById(R.id.tvProfileLogin);
        tvDist = (TextView) findViewById(R.id.tvProfileDist);
        tvOrder = (TextView) findViewById(R.id.tvOrderProfile);
        tvInvoice = (TextView) findViewById(R.id.tvInvoiceProfile);
        tvVisitPlanned = (TextView) findViewById(R.id.tvProfileVisitsPlanned);
        tvVisitsDone = (TextView) findViewById(R.id.tvProfileVisitsDone);
        tvTargetPeriod = (TextView) findViewById(R.id.tvTargetPeriod);
        tvTargetType = (TextView) findViewById(R.id.tvTargetType);
        tvTargetValue = (TextView) findViewById(R.id.tvTargetValue);
        tvAchievedValue = (TextView) findViewById(R.id.tvAchievedValue);
        llTarget = (LinearLayout) findViewById(R.id.llTarget);
        ivEmpImage = (CircleImageView) findViewById(R.id.ivEmpImage);
        ivAchievementPer= (ImageView) findViewById(R.id.ivAchievementPer);

        /**
         * check for application object
         */
        utility = new Utility();
        // Without an app object, reInitApp rebuilds it and the main context is reset. Otherwise
        // Utility gathers customer status for the current employee and route.
        if (Global.getInstance().getAppDO() == null) {
            utility.reInitApp();
            Global.getInstance().setMainContext(getApplicationContext());
        } else
            utility.gatheringCustomerStatusIfAny(Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber);

        // These reads come after the branch above and rely on getAppDO returning an object by this
        // point.
        empNo = Global.getInstance().getAppDO().employeeNumber;
        settelmentNo = Global.getInstance().getAppDO().settlementNumber;
        routeNo = Global.getInstance().getAppDO().routeNumber;

        // The lookup is keyed by loginName, which lands in the parameter named empNo. If the
        // lookup throws, the result is null and the name view keeps its layout text.
        EmployeeInfoDO employeeInfoDO= getEmployeeInfo(Global.getInstance().getAppDO().loginName);
        if (employeeInfoDO != null)
            tvName.setText(employeeInfoDO.employeeName);
        tvLogin.setText(Global.getInstance().getAppDO().loginName);

        tvDist.setText(Global.getInstance().getAppDO().distributorName);
        // Descending id with limit 1 means only the most recently inserted target row is ever
        // shown.
        String query = "select * from SalesTargetAchieveDetail order by id desc limit 1;";

        // The list is empty rather than null when the table has no rows, so size() is enough to
        // choose between filling and hiding the panel.
        ArrayList<Object> salesTargetDetails = getSalesTargetData(query);
        if(salesTargetDetails.size() > 0) {
            SalesTargetAchieveDetailDO targetAchieveDetailDO = (SalesTargetAchieveDetailDO) salesTargetDetails.get(0);
            tvTargetValue.setText(targetAchieveDetailDO.targetedAmount);
            tvAchievedValue.setText(targetAchieveDetailDO.achivedAmount);
            // Monthly targets show both period and year, e.g. "Monthly (period-year)". Any other
            // period type shows only the year.
            if (targetAchieveDetailDO.targetPeriod.equalsIgnoreCase("Monthly"))
                tvTargetPeriod.setText(targetAchieveDetailDO.targetPeriod + " ("+targetAchieveDetailDO.period+"-"+targetAchieveDetailDO.year+")");
            else
                tvTargetPeriod.setText(targetAchieveDetailDO.targetPeriod + " ("+targetAchieveDetailDO.year+")");

            // A targetFor value of "1" is labelled Quantity. Every other value, including an
            // unexpected one, is labelled Amount.
            if (targetAchieveDetailDO.targetFor.equalsIgnoreCase("1"))
                tvTargetType.setText("Quantity");
            else
                tvTargetType.setText("Amount");

            // Both amounts were stored as String.valueOf(double), so they parse back cleanly.
            // Example: achieved 300.0 of targeted 1200.0 gives 25.0, which is at most 25, so
            // twenty_five is shown. 900 of 1200 gives 75.0 and seventy_five. Anything above 75
            // shows the trophy.
            Double percentage = (Double.parseDouble(targetAchieveDetailDO.achivedAmount) / Double.parseDouble(targetAchieveDetailDO.targetedAmount)) * 100;

            if (percentage <= 25)
                ivAchievementPer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.twenty_five));
            else if (percentage <= 50)
                ivAchievementPer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fifty));
            else if (percentage <= 75)
                ivAchievementPer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.seventy_five));
            else
                ivAchievementPer.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.trophy_icon));
        }
        else
        {
            // GONE removes the panel from the layout, while INVISIBLE keeps the icon's space
            // reserved.
            llTarget.setVisibility(View.GONE);
            ivAchievementPer.setVisibility(View.INVISIBLE);
        }


        // A null path makes Glide fall back to the noimage placeholder. The image is decoded at
        // 200x200, both source and result are cached on disk, and dontAnimate sets it without a
        // fade.
        Glide
                .with(EmployeeProfileActivity.this)
                .load(employeeInfoDO != null ? employeeInfoDO.ImagePath : null)
                .override(200, 200)
                .placeholder(R.drawable.noimage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(ivEmpImage);


        // On the default serial executor these two tasks run one after the other, so the visit
        // counts appear only after the order and invoice counts are loaded.
        FetchOrderInvoiceData asyncTask = new FetchOrderInvoiceData();
        asyncTask.execute();
        FetchCustomerList customerList = new FetchCustomerList();
        customerList.execute();

    }


    /**
     * Wraps the service call so that any exception is printed and turns into a null result instead
     * of reaching onCreate.
     */
    private EmployeeInfoDO getEmployeeInfo(String empNo) {
        EmployeeInfoDO employeeInfoDO = null;
        try {
            LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
            employeeInfoDO = loginLogoutServices.getEmployee(empNo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return employeeInfoDO;
    }

    /**
     * Opens the shared database, maps each cursor row to a SalesTargetAchieveDetailDO and returns
     * the rows in cursor order. The amounts are read as doubles and turned into strings, so a
     * stored 1200 becomes "1200.0". The other columns are read as raw strings.
     */
    public ArrayList<Object> getSalesTargetData(String query) {
        ArrayList<Object> list = null;
        try {

            list = new ArrayList<>();

            // The open here is paired with the close in finally, so the database is closed even
            // when the query or mapping throws.
            Global.getInstance().getDbObj().openDataBase();

            Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    SalesTargetAchieveDetailDO salesTargetAchieveDetailDO = new SalesTargetAchieveDetailDO();

                    salesTargetAchieveDetailDO.targetedAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("TargetedAmount")));
                    salesTargetAchieveDetailDO.achivedAmount = String.valueOf(cursor.getDouble(cursor.getColumnIndex("AchivedAmount")));
                    salesTargetAchieveDetailDO.pendingAmount = cursor.getString(cursor.getColumnIndex("PendingAmount"));
                    salesTargetAchieveDetailDO.targetPeriod = cursor.getString(cursor.getColumnIndex("TargetPeriod"));
                    salesTargetAchieveDetailDO.period = cursor.getString(cursor.getColumnIndex("Period"));
                    salesTargetAchieveDetailDO.year = cursor.getString(cursor.getColumnIndex("Year"));
                    salesTargetAchieveDetailDO.targetType = cursor.getString(cursor.getColumnIndex("TargetType"));
                    salesTargetAchieveDetailDO.targetFor = cursor.getString(cursor.getColumnIndex("TargetFor"));

                    list.add(salesTargetAchieveDetailDO);
                }
                cursor.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens after the cursor loop, so everything the caller needs is already
            // copied into plain objects.
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * The action-bar up arrow behaves like the back key. Every item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows a progress dialog on the UI thread before the background queries run and dismisses it
     * once both counts are posted.
     */
    private class FetchOrderInvoiceData extends AsyncTask<Void, Void, OrderInvoiceData> {

        private ProgressDialog progressDialog = new ProgressDialog(EmployeeProfileActivity.this);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Fetching Data");
            progressDialog.show();
        }

        @Override
        protected OrderInvoiceData doInBackground(Void... voids) {
            OrderInvoiceData orderInvoiceData = new OrderInvoiceData();
            OrderService orderService = new OrderService();
            String query = "Select * from OutOrderOrInvoiceHeader where (TransactionType IN(4)) and deleted = 0 and SettlementNumber = '" + settelmentNo + "' and RouteNumber = '" + routeNo + "' and EmployeeNumber = '" + empNo + "' and Status = '1'";

            ArrayList<Object> invoiceHistoryDOs = orderService.getInvoiceHeaders(query);
            // Both branches produce the list size, so an empty result simply records 0.
            if (invoiceHistoryDOs.size() <= 0)
                orderInvoiceData.setInvoiceCount(0);
            else
                orderInvoiceData.setInvoiceCount(invoiceHistoryDOs.size());


            new OrderHistoryService();

            String queryOrder = "Select * from OutOrderOrInvoiceHeader where (TransactionType IN(1)) and deleted = 0 and  SettlementNumber = '" + settelmentNo + "' and RouteNumber = '" + routeNo + "' and EmployeeNumber = '" + empNo + "' and Status = '1'";
            // The same OrderService instance serves both header queries, which differ only in
            // TransactionType.
            ArrayList<Object> orderHistoryDOs = orderService.getInvoiceHeaders(queryOrder);

            if (orderHistoryDOs.size() == 0)
                orderInvoiceData.setOrderCount(0);
            else
                orderInvoiceData.setOrderCount(orderHistoryDOs.size());

            // A fresh holder is returned each run, so counts never carry over between executions.
            return orderInvoiceData;
        }

        @Override
        protected void onPostExecute(OrderInvoiceData profileData) {

            // Runs on the UI thread, so the text views can be touched here directly.
            tvInvoice.setText(String.valueOf(profileData.getInvoiceCount()));
            tvOrder.setText(String.valueOf(profileData.getOrderCount()));
            progressDialog.dismiss();
        }
    }

    /**
     * Carries the two counts from doInBackground to onPostExecute. Both are 0 until set.
     */
    private class OrderInvoiceData {
        private int invoiceCount;
        private int orderCount;

        public int getInvoiceCount() {
            return invoiceCount;
        }

        public void setInvoiceCount(int invoiceCount) {
            this.invoiceCount = invoiceCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }
    }

    /**
     * Builds the route's customer list in one of two modes chosen by byRouteOrServDay. Its size
     * becomes the planned-visit count and its members are matched against Global's visit maps.
     */
    public class FetchCustomerList extends AsyncTask<Void, Void, ArrayList<Object>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<Object> doInBackground(Void... voids) {
            CustOperationService objCustBI = new CustOperationService();
            ArrayList<Object> custObj = null;
            String query;
            try {
                // In route mode every customer on the route is listed. The sequence comes from an
                // OutSequenceChange override with ByRouteOrServDay '0' if one exists, otherwise
                // from RouteSequenceNumber through COALESCE.
                if (!Global.getInstance().getAppSetupDO().byRouteOrServDay) {
                    getString(R.string.query_cust_list);
                    query = "SELECT COALESCE (OutSequenceChange.SequenceNumber, CustomerInfo.RouteSequenceNumber ) AS SequenceNumber, CustomerInfo.CustomerNumber,CustomerInfo.CreditDays,CustomerInfo.AchievedTarget,CustomerInfo.Target,CustomerInfo.TargetPeriod, CustomerInfo.CustomerName,CustomerInfo.Address, CustomerInfo.RouteNumber, Street,City,AreaId,State,Country,LandLineNumber,MobileNumber,SocialSecurityNumber,TaxNumber,CustBusinessType,custUpdateDateTime,PaymentType,CustomerVisitFreuency, ServiceWeekNumber,CustomerVisitDaySun,CustomerVisitDayMon,CustomerVisitDayTue,CustomerVisitDayWed,CustomerVisitDayThu,CustomerVisitDayFri,CustomerVisitDaySat,TINNumber,CustomerTaxNumber,EnableManPromoPercntageoff  ,EnableManPromoAmountoff, EnableManualBuyXGetYFree, EnableManualBuyXPayForY, EnableFreeSamples, MinOrderAmount, MaximumPromotionPercentage, EnableSigCapture, EnableRecipt, EnableGoodReturns, EnableBadReturns, EnableExchangeTrxn, EnablePOSStock, EnableSurvey, EnableRackOrder, EnableRackReturn,PromptPONbr,StartDayVacation,EndDayVacation,DeliveryLeadDay,TradeSegment,EnabletoServeInBox,FuturePriceListNo,CreditLimit,OpeningBalance,  ContractInfoTxt,CustomerBarCode, ContractualDiscount,EmailID,NewlyAdded,Edited, IsTemplate, PostCode,Fax,RouteSequenceNumber,CustomerImage, GPSLocation FROM CustomerInfo left OUTER JOIN OutSequenceChange ON CustomerInfo.CustomerNumber = OutSequenceChange.CustomerNumber and OutSequenceChange.ByRouteOrServDay = '0' and OutSequenceChange.RouteNumber = '(routeNumber)' where CustomerInfo.RouteNumber = '(routeNumber)' ORDER BY SequenceNumber";
                    // String.replace substitutes every occurrence, so the join condition and the
                    // where clause both receive the same route number.
                    query = query.replace("(routeNumber)",
                            Global.getInstance().getAppDO().routeNumber);
                    custObj = objCustBI.getCustomers(query);
                } else {
                    getString(R.string.query_cust_list_by_service_date);
                    // In service-day mode only customers scheduled on the service date are listed.
                    // Sequence overrides must match ByRouteOrServDay '1' and that same service
                    // day.
                    query = "SELECT COALESCE (OutSequenceChange.SequenceNumber,CustomerSchedulde.SequenceNumber ) AS SequenceNumber, CustomerSchedulde.CustomerNumber,CustomerInfo.CreditDays, CustomerInfo.CustomerName,CustomerInfo.AchievedTarget,CustomerInfo.Target,CustomerInfo.TargetPeriod, CustomerInfo.Address,CustomerInfo.RouteNumber, Street,City,AreaId,State,Country,LandLineNumber,MobileNumber,SocialSecurityNumber,TaxNumber,CustBusinessType,custUpdateDateTime,PaymentType,CustomerVisitFreuency, ServiceWeekNumber,CustomerVisitDaySun,CustomerVisitDayMon,CustomerVisitDayTue,CustomerVisitDayWed,CustomerVisitDayThu,CustomerVisitDayFri,CustomerVisitDaySat,TINNumber,CustomerTaxNumber,EnableManPromoPercntageoff  ,EnableManPromoAmountoff, EnableManualBuyXGetYFree, EnableManualBuyXPayForY, EnableFreeSamples, MinOrderAmount, MaximumPromotionPercentage, EnableSigCapture, EnableRecipt, EnableGoodReturns, EnableBadReturns, EnableExchangeTrxn, EnablePOSStock, EnableSurvey, EnableRackOrder, EnableRackReturn,PromptPONbr,StartDayVacation,EndDayVacation,DeliveryLeadDay,TradeSegment,EnabletoServeInBox,FuturePriceListNo,CreditLimit,OpeningBalance,  ContractInfoTxt,CustomerBarCode, ContractualDiscount,EmailID,NewlyAdded,Edited, IsTemplate, PostCode,Fax,RouteSequenceNumber,CustomerImage, GPSLocation FROM CustomerSchedulde INNER JOIN CustomerInfo ON CustomerSchedulde.CustomerNumber = CustomerInfo.CustomerNumber LEFT OUTER JOIN OutSequenceChange ON CustomerSchedulde.CustomerNumber = OutSequenceChange.CustomerNumber and OutSequenceChange.ByRouteOrServDay = '1' and OutSequenceChange.RouteNumber = '(routeNumber)' and OutSequenceChange.ServiceDay = CustomerSchedulde.ServiceDate and CustomerSchedulde.RouteNumber = '(routeNumber)' where CustomerInfo.RouteNumber = '(routeNumber)' and strftime('%s',CustomerSchedulde.ServiceDate) = strftime('%s',Date('now')) ORDER BY SequenceNumber ";
                    String serviceDay = Global.getInstance().getAppDO().serviceDate;
                    // The literal Date('now') is swapped for the quoted session serviceDate, so
                    // strftime('%s') compares epoch seconds against the app's service date instead
                    // of the device clock.
                    query = query.replace("Date('now')", "'"+serviceDay + "'");
                    query = query.replace("(routeNumber)",
                            Global.getInstance().getAppDO().routeNumber);
                    custObj = objCustBI.getCustomers(query);
                }

            } catch (Exception e) {
                // Any failure leaves custObj null, and onPostExecute then leaves both visit views
                // untouched.
                e.printStackTrace();
            }
            return custObj;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> arrayList) {
            try {
                // A null or empty list leaves the planned and done texts as they were.
                if (arrayList != null && !arrayList.isEmpty()) {
                    tvVisitPlanned.setText(String.valueOf(arrayList.size()));
                    CustomerInfoDO custDOTemp = null;
                    int noActionVisitsCount = 0;
                    int servedCustomerCount = 0;
                    // Each customer is checked against both maps independently, so one present in
                    // both adds to each count.
                    for (int i = 0; i < arrayList.size(); i++) {
                        custDOTemp = (CustomerInfoDO) arrayList.get(i);
                        if (Global.getInstance().getNoActionCustomer()
                                .containsKey(custDOTemp.CustomerNumber))
                            noActionVisitsCount++;
                        if (Global.getInstance().getServedCustomer()
                                .containsKey(custDOTemp.CustomerNumber))
                            servedCustomerCount++;
                    }
                    // Example: with 10 planned customers, 2 in the no-action map and 3 in the
                    // served map, visits done shows 5.
                    tvVisitsDone.setText(String.valueOf(noActionVisitsCount+servedCustomerCount));
                }
            } catch (Exception e) {

            }

        }
    }
}
