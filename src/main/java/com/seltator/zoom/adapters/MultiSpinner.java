package com.seltator.zoom.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner for survey questions that take several answers. A click opens a dialog with check
 * boxes; when it closes the listener is told, and toString() gives the chosen answers,
 * comma-separated, which is the stored answer text ("" when nothing is chosen).
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener,
		DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	public interface MultiSpinnerListener {
		void onItemsSelected(boolean[] selected);
	}

	static final String SEPARATOR = ", ";

	private List<String> items = new ArrayList<String>();
	private boolean[] selected = new boolean[0];
	private String allText = "";
	private MultiSpinnerListener listener;

	public MultiSpinner(Context context) {
		super(context);
	}

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The possible answers, the text shown when every answer is chosen (may be empty) and the
	 * listener told after each change. Nothing is chosen at first.
	 */
	public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
		this.items = new ArrayList<String>(items);
		this.allText = allText == null ? "" : allText;
		this.listener = listener;
		this.selected = new boolean[items.size()];
		refreshText();
	}

	/**
	 * Chooses the answers named in a stored answer text (as given by toString()) without telling
	 * the listener.
	 */
	public void setSelectedItems(String answer) {
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		if (answer != null && answer.length() > 0) {
			for (String part : answer.split(SEPARATOR.trim())) {
				int index = items.indexOf(part.trim());
				if (index >= 0) {
					selected[index] = true;
				}
			}
		}
		refreshText();
	}

	public boolean[] getSelected() {
		return selected;
	}

	@Override
	public boolean performClick() {
		if (items.isEmpty()) {
			return true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selected, this);
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setOnCancelListener(this);
		builder.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (which >= 0 && which < selected.length) {
			selected[which] = isChecked;
		}
	}

	/**
	 * OK closes the dialog the same way as Back does.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		refreshText();
		if (listener != null) {
			listener.onItemsSelected(selected);
		}
	}

	private void refreshText() {
		String text = toString();
		boolean all = selected.length > 0;
		for (boolean s : selected) {
			all &= s;
		}
		if (all && allText.length() > 0) {
			text = allText;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, new String[] { text });
		setAdapter(adapter);
	}

	/**
	 * The chosen answers, comma-separated; "" when nothing is chosen.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size() && i < selected.length; i++) {
			if (selected[i]) {
				if (sb.length() > 0) {
					sb.append(SEPARATOR);
				}
				sb.append(items.get(i));
			}
		}
		return sb.toString();
	}
}
