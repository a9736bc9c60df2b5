/*
 * Loads a list of customer names with order amounts from ReportNdChartService and draws them as a
 * bar chart, one coloured bar per row, with a custom legend. onCreateView builds the labels, the
 * chart and the service, reads the currency symbol and then calls displayChart. displayChart must
 * not run before that, because it uses all of those fields. displayChart picks its query from the
 * shared static Global.chartType and filters the rows into two parallel lists, which it clears
 * again in its finally block. It then re-attaches the chart and X-axis label to the container and
 * styles the chart. repaitChart repeats the whole load.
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
import com.seltator.zoom.DO.TopFiveOrdersChartDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.service.ReportNdChartService;

import java.util.ArrayList;

public class TopFiveOrderChartFragment extends Fragment{

	/**
	 * Parallel lists filled by displayChart: the name at index i belongs with the amount at index
	 * i. They hold rows only during one call, because they are emptied at its end.
	 */
	private ArrayList<String> empName;
	private ArrayList<Float> netAmount;
	public BarChart topFiveOrderChart;
	private LinearLayout topFiveOrderChartLl;
	public TextView txtXLabel,txtYLabel;
	private CustomCurrencyCode customCurrencyCode;
	private String currencySymbole;
	/**
	 * Keeps the last query chosen; if Global.chartType is neither "Weekly" nor "Daily",
	 * displayChart reuses this value, which starts empty.
	 */
	private String query = "";
	ReportNdChartService reportNdChartService=null;
	ArrayList<Object> topFiveOrderResultList;
	/**
	 * Platform API level, read once in onCreateView and checked before animating the chart.
	 */
	private int currentapiVersion;
	Global objGlobal;

	private TextView chartTitleTv;


	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		LinearLayout view=(LinearLayout)inflater.inflate(R.layout.top_five_order_chart_fragment, container, false);
		topFiveOrderChartLl=(LinearLayout)view.findViewById(R.id.topFiveOrderChartLl);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		chartTitleTv=(TextView)getActivity().findViewById(R.id.chartTitle);
		txtYLabel=(TextView)view.findViewById(R.id.txtYLabel);
		txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		// The X-axis label is created in code rather than taken from the layout, and only enters
		// the view tree when displayChart adds it after the chart.
		txtXLabel=new TextView(getActivity());
		txtXLabel.setText(getString(R.string.xcordiante_label_customers));

		txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
		txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
		txtXLabel.setTextColor(getResources().getColor(R.color.white));
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		txtXLabel.setGravity(Gravity.CENTER);
		params.setMargins(5, 5, 5, 5);
		txtXLabel.setLayoutParams(params);
		objGlobal=new Global();
		reportNdChartService=new ReportNdChartService();
		empName = new ArrayList<String>();
		netAmount = new ArrayList<Float>();
		// Like the X label, the chart is attached to the container in displayChart, not here.
		topFiveOrderChart=new BarChart(getActivity().getApplicationContext());

		// A failure to read the currency symbol is only printed; the chart is still drawn
		// afterwards.
		try {
			customCurrencyCode=new CustomCurrencyCode();
			currencySymbole=customCurrencyCode.getCurrencyCode(getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must come after every assignment above, since displayChart uses the service, the lists,
		// the chart and both labels.
		displayChart();
		return view;
	}

	public void displayChart () {
		try {

			if("Weekly".equals(Global.chartType)) {
				query = getString(R.string.query_top_five_orders);
			}
			if("Daily".equals(Global.chartType)) {
				query = getString(R.string.query_top_five_orders_daily);
			}
			// Each element is cast to TopFiveOrdersChartDO; a ClassCastException or any other
			// failure jumps to the catch below, skipping the chart update for this call.
			topFiveOrderResultList=reportNdChartService.getTopFiveOrders(query);
			for(int i=0;i<topFiveOrderResultList.size();i++){
				TopFiveOrdersChartDO  temp = new TopFiveOrdersChartDO();
				temp=(TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
				// Rows whose name is null, empty or the text "NULL" are dropped together with
				// their amount, so both lists keep the same length.
				if(temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("") && !temp.top5OrdersCustName.equals("NULL")){
					empName.add(temp.top5OrdersCustName);
					netAmount.add(Float.valueOf(temp.top5OrdersCustNetAmnt));
				}
			}
			String[] empNamearr = new String[empName.size()];
			int color[] = new int[empName.size()];
			for(int i=0;i<empName.size();i++){
				empNamearr[i]=empName.get(i);
				// Uses the same COLORFUL_COLORS array, in the same order, that the data set uses
				// for its bars, so legend entry i has the colour of bar i.
				color[i]=ColorTemplate.COLORFUL_COLORS[i];
			}
			// shorten the names to fit the x-axis labels
			String[] sortName = new String[empNamearr.length];
			for(int i=0; i<empNamearr.length;i++){
				// With a limit of 8, "Greenfield Traders" becomes "Greenfie", while "Ace" is
				// shorter than the limit and stays "Ace".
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
				// The second argument is the bar's x index, which pairs it with sortName[i] as its
				// axis label.
				netAmntYVal.add(new BarEntry(netAmountarr[i], i));
			}

			BarDataSet dataset = new BarDataSet(netAmntYVal,"");
			dataset.setColors(ColorTemplate.COLORFUL_COLORS);

			dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));
			// Emptying the container first keeps repeated calls from stacking duplicate views, and
			// lets addView accept the chart and label, which would otherwise still have a parent.
			topFiveOrderChart.removeAllViews();
			topFiveOrderChartLl.removeAllViews();
			topFiveOrderChartLl.addView(topFiveOrderChart);
			topFiveOrderChartLl.addView(txtXLabel);
			BarData data = new BarData(sortName, dataset);
			// With no rows, any earlier data is cleared, so the chart shows its no-data text and
			// both axis labels are hidden.
			if(empName.size()>0){
				topFiveOrderChart.setData(data);
				txtXLabel.setVisibility(View.VISIBLE);
				txtYLabel.setVisibility(View.VISIBLE);
			} else {
				topFiveOrderChart.clear();
				txtXLabel.setVisibility(View.GONE);
				txtYLabel.setVisibility(View.GONE);
			}
			topFiveOrderChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
			topFiveOrderChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));

			topFiveOrderChart.setDescription("");
			// Animation runs only on API level 11 and above; older devices draw the chart without
			// it.
			if(currentapiVersion  >= 11){
				topFiveOrderChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
			}

			// PAINT_INFO is the paint for the chart's info text, such as the no-data message shown
			// in the empty case.
			Paint p = topFiveOrderChart.getPaint(Chart.PAINT_INFO);
			p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));

			XAxis xl = topFiveOrderChart.getXAxis();
			xl.setPosition(XAxisPosition.TOP);
			xl.setTextColor(Color.WHITE);
			xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis yl = topFiveOrderChart.getAxisLeft();
			yl.setTextColor(Color.WHITE);
			yl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			YAxis y2 = topFiveOrderChart.getAxisRight();
			y2.setTextColor(Color.WHITE);
			y2.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

			txtYLabel.setText(getResources().getString(R.string.lbl_Amount)+"("+currencySymbole+")");

			Legend l = topFiveOrderChart.getLegend();
			l.setFormSize(10f);
			l.setPosition(LegendPosition.BELOW_CHART_LEFT);
			l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
			l.setTextColor(Color.WHITE);
			l.setXEntrySpace(5f);
			l.setYEntrySpace(5f);
			l.setWordWrapEnabled(true);

			l.setMaxSizePercent(60);
			// The legend lists the full names, while the axis shows only the shortened ones.
			l.setCustom(color, empNamearr);


			// Forces a redraw so the new data and styling show.
			topFiveOrderChart.invalidate();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after a caught exception, so the next call starts from empty lists instead
			// of appending to old rows.
			empName.clear();
			netAmount.clear();
		}
	}

	/**
	 * Reloads the data for the current Global.chartType and redraws the chart.
	 */
	public void repaitChart(){

		displayChart();

	}
	/**
	 * Asks the chart built in onCreateView to redraw each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		topFiveOrderChart.invalidate();
		super.onResume();
	}
}
