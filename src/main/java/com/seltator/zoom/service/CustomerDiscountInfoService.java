/*
 * Looks up one customer discount row in CustomerDiscountInfo, either by order amount (DiscountType
 * 2) or by a day count (DiscountType 1). Each method fills a three-branch UNION query template by
 * text replacement and hands it to a new CustomerDiscountInfoDAO. Any exception is printed and
 * swallowed, so callers get null or 0.0 instead of an error.
 */
package com.seltator.zoom.service;

import com.seltator.zoom.DO.CustomerDiscountInfoDO;
import com.seltator.zoom.dao.CustomerDiscountInfoDAO;

import java.math.BigDecimal;

public class CustomerDiscountInfoService {
    public CustomerDiscountInfoDO getDiscountInfoByAmount(String amount, String CustomerBusinessTypeID,String coustomerNumber) {
        CustomerDiscountInfoDO customerDiscountInfoDO = null;
        try {
            CustomerDiscountInfoDAO customerDiscountInfoDAO = new CustomerDiscountInfoDAO();
            // The ORDER BY and LIMIT apply to the whole union, so one row comes back: the lowest
            // DiscountAssignType that matches, then the highest Amount threshold within it. Every
            // assign type applies from its threshold on.
            String query = "SELECT * FROM CustomerDiscountInfo where DiscountType=2 and DiscountAssignType=1 and CustomerBusinessType=(businessType) and Amount<=(amount) " +
                    "UNION SELECT cd.* FROM CustomerDiscountInfo cd,CustomerGroupCustomer cg where cd.DiscountType=2 and cd.DiscountAssignType=2 and Cd.CustomerGroup = cg.CustomerGroupID and cg.customernumber ='(customerNumber)' and Amount<=(amount) " +
                    "UNION SELECT * FROM CustomerDiscountInfo where DiscountType=2 and DiscountAssignType=3 and Amount<=(amount) order by DiscountAssignType,Amount desc limit 1";
            // Amount and business type go through numericLiteral, and single quotes in the
            // customer number are doubled because it sits inside a quoted literal. A non-numeric
            // amount throws here, so the method returns null.
            customerDiscountInfoDO = customerDiscountInfoDAO.getDiscountInfo(query.replace("(amount)",numericLiteral(amount)).replace("(businessType)",numericLiteral(CustomerBusinessTypeID)).replace("(customerNumber)", coustomerNumber.replace("'", "''")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerDiscountInfoDO;
    }

    public double getDiscountInfoByDays(int days, String CustomerBusinessTypeID,String CoustomerNumber) {
        double tmpDiscount = 0.0;
        try {
            CustomerDiscountInfoDAO customerDiscountInfoDAO = new CustomerDiscountInfoDAO();
            // Days sort ascending, so the smallest threshold at or above the requested count wins
            // within the lowest matching DiscountAssignType. For days 10 with rows at 7, 15 and
            // 30, the 15-day row is picked.
            String query = "SELECT * FROM CustomerDiscountInfo where DiscountType=1 and DiscountAssignType=1 and CustomerBusinessType=(businessType) and Days>=(days) " +
                    "UNION SELECT cd.* FROM CustomerDiscountInfo cd,CustomerGroupCustomer cg where cd.DiscountType=1 and cd.DiscountAssignType=2 and Cd.CustomerGroup = cg.CustomerGroupID and cg.customernumber ='(customerNumber)' and Days>=(days) " +
                    "UNION SELECT * FROM CustomerDiscountInfo where DiscountType=1 and DiscountAssignType=3 and Days>=(days) order by DiscountAssignType,Days limit 1";
            query = query.replace("(days)", "" + days).replace("(businessType)",numericLiteral(CustomerBusinessTypeID)).replace("(customerNumber)", CoustomerNumber.replace("'", "''"));
            String discountPercentage = customerDiscountInfoDAO.getDiscountInfo(query).discountPercentage;
            // A null result row, a null percentage or unparseable text throws, and the catch turns
            // that into a 0.0 discount.
            tmpDiscount = Double.parseDouble(discountPercentage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return tmpDiscount;
    }

    /**
     * Parses the text as a decimal and prints it without exponent notation, so "1E+3" becomes
     * "1000". Surrounding spaces are dropped, and null or non-numeric input throws.
     */
    private static String numericLiteral(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }
}
