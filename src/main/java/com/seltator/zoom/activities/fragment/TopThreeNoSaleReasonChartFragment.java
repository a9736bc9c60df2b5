/*
 * Loads labelled rows from ReportNdChartService through the same getTopFiveOrders call and row
 * type as the order chart, and plots one bar per row. The Y axis shows whole numbers. onCreateView
 * creates the result list, the chart, the service and both labels, reads the currency symbol and
 * then calls displayChart. displayChart needs all of those, so it must not run earlier. It picks a
 * query from the static Global.chartType and filters rows into two parallel lists, which it clears
 * in its finally block. It then rebuilds the container and sets up axes and a legend of full
 * labels. repaitChart simply runs displayChart again.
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
import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.ReportNdChartService;

import java.util.ArrayList;

public class TopThreeNoSaleReasonChartFragment extends Fragment{

	/**
	 * Parallel lists: the label at index i pairs with the value at index i. Both are emptied at
	 * the end of every displayChart call.
	 */
	private ArrayList<String> empName;
	private ArrayList<Float> netAmount;
	public BarChart topThreeNoSalesReasonsChart;
	private LinearLayout topThreeNoSalesReasonsChartLl;
	public TextView txtXLabel,txtYLabel;
	private CustomCurrencyCode customCurrencyCode;
	private String currencySymbole;
	/**
	 * Holds the last chosen query; a Global.chartType other than "Weekly" or "Daily" leaves it
	 * unchanged, starting from an empty string.
	 */
	private String query = "";
	ReportNdChartService reportNdChartService=null;
	/**
	 * Starts empty here and is replaced by the service result on every displayChart call.
	 */
	private ArrayList<Object> topFiveOrderResultList;
	private int currentapiVersion;

	private TextView chartTitleTv;


	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		topFiveOrderResultList=new ArrayList<Object>();
		LinearLayout view=(LinearLayout)inflater.inflate(R.layout.top_three_no_sales_reasons_chart_fragment, container, false);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		topThreeNoSalesReasonsChartLl=(LinearLayout)view.findViewById(R.id.threeeNoSalesReasonsChartLl);
		chartTitleTv=(TextView)getActivity().findViewById(R.id.chartTitle);
		reportNdChartService=new ReportNdChartService();
		// Created here but only placed in the container by displayChart.
		topThreeNoSalesReasonsChart=new BarChart(getActivity().getApplicationContext());
		empName = new ArrayList<String>();
		netAmount = new ArrayList<Float>();
		txtYLabel=(TextView)view.findViewById(R.id.txtYLabel);
		txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		// Built in code, not in the layout, and added to the container after the chart on each
		// displayChart call.
		txtXLabel=new TextView(getActivity());
		txtXLabel.setText(getString(R.string.xcordiante_label_reasons));

		txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
		txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		txtXLabel.setTextColor(getResources().getColor(R.color.white));
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		txtXLabel.setGravity(Gravity.CENTER);
		params.setMargins(5, 5, 5, 5);
		txtXLabel.setLayoutParams(params);
		// If reading the currency symbol throws, the error is only printed and chart setup
		// continues.
		try {
			customCurrencyCode=new CustomCurrencyCode();
			currencySymbole=customCurrencyCode.getCurrencyCode(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Comes last, because displayChart relies on every field set above.
		displayChart();
		return view;
	}
	/**
	 * Each resume asks the existing chart to redraw.
	 */
	@Override
	public void onResume() {
		topThreeNoSalesReasonsChart.invalidate();
		super.onResume();
	}

	public void displayChart () {
		try {

			if("Weekly".equals(Global.chartType)) {
				query = getString(R.string.query_top_three_no_sales_reasons);
			}
			if("Daily".equals(Global.chartType)) {
				query = getString(R.string.query_top_three_no_sales_reasons_daily);
			}
			// The name field of each row gives the bar label and the amount field its height; a
			// row of another type makes the cast throw, and the catch below then skips the update.
			topFiveOrderResultList=reportNdChartService.getTopFiveOrders(query);
			for(int i=0;i<topFiveOrderResultList.size();i++){
				TopFiveOrdersChartDO  temp = new TopFiveOrdersChartDO();
				temp=(TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
				// Rows with a null, empty or "NULL" label are skipped along with their value,
				// keeping the two lists aligned.
				if(temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("") && !temp.top5OrdersCustName.equals("NULL")){
					empName.add(temp.top5OrdersCustName);
					netAmount.add(Float.valueOf(temp.top5OrdersCustNetAmnt));
				}
			}
			String[] empNamearr = new String[empName.size()];
			int color[] = new int[empName.size()];
			for(int i=0;i<empName.size();i++){
				empNamearr[i]=empName.get(i);
				// Legend colours follow COLORFUL_COLORS in the same order the data set colours its
				// bars, so each legend entry matches its bar.
				color[i]=ColorTemplate.COLORFUL_COLORS[i];
			}
			// shorten the names to fit the x-axis labels
			String[] sortName = new String[empNamearr.length];
			for(int i=0; i<empNamearr.length;i++){
				// With a limit of 10, "Customer not available" becomes "Customer n"; a label of 10
				// characters or fewer is kept whole.
				int lastChar=getResources().getInteger(R.integer.sort_name_X_label);
				if(empNamearr[i].length()<lastChar){
					lastChar=empNamearr[i].length();
				}
				String  tmp = empNamearr[i].substring(0,lastChar);

				sortName[i] = tmp;
			}


			Float[] netAmountarr = new Float[netAmount.size()];
			for(int i=0;i<netAmount.size();i++){
				netAmountarr[i]=netAmount.get(i);
			}

			ArrayList<String> empNameXVal = new ArrayList<String>();
			for(int i = 0; i < empNamearr.length; i++){
				empNameXVal.add(i,empNamearr[i]);
			}

			ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>();
			for(int i = 0; i < netAmountarr.length; i++){
				// The index i is the bar's x position and links it to sortName[i] on the axis.
				netAmntYVal.add(new BarEntry(netAmountarr[i], i));
			}

			BarDataSet dataset = new BarDataSet(netAmntYVal,"");
			dataset.setColors(ColorTemplate.COLORFUL_COLORS);

			dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));
			// The container is emptied before the chart and label are added again, so each call
			// leaves exactly one of each and neither still has a parent when added.
			topThreeNoSalesReasonsChart.removeAllViews();
			topThreeNoSalesReasonsChartLl.removeAllViews();
			topThreeNoSalesReasonsChartLl.addView(topThreeNoSalesReasonsChart);
			topThreeNoSalesReasonsChartLl.addView(txtXLabel);
			BarData data = new BarData(sortName, dataset);
			// With no rows, the chart's data is cleared, so the chart shows its no-data text and the
			// axis labels are hidden.
			if(empName.size()>0){
				topThreeNoSalesReasonsChart.setData(data);
				txtXLabel.setVisibility(View.VISIBLE);
				txtYLabel.setVisibility(View.VISIBLE);
			} else {
				topThreeNoSalesReasonsChart.clear();
				txtXLabel.setVisibility(View.GONE);
				txtYLabel.setVisibility(View.GONE);
			}
			topThreeNoSalesReasonsChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
			topThreeNoSalesReasonsChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));

			topThreeNoSalesReasonsChart.setDescription("");
			
			// The Y animation is used only from API level 11; below that the chart appears without
			// it.
			if(currentapiVersion  >= 11){
				topThreeNoSalesReasonsChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
			}

			// Sets the text size of the info paint, which draws the no-data message when the chart
			// has been cleared.
			Paint p = topThreeNoSalesReasonsChart.getPaint(Chart.PAINT_INFO);
			p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));

			XAxis xl = topThreeNoSalesReasonsChart.getXAxis();
			xl.setPosition(XAxisPosition.TOP);
			xl.setTextColor(Color.WHITE);
			xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis yl = topThreeNoSalesReasonsChart.getAxisLeft();
			// Axis values are shown as whole numbers: the absolute value is cast to int, which
			// drops the fraction, so 2.5 shows as "2" and -3.7 as "3".
			yl.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					return String.format("%d", (int) Math.abs(value));
				}
			});
			yl.setTextColor(Color.WHITE);
			yl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis y2 = topThreeNoSalesReasonsChart.getAxisRight();
			// The right axis uses the same whole-number formatting, so both sides show matching
			// labels.
			y2.setValueFormatter(new ValueFormatter() {
				@Override
				public String getFormattedValue(float value) {
					return String.format("%d", (int) Math.abs(value));
				}
			});
			y2.setTextColor(Color.WHITE);
			y2.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			// Plain text from resources, with no currency symbol appended.
			txtYLabel.setText(getResources().getString(R.string.lbl_no_of_reasons));

			Legend l = topThreeNoSalesReasonsChart.getLegend();
			l.setFormSize(10f);
			l.setPosition(LegendPosition.BELOW_CHART_LEFT);
			l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
			l.setTextColor(Color.WHITE);
			l.setXEntrySpace(5f);
			l.setYEntrySpace(5f);
			l.setWordWrapEnabled(true);

			l.setMaxSizePercent(60);
			// Full, untruncated labels appear here, while the X axis shows the shortened ones.
			l.setCustom(color, empNamearr);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not an exception was caught, so the next load starts from empty
			// lists.
			empName.clear();
			netAmount.clear();
		}
	}

	/**
	 * Reloads the rows for the current Global.chartType and rebuilds the chart.
	 */
	public void repaitChart(){

		displayChart();

	}
}
