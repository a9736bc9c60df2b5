package com.seltator.zoom.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Sub-category spinner of the order and invoice screens that allows several sub-categories at
 * once. A click opens a dialog with check boxes; when the dialog closes, the listener gets the
 * selection. The spinner itself shows the selected descriptions, comma-separated.
 */
public class MultiSelectSubCatSpinner extends Spinner implements
		DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnDismissListener {

	public interface MultiSelectSpinnerListener {
		void onSelected(boolean[] selection);
	}

	private String[] items = new String[0];
	private boolean[] selection = new boolean[0];
	private ArrayAdapter<String> simpleAdapter;
	private MultiSelectSpinnerListener listener;

	public MultiSelectSubCatSpinner(Context context) {
		super(context);
		init(context);
	}

	public MultiSelectSubCatSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(simpleAdapter);
	}

	public void setMultiSelectSpinnerListener(MultiSelectSpinnerListener listener) {
		this.listener = listener;
	}

	/**
	 * New items; nothing is selected until performDefaultClick or setSelection.
	 */
	public void setItems(List<String> list) {
		items = list.toArray(new String[list.size()]);
		selection = new boolean[items.length];
		refreshText();
	}

	/**
	 * Selects the first item (the "All" entry the screens put first) and reports the selection as
	 * if the dialog had been closed. With no items the text is blank and the listener is still
	 * told.
	 */
	public void performDefaultClick() {
		for (int i = 0; i < selection.length; i++) {
			selection[i] = (i == 0);
		}
		refreshText();
		if (listener != null) {
			listener.onSelected(selection);
		}
	}

	/**
	 * Selects exactly the item at index, without telling the listener. An index outside the
	 * items leaves the selection as it is.
	 */
	@Override
	public void setSelection(int index) {
		if (selection == null || index < 0 || index >= selection.length) {
			return;
		}
		for (int i = 0; i < selection.length; i++) {
			selection[i] = (i == index);
		}
		refreshText();
	}

	public List<Integer> getSelectedIndicies() {
		List<Integer> selected = new LinkedList<Integer>();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i]) {
				selected.add(i);
			}
		}
		return selected;
	}

	public List<String> getSelectedStrings() {
		List<String> selected = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				selected.add(items[i]);
			}
		}
		return selected;
	}

	@Override
	public boolean performClick() {
		if (items.length == 0) {
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMultiChoiceItems(items, selection, this);
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(this);
		dialog.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (which >= 0 && which < selection.length) {
			selection[which] = isChecked;
			refreshText();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onSelected(selection);
		}
	}

	private void refreshText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (selection[i]) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(items[i]);
			}
		}
		simpleAdapter.clear();
		simpleAdapter.add(sb.toString());
		simpleAdapter.notifyDataSetChanged();
	}
}
