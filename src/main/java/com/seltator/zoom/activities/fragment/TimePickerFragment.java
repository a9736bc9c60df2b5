package com.seltator.zoom.activities.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TimePicker;

import com.seltator.zoom.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker of the expense screen. It opens on the current time and writes today's date with
 * the chosen time into the host's edtDate field, which NewExpenseActivity saves unchanged as the
 * expense's date and time.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	/**
	 * The app's date-time text, the same as Utility.getCurrDateTime writes for the older expense
	 * screen.
	 */
	private static final String EXPENSE_DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

	public TimePickerFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hourOfDay);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		String dateTime = new SimpleDateFormat(EXPENSE_DATE_TIME_FORMAT, Locale.ENGLISH).format(c.getTime());
		// NewExpenseActivity keeps its edtDate private, so the field is found through the view
		// tree.
		EditText edtDate = (EditText) getActivity().findViewById(R.id.edtDate);
		edtDate.setText(dateTime);
	}
}
