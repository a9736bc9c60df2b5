/*
 * Reads and writes the device database for customer visit work: customer records, point-of-sale
 * stock counts, racks and planograms, tasks, feedback, surveys, visit sequence changes and item
 * photos. Each public method works on the connection held by the Global singleton and closes it in
 * a finally block. Most methods open that connection at the start, so none keeps it open between
 * calls. Many methods take a ready-made SQL string from the caller and only map named result
 * columns into data objects; others build parameterized statements through bindArgs. Several
 * methods read the current customer from the TransactionalDO singleton and the settlement, route
 * and employee numbers from the application object, so those must be set first. Failures are
 * caught and printed, never thrown, and show up only through return values such as an empty or
 * null list, 0 or -1.
 */
package com.seltator.zoom.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltator.zoom.DO.CustomerInfoDO;
import com.seltator.zoom.DO.OutCustomerVisitDetailDO;
import com.seltator.zoom.DO.OutFeedbackDO;
import com.seltator.zoom.DO.OutPOSStockDO;
import com.seltator.zoom.DO.OutRackDO;
import com.seltator.zoom.DO.OutSequenceChangeDO;
import com.seltator.zoom.DO.OutSurveyDO;
import com.seltator.zoom.DO.OutTaskStatusDO;
import com.seltator.zoom.DO.OutUnservicedCustomerDO;
import com.seltator.zoom.DO.PlanogramDetailDO;
import com.seltator.zoom.DO.PlanogramMasterDO;
import com.seltator.zoom.DO.QuestionMasterDO;
import com.seltator.zoom.DO.QuestionPossibleAnswerDO;
import com.seltator.zoom.DO.SalesHistoryDO;
import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.SurveyQuestionsDO;
import com.seltator.zoom.DO.TaskInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.DO.ViewItemImageDO;
import com.seltator.zoom.DO.datagrid.POSStockListDO;
import com.seltator.zoom.DO.datagrid.RackDO;
import com.seltator.zoom.DO.datagrid.TaskListDO;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * This class perform any operations related mainly to customer.
 *
 */
public class CustOperationDAO {

    /**
     * Maps every row of the caller's query into a CustomerInfoDO, so the query must select the
     * columns read below under these exact names. The result is never null. It is empty when there
     * is no cursor or no rows. If reading fails part way through, it keeps the customers mapped
     * before the failing row.
     */
    public ArrayList<Object> getCustomers(final String query) {
        final ArrayList<Object> list = new ArrayList<Object>();
        CustomerInfoDO objDO = null;
        // Declared outside the try so the finally block can close the cursor on every path,
        // including when a column read throws mid-row.
        Cursor cursor = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            cursor = Global.getInstance().getDbObj().execQuery(query);
            // Returning here still runs the finally block, so the shared connection is closed even
            // on this early exit.
            if (cursor == null)
                return list;
            while (cursor.moveToNext()) {
                objDO = new CustomerInfoDO();
                objDO.CustomerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                objDO.CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
                // Concatenating with an empty string turns a SQL NULL address into the four-letter
                // text "null" instead of a null field; the other string columns are stored as
                // returned and may be null.
                objDO.Address = "" + cursor.getString(cursor.getColumnIndex("Address"));
                objDO.Street = cursor.getString(cursor.getColumnIndex("Street"));
                objDO.City = cursor.getString(cursor.getColumnIndex("City"));

                // These columns are read in their own try because getColumnIndex gives -1 for a
                // column the query did not select, and reading index -1 throws. If AreaId is
                // missing, District and custUpdateDateTime are skipped as well, because the
                // exception leaves the block at its first failing read, but the row is still
                // added.
                try {
                    objDO.AreaId = cursor.getString(cursor.getColumnIndex("AreaId"));
                    objDO.District = cursor.getString(cursor.getColumnIndex("District"));
                    objDO.custUpdateDateTime = cursor.getString(cursor.getColumnIndex("CustUpdateDateTime"));
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

                objDO.State = cursor.getString(cursor.getColumnIndex("State"));
                objDO.Country = cursor.getString(cursor.getColumnIndex("Country"));
                objDO.LandLineNumber = cursor.getString(cursor.getColumnIndex("LandLineNumber"));
                objDO.MobileNumber = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                objDO.SocialSecurityNumber = cursor.getString(cursor.getColumnIndex("SocialSecurityNumber"));
                objDO.TaxNumber = cursor.getString(cursor.getColumnIndex("TaxNumber"));
                // Integer flag columns are read with getInt and turned into text, so a stored 1
                // becomes "1" and a SQL NULL becomes "0", never null.
                objDO.CustBusinessType = "" + cursor.getInt(cursor.getColumnIndex("CustBusinessType"));
                objDO.PayMentType = "" + cursor.getInt(cursor.getColumnIndex("PayMentType"));
                objDO.CustomerVisitFreuency = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitFreuency"));
                objDO.ServiceWeekNumber = "" + cursor.getInt(cursor.getColumnIndex("ServiceWeekNumber"));
                objDO.CustomerVisitDaySun = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDaySun"));
                objDO.CustomerVisitDayMon = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayMon"));
                objDO.CustomerVisitDayTue = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayTue"));
                objDO.CustomerVisitDayWed = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayWed"));
                objDO.CustomerVisitDayThu = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayThu"));
                objDO.CustomerVisitDayFri = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayFri"));
                objDO.CustomerVisitDaySat = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDaySat"));
                objDO.TINNumber = cursor.getString(cursor.getColumnIndex("TINNumber"));
                objDO.CreditDays = cursor.getString(cursor.getColumnIndex("CreditDays"));
                objDO.CustomerTaxNumber = cursor.getString(cursor.getColumnIndex("CustomerTaxNumber"));
                objDO.EnableManPromoPercntageoff = "" + cursor.getInt(cursor.getColumnIndex("EnableManPromoPercntageoff"));
                objDO.EnableManPromoAmountoff = "" + cursor.getInt(cursor.getColumnIndex("EnableManPromoAmountoff"));
                objDO.EnableManualBuyXGetYFree = "" + cursor.getInt(cursor.getColumnIndex("EnableManualBuyXGetYFree"));
                objDO.EnableManualBuyXPayForY = "" + cursor.getInt(cursor.getColumnIndex("EnableManualBuyXPayForY"));
                objDO.EnableFreeSamples = "" + cursor.getInt(cursor.getColumnIndex("EnableFreeSamples"));
                objDO.MinOrderAmount = "" + cursor.getInt(cursor.getColumnIndex("MinOrderAmount"));
                objDO.MaximumPromotionPercentage = "" + cursor.getInt(cursor.getColumnIndex("MaximumPromotionPercentage"));
                objDO.EnableSigCapture = "" + cursor.getInt(cursor.getColumnIndex("EnableSigCapture"));
                objDO.EnableRecipt = "" + cursor.getInt(cursor.getColumnIndex("EnableRecipt"));
                objDO.EnableGoodReturns = "" + cursor.getInt(cursor.getColumnIndex("EnableGoodReturns"));
                // EnableBadReturns, and below EnableSurvey and EnableRackOrder, are read with
                // getString rather than getInt, so a NULL stays null here while the neighbouring
                // flags become "0".
                objDO.EnableBadReturns = cursor.getString(cursor.getColumnIndex("EnableBadReturns"));
                objDO.EnableExchangeTrxn = "" + cursor.getInt(cursor.getColumnIndex("EnableExchangeTrxn"));
                objDO.EnablePOSStock = "" + cursor.getInt(cursor.getColumnIndex("EnablePOSStock"));
                objDO.EnableSurvey = cursor.getString(cursor.getColumnIndex("EnableSurvey"));
                objDO.EnableRackOrder = cursor.getString(cursor.getColumnIndex("EnableRackOrder"));
                objDO.EnableRackReturn = "" + cursor.getInt(cursor.getColumnIndex("EnableRackReturn"));
                objDO.PromptPONbr = "" + cursor.getInt(cursor.getColumnIndex("PromptPONbr"));
                objDO.StartDayVacation = cursor.getString(cursor.getColumnIndex("StartDayVacation"));
                objDO.EndDayVacation = cursor.getString(cursor.getColumnIndex("EndDayVacation"));
                objDO.DeliveryLeadDay = cursor.getString(cursor.getColumnIndex("DeliveryLeadDay"));
                objDO.TradeSegment = cursor.getString(cursor.getColumnIndex("TradeSegment"));
                objDO.EnabletoServeInBox = "" + cursor.getInt(cursor.getColumnIndex("EnabletoServeInBox"));
                objDO.FuturePriceListNo = cursor.getString(cursor.getColumnIndex("FuturePriceListNo"));
                // getDouble gives text in Java's double format, so a stored 2500 becomes "2500.0"
                // and NULL becomes "0.0".
                objDO.CreditLimit = "" + cursor.getDouble(cursor.getColumnIndex("CreditLimit"));
                objDO.OpeningBalance = "" + cursor.getDouble(cursor.getColumnIndex("OpeningBalance"));
                objDO.RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                objDO.ContractInfoTxt = cursor.getString(cursor.getColumnIndex("ContractInfoTxt"));
                objDO.CustomerBarCode = cursor.getString(cursor.getColumnIndex("CustomerBarCode"));
                objDO.ContractualDiscount = cursor.getString(cursor.getColumnIndex("ContractualDiscount"));
                objDO.EmailID = cursor.getString(cursor.getColumnIndex("EmailID"));
                objDO.NewlyAdded = "" + cursor.getInt(cursor.getColumnIndex("NewlyAdded"));
                objDO.Edited = "" + cursor.getInt(cursor.getColumnIndex("Edited"));
                objDO.IsTemplate = "" + cursor.getInt(cursor.getColumnIndex("IsTemplate"));
                objDO.PostCode = cursor.getString(cursor.getColumnIndex("PostCode"));
                objDO.Fax = cursor.getString(cursor.getColumnIndex("Fax"));
                // Only the literal text "null", in any letter case, is replaced by an empty
                // string. When the column holds SQL NULL, getString returns null and the call
                // below throws; the catch then leaves GPSLocation null. A missing column is
                // absorbed the same way.
                try {
                    objDO.GPSLocation = cursor.getString(cursor.getColumnIndex("GPSLocation"));
                    if (objDO.GPSLocation.equalsIgnoreCase("null"))
                        objDO.GPSLocation = "";
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                objDO.RouteSequenceNumber = "" + cursor.getInt(cursor.getColumnIndex("RouteSequenceNumber"));
                // Raw image bytes are kept as a byte array; nothing is decoded here, and a NULL
                // column gives null.
                objDO.CustomerImage = cursor.getBlob(cursor.getColumnIndex("CustomerImage"));
                // Target columns are optional in the same way as AreaId: the first missing one
                // skips the rest of this block but not the row.
                try {
                    objDO.TargetPeriod = cursor.getString(cursor.getColumnIndex("TargetPeriod"));
                    objDO.Target = cursor.getString(cursor.getColumnIndex("Target"));
                    objDO.AchievedTarget = cursor.getString(cursor.getColumnIndex("AchievedTarget"));
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                list.add(objDO);
            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Closing in finally is what keeps the connection shut between calls, whichever path
            // the method took.
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Looks up one customer with a bound parameter instead of caller SQL. If several rows match,
     * the last one wins. Null means no match or no cursor. Unlike getCustomers there are no inner
     * try blocks, so every listed column must exist. A failing read jumps to the catch and returns
     * whatever objDO holds by then, possibly a partly filled object.
     */
    public CustomerInfoDO getCustomerNumber(final String customerNumber) {
        CustomerInfoDO objDO = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().db
                    .rawQuery("select * from CustomerInfo where CustomerNumber=?", bindArgs(customerNumber));
            // Returning inside the try still passes through finally, which closes the connection.
            if (cursor == null)
                return objDO;
            while (cursor.moveToNext()) {
                objDO = new CustomerInfoDO();
                objDO.CustomerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                objDO.CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
                objDO.Address = "" + cursor.getString(cursor.getColumnIndex("Address"));
                // Here District gets the empty-string prefix, so a NULL district becomes "null"
                // text, while getCustomers stores it as returned.
                objDO.District = "" + cursor.getString(cursor.getColumnIndex("District"));
                objDO.AreaId = cursor.getString(cursor.getColumnIndex("AreaId"));
                objDO.Street = cursor.getString(cursor.getColumnIndex("Street"));
                objDO.City = cursor.getString(cursor.getColumnIndex("City"));
                objDO.State = cursor.getString(cursor.getColumnIndex("State"));
                objDO.Country = cursor.getString(cursor.getColumnIndex("Country"));
                objDO.LandLineNumber = cursor.getString(cursor.getColumnIndex("LandLineNumber"));
                objDO.MobileNumber = cursor.getString(cursor.getColumnIndex("MobileNumber"));
                objDO.SocialSecurityNumber = cursor.getString(cursor.getColumnIndex("SocialSecurityNumber"));
                objDO.TaxNumber = cursor.getString(cursor.getColumnIndex("TaxNumber"));
                objDO.CustBusinessType = "" + cursor.getInt(cursor.getColumnIndex("CustBusinessType"));
                objDO.PayMentType = "" + cursor.getInt(cursor.getColumnIndex("PayMentType"));
                objDO.CustomerVisitFreuency = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitFreuency"));
                objDO.ServiceWeekNumber = "" + cursor.getInt(cursor.getColumnIndex("ServiceWeekNumber"));
                objDO.CustomerVisitDaySun = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDaySun"));
                objDO.CustomerVisitDayMon = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayMon"));
                objDO.CustomerVisitDayTue = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayTue"));
                objDO.CustomerVisitDayWed = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayWed"));
                objDO.CustomerVisitDayThu = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayThu"));
                objDO.CustomerVisitDayFri = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDayFri"));
                objDO.CustomerVisitDaySat = "" + cursor.getInt(cursor.getColumnIndex("CustomerVisitDaySat"));
                objDO.TINNumber = cursor.getString(cursor.getColumnIndex("TINNumber"));
                objDO.CustomerTaxNumber = cursor.getString(cursor.getColumnIndex("CustomerTaxNumber"));
                objDO.EnableManPromoPercntageoff = "" + cursor.getInt(cursor.getColumnIndex("EnableManPromoPercntageoff"));
                objDO.EnableManPromoAmountoff = "" + cursor.getInt(cursor.getColumnIndex("EnableManPromoAmountoff"));
                objDO.EnableManualBuyXGetYFree = "" + cursor.getInt(cursor.getColumnIndex("EnableManualBuyXGetYFree"));
                objDO.EnableManualBuyXPayForY = "" + cursor.getInt(cursor.getColumnIndex("EnableManualBuyXPayForY"));
                objDO.EnableFreeSamples = "" + cursor.getInt(cursor.getColumnIndex("EnableFreeSamples"));
                objDO.MinOrderAmount = "" + cursor.getInt(cursor.getColumnIndex("MinOrderAmount"));
                objDO.MaximumPromotionPercentage = "" + cursor.getInt(cursor.getColumnIndex("MaximumPromotionPercentage"));
                objDO.EnableSigCapture = "" + cursor.getInt(cursor.getColumnIndex("EnableSigCapture"));
                objDO.EnableRecipt = "" + cursor.getInt(cursor.getColumnIndex("EnableRecipt"));
                objDO.EnableGoodReturns = "" + cursor.getInt(cursor.getColumnIndex("EnableGoodReturns"));
                objDO.EnableBadReturns = cursor.getString(cursor.getColumnIndex("EnableBadReturns"));
                objDO.EnableExchangeTrxn = "" + cursor.getInt(cursor.getColumnIndex("EnableExchangeTrxn"));
                objDO.EnablePOSStock = "" + cursor.getInt(cursor.getColumnIndex("EnablePOSStock"));
                objDO.EnableSurvey = cursor.getString(cursor.getColumnIndex("EnableSurvey"));
                objDO.EnableRackOrder = cursor.getString(cursor.getColumnIndex("EnableRackOrder"));
                objDO.EnableRackReturn = "" + cursor.getInt(cursor.getColumnIndex("EnableRackReturn"));
                objDO.PromptPONbr = "" + cursor.getInt(cursor.getColumnIndex("PromptPONbr"));
                objDO.StartDayVacation = cursor.getString(cursor.getColumnIndex("StartDayVacation"));
                objDO.EndDayVacation = cursor.getString(cursor.getColumnIndex("EndDayVacation"));
                objDO.DeliveryLeadDay = cursor.getString(cursor.getColumnIndex("DeliveryLeadDay"));
                objDO.TradeSegment = cursor.getString(cursor.getColumnIndex("TradeSegment"));
                objDO.EnabletoServeInBox = "" + cursor.getInt(cursor.getColumnIndex("EnabletoServeInBox"));
                objDO.FuturePriceListNo = cursor.getString(cursor.getColumnIndex("FuturePriceListNo"));
                objDO.CreditLimit = "" + cursor.getDouble(cursor.getColumnIndex("CreditLimit"));
                objDO.CreditDays = cursor.getString(cursor.getColumnIndex("CreditDays"));
                objDO.OpeningBalance = "" + cursor.getDouble(cursor.getColumnIndex("OpeningBalance"));
                objDO.RouteNumber = cursor.getString(cursor.getColumnIndex("RouteNumber"));
                objDO.ContractInfoTxt = cursor.getString(cursor.getColumnIndex("ContractInfoTxt"));
                objDO.CustomerBarCode = cursor.getString(cursor.getColumnIndex("CustomerBarCode"));
                objDO.ContractualDiscount = cursor.getString(cursor.getColumnIndex("ContractualDiscount"));
                objDO.EmailID = cursor.getString(cursor.getColumnIndex("EmailID"));
                objDO.NewlyAdded = "" + cursor.getInt(cursor.getColumnIndex("NewlyAdded"));
                objDO.Edited = "" + cursor.getInt(cursor.getColumnIndex("Edited"));
                objDO.IsTemplate = "" + cursor.getInt(cursor.getColumnIndex("IsTemplate"));
                objDO.PostCode = cursor.getString(cursor.getColumnIndex("PostCode"));
                objDO.Fax = cursor.getString(cursor.getColumnIndex("Fax"));
                objDO.RouteSequenceNumber = "" + cursor.getInt(cursor.getColumnIndex("RouteSequenceNumber"));
                objDO.CustomerImage = cursor.getBlob(cursor.getColumnIndex("CustomerImage"));
                objDO.TargetPeriod = cursor.getString(cursor.getColumnIndex("TargetPeriod"));
                objDO.Target = cursor.getString(cursor.getColumnIndex("Target"));
                objDO.AchievedTarget = cursor.getString(cursor.getColumnIndex("AchievedTarget"));

            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return objDO;
    }

    /**
     * The query must expose the sequence under the column name SequenceNumber. It lands in
     * RouteSequenceNumber as text via getInt, so a NULL sequence becomes "0". Only number, name
     * and sequence are filled; all other customer fields stay at their defaults.
     */
    public ArrayList<Object> getCustomerSquence(final String query) {
        final ArrayList<Object> arrListObj = new ArrayList<Object>();
        CustomerInfoDO infoDO;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor == null)
                return arrListObj;
            while (cursor.moveToNext()) {
                infoDO = new CustomerInfoDO();
                infoDO.CustomerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                infoDO.CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
                infoDO.RouteSequenceNumber = "" + cursor.getInt(cursor.getColumnIndex("SequenceNumber"));
                arrListObj.add(infoDO);
            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }

        return arrListObj;
    }

    /**
     * The list is created before the database is touched, so callers get an empty list rather than
     * null when there is no cursor or the query fails.
     */
    public ArrayList<Object> getCustomerSalesHistory(final String query) {
        ArrayList<Object> list = null;
        try {
            list = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            SalesHistoryDO objSales;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objSales = new SalesHistoryDO();
                    objSales.customerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
                    objSales.visitDate = cursor.getString(cursor.getColumnIndex("VisitDate"));
                    // The sales total becomes text like "120.5". Return and promotion amounts are
                    // not read from the query and are always set to empty strings.
                    objSales.salesAmount = "" + cursor.getDouble(cursor.getColumnIndex("SalesAmount"));
                    objSales.returnAmount = "";
                    objSales.promotionAmount = "";
                    list.add(objSales);
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Only VisitNumber and VisitenddateTime come from the query. Every other visit field is set to
     * an empty string so consumers see blanks rather than nulls.
     */
    public ArrayList<Object> getCustomerLastvisitDate(final String query) {
        ArrayList<Object> list = null;
        try {
            list = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            OutCustomerVisitDetailDO objCustomerVisitDO;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objCustomerVisitDO = new OutCustomerVisitDetailDO();
                    objCustomerVisitDO.VisitNumber = cursor.getString(cursor.getColumnIndex("VisitNumber"));
                    objCustomerVisitDO.Customernumber = "";
                    objCustomerVisitDO.VisitstartdateTime = "";
                    objCustomerVisitDO.VisitenddateTime = cursor.getString(cursor.getColumnIndex("VisitenddateTime"));
                    objCustomerVisitDO.Totaltransaction = "";
                    objCustomerVisitDO.Deleteindicator = "";
                    objCustomerVisitDO.VisitNetAmount = "";
                    objCustomerVisitDO.NoReasonCode = "";
                    objCustomerVisitDO.EmployeeNumber = "";
                    objCustomerVisitDO.RouteNumber = "";
                    objCustomerVisitDO.ServiceDate = "";
                    objCustomerVisitDO.SessionNumber = "";
                    objCustomerVisitDO.SettlementNumber = "";

                    list.add(objCustomerVisitDO);
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Runs the caller's statement without reading any row id or count. The result is 0 when the
     * statement runs and -1 when it throws.
     */
    public long markCustomerServed(final String query) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().execNonQuery(query);
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }

        return insertid;
    }

    /**
     * Each row needs the columns TaskNumber, TaskDate, Description and Status. The list is empty,
     * not null, when there is no cursor.
     */
    public ArrayList<Object> getToDoActionTaskList(final String query) {
        ArrayList<Object> list = null;
        try {
            list = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            TaskListDO objTaskStatusDO;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objTaskStatusDO = new TaskListDO();
                    objTaskStatusDO.TaskNumber = cursor.getString(cursor.getColumnIndex("TaskNumber"));
                    objTaskStatusDO.TaskDate = cursor.getString(cursor.getColumnIndex("TaskDate"));
                    objTaskStatusDO.Description = cursor.getString(cursor.getColumnIndex("Description"));
                    objTaskStatusDO.Status = cursor.getString(cursor.getColumnIndex("Status"));
                    list.add(objTaskStatusDO);
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * The stock count is read from a column named Stock, not AvailableStock, so the caller's query
     * must select or alias it under that name.
     */
    public ArrayList<Object> getPOSStockList(final String query) {
        ArrayList<Object> list = null;
        try {
            list = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            POSStockListDO objPosDO;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objPosDO = new POSStockListDO();
                    objPosDO.itemDescription = cursor.getString(cursor.getColumnIndex("ItemDescription"));
                    objPosDO.itemNumber = cursor.getString(cursor.getColumnIndex("ItemNumber"));
                    objPosDO.availableStock = cursor.getString(cursor.getColumnIndex("Stock"));
                    list.add(objPosDO);
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Builds rack rows from the caller's query. Each row also needs a PlanoNumber column.
     */
    public ArrayList<Object> getRackList(final String query) {
        ArrayList<Object> list = null;
        try {
            list = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            RackDO rackDO;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    rackDO = new RackDO();
                    rackDO.rackNumber = cursor.getString(cursor.getColumnIndex("RackNumber"));
                    rackDO.rackDesc = cursor.getString(cursor.getColumnIndex("RackDesc"));
                    rackDO.quantity = cursor.getString(cursor.getColumnIndex("quantity"));
                    rackDO.rackSize = cursor.getString(cursor.getColumnIndex("RackSize"));
                    // Writes into the shared TransactionalDO for every row, so after the loop it
                    // holds the last row's PlanoNumber. With zero rows the earlier value stays.
                    TransactionalDO.getInstance().planoNumber = cursor.getString(cursor.getColumnIndex("PlanoNumber"));
                    list.add(rackDO);
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return list;
    }

    /**
     * Planogram cells are mapped one per row. The Image blob is kept as raw bytes for the caller
     * to decode.
     */
    public ArrayList<Object> getPlanogramDetails(final String query) {

        ArrayList<Object> detailList = null;
        try {
            detailList = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor detailCursor = Global.getInstance().getDbObj().execQuery(query);
            PlanogramDetailDO planogramDetailDO;
            if (detailCursor != null) {
                while (detailCursor.moveToNext()) {
                    planogramDetailDO = new PlanogramDetailDO();
                    planogramDetailDO.planoNumber = detailCursor.getString(detailCursor.getColumnIndex("PlanoNumber"));
                    planogramDetailDO.rowNumber = detailCursor.getString(detailCursor.getColumnIndex("RowNumber"));
                    planogramDetailDO.columnNumber = detailCursor.getString(detailCursor.getColumnIndex("ColumnNumber"));
                    planogramDetailDO.text = detailCursor.getString(detailCursor.getColumnIndex("Text"));
                    planogramDetailDO.RGBValue = detailCursor.getString(detailCursor.getColumnIndex("RGBValue"));
                    planogramDetailDO.image = detailCursor.getBlob(detailCursor.getColumnIndex("Image"));
                    planogramDetailDO.detailText = detailCursor.getString(detailCursor.getColumnIndex("DetailText"));

                    detailList.add(planogramDetailDO);
                }
                detailCursor.close();

            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return detailList;
    }

    /**
     * Returns null when the query yields no cursor or no rows. With several rows, the fields of
     * the last one win because each row replaces the object.
     */
    public PlanogramMasterDO getPlanogramMaster(final String query) {
        PlanogramMasterDO planogramMasterDO = null;
        try {

            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    planogramMasterDO = new PlanogramMasterDO();
                    planogramMasterDO.planoNumber = cursor.getString(cursor.getColumnIndex("PlanoNumber"));
                    planogramMasterDO.planoDescription = cursor.getString(cursor.getColumnIndex("PlanoDescription"));
                    planogramMasterDO.numberOfRows = cursor.getString(cursor.getColumnIndex("NumberofRows"));
                    planogramMasterDO.numberOfColumns = cursor.getString(cursor.getColumnIndex("NumberofColumns"));
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return planogramMasterDO;
    }

    /**
     * Returns the shared insert helper's result. An exception leaves it at 0 rather than -1,
     * unlike the update methods in this class.
     */
    public long insertOutRack(final OutRackDO outRackDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insert("OutRack", outRackDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Sets RackQty for one rack of the customer held in TransactionalDO. The result is 0 after the
     * statement runs and -1 on any exception, including when no current customer is set.
     */
    public long updateRackInfo(final RackDO rackInfoDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();

            final String query = "update Customer_Rack set " + "RackQty=? "
                    + "where RackNumber=? and CustomerNumber=?";
            // bindArgs turns each value into a string, so a null quantity is bound as the text
            // "null" rather than SQL NULL.
            Global.getInstance().getDbObj().db.execSQL(query, bindArgs(rackInfoDO.quantity, rackInfoDO.rackNumber,
                    TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Upserts the stock count for one item of the current customer: an existing row is updated and
     * a missing one is inserted. The existence test matches only item and customer. The update
     * also matches employee and route, taken from outPOSStockDO's own fields. The result is 0
     * after either branch and -1 on exception, never a row id or count.
     */
    public long updateOutPOSStock(final OutPOSStockDO outPOSStockDO) {
        long insertid = 0;
        try {
            // The existence check opens and closes the shared connection itself, which is why each
            // branch opens it again only after the check has returned.
            if (checkIfItemInPOSStock(outPOSStockDO.itemNumber,
                    TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)) {
                Global.getInstance().getDbObj().openDataBase();
                final ContentValues vals = new ContentValues();
                vals.put("AvailableStock", outPOSStockDO.availableStock);
                // The image is put into the values only when present, so an update without a photo
                // keeps the photo already stored.
                if (outPOSStockDO.StockImage != null)
                    vals.put("StockImage", outPOSStockDO.StockImage);

                // Prints the four key values to standard output for tracing; it has no effect on
                // the statements.
                System.out.println("CustomerNumber='" + outPOSStockDO.customerNumber + "' and ItemNumber='" + outPOSStockDO.itemNumber
                        + "' and EmployeeNumber='" + outPOSStockDO.employeeNumber + "' and RouteNumber='" + outPOSStockDO.routeNumber + "'");
                // Both branches run the same keyed update. The image branch then runs a second
                // statement that sets AvailableStock for the same four-column key.
                if (outPOSStockDO.StockImage == null) {
                    Global.getInstance().getDbObj().db.update("OutPosStock", vals,
                            "CustomerNumber=? and ItemNumber=? and EmployeeNumber=? and RouteNumber=?",
                            bindArgs(outPOSStockDO.customerNumber, outPOSStockDO.itemNumber, outPOSStockDO.employeeNumber,
                                    outPOSStockDO.routeNumber));
                } else {
                    Global.getInstance().getDbObj().db.update("OutPosStock", vals,
                            "CustomerNumber=? and ItemNumber=? and EmployeeNumber=? and RouteNumber=?",
                            bindArgs(outPOSStockDO.customerNumber, outPOSStockDO.itemNumber, outPOSStockDO.employeeNumber,
                                    outPOSStockDO.routeNumber));
                    final String query = "update OutPosStock set AvailableStock=?" +
                            " where CustomerNumber=? and ItemNumber=? and EmployeeNumber=?" +
                            " and RouteNumber=?";
                    Global.getInstance().getDbObj().db.execSQL(query, new Object[]{outPOSStockDO.availableStock,
                            String.valueOf(outPOSStockDO.customerNumber), String.valueOf(outPOSStockDO.itemNumber),
                            String.valueOf(outPOSStockDO.employeeNumber), String.valueOf(outPOSStockDO.routeNumber)});
                }

            } else {

                // The insert path takes the customer from TransactionalDO and the settlement,
                // route and employee numbers from the application object, not from outPOSStockDO.
                // Only the item, visit date, stock and image come from the argument.
                final ContentValues initialValues = new ContentValues();
                initialValues.put("SettlementNumber", Global.getInstance().getAppDO().settlementNumber);
                initialValues.put("CustomerNumber", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
                initialValues.put("ItemNumber", outPOSStockDO.itemNumber);
                initialValues.put("VisitDate", outPOSStockDO.visitDate);
                initialValues.put("AvailableStock", outPOSStockDO.availableStock);
                initialValues.put("RouteNumber", Global.getInstance().getAppDO().routeNumber);
                initialValues.put("EmployeeNumber", Global.getInstance().getAppDO().employeeNumber);
                initialValues.put("StockImage", outPOSStockDO.StockImage);
                // Opened here, after the values are built, because checkIfItemInPOSStock closed
                // the connection before this branch was reached.
                Global.getInstance().getDbObj().openDataBase();
                Global.getInstance().getDbObj().db.insert("OutPosStock", null,
                        initialValues);
            }
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Update only: when no row matches the four keys nothing is written and 0 comes back, since
     * the result is the number of rows db.update changed. An exception also leaves 0.
     */
    public long updatePosStock(final OutPOSStockDO outPOSStockDO) {
        long insertid = 0;

        try {
            Global.getInstance().getDbObj().openDataBase();
            final ContentValues vals = new ContentValues();
            vals.put("AvailableStock", outPOSStockDO.availableStock);
            if (outPOSStockDO.StockImage != null)
                vals.put("StockImage", outPOSStockDO.StockImage);

            System.out.println("CustomerNumber='" + outPOSStockDO.customerNumber + "' and ItemNumber='" + outPOSStockDO.itemNumber
                    + "' and EmployeeNumber='" + outPOSStockDO.employeeNumber + "' and RouteNumber='" + outPOSStockDO.routeNumber + "'");
            // As in updateOutPOSStock, a null image is left out of the values so the stored photo
            // survives a count-only update.
            if (outPOSStockDO.StockImage == null) {
                insertid = Global.getInstance().getDbObj().db.update("OutPosStock", vals,
                        "CustomerNumber=? and ItemNumber=? and EmployeeNumber=? and RouteNumber=?",
                        bindArgs(outPOSStockDO.customerNumber, outPOSStockDO.itemNumber, outPOSStockDO.employeeNumber,
                                outPOSStockDO.routeNumber));
            } else {
                insertid = Global.getInstance().getDbObj().db.update("OutPosStock", vals,
                        "CustomerNumber=? and ItemNumber=? and EmployeeNumber=? and RouteNumber=?",
                        bindArgs(outPOSStockDO.customerNumber, outPOSStockDO.itemNumber, outPOSStockDO.employeeNumber,
                                outPOSStockDO.routeNumber));
                final String query = "update OutPosStock set AvailableStock=?" +
                        " where CustomerNumber=? and ItemNumber=?" +
                        " and EmployeeNumber=? and RouteNumber=?";
                Global.getInstance().getDbObj().db.execSQL(query, new Object[]{outPOSStockDO.availableStock,
                        String.valueOf(outPOSStockDO.customerNumber), String.valueOf(outPOSStockDO.itemNumber),
                        String.valueOf(outPOSStockDO.employeeNumber), String.valueOf(outPOSStockDO.routeNumber)});
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Clears the stored photo of one item for the current customer, employee and route while
     * keeping the stock row. Returns the number of rows changed, or -1 on exception.
     */
    public long deleteImage(final String itemNo)

    {
        long insertid = 0;

        try {
            Global.getInstance().getDbObj().openDataBase();

            final ContentValues vals = new ContentValues();
            // The cast selects the byte-array overload of put, so the column is set to SQL NULL.
            vals.put("StockImage", (byte[]) null);
            insertid = Global.getInstance().getDbObj().db.update("OutPosStock", vals,
                    "CustomerNumber=? and ItemNumber=? and EmployeeNumber=? and RouteNumber=?",
                    bindArgs(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, itemNo,
                            Global.getInstance().getAppDO().employeeNumber, Global.getInstance().getAppDO().routeNumber));

        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();

        } finally {

            Global.getInstance().getDbObj().close();

        }

        return insertid;
    }

    /**
     * Inserts unconditionally with no existence check, so calling it for an item already recorded
     * adds a second row; updateOutPOSStock is the variant that checks first. The result is
     * db.insert's row id, which is -1 when SQLite rejects the row, or 0 when an exception is
     * thrown.
     */
    public long insertOutPOSStock(final OutPOSStockDO outPOSStockDO) {
        long insertid = 0;

        try {
            Global.getInstance().getDbObj().openDataBase();
            final ContentValues initialValues = new ContentValues();

            initialValues.put("SettlementNumber", Global.getInstance().getAppDO().settlementNumber);
            initialValues.put("CustomerNumber", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
            initialValues.put("ItemNumber", outPOSStockDO.itemNumber);
            initialValues.put("VisitDate", outPOSStockDO.visitDate);
            initialValues.put("AvailableStock", outPOSStockDO.availableStock);
            initialValues.put("RouteNumber", Global.getInstance().getAppDO().routeNumber);
            initialValues.put("EmployeeNumber", Global.getInstance().getAppDO().employeeNumber);
            initialValues.put("StockImage", outPOSStockDO.StockImage);
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().db.insert("OutPosStock", null,
                    initialValues);

        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();

        }
        return insertid;

    }

    /**
     * Returns the shared insert helper's result, or -1 when an exception is thrown.
     */
    public long insertToDoActionTask(final OutTaskStatusDO outTaskStatusDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insert("OutTaskStatus", outTaskStatusDO);
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * The task number is the employee number followed by the last four digits of the current time
     * in milliseconds. For employee "E12" and a clock reading of 1234567890123 the suffix is
     * "0123", giving "E120123". The result is 0 after the insert runs and -1 on exception.
     */
    public long insertTaskInfo(final TaskInfoDO taskInfoDO) {
        long insertid = 0;
        final String SubTaskNum = "" + System.currentTimeMillis();
        try {
            Global.getInstance().getDbObj().openDataBase();

            final String query = "insert into TaskInfo (TaskNumber, TaskDesc,TaskType,TaskSequence, TaskDate, taskStatus, CustomerNumber) values(?,?,?,?,?,?,?)";
            Global.getInstance().getDbObj().db.execSQL(query, bindArgs(
                    Global.getInstance().getAppDO().employeeNumber + SubTaskNum.substring(SubTaskNum.length() - 4), taskInfoDO.taskDesc,
                    taskInfoDO.taskType, taskInfoDO.taskSequence, taskInfoDO.taskDate,
                    taskInfoDO.taskStatus, taskInfoDO.CustomerNumber));
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Adds one feedback row through the shared insert helper. An exception leaves the result at 0.
     */
    public long insertCustomerFeedback(final OutFeedbackDO outFeedbackDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insert("OutFeedback", outFeedbackDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Inserts the customer row first and then, when an image path is given, stores the compressed
     * photo in that row. The returned id is the one from the insert step.
     */
    public long addNewCustomer(final CustomerInfoDO customerInfoDO, final String imagePath) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();

            insertid = Global.getInstance().getDbObj().insertNew("CustomerInfo", customerInfoDO);
            // A null imagePath throws at this point, after the customer row has already been
            // inserted. The outer catch absorbs it and the insert id is still returned.
            if (imagePath.length() > 0) {
                ByteArrayOutputStream stream = null;
                try {
                    final Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
                    stream = new ByteArrayOutputStream();
                    // Compresses at JPEG quality 50. The source file is deleted only after decode
                    // and compress have both returned, so from then on the photo exists only in
                    // the database.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    new File(imagePath).delete();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                if (stream != null) {
                    // Reopens the connection if it is no longer open at this point, so the image
                    // update has a live handle.
                    if (!Global.getInstance().getDbObj().db.isOpen())
                        Global.getInstance().getDbObj().openDataBase();
                    final byte[] byteArray = stream.toByteArray();
                    final ContentValues vals = new ContentValues();
                    vals.put("CustomerImage", byteArray);
                    // The photo row is found by the argument's CustomerNumber, the same number
                    // just inserted.
                    Global.getInstance().getDbObj().db.update("CustomerInfo", vals,
                            "CustomerNumber=?", bindArgs(customerInfoDO.CustomerNumber));
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Updates the customer fields and optionally replaces the photo. The result is the shared
     * update helper's return value, or -1 on exception.
     */
    public long editCustomer(final CustomerInfoDO customerInfoDO, final String imagePath) {

        long insertid = 0;
        try {
            String whereClause = "";
            // The row is chosen by the current customer from TransactionalDO when one is set,
            // otherwise by the argument's own number. With a current customer "C7" and an argument
            // for "C9", the field update goes to C7.
            if (TransactionalDO.getInstance().getCurreCustomerDO() != null)
                whereClause = "CustomerNumber='" + TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "'";
            else
                whereClause = "CustomerNumber='" + customerInfoDO.CustomerNumber + "'";
            insertid = Global.getInstance().getDbObj().update("CustomerInfo", customerInfoDO, whereClause);
            if (imagePath != null && imagePath.length() > 0) {
                ByteArrayOutputStream stream = null;
                try {
                    final Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
                    stream = new ByteArrayOutputStream();
                    // Compresses at full JPEG quality 100, where addNewCustomer uses 50; the
                    // source file is then deleted.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    new File(imagePath).delete();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
                if (stream != null) {
                    if (!Global.getInstance().getDbObj().db.isOpen())
                        Global.getInstance().getDbObj().openDataBase();
                    final byte[] byteArray = stream.toByteArray();
                    final ContentValues vals = new ContentValues();
                    vals.put("CustomerImage", byteArray);
                    // The photo update is keyed by customerInfoDO.CustomerNumber, not by
                    // whereClause.
                    Global.getInstance().getDbObj().db.update("CustomerInfo", vals,
                            "CustomerNumber=?", bindArgs(customerInfoDO.CustomerNumber));
                }
            }
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Returns the insertNew helper's result. An exception leaves it at 0.
     */
    public long insertUnservicedCustomer(final OutUnservicedCustomerDO unservicedCustomerDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insertNew("OutUnServicedCustomers", unservicedCustomerDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Replaces feedback: every row for this customer and employee pair is deleted before the new
     * one is inserted, so a successful call leaves exactly one row for the pair.
     */
    public long updateFeedback(final OutFeedbackDO feedbackDO) {
        long updateId = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();

            Global.getInstance().getDbObj().db.execSQL("delete from OutFeedback where CustomerNumber=? and EmployeeNumber=?",
                    bindArgs(feedbackDO.CustomerNumber, feedbackDO.employeeNumber));
            // If this insert throws, the delete above has already run, so the pair is left with no
            // feedback row.
            updateId = Global.getInstance().getDbObj().insert("OutFeedback", feedbackDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return updateId;
    }

    /**
     * Each row needs the six feedback columns read below. The list is empty, not null, when the
     * query yields no cursor.
     */
    public ArrayList<Object> getCustomerFeedback(final String query) {
        ArrayList<Object> detailList = null;
        try {
            detailList = new ArrayList<Object>();
            Global.getInstance().getDbObj().openDataBase();
            final Cursor detailCursor = Global.getInstance().getDbObj().execQuery(query);
            OutFeedbackDO feedbackDO;
            if (detailCursor != null) {
                while (detailCursor.moveToNext()) {
                    feedbackDO = new OutFeedbackDO();
                    feedbackDO.settlementNumber = detailCursor.getString(detailCursor.getColumnIndex("SettlementNumber"));
                    feedbackDO.CustomerNumber = detailCursor.getString(detailCursor.getColumnIndex("CustomerNumber"));
                    feedbackDO.dateTime = detailCursor.getString(detailCursor.getColumnIndex("DateTime"));
                    feedbackDO.comments = detailCursor.getString(detailCursor.getColumnIndex("Comments"));
                    feedbackDO.employeeNumber = detailCursor.getString(detailCursor.getColumnIndex("EmployeeNumber"));
                    feedbackDO.routeNumber = detailCursor.getString(detailCursor.getColumnIndex("RouteNumber"));

                    detailList.add(feedbackDO);
                }
                detailCursor.close();

            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return detailList;
    }

    /**
     * Returns "0" when the query yields no cursor or no row. Only the first row's AvailableStock
     * is read, and a NULL value comes back as null.
     */
    public String checkIfStockAvailable(final String query) {
        String stock = "0";
        Cursor cursor = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null && cursor.moveToFirst()) {
                stock = cursor.getString(cursor.getColumnIndex("AvailableStock"));
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            Global.getInstance().getDbObj().close();
        }
        return stock;
    }

    /**
     * Tests whether any stock row exists for this item and customer, whatever the employee or
     * route. It opens and closes the shared connection itself, so callers must not rely on the
     * connection staying open after it returns.
     */
    public boolean checkIfItemInPOSStock(final String itemNumber, final String customerNumber) {
        boolean bolItemInPOSStock = false;
        int count = 0;
        try {

            // count(ID) counts only rows whose ID is not NULL. The aggregate always returns one
            // row, so the loop reads it exactly once.
            final String query = "select count(ID) as count from OutPosStock where ItemNumber=? and CustomerNumber=?";

            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().db.rawQuery(query, bindArgs(itemNumber, customerNumber));

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();

            }
            // Any count above zero means present. An exception leaves the result false.
            if (count > 0)
                bolItemInPOSStock = true;
            else
                bolItemInPOSStock = false;

            System.out.println("data fount in pos stock :: " + bolItemInPOSStock);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();

        }
        return bolItemInPOSStock;
    }

    /**
     * Same contract as markCustomerServed: 0 when the caller's statement runs, -1 when it throws.
     */
    public long updateTaskStatus(final String query) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().execNonQuery(query);
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Runs the caller's statement and reports only success or failure: 0 or -1.
     */
    public long scheduleCustomer(final String query) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().execNonQuery(query);
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * The result is non-null exactly when the query returns at least one row, and then holds only
     * the last row's CustomerNumber.
     */
    public CustomerInfoDO checkIfCustomerAlreadyVisited(final String query) {
        CustomerInfoDO infoDO = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor == null)
                return infoDO;
            while (cursor.moveToNext()) {
                infoDO = new CustomerInfoDO();
                infoDO.CustomerNumber = cursor.getString(cursor.getColumnIndex("CustomerNumber"));
            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return infoDO;
    }

    /**
     * Runs the caller's statement and returns 0 on success or -1 on exception.
     */
    public long updateOutRack(final String query) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            Global.getInstance().getDbObj().execNonQuery(query);
        } catch (final Exception ex) {
            insertid = -1;
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * An empty SurveyMasterDO is passed to fetchAllRows as the row type. The list is only assigned
     * from that call, so an exception returns null.
     */
    public ArrayList<Object> getSurveyList(final String querySurvey) {
        ArrayList<Object> surveyList = null;
        try {

            Global.getInstance().getDbObj().openDataBase();
            final SurveyMasterDO surveyMasterDO = new SurveyMasterDO();
            surveyList = Global.getInstance().getDbObj().fetchAllRows(querySurvey, surveyMasterDO);

        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return surveyList;
    }

    /**
     * Starts from an empty list that fetchAllRows replaces. An exception before the assignment
     * returns that empty list rather than null.
     */
    public ArrayList<Object> getQuestionNos(final String querySurveyQues) {
        ArrayList<Object> quesList = new ArrayList<Object>();
        try {

            Global.getInstance().getDbObj().openDataBase();
            final SurveyQuestionsDO surveyQuesDO = new SurveyQuestionsDO();
            quesList = Global.getInstance().getDbObj().fetchAllRows(querySurveyQues, surveyQuesDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return quesList;
    }

    /**
     * Returns null only when the query yields no cursor. Otherwise the object is created before
     * the loop, so zero rows give an empty QuestionMasterDO and several rows leave the last row's
     * values.
     */
    public QuestionMasterDO getQuestion(final String queryQuestion) {
        Cursor cursor = null;
        QuestionMasterDO ques = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            cursor = Global.getInstance().getDbObj().execQuery(queryQuestion);
            if (cursor == null)
                return ques;
            ques = new QuestionMasterDO();
            while (cursor.moveToNext()) {
                ques.description = cursor.getString(cursor.getColumnIndex("Description"));
                // Integer columns go through getInt, so a NULL range becomes "0".
                ques.maximumRange = String.valueOf(cursor.getInt(cursor.getColumnIndex("MaximumRange")));
                ques.minimumRange = String.valueOf(cursor.getInt(cursor.getColumnIndex("MinimumRange")));
                // String.valueOf on a NULL string column yields the text "null", not a null field.
                ques.optional = String.valueOf(cursor.getString(cursor.getColumnIndex("Optional")));
                ques.questionNumber = String.valueOf(cursor.getString(cursor.getColumnIndex("QuestionNumber")));
                ques.questionType = String.valueOf(cursor.getInt(cursor.getColumnIndex("QuestionType")));
                ques.responseLength = String.valueOf(cursor.getInt(cursor.getColumnIndex("ResponseLength")));
            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();

        }
        return ques;
    }

    /**
     * Passes an empty QuestionPossibleAnswerDO as the row type. The result is null when
     * fetchAllRows throws.
     */
    public ArrayList<Object> getPossibleAnswers(final String queryQuestion) {
        ArrayList<Object> ansList = null;
        final QuestionPossibleAnswerDO answerDO = new QuestionPossibleAnswerDO();
        try {
            Global.getInstance().getDbObj().openDataBase();
            ansList = Global.getInstance().getDbObj().fetchAllRows(queryQuestion, answerDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return ansList;
    }

    /**
     * Returns the first answer row, or null when there are none.
     */
    public OutSurveyDO getAnswer(final String queryAnswer) {
        OutSurveyDO result = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final ArrayList<Object> tempList = new ArrayList<Object>();

            // The blank object serves as the row type for fetchAllRows. If that call throws, this
            // blank object, not null, is returned.
            result = new OutSurveyDO();
            final ArrayList<Object> ansList = Global.getInstance().getDbObj().fetchAllRows(queryAnswer, result);
            // Returning null here still runs finally, which closes the connection.
            if (ansList.isEmpty())
                return null;
            result = (OutSurveyDO) ansList.get(0);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }

        return result;
    }

    public long insertAnswer(final OutSurveyDO outSurveyDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insert("OutSurvey", outSurveyDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Finds the highest visit number for the current customer, skipping NULLs and the literal text
     * "null". max() always yields one row, and a NULL maximum reads as 0, so 0 means no visit was
     * found.
     */
    public int getCurrentVisitNumbet() {
        int currVisitNo = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().db.rawQuery(
                    "Select max(VisitNumber) as ID from OutCustomerVisitDetail where VisitNumber is not null " +
                            " and VisitNumber!='null' and CustomerNumber=?",
                    bindArgs(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    currVisitNo = cursor.getInt(cursor.getColumnIndex("ID"));
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return currVisitNo;
    }

    /**
     * Deletes by item, customer and employee only; route is not part of the filter, so matching
     * rows on every route are removed. Returns the number of rows deleted, or 0 on exception.
     */
    public long deletePosStock(final OutPOSStockDO objDO) {
        long result = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            result = Global.getInstance().getDbObj().db.delete("OutPosStock",
                    "ItemNumber=? and CustomerNumber=? and EmployeeNumber=?",
                    bindArgs(objDO.itemNumber, objDO.customerNumber, objDO.employeeNumber));
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return result;
    }

    /**
     * Needs a NetAmountSales column. With several rows the last value wins, and 0 means no cursor,
     * no rows or a failure.
     */
    public double getVisitNetAmt(final String query) {
        double netAmt = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    netAmt = cursor.getDouble(cursor.getColumnIndex("NetAmountSales"));
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return netAmt;
    }

    /**
     * Returns the last row's CustomerName, or "" when there is no row. A NULL name gives null.
     */
    public String getCustomerName(final String query) {
        String name = "";
        try {
            Global.getInstance().getDbObj().openDataBase();
            final Cursor cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("CustomerName"));
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return name;
    }

    /**
     * Counts sequence changes for one service day, customer, route and employee, using the same
     * five keys as updateOutSequence. The count is returned as text.
     */
    public String getOutSequenceNumber(final String byRouteOrServDay, final String serviceDate,
                                       final String customerNumber, final String routeNumber, final String employeeNumber) {
        String name = "";

        try {
            Global.getInstance().getDbObj().openDataBase();
            final String query = "select count(*) from OutSequenceChange where ServiceDay=?" +
                    " and CustomerNumber=? and ByRouteOrServDay=?" +
                    " and RouteNumber=? and EmployeeNumber=?";
            final Cursor cursor = Global.getInstance().getDbObj().db.rawQuery(query,
                    bindArgs(serviceDate, customerNumber, byRouteOrServDay, routeNumber, employeeNumber));
            // count(*) always produces one row, so the loop sets the result to the count as text,
            // such as "0" or "2". "-1" appears only if the cursor has no rows.
            if (cursor.getCount() == 0) {
                name = "-1";
            }
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    name = String.valueOf(cursor.getInt(0));
                }
                cursor.close();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return name;
    }

    /**
     * Returns the shared insert helper's result, or 0 on exception.
     */
    public long insertOutSequence(final OutSequenceChangeDO outChangeDO) {
        long insertid = 0;
        try {
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().insert("OutSequenceChange", outChangeDO);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Sets SequenceNumber on the rows matching all five keys and returns how many rows changed. 0
     * means no row matched or an exception was thrown.
     */
    public long updateOutSequence(final String byRouteOrServDay, final String seqNo, final String serviceDate,
                                  final String customerNumber, final String routeNumber, final String employeeNumber) {
        long insertid = 0;
        try {
            final ContentValues vals = new ContentValues();
            vals.put("SequenceNumber", seqNo);
            Global.getInstance().getDbObj().openDataBase();
            insertid = Global.getInstance().getDbObj().db.update("OutSequenceChange", vals, "ServiceDay=?"
                    + " and CustomerNumber=? and ByRouteOrServDay=?"
                    + " and RouteNumber=? and EmployeeNumber=?",
                    bindArgs(serviceDate, customerNumber, byRouteOrServDay, routeNumber, employeeNumber));
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Runs the two given update queries on the customer data.
     *
     * @param queryNewlyAdded
     * @param queryEdited
     */
    public void markCustomerAsUploaded(final String queryNewlyAdded, final String queryEdited) {
        try {
            Global.getInstance().getDbObj().openDataBase();
            // The statements run in this order. If the first throws, the second is skipped, and
            // both are then lost to the catch.
            Global.getInstance().getDbObj().execNonQuery(queryNewlyAdded);
            Global.getInstance().getDbObj().execNonQuery(queryEdited);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Decodes each row's ItemImage blob into a Bitmap and pairs it with the row's Id column. The
     * list is non-null once the connection opens.
     */
    public ArrayList<Object> getImagesFromDB(final String query) {
        Cursor cursor = null;
        ArrayList<Object> bitmapList = null;
        try {
            Global.getInstance().getDbObj().openDataBase();
            bitmapList = new ArrayList<Object>();
            cursor = Global.getInstance().getDbObj().execQuery(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final ViewItemImageDO viewItemImageDO = new ViewItemImageDO();
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] bb = bos.toByteArray();
                    bb = cursor.getBlob(cursor.getColumnIndex("ItemImage"));
                    // decodeByteArray returns null for bytes it cannot decode, giving an entry
                    // with no bitmap. A NULL blob throws on its length, which ends the loop and
                    // keeps only the images decoded so far.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    viewItemImageDO.setItmImg(bitmap);
                    viewItemImageDO.setImageId(cursor.getString(cursor
                            .getColumnIndex("Id")));
                    bitmapList.add(viewItemImageDO);
                    bos.close();
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            Global.getInstance().getDbObj().close();
        }
        return bitmapList;
    }

    /**
     * Stores every entry of the given directory as one CustomerItemImage row for this customer and
     * item. The result is the row id of the last insert, or -1 when the directory does not exist.
     */
    public long insertImagesToDB(final String custNum, final String itemNum,
                                 final String imageDirPath) {
        long insertid = -1;

        try {
            Global.getInstance().getDbObj().openDataBase();
            final File dir = new File(imageDirPath);
            String[] imgArr = null;
            // A missing directory returns -1 at once; the finally block still closes the
            // connection.
            if (dir != null && dir.exists())
                imgArr = dir.list();
            else
                return insertid;

            for (final String imgName : imgArr) {
                final File imgFile = new File(imageDirPath + File.separator + imgName);
                // The buffer is sized from the file length cast to int, and the whole file is read
                // into it with a single read call.
                final byte[] imgByte = new byte[(int) imgFile.length()];
                FileInputStream fs = null;
                try {
                    fs = new FileInputStream(imgFile);
                    fs.read(imgByte);
                    // create a content values to enter data into database
                    final ContentValues cv = new ContentValues();
                    cv.put("CustomerNumber", custNum);
                    cv.put("ItemNumber", itemNum);
                    cv.put("ItemImage", imgByte);
                    // Each image is stamped with the current date-time text from Utility at the
                    // moment of its own insert.
                    cv.put("ImageDateTime", new Utility().getCurrDateTime());
                    // insertid is overwritten on every file, so after two files it holds the
                    // second file's row id.
                    insertid = Global.getInstance().getDbObj().db.insert("CustomerItemImage",
                            null, cv);

                } catch (final FileNotFoundException ex) {
                    // A file that cannot be opened or read is logged and skipped, and the loop
                    // goes on with the next entry.
                    ex.printStackTrace();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (fs != null)
                        fs.close();
                }
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }

    /**
     * Turns each argument into its String.valueOf text for SQLite binding, so numbers and nulls
     * are bound as text. For example, bindArgs("C1", 5, null) gives {"C1", "5", "null"}.
     */
    private static String[] bindArgs(final Object... values) {
        final String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
            args[i] = String.valueOf(values[i]);
        return args;
    }

    /**
     * Deletes images matching the caller's where clause, which is passed with no bound arguments.
     * The return value is -1 on every path and does not report how many rows were deleted.
     */
    public long deleteImagesFromDB(final String whereClause) {
        long insertid = -1;
        try {
            Global.getInstance().getDbObj().openDataBase();
            // A null whereClause makes SQLiteDatabase.delete remove every row of the table.
            Global.getInstance().getDbObj().db.delete("CustomerItemImage", whereClause, null);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return insertid;
    }
}
