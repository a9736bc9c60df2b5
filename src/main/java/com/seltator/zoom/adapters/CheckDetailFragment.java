/*
 * Shows one cheque record in read-only fields and lets the user move it to a new status, saving
 * only after a receipt is created. The record is fetched by the IN_INDEX argument from the hosting
 * CheckDetailActivity or from the ChequeDetailsFragment in mainContent. Picking spinner position 2
 * enables Update, which opens CreateReceiptActivity; when that returns result code 111,
 * SaveCheckDetail writes the chosen status in the background and then locks the controls.
 * statusArray holds status codes in the same order as the spinner's descriptions, which is how a
 * position becomes a code.
 */
package com.seltator.zoom.adapters;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltator.zoom.DO.CheckDetailsDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.CheckDetailActivity;
import com.seltator.zoom.activities.CreateReceiptActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.newactivities.ChequeDetailsFragment;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

public class CheckDetailFragment extends Fragment {
	EditText txtCollectionDate, txtChequeDate, txtBankDetail, txtInvoiceNumber,
			txtInvoiceDate, txtChequeNumber, txtChequeAmount;
	LinearLayout lnrInv, lnrInvDate;
	Spinner spnrChequeStatus;
	Button btnUpdate;
	CheckDetailsDO checkDetailsDO;
	public ArrayList<String> statusArray;
	public final int CALL_CREATE_RECEIPT = 11;

	/**
	 * The index goes in the arguments bundle, which is kept when the fragment is recreated;
	 * onCreateView reads it back under the same IN_INDEX key.
	 */
	public static CheckDetailFragment newInstance(int index) {
		CheckDetailFragment f = new CheckDetailFragment();
		Bundle args = new Bundle();
		args.putInt("IN_INDEX", index);
		f.setArguments(args);

		return f;
	}

	public CheckDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results arrive here because the request is started from this fragment with
		// CALL_CREATE_RECEIPT; any code other than 111 leaves the status unsaved and shows the
		// not-updated message.
		if (requestCode == CALL_CREATE_RECEIPT) {
			if (resultCode == 111) {
				new SaveCheckDetail().execute();
			} else {
				Toast.makeText(getActivity(),
						getString(R.string.lead_not_updated),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.cheque_detail_fragment, container, false);

		btnUpdate = (Button) v.findViewById(R.id.btnUpdate);
		txtChequeAmount = (EditText) v.findViewById(R.id.txtChequeAmount);
		txtChequeNumber = (EditText) v.findViewById(R.id.txtChequeNumber);
		txtChequeDate = (EditText) v.findViewById(R.id.txtChequeDate);
		txtCollectionDate = (EditText) v.findViewById(R.id.txtCollectionDate);
		txtBankDetail = (EditText) v.findViewById(R.id.txtBankDetail);
		txtInvoiceNumber = (EditText) v.findViewById(R.id.txtInvoiceNumber);
		txtInvoiceDate = (EditText) v.findViewById(R.id.txtInvoiceDate);

		lnrInv = (LinearLayout) v.findViewById(R.id.lnrInv);
		lnrInvDate = (LinearLayout) v.findViewById(R.id.lnrInvDate);
		spnrChequeStatus = (Spinner) v.findViewById(R.id.spnrChequeStatus);

		// Get value from activity, or from the drawer's ChequeDetailsFragment that pages it there
		if (getActivity() instanceof CheckDetailActivity)
			checkDetailsDO = ((CheckDetailActivity) getActivity())
					.getCheckDetail(getArguments().getInt("IN_INDEX"));
		else
			checkDetailsDO = ((ChequeDetailsFragment) getActivity().getSupportFragmentManager()
					.findFragmentById(R.id.mainContent)).getCheckDetail(getArguments().getInt("IN_INDEX"));

		try {

			MiscellaneousService service = new MiscellaneousService();
			// Both arrays are built with the same type and "TypeCode > 2" filter, so index i in
			// statusArray is the code for description i in the spinner.
			statusArray = service.getGlobalTypeCodeArray(
					Constant.CHECK_STATUS, "TypeCode > 2");
			SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
					android.R.layout.simple_spinner_item,
					service.getGlobalDescriptionArray(
							Constant.CHECK_STATUS, "TypeCode > 2")) {
			};

			spnrChequeStatus.setAdapter(adapter);

			// For a record already at status "5" the spinner is disabled, so the listener below is
			// never attached and the spinner cannot enable Update.
			if (checkDetailsDO.Status.equalsIgnoreCase("5")) {
				spnrChequeStatus.setEnabled(false);
			}

			// Preselects the row whose code equals the record's current status, relying on the
			// position match between statusArray and the adapter.
			spnrChequeStatus.setSelection(statusArray
					.indexOf(checkDetailsDO.Status));

		} catch (Exception err) {
			// A failure loading statuses is only logged; the form fields below are still filled
			// from the record.
			err.printStackTrace();
		}

		txtChequeAmount.setText(checkDetailsDO.Amount);
		txtChequeNumber.setText(checkDetailsDO.ChequeNo);
		txtChequeDate.setText(Utility.convertDate(checkDetailsDO.ChequeDate,
				"MM/dd/yyyy", "dd-MMM-yyyy"));
		txtCollectionDate.setText(Utility.convertDate(
				checkDetailsDO.CollectionDate, "MM/dd/yyyy", "dd-MMM-yyyy"));
		txtBankDetail.setText(checkDetailsDO.BankName);

		// The invoice rows are hidden when the number is null, the text "null", or blank; the
		// click handler later uses this visibility to decide whether to send invoice extras.
		if (checkDetailsDO.InvoiceNumber == null
				|| checkDetailsDO.InvoiceNumber.equalsIgnoreCase("null")
				|| checkDetailsDO.InvoiceNumber.trim().length() <= 0) {
			lnrInv.setVisibility(View.GONE);
			lnrInvDate.setVisibility(View.GONE);
		} else {
			txtInvoiceNumber.setText(checkDetailsDO.InvoiceNumber);
			txtInvoiceDate.setText(Utility.convertDate(
					checkDetailsDO.CreationDateTime, "MM/dd/yyyy",
					"dd-MMM-yyyy"));
		}

		if (spnrChequeStatus.isEnabled()) {
			spnrChequeStatus
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {

							// Update is enabled only for spinner position 2 on a record not
							// already at status "5"; every other choice disables it.
							if (pos == 2
									&& !checkDetailsDO.Status
											.equalsIgnoreCase("5")) {
								btnUpdate.setEnabled(true);
							} else {
								btnUpdate.setEnabled(false);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		}

		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent createReceipt = new Intent(getActivity(),
						CreateReceiptActivity.class);
				createReceipt.putExtra("IN_FROM_CHECKDETAIL", true);
				createReceipt.putExtra("IN_CHECK_AMT",
						txtChequeAmount.getText().toString());
				createReceipt.putExtra("IN_CHECK_NUMBER",
						txtChequeNumber.getText().toString());

				// Invoice number and date are passed only when the invoice rows are shown, with
				// IN_FOR_INVOICE marking that case.
				if (lnrInv.getVisibility() == View.VISIBLE) {
					createReceipt.putExtra("IN_FOR_INVOICE", true);
					createReceipt.putExtra("IN_DOC_NUMBER", txtInvoiceNumber
							.getText().toString());
					createReceipt.putExtra("IN_INV_DATE", txtInvoiceDate
							.getText().toString());
				}

				startActivityForResult(createReceipt, CALL_CREATE_RECEIPT);
			}
		});

		return v;
	}

	public class SaveCheckDetail extends AsyncTask<Void, Void, Boolean> {
		CustomProgDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new CustomProgDialog(getActivity());
			pd.setMessage(getString(R.string.msg_plz_wait));
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... p) {
			// The new code is written into the shared record before the service call, so the old
			// code is kept here and put back when the update throws or returns a negative value.
			String previousStatus = checkDetailsDO.Status;
			try {
				MiscellaneousService miscellaneousService = new MiscellaneousService();
				checkDetailsDO.Status = statusArray.get(spnrChequeStatus
						.getSelectedItemPosition());
				if (miscellaneousService.updateCheckDetailStatus(checkDetailsDO) >= 0)
					return true;
			} catch (Exception err) {
				err.printStackTrace();
			}
			checkDetailsDO.Status = previousStatus;
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				pd.dismiss();
				if (result) {
					Toast.makeText(getActivity(),
							getString(R.string.lead_updated),
							Toast.LENGTH_SHORT).show();

					// After a successful save both controls are disabled, so the same record
					// cannot be submitted again from this screen.
					btnUpdate.setEnabled(false);
					spnrChequeStatus.setEnabled(false);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.lead_not_updated),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}

	}
}
