/*
 * Holds one bank deposit for a settlement. Its number and amount fields default to "0", while
 * source bank detail, cheque date and session number start empty.
 */
package com.seltator.zoom.DO;

public class OutBankDepositDO {
    public String settlmentNumber = "0";
    public String employeeNumber = "0";
    public String bankNumber = "0";
    public String accountNumber = "0";
    public String TotalCashDeposit = "0";
    public String TotalChequeAmount = "0";
    public String ChequeNumber = "0";
    public String routeNumber = "0";
    public String SourceBankDetail = "";
    public String ChequeDate = "";
	public String SessionNumber = "";

}
