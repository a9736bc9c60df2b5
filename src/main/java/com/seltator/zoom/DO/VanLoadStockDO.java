/*
 * Bean for one item's quantity loaded onto a van, with the quantity kept as text and all fields
 * starting null.
 */
package com.seltator.zoom.DO;

public class VanLoadStockDO {

    /**
     * The fields are public, so callers can bypass the getters and setters.
     */
    public String itemNumber,qty,vanNumber;

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
