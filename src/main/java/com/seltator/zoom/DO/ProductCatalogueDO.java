/*
 * Holds one catalogue's strings, each starting empty rather than null.
 */
package com.seltator.zoom.DO;

public class ProductCatalogueDO {
    public String CatalogueNumber = "" ,CatalogueName = "" ,CatalogueType = "" ,CatalogueImageOrPDFPath = "" ,CompanyId = "" ;
}
