/*
 * Customer action screen: shows a grid of actions whose visibility comes from app setup flags,
 * split over a two-page ViewPager kept in step with a RadioGroup indicator. onCreate rebuilds
 * global state if it is missing, applies the saved locale, locks phones to portrait and offers GPS
 * settings when location capture is on but the provider is off. Home and back both end the visit
 * in the same way: if the customer was served, visit details and optionally GPS visit info are
 * recorded and the current customer is cleared; otherwise a toast names the customer. The static
 * rgIndicator is shared with the nested adapter, so it must be found before the adapter is built.
 */
package com.seltator.zoom.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.ImageAdapter;
import com.seltator.zoom.adapters.PageFragment;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.reports.Headers;

import java.util.Date;

public class CustomerActionActivity extends FragmentActivity {


/**
 * Only the two-argument constructor sets the page count to 2; with the one-argument constructor
 * getCount stays 0. Index 0 gives page "1", and every other index gives page "2".
 */
public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
private Context context;
private int numberOfPages = 0;
public MyFragmentPagerAdapter(FragmentManager fm) {
super(fm);
}
public MyFragmentPagerAdapter(FragmentManager fm, Context applicationContext) {
super(fm);
this.context = applicationContext;
// Uses the static indicator, so onCreate assigns rgIndicator before constructing this adapter;
// otherwise this line would throw.
rgIndicator.setVisibility(View.VISIBLE);
numberOfPages = 2;
}

@Override
public Fragment getItem(int index) {
if (index == 0)
return PageFragment.newInstance("1");
else
return PageFragment.newInstance("2");
}

@Override
public int getCount() {
return numberOfPages;

}
}

ViewPager myViewPager;
MyFragmentPagerAdapter myFragmentPagerAdapter;

/**
 * Static so that the static nested adapter can reach it without an activity reference.
 */
public static RadioGroup rgIndicator;
Utility utility = new Utility();

TextView tvCustName;
TextView tvPayType;
private String[] mTitles;

/**
 * These flags are read in onCreate, after it checks for and rebuilds the global app state.
 */
private boolean isPOSStockEnabled;
private boolean isBadReturnEnabled;
private boolean isGoodReturnEnabled;
private boolean isRackEnabled;

private int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
static int numberOfPages = 2;

private LocationManager locationManager;
private final int GPS_SETTINGS_REQUEST_CODE = 111;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

// A missing AppDO means global state is gone, so it is rebuilt here before the setup flags below
// read getAppSetupDO.
if (Global.getInstance().getAppDO() == null) {
	utility.reInitApp();
	Global.getInstance().setMainContext(getApplicationContext());
}
isPOSStockEnabled = Global.getInstance().getAppSetupDO().enablePOSStock;
isBadReturnEnabled = Global.getInstance().getAppSetupDO().enableBadRtn;
isGoodReturnEnabled = Global.getInstance().getAppSetupDO().enableGoodRtn;
isRackEnabled = Global.getInstance().getAppSetupDO().enableRack;

// The locale is applied before setContentView, so the layout and the string lookups below use the
// chosen language.
Configuration c = new Configuration();
c.locale = Global.getInstance().getLocale();
getResources().updateConfiguration(c, null);

Headers headers = new Headers();
headers.setHeaders();


// Only phones are locked to portrait; tablets may rotate, and onConfigurationChanged then shows or
// hides the indicator.
if(Global.getInstance().isMobileDevice())
{
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
}
setContentView(R.layout.screen_customer_action);

Utility.writeAppLog("CustomerAction : Start");

ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");

this.locationManager = (LocationManager) this
           .getSystemService(Context.LOCATION_SERVICE);
     // The alert uses request code 111, but onActivityResult only passes results on to super, so
     // the user's choice is not checked here.
     if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
		// getting GPS status
		boolean isGPSEnabled = locationManager
               .isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isGPSEnabled) {
			AleartDialogManager.showSettingsAlert(this,
					GPS_SETTINGS_REQUEST_CODE);
		}
      }
	

try {
	// Home
	findViewById(R.id.btn_home).setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					if (Global.getInstance().isCustomerServed()) {
						GPSUtility updateVisit = new GPSUtility(getApplicationContext());
						utility.updateVisitDetail(
								TransactionalDO
										.getInstance()
										.getCurreCustomerDO().CustomerNumber,
								getApplicationContext());
						if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
										updateVisit = new GPSUtility(
												CustomerActionActivity.this);
				            
				            updateVisit.uploadGPSVisitInfo(null, 3, 7);
						}
						// Set customer served flag to false
						Global.getInstance().setCustomerServed(false);
						TransactionalDO.getInstance().setTransactionPerVisit(0);
						TransactionalDO.getInstance().setCurreCustomerDO(null);
					} else {
						// The message template's "(customerName)" placeholder is replaced with the
						// current customer's name; this branch reads getCurreCustomerDO, so it
						// expects a current customer to be set.
						String msg = getString(R.string.msg_customer_not_served);
						msg = msg.replace(
										"(customerName)",
										TransactionalDO
												.getInstance()
												.getCurreCustomerDO().CustomerName);
						Toast.makeText(
										getApplicationContext(),
										msg,
										Toast.LENGTH_LONG).show();

					}
					// Runs after either branch; CLEAR_TOP returns to an existing MainMenuActivity
					// and drops the activities stacked above it.
					Intent data = new Intent(
							getApplicationContext(),
							MainMenuActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(data);
					finish();
				}
			});
} catch (Exception e) {
	e.printStackTrace();
}

try {
try {
	// Help
	findViewById(R.id.btnHelp).setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(
							getApplicationContext(),
							HelpActivity.class);
					
					intent.putExtra("screenName", "Customer Operations");
					intent.putExtra(
							"title",((TextView) findViewById(R.id.textView3)).getText());
					
					startActivity(intent);
				}
			});
} catch (Exception e) {
	e.printStackTrace();
}
final String[] mTitles = getResources().getStringArray(
R.array.menu_customer_action);

utility.log(
		"Global.getInstance().getAppSetupDO().EnableOrder : "
				+ Global.getInstance().getAppSetupDO().EnableOrder);
utility.log(
		"Global.getInstance().getAppSetupDO().EnableSales : "
				+ Global.getInstance().getAppSetupDO().EnableSales);
utility.log(
					"Global.getInstance().getAppSetupDO().enableEmailIntegration : "
		+ Global.getInstance().getAppSetupDO().enableEmailIntegration);
utility.log(
		"Global.getInstance().getAppSetupDO().enableAddCustomer : "
				+ Global.getInstance().getAppSetupDO().enableAddCustomer);
utility.log(
				"Global.getInstance().getAppSetupDO().enableSalesHistory : "
		+ Global.getInstance().getAppSetupDO().enableSalesHistory);

// One flag per grid entry from app setup: slot 4 is on when either good or bad returns are
// enabled, and slot 7 is always on, so the last entry always shows.
boolean [] isSelectedArr = new boolean[8];
 isSelectedArr[0]= Global.getInstance().getAppSetupDO().enableFeedback;
 isSelectedArr[1] = Global.getInstance().getAppSetupDO().enableActionTask;
 isSelectedArr[2] = Global.getInstance().getAppSetupDO().EnableOrder;
 isSelectedArr[3] = Global.getInstance().getAppSetupDO().EnableSales;
 isSelectedArr[4] = isGoodReturnEnabled||isBadReturnEnabled;
 isSelectedArr[5] = isPOSStockEnabled;
 isSelectedArr[6] = isRackEnabled;
 isSelectedArr[7] = true;

ImageAdapter adapter = new ImageAdapter("frmCustAction",
this, R.layout.grid_layout,
mTitles, isSelectedArr);

// Must come before the adapter is created at the pager setup below, because the adapter
// constructor makes this group visible.
rgIndicator = (RadioGroup) findViewById(R.id.rgIndicator);

rgIndicator
.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
// radio0 selects page 0, and any other checked id selects page 1.
public void onCheckedChanged(RadioGroup group, int checkedId) {

if (checkedId == R.id.radio0) {
	myViewPager.setCurrentItem(0);

} else {
	myViewPager.setCurrentItem(1);
}
}
});

// Inititlize the pager
myViewPager = (ViewPager) findViewById(R.id.view_pager);

myFragmentPagerAdapter = new MyFragmentPagerAdapter(
getSupportFragmentManager(),getApplicationContext());

myViewPager.setAdapter(myFragmentPagerAdapter);

myViewPager
.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
// Mirrors the radio listener, so swiping and tapping keep the pager and the indicator on the same
// page.
public void onPageSelected(int position) {
if (position == 0)
rgIndicator.check(R.id.radio0);
else
rgIndicator.check(R.id.radio1);
}

public void onPageScrolled(int arg0, float arg1,
int arg2) {
}

public void onPageScrollStateChanged(int arg0) {
}

});

PagerTabStrip pt = new PagerTabStrip(getApplicationContext());

}
catch (Exception e) {
	e.printStackTrace();
	// Logs the current date in MM/dd/yyyy form followed by the stack trace, then shows the error
	// to the user.
	Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date())+ Utility.getStackTrace(e) + ";");
	Utility.showException(this, getResources().getString(R.string.msg_exception),Utility.getStackTrace(e));
}
}


@Override
protected void onDestroy() {
super.onDestroy();
Utility.writeAppLog("CustomerAction : End");
}

@Override
public void onBackPressed() {

back();

}

private void clear() {
utility = null;
}

@Override
protected void onActivityResult(int requestCode, int resultCode,
Intent data) {
super.onActivityResult(requestCode, resultCode, data);
}

/**
 * Ends the visit in the same way as the home button, then sets result 9292 and finishes. The catch
 * path also sets 9292 and finishes, so a failure while ending the visit still closes the screen.
 */
private void back() {
try {
if (Global.getInstance().isCustomerServed()) {
	utility.updateVisitDetail(
			TransactionalDO.getInstance()
					.getCurreCustomerDO().CustomerNumber,
			getApplicationContext());
	if (Global.getInstance().getAppSetupDO().enableGPSToCaptureLocation) {
				    GPSUtility updateVisit = new GPSUtility(
							CustomerActionActivity.this);
			updateVisit.uploadGPSVisitInfo(null, 3, 7);
	}
	// Set customer served flag to false
	
	Global.getInstance().setCustomerServed(false);
	TransactionalDO.getInstance().setTransactionPerVisit(0);
	TransactionalDO.getInstance().setCurreCustomerDO(null);
} else {
String msg = getString(R.string.msg_customer_not_served);
msg = msg.replace(
				"(customerName)",
				TransactionalDO
						.getInstance()
						.getCurreCustomerDO().CustomerName);
Toast.makeText(
getApplicationContext(),
msg,
Toast.LENGTH_LONG).show();
}
// Runs after updateVisitDetail, the last use of utility on this path.
clear();
setResult(9292);
finish();

} catch (Exception e) {
e.printStackTrace();
setResult(9292);
finish();
}

}

/**
 * Reapplies the saved locale and headers on every configuration change. On non-phone devices
 * landscape hides the indicator and both radios and portrait shows them again; any other
 * orientation leaves them as they were. super is called last, after these changes.
 */
@Override
public void onConfigurationChanged(final Configuration newConfig) {
	try {
	Configuration c = new Configuration();
	c.locale = Global.getInstance().getLocale();
	getResources().updateConfiguration(c, null);

	Headers headers = new Headers();
	headers.setHeaders();
	
	if(!Global.getInstance().isMobileDevice())
	{
	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 	
	{
		rgIndicator.setVisibility(View.GONE);
		findViewById(R.id.radio0).setVisibility(View.GONE);
		findViewById(R.id.radio1).setVisibility(View.GONE);
		
	}
	else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	{
		rgIndicator.setVisibility(View.VISIBLE);
		findViewById(R.id.radio0).setVisibility(View.VISIBLE);
		findViewById(R.id.radio1).setVisibility(View.VISIBLE);
	}
	}
	
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	super.onConfigurationChanged(newConfig);
	  
}
}
