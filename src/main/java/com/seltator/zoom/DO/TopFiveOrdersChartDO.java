/*
 * Holds one customer name and net amount for a top-five orders chart.
 */
package com.seltator.zoom.DO;

public class TopFiveOrdersChartDO {

	public String top5OrdersCustName = "",top5OrdersCustNetAmnt = "" ;

	/**
	 * The getters and setters read and write the same public fields, so either access path sees
	 * the same value.
	 */
	public String getTop5OrdersCustName() {
		return top5OrdersCustName;
	}

	public void setTop5OrdersCustName(String top5OrdersCustName) {
		this.top5OrdersCustName = top5OrdersCustName;
	}

	public String getTop5OrdersCustNetAmnt() {
		return top5OrdersCustNetAmnt;
	}

	public void setTop5OrdersCustNetAmnt(String top5OrdersCustNetAmnt) {
		this.top5OrdersCustNetAmnt = top5OrdersCustNetAmnt;
	}
	
	
}
