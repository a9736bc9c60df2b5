/*
 * Draws a bar chart comparing total calls with productive calls, using SQL held in string
 * resources and picked by the mode string in Global.chartType. onCreateView builds the views and
 * calls displayChart once. displayChart also runs on each repaitChart call. It loads rows through
 * getValuesForYear, which refills the shared field madeVsProdcallsQueryRes. It then turns the
 * non-null values into bars at their row index, rebuilds the container and styles the axes and
 * legend. In weekly mode the daily query runs first, its rows are saved, and the weekly rows are
 * added to them one by one.
 */
package com.seltator.zoom.activities.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

public class MadeVsProductiveCallsChartFragment extends Fragment {
	private String query = "";
	private LinearLayout madeVsProductiveCallsChartLl;
	public BarChart madeVsProductiveCallsChart;
	/**
	 * Rows from the latest getValuesForYear call; each call replaces the list, and onCreateView
	 * empties it after the first draw.
	 */
	private ArrayList<Float> madeVsProdcallsQueryRes = null;
	private TextView chartTitleTv;
	public TextView txtXLabel;
	public TextView txtYLabel;
	/**
	 * Device SDK level, read once in onCreateView and used only to decide whether the Y animation
	 * runs.
	 */
	private int currentapiVersion;
	private ArrayList<Float> custCallsNum;
	/**
	 * Holds the daily-query rows during a weekly draw, because the weekly query replaces
	 * madeVsProdcallsQueryRes before the two are summed.
	 */
	Float[] madeVsProdDatatemp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The layout root is cast to LinearLayout, so the layout must use one as its root.
		View view = (LinearLayout) inflater.inflate(R.layout.made_vs_productive_calls_chart_fragment, container, false);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		madeVsProductiveCallsChartLl = (LinearLayout)view.findViewById(R.id.madeVsProductiveCallsChartLl);
		// Looked up in the hosting activity, not in this fragment's own view.
		chartTitleTv = (TextView)getActivity().findViewById(R.id.chartTitle);
		txtYLabel = (TextView) view.findViewById(R.id.txtYLabel);
		txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		// The X caption is built in code; displayChart adds it under the chart each time it
		// rebuilds the container.
		txtXLabel = new TextView(getActivity());
		txtXLabel.setText(getString(R.string.xcordiante_label_calls));
		txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
		txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		txtXLabel.setTextColor(getResources().getColor(R.color.white));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		txtXLabel.setGravity(Gravity.CENTER);
		params.setMargins(5, 5, 5, 5);
		txtXLabel.setLayoutParams(params);
		// Created from the application context and placed in the container by displayChart rather
		// than by the layout.
		madeVsProductiveCallsChart = new BarChart(getActivity().getApplicationContext());
		displayChart();
		// Drops the drawn rows; displayChart loads fresh ones through getValuesForYear on every
		// later call.
		madeVsProdcallsQueryRes.clear();
		return view;
	}

	/**
	 * Runs the given SQL through the shared database object and collects column 0 of every row as
	 * a Float; null cells are skipped, so the list can be shorter than the row count. The field is
	 * replaced before the query, so a null cursor or an exception such as a non-numeric cell
	 * leaves it empty or partly filled, and the finally block closes the database in every case.
	 */
	public void getValuesForYear(String qurYear) {
		madeVsProdcallsQueryRes = new ArrayList<Float>();

		try {
			Global.getInstance().getDbObj().openDataBase();

			Cursor cursor = Global.getInstance().getDbObj().execQuery(qurYear);
			if (cursor == null) {
				return;
			}

			if (cursor.moveToFirst()) {
				do {
					String mVSPcalls = cursor.getString(0);
					if (mVSPcalls != null)
						madeVsProdcallsQueryRes.add(Float.valueOf(mVSPcalls));
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Global.getInstance().getDbObj().close();
		}
	}

	@Override
	public void onResume() {
		// Forces the chart to redraw when the fragment returns to the foreground.
		madeVsProductiveCallsChart.invalidate();
		super.onResume();
	}

	/**
	 * Loads rows, turns each non-null value into a bar at its row index, then restyles the chart;
	 * any exception is printed and the steps after it are skipped.
	 */
	public void displayChart() {
		 try {
			 if(Global.chartType=="Weekly"){
				 query = getString(R.string.query_made_vs_productive_calls_daily);	 
				 getValuesForYear(query);
				 // The daily rows are copied before the weekly query overwrites the field; the sum
				 // below reads this array by weekly row index, so both queries are expected to
				 // return rows in the same order and count.
				 madeVsProdDatatemp = new Float[madeVsProdcallsQueryRes.size()];
				 for (int i = 0; i < madeVsProdcallsQueryRes.size(); i++) {
					 madeVsProdDatatemp[i] = madeVsProdcallsQueryRes.get(i);
				 }
				 query = getString(R.string.query_made_vs_productive_calls_Weekly);
				 getValuesForYear(query);
			 }
			 if(Global.chartType=="Daily"){
			 query = getString(R.string.query_made_vs_productive_calls_daily);
			 getValuesForYear(query);
			 }
			 Float[] madeVsProdData = new Float[madeVsProdcallsQueryRes.size()];

			 for (int i = 0; i < madeVsProdcallsQueryRes.size(); i++) {
				 // Weekly example: daily rows 3 and 1 with weekly rows 4 and 2 give bars of 7 at x
				 // 0 and 3 at x 1.
				 if(Global.chartType=="Weekly"){
					 // A zero sum leaves the slot null, so no bar is drawn for it.
					 // The slots that remain keep their index as their x position.
					 if(madeVsProdDatatemp[i] + madeVsProdcallsQueryRes.get(i) != 0f)
						 madeVsProdData[i] = madeVsProdDatatemp[i] + madeVsProdcallsQueryRes.get(i);
				 }else{
					 // Daily mode keeps the single query's value and likewise leaves a zero slot
					 // null.
					 if(madeVsProdcallsQueryRes.get(i) != 0f)	
					 madeVsProdData[i] = madeVsProdcallsQueryRes.get(i);
				 }
			 }

			 ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>(); 
			 for (int i = 0; i < madeVsProdData.length; i++) { 
				 if(madeVsProdData[i] != null)
				netAmntYVal.add(new BarEntry(madeVsProdData[i], i)); 
			 } 
			 BarDataSet dataset = new BarDataSet(netAmntYVal, ""); 
			 dataset.setColors(ColorTemplate.COLORFUL_COLORS); 
			 dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size)); 
			 // Two fixed x labels: row 0 is captioned as the total and row 1 as the productive
			 // count.
			 ArrayList<String> labels = new ArrayList<String>(); 
			 labels.add(getResources().getString(R.string.lbl_total)); 
			 labels.add(getResources().getString(R.string.lbl_productive)); 
			 String[] legendStr = new String[labels.size()]; 
			 int[] color = new int[labels.size()];
			 // Legend swatches take the first two palette colours, the same palette the dataset
			 // uses for its bars.
			 for (int i = 0; i < legendStr.length; i++) { 
				 legendStr[i] = labels.get(i); 
				 color[i]=ColorTemplate.COLORFUL_COLORS[i]; 
			 }
			 // Emptying both view groups before re-adding the chart and caption keeps repeated
			 // calls from stacking duplicate views.
			 madeVsProductiveCallsChart.removeAllViews();
			 madeVsProductiveCallsChartLl.removeAllViews();
			 madeVsProductiveCallsChartLl.addView(madeVsProductiveCallsChart);
			 madeVsProductiveCallsChartLl.addView(txtXLabel);
			 
			 try {
				 BarData data = new BarData(labels, dataset);
				 // When the first slot is null, or there is no first slot (which throws into the
				 // catch below), any earlier data is cleared and both axis captions are hidden.
				 if(madeVsProdData[0] != null) {
				 madeVsProductiveCallsChart.setData(data);
					 txtXLabel.setVisibility(View.VISIBLE);
					 txtYLabel.setVisibility(View.VISIBLE);
				 } else{
					 madeVsProductiveCallsChart.clear();
					 txtXLabel.setVisibility(View.GONE);
					 txtYLabel.setVisibility(View.GONE);
				 }
			 } catch (Exception e) { 
				 madeVsProductiveCallsChart.clear();
				 txtXLabel.setVisibility(View.GONE);
				 txtYLabel.setVisibility(View.GONE);
			 }
			 
			 
			madeVsProductiveCallsChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
			madeVsProductiveCallsChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));
			madeVsProductiveCallsChart.setDescription("");

			// Chart animations rely on property animators, which exist from API 11.
			if (currentapiVersion >= 11) {
				madeVsProductiveCallsChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
			}

			// The info paint draws the no-data message that appears after clear().
			Paint p = madeVsProductiveCallsChart.getPaint(Chart.PAINT_INFO);
			p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));

			XAxis xl = madeVsProductiveCallsChart.getXAxis();
			// Skipping zero labels draws every x label, so both captions show.
			xl.setLabelsToSkip(0);
			xl.setSpaceBetweenLabels(2);

			xl.setPosition(XAxisPosition.TOP);
			xl.setTextColor(Color.WHITE);
			xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis yl = madeVsProductiveCallsChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			// Ticks print as whole absolute values; the int cast truncates toward zero, so 12.7
			// becomes 12 and -3.4 becomes 3.
			yl.setValueFormatter(new ValueFormatter() {

				@Override
				public String getFormattedValue(float value) {
					return String.format("%d", (int) Math.abs(value));
				}
			});
			yl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis y2 = madeVsProductiveCallsChart.getAxisRight();
			y2.setTextColor(Color.WHITE);
			y2.setValueFormatter(new ValueFormatter() {

				@Override
				public String getFormattedValue(float value) {
					return String.format("%d", (int) Math.abs(value));
				}
			});
			y2.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));
			txtYLabel.setText(getResources().getString(R.string.lbl_no_of_calls));

			Legend l = madeVsProductiveCallsChart.getLegend();
			l.setFormSize(10.0f);
			l.setPosition(LegendPosition.BELOW_CHART_LEFT);
			l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
			l.setTextColor(Color.WHITE);
			l.setXEntrySpace(5.0f);
			l.setYEntrySpace(5.0f);
			// The legend uses the two fixed captions and colours instead of the dataset label,
			// which is empty.
			l.setCustom(color, legendStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-runs displayChart, querying again for the current Global.chartType.
	 */
	public void  repaitChart(){
		
		displayChart();
	}

}
