/*
 * Collects one travel expense entry (date, start and end location, daily allowance, expense mode,
 * remarks and an optional bill image) and stores it through MiscellaneousService. onCreate wires
 * the views and listeners, and the OK button checks the fields in a fixed order before copying
 * their trimmed text into the m* fields. saveNewExpense then builds an OutExpensesNewDO from those
 * fields plus employee, route and settlement numbers from the shared Global app state. The bill
 * image arrives separately through the camera or a gallery chooser; onActivityResult compresses it
 * to JPEG in mBillPhoto, which saveNewExpense reads later, so an image counts only if it is picked
 * before OK is pressed.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutExpensesNewDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.fragment.TimePickerFragment;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.NothingSelectedSpinnerAdapter;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.MiscellaneousService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class NewExpenseActivity extends MainActivity implements
		View.OnClickListener {

	private TextView tvTitle;
	private EditText edtDate, edtStartLocation, edtEndLocation, edtDailyAllowance, edtRemarks;
	private Spinner expenseModeSpinner;
	private Button btnBillImage, btnOk, btnCancel;

	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture; each
	 * startActivityForResult call below passes one of them.
	 */
	public static final int PICK_BILL_IMAGE_REQUEST = 101, PICK_BILL_REQUEST_CAMERA = 102 ;
	private MiscellaneousService miscellaneousService;
	private Utility utility = null;
	public GridAdaptor mAdaptor = null;
	private ArrayList<Object> globalObjects = null;
	private ArrayList<Object> expenseObjects = null;
	private final int END_ROUTE_CONFIRM_DIALOG = 22;
	private String mDailyExpense = null;
	private String mExpenseDateTime = null;
	private String mStartLocation = null;
	private String mEndLocation = null;
	private String mExpenseMode = null;
	private String mRemarks = null;

	/**
	 * JPEG bytes of the latest bill image, replaced each time a new image arrives; stays null when
	 * none was picked, and the save still goes ahead.
	 */
	private byte[] mBillPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_expense);
		Utility.writeAppLog("Expense : Start");
		ApplicationLog.writeToFile(getApplicationContext(),"ZOOM","DEBUG");
		// Any exception during setup is logged with a date prefix and shown through
		// Utility.showException; views wired before the failure keep working.
		try {
			utility = new Utility();
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText(getString(R.string.title_expense));

			// Separate try so that a failure wiring the help button, such as a layout without
			// btnHelp, does not stop the rest of setup.
			try
			{
				findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),HelpActivity.class);
						intent.putExtra("screenName", "Expenses");
						// The help screen gets the title text read back from tvTitle, which was
						// set just above.
						intent.putExtra("title",((TextView)findViewById(R.id.tvTitle)).getText() );
						startActivity(intent);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			edtDate = (EditText) findViewById(R.id.edtDate);
			edtStartLocation = (EditText)findViewById(R.id.edtStartLocation);
			edtEndLocation = (EditText)findViewById(R.id.edtEndLocation);
			edtDailyAllowance = (EditText)findViewById(R.id.edtDailyAllowance);
			expenseModeSpinner = (Spinner) findViewById(R.id.spnExpenseMode);
			btnBillImage = (Button) findViewById(R.id.btnBillImage);
			edtRemarks = (EditText)findViewById(R.id.edtRemarks);

			btnOk = (Button) findViewById(R.id.btnExpenseOk);
			btnOk.setOnClickListener(this);
			btnCancel = (Button)findViewById(R.id.btnExpenseCancel);
			btnCancel.setOnClickListener(this);

			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					this, R.array.expense_mode, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			expenseModeSpinner.setPrompt("Select");
			// The OK handler treats a null selected item from this spinner as no expense mode
			// chosen.
			expenseModeSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_row_nothing_selected, this)); 

			edtDate.setOnClickListener(this);
			btnBillImage.setOnClickListener(this);


		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("Expense : End");
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back()
	{
		finish();
	}

	private View getHeaderView() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.list_expense, null);
		view.setBackgroundResource(R.drawable.table_head);

		TextView tvDesc = (TextView) view.findViewById(R.id.tvDescription);
		EditText etQty = (EditText) view.findViewById(R.id.etVal);

		tvDesc.setTextColor(Color.WHITE);
		tvDesc.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		etQty.setTextColor(Color.WHITE);
		etQty.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		etQty.setEnabled(false);
		etQty.setText(getString(R.string.lbl_expense));

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edtDate:
			DialogFragment newFragment = new TimePickerFragment();
			newFragment.show(getFragmentManager(), "timePicker");
			break;

		case R.id.btnExpenseOk:
			tvTitle.requestFocus();


			// Checks stop at the first failure, so one message shows per tap: date and mode report
			// by toast, the text fields by an inline error; remarks and the bill image are
			// optional.
			if (edtDate.getText().toString().trim().isEmpty()) {

				Toast.makeText(this, getResources().getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();

			} else if (edtStartLocation.getText().toString().trim().isEmpty()) {
				edtStartLocation.setError(getResources().getString(R.string.msg_start_location));
			} else if (edtEndLocation.getText().toString().trim().isEmpty()) {
				edtEndLocation.setError(getResources().getString(R.string.msg_end_location));
			} else if (edtDailyAllowance.getText().toString().trim().isEmpty()) {
				edtDailyAllowance.setError(getResources().getString(R.string.msg_daily_allowance));
			} else if (expenseModeSpinner.getSelectedItem() == null) {
				Toast.makeText(this, getResources().getString(R.string.msg_select_expense_mode), Toast.LENGTH_SHORT).show();

			} else {

				// Values are stored trimmed, so "  Pune " is saved as "Pune".
				mExpenseDateTime = edtDate.getText().toString().trim();
				mStartLocation = edtStartLocation.getText().toString().trim();
				mEndLocation = edtEndLocation.getText().toString().trim();
				mExpenseMode = expenseModeSpinner.getSelectedItem().toString().trim();
				mDailyExpense = edtDailyAllowance.getText().toString().trim();
				mRemarks = edtRemarks.getText().toString().trim();

				if(mExpenseDateTime != null && mStartLocation != null && mEndLocation != null && mExpenseMode != null && mDailyExpense != null)
				{
					saveNewExpense();
				}

			}

			break;
		case R.id.btnBillImage:
			selectBillImage();

			break;
		case R.id.btnExpenseCancel:
			back();
			break;

		default:
			break;
		}
	}

	/**
	 * A new service instance is created on every save; nothing is kept between saves apart from
	 * the m* fields and mBillPhoto.
	 */
	private void saveNewExpense() {

		miscellaneousService = new MiscellaneousService();

		OutExpensesNewDO expenseDO = new OutExpensesNewDO();
		// Employee, route and settlement identifiers come from the shared Global app state, not
		// from the form.
		expenseDO.EmployeeNumber = Global.getInstance().getAppDO().employeeNumber;
		expenseDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
		expenseDO.DailyExpense = mDailyExpense;
		expenseDO.ExpenseDateTime = mExpenseDateTime;
		expenseDO.StartLocation = mStartLocation;
		expenseDO.EndLocation =  mEndLocation;
		expenseDO.ExpenseMode =  mExpenseMode;
		expenseDO.BillPhoto = mBillPhoto;
		// Both SessionNumber and SettlementNumber take the same settlementNumber value.
		expenseDO.SessionNumber = Global.getInstance().getAppDO().settlementNumber;
		expenseDO.SettlementNumber = Global.getInstance().getAppDO().settlementNumber;
		expenseDO.Remarks = mRemarks;

		utility.log("Expenses:: "+expenseDO.DailyExpense);

		// If any of the four identifiers from Global is null, nothing is saved and no message is
		// shown.
		if(expenseDO.EmployeeNumber != null && expenseDO.RouteNumber != null && expenseDO.SessionNumber != null && expenseDO.SettlementNumber != null)
		{
			long result = miscellaneousService.addNewExpense(expenseDO);

			// A positive result counts as success; zero or negative shows the failure toast. The
			// screen stays open with the form filled in either case.
			if (result > 0) {
				Toast.makeText(this, getResources().getString(R.string.msg_expense_successfully), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.msg_expense_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * The choice is matched by its label text, so renaming a label in items also requires changing
	 * the matching string in the listener.
	 */
	private void selectBillImage() {

		final CharSequence[] items = {"Take Photo", "Choose from Library",
		"Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(NewExpenseActivity.this);
		builder.setTitle("Add Bill Image!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				boolean result=true;
				if (items[item].equals("Take Photo"))
				{
					if(result)
						cameraIntent();
				}
				else if (items[item].equals("Choose from Library"))
				{
					if(result)
						galleryIntent();
				}
				else if (items[item].equals("Cancel"))
				{
					dialog.dismiss();
				} 
			}
		});
		builder.show();
	}    


	private void cameraIntent()
	{
		// Without an output URI, the camera app returns only a small thumbnail bitmap in the
		// "data" extra, which onActivityResult reads.
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, PICK_BILL_REQUEST_CAMERA);
	}

	private void galleryIntent()
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_BILL_IMAGE_REQUEST);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results match neither branch and leave mBillPhoto as it was.
		if(requestCode == PICK_BILL_IMAGE_REQUEST && resultCode == Activity.RESULT_OK)
		{
			if(data != null && data.getData() != null)
			{
				Uri uri = data.getData();

				try {
					// Decodes the full image from the content URI; on an IOException the trace is
					// only printed and the earlier photo, if any, is kept.
					Bitmap gellaryImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
					Toast.makeText(this, getResources().getString(R.string.msg_select_billimage), Toast.LENGTH_SHORT).show();
					ByteArrayOutputStream galleryImagebytes = new ByteArrayOutputStream();
					// Quality 90 on the 0 to 100 JPEG scale.
					gellaryImageBitmap.compress(Bitmap.CompressFormat.JPEG,90, galleryImagebytes);
					mBillPhoto = galleryImagebytes.toByteArray(); 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else if(requestCode == PICK_BILL_REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
		{
			if(data != null )
			{
				// Reads the thumbnail bitmap that ACTION_IMAGE_CAPTURE places in the "data" extra.
				Bitmap CamImageBitmap = (Bitmap) data.getExtras().get("data");
				Toast.makeText(this, getResources().getString(R.string.msg_select_billimage), Toast.LENGTH_SHORT).show();
				ByteArrayOutputStream camImagebytes = new ByteArrayOutputStream();
				CamImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, camImagebytes);
				mBillPhoto = camImagebytes.toByteArray(); 
			}
		}
	}

}
