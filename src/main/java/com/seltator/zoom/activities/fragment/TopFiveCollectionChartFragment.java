/*
 * Draws a bar chart of per-customer net amounts, fetched through ReportNdChartService with the
 * query that Global.chartType selects. onCreateView builds the chart and captions, reads the
 * currency symbol and calls displayChart once. displayChart also runs on each repaitChart call. It
 * drops rows without a usable customer name and fills the name and amount lists in step. From
 * these it builds bars, shortened axis labels and a legend of full names. The two lists are shared
 * between calls and are emptied at the end of every draw.
 */
package com.seltator.zoom.activities.fragment;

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
import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.ReportNdChartService;

import java.util.ArrayList;

public class TopFiveCollectionChartFragment extends Fragment {
	/**
	 * Raw rows from the service, each cast to TopFiveOrdersChartDO when read.
	 */
	private ArrayList<Object> topFiveOrderResultList=null;
	ReportNdChartService reportNdChartService = null;
	/**
	 * Names of kept rows; index i here and in netAmount always refers to the same customer.
	 */
	private ArrayList<String> empName;
	private ArrayList<Float> netAmount;
	private LinearLayout topFiveCollectionCharttLl;
	private TextView chartTitleTV;
	private String query="";
	public BarChart topFiveCollectionChart;
	public TextView txtXLabel;
	public TextView txtYLabel;
	private int currentapiVersion;
	private CustomCurrencyCode customCurrencyCode;
	/**
	 * Filled once in onCreateView; if the lookup throws it stays null, and string concatenation
	 * then shows null inside the Y caption's parentheses.
	 */
	private String currencySymbole;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		topFiveOrderResultList = new ArrayList<Object>();
		
		// The layout root is cast to LinearLayout, so the layout must use one as its root.
		View view = (LinearLayout) inflater.inflate(R.layout.top_five_collection_chart_fragment, container, false);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		topFiveCollectionCharttLl = (LinearLayout) view.findViewById(R.id.topFiveCollectionChartLl);
		// Looked up in the hosting activity, not in this fragment's own view.
		chartTitleTV = (TextView) getActivity().findViewById(R.id.chartTitle);
		reportNdChartService = new ReportNdChartService();
		empName = new ArrayList<String>();
		netAmount = new ArrayList<Float>();
		
		// Created from the application context and placed in the container by displayChart rather
		// than by the layout.
		topFiveCollectionChart = new BarChart(getActivity().getApplicationContext());
		
		txtYLabel = (TextView) view.findViewById(R.id.txtYLabel);
		txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		
		txtXLabel = new TextView(getActivity());
		txtXLabel.setText(getString(R.string.xcordiante_label_customers));
		txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
		txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		txtXLabel.setTextColor(getResources().getColor(R.color.white));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		txtXLabel.setGravity(Gravity.CENTER);
		params.setMargins(5, 5, 5, 5);
		txtXLabel.setLayoutParams(params);
		
		// A failed currency lookup is only printed, so the chart is still drawn.
		try {
			customCurrencyCode = new CustomCurrencyCode();
			currencySymbole = customCurrencyCode.getCurrencyCode(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		displayChart();
		return view;
	}

	@Override
	public void onResume() {
		topFiveCollectionChart.invalidate();
		super.onResume();
	}
	
	/**
	 * Picks the query by mode, keeps rows with a usable name, and draws one bar per kept row at x
	 * index i. Shortened names go on the axis and full names in the legend; if chartType matches
	 * neither mode, the previous query string is reused.
	 */
	public void displayChart() {
		try {
			if (Global.chartType == "Weekly")
			query = getString(R.string.query_top_five_collection);
			
			if (Global.chartType == "Daily")
			query = getString(R.string.query_top_five_collection_daily);
			// Returned objects are cast to TopFiveOrdersChartDO below; any other type throws into
			// the catch.
			topFiveOrderResultList = reportNdChartService.getTopFiveOrders(query);
			for (int i = 0; i < topFiveOrderResultList.size(); i++) {
				TopFiveOrdersChartDO temp = new TopFiveOrdersChartDO();
				temp = (TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
				// A row whose name is null, empty or the literal text NULL is dropped together
				// with its amount.
				if (temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("")
						&& !temp.top5OrdersCustName.equals("NULL")) {
					empName.add(temp.top5OrdersCustName);
					netAmount.add(Float.valueOf(temp.top5OrdersCustNetAmnt));
				}
			}

			String[] empNamearr = new String[empName.size()];
			int[] color = new int[empName.size()];
			for (int j = 0; j < empName.size(); j++) {
				empNamearr[j] = empName.get(j);
				// Legend colour j is palette colour j, the same one the dataset gives bar j, so
				// each swatch matches its bar.
				color[j] = ColorTemplate.COLORFUL_COLORS[j];
			}

			Float[] netAmountarr = new Float[netAmount.size()];
			for (int j = 0; j < netAmount.size(); j++) {
				netAmountarr[j] = netAmount.get(j);
			}

			String[] sortName = new String[empNamearr.length];

			for (int i = 0; i < empNamearr.length; i++) {

				// Names are cut to at most the sort_name_X_label length: with a limit of 6,
				// Anderson becomes Anders and Li stays Li.
				int lastChar = getResources().getInteger(R.integer.sort_name_X_label);
				if (empNamearr[i].length() < lastChar)
					lastChar = empNamearr[i].length();
				String tmp = empNamearr[i].substring(0, lastChar);
				sortName[i] = tmp;
			}

			ArrayList<String> empNameXVal = new ArrayList<String>();
			for (int i = 0; i < empNamearr.length; i++) {
				empNameXVal.add(i, empNamearr[i]);
			}

			ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>();
			for (int i = 0; i < netAmountarr.length; i++) {
				// Every kept amount gets a bar, since rows were filtered by name above.
				netAmntYVal.add(new BarEntry(netAmountarr[i], i));
			}
			
			BarDataSet dataset = new BarDataSet(netAmntYVal, "");
			dataset.setColors(ColorTemplate.COLORFUL_COLORS);
			dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));
			
			topFiveCollectionChart.removeAllViews();
			topFiveCollectionCharttLl.removeAllViews();
			topFiveCollectionCharttLl.addView(topFiveCollectionChart);
			topFiveCollectionCharttLl.addView(txtXLabel);
			
			
			
			
			
			// Axis labels are the shortened names, so bar i sits under sortName[i].
			BarData data = new BarData(sortName, dataset);
			// With no valid rows any earlier data is cleared, so the chart shows its no-data
			// message and the axis captions are hidden.
			if(empName.size() > 0) {
			topFiveCollectionChart.setData(data);
				txtXLabel.setVisibility(View.VISIBLE);
				txtYLabel.setVisibility(View.VISIBLE);
			} else{
				topFiveCollectionChart.clear();
				txtXLabel.setVisibility(View.GONE);
				txtYLabel.setVisibility(View.GONE);
			}

			topFiveCollectionChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
			topFiveCollectionChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));
			topFiveCollectionChart.setDescription("");

			if (currentapiVersion >= 11) {
				topFiveCollectionChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
			}

			// The info paint draws the no-data message that appears after clear().
			Paint p = topFiveCollectionChart.getPaint(Chart.PAINT_INFO);
			p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));

			XAxis xl = topFiveCollectionChart.getXAxis();

			xl.setPosition(XAxisPosition.TOP);
			xl.setTextColor(Color.WHITE);
			xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis yl = topFiveCollectionChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			YAxis y2 = topFiveCollectionChart.getAxisRight();
			y2.setTextColor(Color.WHITE);

			// The caption is the amount label followed by the currency symbol in parentheses.
			txtYLabel.setText(getResources().getString(R.string.lbl_Amount) + "(" +currencySymbole+")");
			Legend l = topFiveCollectionChart.getLegend();
			l.setFormSize(10.0f);
			l.setPosition(LegendPosition.BELOW_CHART_LEFT);
			l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
			l.setTextColor(Color.WHITE);
			l.setXEntrySpace(5.0f);
			l.setYEntrySpace(5.0f);
			
			// Word wrap and a 60 percent size cap make long full names break over lines instead of
			// running past the chart.
			l.setWordWrapEnabled(true);
			l.setMaxSizePercent(60.0f);


			l.setCustom(color, empNamearr);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Emptying the lists here, even after an error, keeps a later repaitChart from
			// appending to the previous customers and doubling the bars.
			empName.clear();
			netAmount.clear();
		}
	}
	
	/**
	 * Re-runs displayChart, querying again for the current Global.chartType.
	 */
	public void  repaitChart(){
		
		displayChart();
		
	}

}
