/*
 * Shows and manages the photos kept for one customer item. onCreate reads the customer number,
 * item number and image folder from the intent, loads the stored images from the database into the
 * shared viewItemImages list, and binds that list to a GridAdaptor. The camera button either
 * starts a capture or asks for camera permission. Each captured photo is saved as a JPEG on
 * external storage, added to the same list, and shown in the grid. Deletes go through the adapter
 * callback and a confirmation dialog. Leaving the screen copies the folder's images into the
 * database, deletes the folder, clears the list and finishes.
 */
package com.seltator.zoom.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.ViewItemImageDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.listener.ConfirmationDialogButtonClickListener;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.CustOperationService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewItemImageActivity extends MainActivity implements View.OnClickListener, GridAdapterCallBackListener {

	/**
	 * the file extensions which are used to identify for images
	 */
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

	/**
	 * to hold the array of Item Images
	 */
	public static ArrayList<Object> viewItemImages = null;

	/**
	 * directory name for the item images
	 */
	public static final String ITEM_IMAGE_PATH = "androidhive";

	public static final int GRID_PADDING = 8;

	public static final int NUM_OF_COLUMNS = 3;

	private Button btnTakePic;

	private TextView tvItemDetail;

	private String custNum;

	private String itemNum;

	private String imageDirPath;

	private GridAdaptor imageAdapter;

	private GridView itemGridView;

	/**
	 * Static counter used as the file-name suffix. It lives for the whole process and starts again
	 * at 0 after a restart, and FileOutputStream overwrites a file that already has the same name.
	 */
	private static int iImgCnt = 0;

	private CustOperationService operationService = null;

	/**
	 * Result of shouldShowRequestPermissionRationale taken just before the permission request; it
	 * is compared with afterClickPermissionRat once the result arrives.
	 */
	private boolean beforeClickPermissionRat;

	private boolean afterClickPermissionRat;

	private ActionBar actionBar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the handler for the whole process, not only this screen, and it is replaced again
		// each time this activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		setContentView(R.layout.screen_view_item_image);

		Utility.writeAppLog("ViewItemImageActivity : Start");

		try {

			btnTakePic = (Button) findViewById(R.id.btnTakePicture);
			btnTakePic.setOnClickListener(this);

			itemGridView = (GridView) findViewById(R.id.grid_view);

			tvItemDetail = (TextView) findViewById(R.id.tvItemDetail);

			itemNum = getIntent().getStringExtra("IN_ItemNum");

			custNum = getIntent().getStringExtra("IN_CustNum");

			imageDirPath = getIntent().getStringExtra("IN_ImageDirPath");

			tvItemDetail.setText(itemNum + "-" + getIntent().getStringExtra("IN_ItemName"));

			operationService = new CustOperationService();

			// The query text holds the literal placeholders "(custNum)" and "(itemNum)", which are
			// swapped for the raw intent values.
			String query = getString(R.string.query_select_itemimage);
			query = query.replace("(custNum)", custNum);
			query = query.replace("(itemNum)", itemNum);

			// load the stored images from db
			viewItemImages = operationService.getImagesFromDB(query);

			// A null or empty result leaves the grid without an adapter; onActivityResult creates
			// one on the first capture.
			if (viewItemImages != null && viewItemImages.size() > 0) {

				imageAdapter = new GridAdaptor(this, "frmViewItemImage", R.layout.cust_item_image,
						viewItemImages);

				itemGridView.setAdapter(imageAdapter);

				// Registers this activity so that taps on a grid item reach adapterCallBack.
				imageAdapter.setCallBack(this);

			} else {
				itemGridView.setAdapter(null);
			}

			actionBar = getSupportActionBar();
			actionBar.setTitle(R.string.title_view_item_image);

			actionBar.setDisplayHomeAsUpEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Must match the code that onActivityResult checks, or a finished capture is ignored.
		int requestCode = Constant.CAMERA_REQUEST;

		switch (v.getId()) {
			case R.id.btnTakePicture :

				if (ActivityCompat.checkSelfPermission(ViewItemImageActivity.this,
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, requestCode);
				} else {
					// Runtime permission requests only exist from API 23, so on older devices a
					// press without the permission does nothing.
					if (Build.VERSION.SDK_INT >= 23) {
						beforeClickPermissionRat = shouldShowRequestPermissionRationale(
								Manifest.permission.CAMERA);
						// Request code 1 is the only case onRequestPermissionsResult handles. A
						// grant only shows a toast, so the user has to press the button again to
						// take a picture.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
								1);
					}
				}

				break;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M) @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case 1 : {

				// Read after the user answers, so it can be compared with the value taken before
				// the request.
				afterClickPermissionRat = shouldShowRequestPermissionRationale(
						Manifest.permission.CAMERA);
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();

					// "never ask again" was chosen, so send the user to the app settings
					if (!beforeClickPermissionRat && !afterClickPermissionRat) {
						// Example: on a first denial the value before is false and the value after
						// is true, so no dialog appears. When both are false, the system no longer
						// shows the prompt.
						AleartDialogManager.showPermissionDialog(this,
								getString(R.string.alert_permission),
								getString(R.string.camera_permission_alert_msg),
								new GenericCallback() {
									@Override
									public void onClick(String forWhat) {
										Intent intent = new Intent();
										intent.setAction(
												Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", getPackageName(), null);
										intent.setData(uri);
										startActivity(intent);
									}
								});
					}
				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent captureImageIntent) {
		super.onActivityResult(requestCode, resultCode, captureImageIntent);

		try {

			if (requestCode == Constant.CAMERA_REQUEST && resultCode == RESULT_OK) {

				try {

					// Example: custNum "C1" gives <external storage>/<package name>/C1; the folder
					// is created when it is missing.
					String path = Environment.getExternalStorageDirectory() + File.separator
							+ getApplicationContext().getPackageName() + File.separator
							+ custNum;

					final File startFile = new File(path);

					if (!startFile.exists()) {
						startFile.mkdirs();
					}
					ViewItemImageDO custItemDal = new ViewItemImageDO();

					// Example: itemNum "I9" with iImgCnt 2 gives .../C1/I9_2.jpg.
					final String fileLocation = path + File.separator + itemNum + "_" + iImgCnt
							+ ".jpg";

					custItemDal.setPath(fileLocation);
					// Without an output URI, the ACTION_IMAGE_CAPTURE result carries only a small
					// thumbnail Bitmap in the "data" extra. That thumbnail is both saved to the
					// file and shown in the grid.
					Bitmap bmp = (Bitmap) captureImageIntent.getExtras().get("data");

					FileOutputStream fo = new FileOutputStream(fileLocation);

					// save into SDCard
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fo);
					fo.close();

					// Increments only after the file has been written, so a failed write reuses
					// the same name next time.
					iImgCnt = iImgCnt + 1;

					if (viewItemImages == null) {
						viewItemImages = new ArrayList<Object>();
					}

					custItemDal.setItmImg(bmp);

					viewItemImages.add(custItemDal);

					// Updates the adapter created in onCreate, or creates one when the database
					// returned no images.
					if (imageAdapter == null) {

						imageAdapter = new GridAdaptor(this, "frmViewItemImage",
								R.layout.cust_item_image, viewItemImages);

						itemGridView.setAdapter(imageAdapter);

						imageAdapter.setCallBack(this);
					} else {
						imageAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Throwable ue) {
			throw ue;
		}
	}

	/**
	 * @see com.seltator.zoom.app.MainActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed. back() writes the images to the database and calls
		// finish.
		back();
	}

	/**
	 * back operations
	 */
	private void back() {

		try {
			if (operationService == null) {
				operationService = new CustOperationService();
			}
			// ===== insert images from file to db.=========
			operationService.insertImagesToDB(custNum, itemNum, imageDirPath);
			// ====delete folder from sd card=============
			Utility util = new Utility();
			// Runs only if the insert did not throw. Either way, the finally block still clears
			// the list and finishes.
			util.delFolderFromSD(imageDirPath);

			operationService = null;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			viewItemImages = null;
			System.gc();
			finish();
		}
	}

	public long delCustItmImg(String itemNumber) {

		long rowsDeleted = -1L;

		try {

			Global.getInstance().getDbObj().openDataBase();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}

		return rowsDeleted;
	}

	/**
	 * @see com.seltator.zoom.listener.GridAdapterCallBackListener#adapterCallBack(java.lang.Object)
	 */
	@Override
	public void adapterCallBack(final Object object) {

		Utility util = new Utility();

		util.confirmationDialog(this, getString(R.string.delete_pictures),
				getString(R.string.confirmation_for_delete_picture),
				new ConfirmationDialogButtonClickListener() {

					/**
					 * @see com.seltator.zoom.listener.ConfirmationDialogButtonClickListener#onPositiveButtionClick()
					 */
					@Override
					public void onPositiveButtionClick() {

						// The adapter passes back one of the viewItemImages entries, so the cast
						// assumes every entry is a ViewItemImageDO.
						ViewItemImageDO object2 = (ViewItemImageDO) object;

						try {

							// A non-blank path means the image is a file on storage and the file
							// is deleted. Otherwise the row is deleted from the database, matched
							// by image id, customer and item.
							if (object2.getPath().trim().length() > 0) {

								File fdelete = new File(object2.getPath());
								fdelete.delete();

							} else {// from db.

								String query = getString(R.string.query_delete_picture);
								query = query.replace("(id)", object2.getImageId());
								query = query.replace("(custNum)", custNum);
								query = query.replace("(itemNum)", itemNum);

								// ============delete from db=========
								new CustOperationService().deleteImagesFromDB(query);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Sits outside the try, so the entry leaves the grid even when deleting
						// the file or the database row fails.
						viewItemImages.remove(object2);
						imageAdapter.notifyDataSetChanged();
					}

					/**
					 * @see com.seltator.zoom.listener.ConfirmationDialogButtonClickListener#onNegativeButtionClick()
					 */
					@Override
					public void onNegativeButtionClick() {
					}
				});

	}

	/**
	 * @see com.seltator.zoom.app.MainActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean flag = false;

		switch (item.getItemId()) {
			case android.R.id.home :
				// Goes through onBackPressed so the Up arrow also runs back().
				onBackPressed();

				flag = true;
				break;

			default :
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}

}
