/*
 * Spinner adapter over a list of strings that styles both the closed view and the drop-down rows
 * itself: single line, ellipsized at the end, normal typeface and black text. Text size is the
 * constructor's value when it is positive, otherwise the global spinner size. Each view reuses
 * convertView when one is given and otherwise inflates a platform layout. On any exception the
 * method prints it and returns null.
 */
package com.seltator.zoom.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
	private Context context;
	private float textSize = 0;
	/**
	 * Rows read their text from this list by position, so position must be below its size.
	 * Otherwise get throws, the catch runs and the view method returns null.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	
	public SpinnerAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}
	
	public SpinnerAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects, float textSize) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
		this.textSize = textSize;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						android.R.layout.simple_spinner_dropdown_item, parent,
						false);
			}
			// android.R.id.text1 is the TextView id in both platform spinner layouts used here.
			textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setTextColor(Color.BLACK);
			textView.setText(items.get(position));
			textView.setSingleLine(true);
			// The max width is left unbounded so the row width comes from the layout.
			textView.setMaxWidth(Integer.MAX_VALUE);
			// A textSize of zero, the default left by the three-argument constructor, falls back
			// to the global spinner size. Passing 14f instead gives 14sp rows.
			if(textSize>0)
				textView.setTextSize(textSize);
			else
				textView.setTextSize(Global.getInstance().getTxtSpinnerSize());
			textView.setTypeface(null, Typeface.NORMAL);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						android.R.layout.simple_spinner_item, parent,
						false);
			}
			textView = (TextView) convertView.findViewById(android.R.id.text1);
			textView.setText(items.get(position));
			textView.setSingleLine(true);
			textView.setMaxWidth(Integer.MAX_VALUE);
			if(textSize>0)
				textView.setTextSize(textSize);
			else
				textView.setTextSize(Global.getInstance().getTxtSpinnerSize());
			textView.setTypeface(null, Typeface.NORMAL);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setPadding(3, 0, 10, 0);
			textView.setTextColor(Color.BLACK);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return convertView;
	}
}
