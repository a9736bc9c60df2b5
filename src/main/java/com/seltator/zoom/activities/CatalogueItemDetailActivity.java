/*
 * Shows one catalogue product's title, description and up to four images, looked up by the
 * "ProductNumber" extra of the launching intent. onCreate loads the product rows through
 * CatalogueService and fills the text views from the first row. It then calls addCatalogItmImg,
 * which adds one ImageView per usable image path to a ViewFlipper. The next and previous buttons
 * page through those images, and the close button or a touch outside the window ends the activity.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.seltator.zoom.DO.ProductCatalogueDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.CatalogueService;

import java.util.ArrayList;

public class CatalogueItemDetailActivity extends Activity {

	private TextView txtCatalogueItemDescription, txtCatalogueTital;

	private ViewFlipper vfItemDetails;

	private Animation in;
	private Animation out;

	private CatalogueService catalogueService;

	private ArrayList<ProductCatalogueDetailDO> catalogueDetailDOs;

	private AQuery aQuery;

	private ImageView imgCatalogueItem;

	private LinearLayout lnrCatalogueImgHolder;

	private Intent intent;

	private String productNumber;

	private ImageButton imgNext, imgPrev, closeAlert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Global.getInstance().isMobileDevice()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.catalogue_item_detail_layout);
		// When the activity is shown as a dialog-style window, a touch outside its bounds finishes
		// it, the same as the close button.
		setFinishOnTouchOutside(true);
		vfItemDetails = (ViewFlipper) findViewById(R.id.vfItemDetails);

		txtCatalogueItemDescription = (TextView) findViewById(R.id.txtCatalogueItemDescription);

		txtCatalogueTital = (TextView) findViewById(R.id.txtCatalogueTitalCID);

		catalogueDetailDOs = new ArrayList<ProductCatalogueDetailDO>();

		in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		aQuery = new AQuery(this);

		intent = getIntent();
		productNumber = intent.getStringExtra("ProductNumber");

		catalogueService = new CatalogueService();

		// The code below reads only element 0, so the service must return at least one row for
		// this product number; an empty list throws IndexOutOfBoundsException at the next line.
		catalogueDetailDOs = catalogueService.getCatalogueItemDetail(productNumber);

		txtCatalogueItemDescription.setText(catalogueDetailDOs.get(0).ProductDescription);
		txtCatalogueTital.setText(catalogueDetailDOs.get(0).ProductTitle);

		TextView txtPageTital = (TextView) findViewById(R.id.tvTitle);

		txtPageTital.setText(catalogueDetailDOs.get(0).ProductTitle);

		addCatalogItmImg();

		imgNext = (ImageButton) findViewById(R.id.imgNext);

		imgPrev = (ImageButton) findViewById(R.id.imgPrev);

		closeAlert = (ImageButton) findViewById(R.id.closeAlert);

		imgNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ViewFlipper wraps around, so Next on the last image shows the first again, and
				// Previous on the first shows the last.
				vfItemDetails.showNext();

			}
		});

		imgPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				vfItemDetails.showPrevious();

			}
		});

		closeAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Each of the four path fields of the first row gets its own ImageView, in order 1 to 4. A
	 * path equal to the text "null" is skipped, so a row with only paths 1 and 3 set yields two
	 * pages, in that order.
	 */
	public void addCatalogItmImg() {

		if (!catalogueDetailDOs.get(0).ProductImagePath1.equals("null")) {
			ImageView imgCatalogueItem = new ImageView(this);
			// AQuery loads the URL asynchronously with memory and file caching, at full size
			// (target width 0). It shows R.drawable.noimage if loading fails and fades the image
			// in.
			aQuery.id(imgCatalogueItem).image(catalogueDetailDOs.get(0).ProductImagePath1, true, true, 0, R.drawable.noimage, null, AQuery.FADE_IN);
			vfItemDetails.addView(imgCatalogueItem);
		}

		if (!catalogueDetailDOs.get(0).ProductImagePath2.equals("null")) {
			ImageView imgCatalogueItem = new ImageView(this);
			aQuery.id(imgCatalogueItem).image(catalogueDetailDOs.get(0).ProductImagePath2, true, true, 0, R.drawable.noimage, null, AQuery.FADE_IN);
			vfItemDetails.addView(imgCatalogueItem);
		}

		if (!catalogueDetailDOs.get(0).ProductImagePath3.equals("null")) {
			ImageView imgCatalogueItem = new ImageView(this);
			aQuery.id(imgCatalogueItem).image(catalogueDetailDOs.get(0).ProductImagePath3, true, true, 0, R.drawable.noimage, null, AQuery.FADE_IN);
			vfItemDetails.addView(imgCatalogueItem);
		}

		if (!catalogueDetailDOs.get(0).ProductImagePath4.equals("null")) {
			ImageView imgCatalogueItem = new ImageView(this);
			aQuery.id(imgCatalogueItem).image(catalogueDetailDOs.get(0).ProductImagePath4, true, true, 0, R.drawable.noimage, null, AQuery.FADE_IN);
			vfItemDetails.addView(imgCatalogueItem);
		}

	}
}
