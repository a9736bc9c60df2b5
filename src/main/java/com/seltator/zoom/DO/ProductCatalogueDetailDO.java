/*
 * Holds one catalogued product with up to four image paths, all strings defaulting to empty.
 */
package com.seltator.zoom.DO;

public class ProductCatalogueDetailDO
{
    public String CatalogueNumber = "" ,ProductNumber = "" ,ProductDescription = "" ,CompanyId = "" ,ProductImagePath1 ="" ,ProductImagePath2 ="";
    public String ProductImagePath3 ="" ,ProductImagePath4 ="" ,ProductTitle = "";
}
