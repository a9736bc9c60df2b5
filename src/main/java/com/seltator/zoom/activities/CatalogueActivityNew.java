/*
 * Starts DownloadCatalogueAsync on create. Its callback, loadCatalogues, reads the catalogues
 * through CatalogueService and fills the first grid. selectCatalogue then chooses between listing
 * a catalogue's products (showProducts) and opening a PDF. The catalogues and products lists are
 * shared with the grid click listeners, which index into them by position. For that reason each
 * list is replaced together with its grid's adapter. A PDF comes from a device path, from a cached
 * copy in the catalogue folder, or from a DownloadPdfTask that writes a .part file and renames it
 * when done; viewPdf then hands the file to a PDF viewer.
 */
package com.seltator.zoom.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.ProductCatalogueDO;
import com.seltator.zoom.DO.ProductCatalogueDetailDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.CatalogueAdapter;
import com.seltator.zoom.adapters.CatalogueDetailAdapter;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.async.DownloadCatalogueAsync;
import com.seltator.zoom.service.CatalogueService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The product catalogue (Information menu): downloads the catalogue tables from the back office,
 * then shows the catalogues in one grid and the products of the chosen catalogue in another.
 * A PDF catalogue (CatalogueType "2") is downloaded into Zoom_Catalogue_PDF on the external
 * storage and opened in a PDF viewer; tapping a product opens CatalogueItemDetailActivity.
 */
public class CatalogueActivityNew extends MainActivity {

	/**
	 * The CatalogueType value that marks a PDF catalogue; any other value, null included, is
	 * treated as a product catalogue.
	 */
	private static final String TYPE_PDF = "2";

	private GridView gvCatalogues, gvProducts;
	private TextView tvProducts, tvEmpty;
	private CatalogueAdapter catalogueAdapter;
	private ArrayList<ProductCatalogueDO> catalogues = new ArrayList<ProductCatalogueDO>();
	/**
	 * Always replaced in showProducts together with the gvProducts adapter, so a tapped position
	 * indexes the list that grid is showing.
	 */
	private ArrayList<ProductCatalogueDetailDO> products = new ArrayList<ProductCatalogueDetailDO>();
	private CatalogueService catalogueService = new CatalogueService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_catalogue_new);
		Utility.writeAppLog("Catalogue : Start");

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.title_catalogue);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		gvCatalogues = (GridView) findViewById(R.id.gvCatalogues);
		gvProducts = (GridView) findViewById(R.id.gvCatalogueProducts);
		tvProducts = (TextView) findViewById(R.id.tvCatalogueProducts);
		tvEmpty = (TextView) findViewById(R.id.tvCatalogueEmpty);

		gvCatalogues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCatalogue(position, true);
			}
		});
		gvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// selectedPosition is static, so it is shared by every CatalogueDetailAdapter;
				// showProducts sets it back to 0 whenever the list changes.
				CatalogueDetailAdapter.selectedPosition = position;
				Intent intent = new Intent(CatalogueActivityNew.this, CatalogueItemDetailActivity.class);
				intent.putExtra(Constant.PARAM_PRODUCT_NUMBER, products.get(position).ProductNumber);
				startActivity(intent);
			}
		});

		// The catalogue tables are fetched fresh, then shown.
		new DownloadCatalogueAsync(CatalogueActivityNew.this, new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				loadCatalogues();
				return null;
			}
		}).execute();
	}

	/** Fills the catalogue grid and shows the products of the first catalogue. */
	private void loadCatalogues() {
		catalogues = catalogueService.getCataloguesDetail();
		catalogueAdapter = new CatalogueAdapter(CatalogueActivityNew.this, catalogues);
		gvCatalogues.setAdapter(catalogueAdapter);
		// Returning here keeps selectCatalogue from calling catalogues.get(0) on an empty list.
		if (catalogues.isEmpty()) {
			tvEmpty.setVisibility(View.VISIBLE);
			showProducts(null);
			return;
		}
		tvEmpty.setVisibility(View.GONE);
		// A PDF is opened only when tapped.
		selectCatalogue(0, false);
	}

	/**
	 * openPdf is true for a tap and false for the automatic first selection. If the first
	 * catalogue is a PDF, nothing is highlighted and the product grid is left untouched.
	 */
	private void selectCatalogue(int position, boolean openPdf) {
		ProductCatalogueDO catalogueDO = catalogues.get(position);
		// The constant is compared first, so a null CatalogueType cannot throw.
		if (TYPE_PDF.equals(catalogueDO.CatalogueType)) {
			if (openPdf) {
				catalogueAdapter.setSelectedPosition(position);
				catalogueAdapter.notifyDataSetChanged();
				// The product grid is emptied so it no longer shows the products of the previously
				// chosen catalogue.
				showProducts(null);
				openPdfCatalogue(catalogueDO);
			} else {
				// -1 selects no catalogue in the adapter.
				catalogueAdapter.setSelectedPosition(-1);
				catalogueAdapter.notifyDataSetChanged();
			}
			return;
		}
		catalogueAdapter.setSelectedPosition(position);
		catalogueAdapter.notifyDataSetChanged();
		showProducts(catalogueDO);
	}

	/** The products of one catalogue in the second grid; null empties it. */
	private void showProducts(ProductCatalogueDO catalogueDO) {
		if (catalogueDO == null) {
			products = new ArrayList<ProductCatalogueDetailDO>();
			tvProducts.setText("");
		} else {
			products = catalogueService.getCatalogueDetail(catalogueDO.CatalogueNumber);
			tvProducts.setText(catalogueDO.CatalogueName);
		}
		CatalogueDetailAdapter.selectedPosition = 0;
		// A new adapter is set because products now refers to a new list.
		gvProducts.setAdapter(new CatalogueDetailAdapter(CatalogueActivityNew.this, products));
	}

	/** The local copy of a PDF catalogue, named after the file of its path. */
	private File getPdfFile(ProductCatalogueDO catalogueDO) {
		// The name comes from the path's last segment. For ".../docs/Spring Cat.pdf?v=3" the query
		// is cut to give "Spring Cat.pdf", and the space becomes "_", giving "Spring_Cat.pdf". If
		// the result is empty or lacks ".pdf", catalogue number 17 would give "17.pdf" instead.
		File folder = new File(Environment.getExternalStorageDirectory(), Constant.CATALOGUE_PDF_FOLDER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String path = catalogueDO.CatalogueImageOrPDFPath == null ? "" : catalogueDO.CatalogueImageOrPDFPath.trim();
		// lastIndexOf returns -1 when there is no slash, so adding 1 keeps the whole path.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		// The check is case-insensitive, so "Cat.PDF" is kept as it is.
		if (name.length() == 0 || !name.toLowerCase().endsWith(".pdf")) {
			name = String.valueOf(catalogueDO.CatalogueNumber).replaceAll("[^A-Za-z0-9._-]", "_") + ".pdf";
		}
		return new File(folder, name);
	}

	private void openPdfCatalogue(ProductCatalogueDO catalogueDO) {
		String path = catalogueDO.CatalogueImageOrPDFPath == null ? "" : catalogueDO.CatalogueImageOrPDFPath.trim();
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			// a path on the device
			File local = new File(path);
			if (path.length() > 0 && local.isFile()) {
				viewPdf(local);
			} else {
				Toast.makeText(this, R.string.msg_catalogue_pdf_failed, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		File file = getPdfFile(catalogueDO);
		// A download writes to .part and renames only a complete, non-empty file, so a non-empty
		// file under this name is reused without downloading again.
		if (file.isFile() && file.length() > 0) {
			viewPdf(file);
		} else {
			new DownloadPdfTask(path, file).execute();
		}
	}

	private void viewPdf(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.msg_no_pdf_viewer, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Utility.writeAppLog("Catalogue : PDF not opened : " + e.getMessage());
			Toast.makeText(this, R.string.msg_no_pdf_viewer, Toast.LENGTH_SHORT).show();
		}
	}

	/** Downloads a PDF catalogue to its local file, then opens it. */
	private class DownloadPdfTask extends AsyncTask<Void, Void, Boolean> {

		private final String url;
		private final File file;
		private ProgressDialog progressDialog;

		DownloadPdfTask(String url, File file) {
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CatalogueActivityNew.this, "",
					getString(R.string.msg_downloading_catalogue));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Writing to a side file means an interrupted download never leaves a partial file
			// under the name openPdfCatalogue would reuse.
			File part = new File(file.getPath() + ".part");
			HttpURLConnection connection = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				// Waits 30 s to connect and 60 s between reads; a timeout throws and ends in the
				// catch, which returns false.
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(60000);
				// Any status other than 200 counts as a failure and is logged.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Utility.writeAppLog("Catalogue : PDF download answered " + connection.getResponseCode());
					return false;
				}
				in = connection.getInputStream();
				out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				// Closed before the rename so all bytes are written. out is then set to null so
				// the finally block does not close it again.
				out.close();
				out = null;
				// Returns false for an empty body or a failed rename.
				return part.length() > 0 && part.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
				Utility.writeAppLog("Catalogue : PDF download failed : " + e.getMessage());
				return false;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					// nothing more to do
				}
				if (connection != null) {
					connection.disconnect();
				}
				// After a successful rename the .part no longer exists; after any failure, what
				// was written is deleted.
				if (part.exists()) {
					part.delete();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean downloaded) {
			// Dismissing can throw if the screen went away meanwhile; the exception is caught so
			// the result is still handled.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (downloaded) {
				viewPdf(file);
			} else {
				Toast.makeText(CatalogueActivityNew.this, R.string.msg_catalogue_pdf_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow only finishes, the same as back.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Catalogue : End");
	}
}
