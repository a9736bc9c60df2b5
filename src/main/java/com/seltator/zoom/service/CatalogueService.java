/*
 * Reads product catalogue data from the local database into lists of data objects: the list of
 * catalogues, the products of one catalogue, and the rows for one product number. Each method
 * opens the database object held by Global and runs one query. It copies each row by column
 * position into a new object, then closes the cursor and the database in finally. An error is
 * printed, and the method returns the rows read before it, or an empty list, never null.
 */
package com.seltator.zoom.service;

import android.database.Cursor;

import com.seltator.zoom.DO.ProductCatalogueDO;
import com.seltator.zoom.DO.ProductCatalogueDetailDO;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class CatalogueService {

	/**
	 * Returns one object per ProductCatalogueMaster row, with no filter, in the order the query
	 * yields them.
	 */
	public ArrayList<ProductCatalogueDO> getCataloguesDetail() {

		ArrayList<ProductCatalogueDO> catalogueUrls = new ArrayList<ProductCatalogueDO>();
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			String qry = "SELECT " + "CatalogueImageOrPDFPath," + "CatalogueName,"
					+ "CatalogueType, CatalogueNumber FROM ProductCatalogueMaster";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				ProductCatalogueDO addrDo = null;
				do {

					addrDo = new ProductCatalogueDO();
					// Column indexes follow the SELECT order: path, name, type, number.
					addrDo.CatalogueImageOrPDFPath = cursor.getString(0);
					addrDo.CatalogueName = cursor.getString(1);
					addrDo.CatalogueType = cursor.getString(2);
					addrDo.CatalogueNumber = cursor.getString(3);

					catalogueUrls.add(addrDo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database, and both are closed even when the query
			// throws.
			if (cursor != null)
				cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return catalogueUrls;
	}

	/**
	 * The argument is matched against CatalogueNumber. String.valueOf turns a null argument into
	 * the text null, so a null argument gives a query for that literal instead of an exception.
	 */
	public ArrayList<ProductCatalogueDetailDO> getCatalogueDetail(String catalogueType) {
		ArrayList<ProductCatalogueDetailDO> catalogueDetails = new ArrayList<ProductCatalogueDetailDO>();
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// single quotes are doubled so the value stays inside the SQL literal
			String qry = "SELECT " + "ProductDescription," + "ProductImagePath1," + "ProductImagePath2,"
					+ "ProductImagePath3," + "ProductImagePath4," + "ProductNumber, ProductTitle" + " from ProductCatalogueDetail WHERE CatalogueNumber = '" + String.valueOf(catalogueType).replace("'", "''") + "'";
			// An empty result leaves moveToFirst false, so the list is returned empty.
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				ProductCatalogueDetailDO addrDo = null;
				do {

					addrDo = new ProductCatalogueDetailDO();
					addrDo.ProductDescription = cursor.getString(0);
					addrDo.ProductImagePath1 = cursor.getString(1);
					addrDo.ProductImagePath2 = cursor.getString(2);
					addrDo.ProductImagePath3 = cursor.getString(3);
					addrDo.ProductImagePath4 = cursor.getString(4);
					// ProductNumber comes from column 5 and ProductTitle from column 6.
					addrDo.ProductNumber = cursor.getString(5);
					addrDo.ProductTitle = cursor.getString(6);

					catalogueDetails.add(addrDo);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return catalogueDetails;
	}

	/**
	 * Same shape as getCatalogueDetail but keyed on ProductNumber. It returns one object per
	 * matching row.
	 */
	public ArrayList<ProductCatalogueDetailDO> getCatalogueItemDetail(String itemName) {

		ArrayList<ProductCatalogueDetailDO> catalogueItemDetail = new ArrayList<ProductCatalogueDetailDO>();
		Cursor cursor = null;
		try {
			Global.getInstance().getDbObj().openDataBase();
			// single quotes are doubled so the value stays inside the SQL literal
			String qry = "SELECT " + "ProductDescription," + "ProductImagePath1," + "ProductImagePath2,"
					+ "ProductImagePath3," + "ProductImagePath4, ProductTitle from ProductCatalogueDetail WHERE ProductNumber = '"
					+ String.valueOf(itemName).replace("'", "''") + "'";
			cursor = Global.getInstance().getDbObj().execQuery(qry);
			if (cursor != null && cursor.moveToFirst()) {
				ProductCatalogueDetailDO addrDo = null;
				do {

					addrDo = new ProductCatalogueDetailDO();
					addrDo.ProductDescription = cursor.getString(0);
					addrDo.ProductImagePath1 = cursor.getString(1);
					addrDo.ProductImagePath2 = cursor.getString(2);
					addrDo.ProductImagePath3 = cursor.getString(3);
					addrDo.ProductImagePath4 = cursor.getString(4);
					// This query selects no ProductNumber, so ProductTitle sits at index 5 and
					// each object's ProductNumber is left unset.
					addrDo.ProductTitle = cursor.getString(5);

					catalogueItemDetail.add(addrDo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			Global.getInstance().getDbObj().close();
		}
		return catalogueItemDetail;
	}
}
