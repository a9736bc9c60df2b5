package com.seltator.zoom.DO;

import android.graphics.Bitmap;

/**
 * One picture of the customer/item picture grid. A picture loaded from the database has an id
 * and no path; a picture just taken has a path. path starts empty, never null.
 */
public class ViewItemImageDO {

	private String imageId = "";
	private Bitmap itmImg = null;
	private String path = "";

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public Bitmap getItmImg() {
		return itmImg;
	}

	public void setItmImg(Bitmap itmImg) {
		this.itmImg = itmImg;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
