/*
 * Shows help for the screen named by the "screenName" intent extra in a small, title-less window.
 * A background task picks a help XML asset by language, collects the entries for that screen into
 * HTML, and shows them in tvHelp. The OK and close buttons both finish the activity.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.commons.XMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HelpActivity extends AppCompatActivity {

	/**
	 * Tag of the elements whose name attribute is matched against screenName.
	 */
	public static final String PARENT_TAG = "screen";
	private String screenName = "";
	private String title = "";
	private Button btnOk;
	private TextView tvHelp;
	private ImageButton btnCancel;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				HelpActivity.this));
		try {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.screen_dialog_help);
			getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			setFinishOnTouchOutside(false);
			Utility.writeAppLog("Help : Start");

			// Only the presence of the "landscape" extra is checked, not its value, and only on
			// devices Global marks as mobile.
			if (Global.getInstance().isMobileDevice()
					&& getIntent().hasExtra("landscape")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			screenName = getIntent().getStringExtra("screenName");
			title = getIntent().getStringExtra("title");
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(title + " " + getString(R.string.title_help));
			tvHelp = (TextView) findViewById(R.id.tvHelp);

			btnOk = (Button) findViewById(R.id.btnOk);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			btnCancel = (ImageButton) findViewById(R.id.btnCancelHelp);
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if setup above threw, since that exception is only logged.
		new ParseXmlTask().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Help : End");
	}

	/**
	 * Returns HTML built from every matching screen element, or an empty string if anything fails.
	 */
	private String parseXml(String screenName) {
		String data = "";
		try {

			XMLParser parser = new XMLParser();
			String xml = null;

			Locale locale = Global.getInstance().getLocale();
			SharedPreferences currLangPreferences = getSharedPreferences(
					"CURR_CODE_PREF", MODE_PRIVATE);
			String currCode = currLangPreferences.getString("CURR_CODE", "");

			// With no stored CURR_CODE, help.xml is used whatever the locale; only a stored value
			// lets the Global locale select the French or Japanese file.
			if (currCode.compareTo("") == 0) {
				xml = getXml(getApplicationContext(), "help.xml");

			} else {
				// Compares language codes only, so any French region, such as fr_CA, gets the
				// French file.
				if (locale.getLanguage().equals(new Locale("fr", "FR")
						.getLanguage())) {
					xml = getXml(getApplicationContext(), "help_fr_FR.xml");
				} // Else for French End

				else if (locale.getLanguage().equals(new Locale("ja", "JP")
						.getLanguage())) {
					xml = getXml(getApplicationContext(), "japanese_help.xml");
				} // else for japanese-end

				else {
					xml = getXml(getApplicationContext(), "help.xml");

				}
			}

			// Parsing xml file and fetching screens
			NodeList nl = parser.getDomElement(xml).getElementsByTagName(PARENT_TAG);

			// looping through all screens
			for (int i = 0; i < nl.getLength(); i++) {

				Element eTag = (Element) nl.item(i);
				// Case-insensitive match; each matching element is appended in document order.
				if (eTag.getAttribute("name").equalsIgnoreCase(screenName)) {

					// A non-empty first ctrlId value adds a bold heading, so ctrlId "Save" with
					// text "Stores data" gives "<br><b>Save</b><br>Stores data<br>". A missing
					// ctrlId or text element throws, and the catch below returns an empty result.
					if (((Element) eTag.getElementsByTagName("ctrlId").item(0))
							.getAttribute("value").length() > 0) {
						data = data.concat("<br>");
						System.out
								.println(((Element) eTag
										.getElementsByTagName("ctrlId").item(0))
										.getAttribute("value"));
						data = data
								.concat("<b>"
										+ ((Element) eTag
												.getElementsByTagName("ctrlId")
												.item(0)).getAttribute("value")
										+ "</b><br>");
					}

					System.out
							.println(((Element) eTag
									.getElementsByTagName("text").item(0))
									.getAttribute("value"));
					data = data
							.concat(((Element) eTag.getElementsByTagName("text")
									.item(0)).getAttribute("value") + "<br>");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Discards any partial text so that nothing is shown rather than a fragment.
			data = "";
		}

		return data;

	}

	/**
	 * Sizes the buffer from available() and decodes with the platform default charset; returns
	 * null if opening or reading fails.
	 */
	private String getXml(Context context, String xmlFilename) {

		String xmlString = null;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;
		try {

			inputStream = assetManager.open(xmlFilename);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			xmlString = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return xmlString;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		try {
			// Both branches set the same Global locale, so any portrait or landscape change
			// restores it.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Locale.setDefault(Global.getInstance().getLocale());
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				Locale.setDefault(Global.getInstance().getLocale());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onConfigurationChanged(newConfig);
	}

	private class ParseXmlTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);
				progBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Parsing and asset reading run off the main thread, using screenName set in onCreate.
			return parseXml(screenName);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				ProgressBar progBar = (ProgressBar) findViewById(R.id.progBar);
				progBar.setVisibility(View.GONE);
				// Rendered as HTML so the <b> and <br> tags built by parseXml take effect.
				tvHelp.setText(Html.fromHtml(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
