package com.seltator.zoom.activities.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.customviews.VerticalTextView;
import com.seltator.zoom.service.ChartService;

import java.util.ArrayList;

/**
 * Shows the day's customer counts as a pie chart and transaction amounts as a bar chart, both
 * fetched from ChartService. Call repaitChart to reload.
 */
public class TransactionSummaryFragment extends Fragment {

	private ChartService chartService;
	private int totalCustomers=0,totalServedCustomers=0,totalNoActionCustomers=0;
	private int totalSalesAmount=0,totalOrderAmount=0,totalCollectionAmount=0,totalSalesReturn=0,totlaOrderReturn=0;
	private ArrayList<String> pieChartXCordValues;
	private ArrayList<Entry> pieChartYCordValues;
	private ArrayList<BarDataSet> barChartDataSets;
	private ArrayList<Integer> barChartYCordValues,pieChartValues;
	private int[] pieCharColors,barColors;
	private PieDataSet pieDataSet;
	private PieData pieData;
	private PieChart pieChart;
	private BarChart barChart;
	private String[] barChartLables,pieChartLables;
	private TextView txtBarYLable,txtBarXLable,txtChartTital,txtPieChartTital;
	private LinearLayout lnrBarChartHolder,lnrPieChartHolder;
	private Typeface typeface;
	private int currentapiVersion;
	private CustomCurrencyCode customCurrencyCode;
	private String currencySymbole;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// Not attached to the container here, because the fragment manager adds the returned view
		// itself.
		RelativeLayout rootLayout=(RelativeLayout)inflater.inflate(R.layout.transaction_summary_layout, container,false);
		txtPieChartTital=(TextView)rootLayout.findViewById(R.id.txtPieChartTitalTSl);

		// If any setup step fails, the error is printed and the layout is still returned, without
		// charts.
		try{

			currentapiVersion = Build.VERSION.SDK_INT;
			barChartLables=new String[]{getActivity().getResources().getString(R.string.lbl_sales),getActivity().getResources().getString(R.string.lbl_order),getActivity().getResources().getString(R.string.lbl_collection),getActivity().getResources().getString(R.string.lbl_sales_return),getActivity().getResources().getString(R.string.lbl_order_return)};

			pieCharColors=new int[] {Color.BLUE,getResources().getColor(R.color.brown),Color.RED,};

			pieChartLables=new String[]{getActivity().getResources().getString(R.string.lbl_unserved_customers),getActivity().getResources().getString(R.string.lbl_served_customers),getActivity().getResources().getString(R.string.lbl_no_action_customers)};

			lnrBarChartHolder=(LinearLayout)rootLayout.findViewById(R.id.lnrBarChartHolderTSL);

			lnrPieChartHolder=(LinearLayout)rootLayout.findViewById(R.id.lnrPieChartHolderCSL);

			txtBarYLable=(VerticalTextView)rootLayout.findViewById(R.id.txtYLabelTSL);

			txtBarXLable=(TextView)rootLayout.findViewById(R.id.txtXLableTSL);

			txtChartTital=(TextView)rootLayout.findViewById(R.id.txtChartTitalTSl);

			barChart=new BarChart(getActivity());

			chartService=new ChartService();	

			customCurrencyCode=new CustomCurrencyCode();

			pieChartValues=new ArrayList<Integer>();
			barChartYCordValues=new ArrayList<Integer>();
			pieChartYCordValues=new ArrayList<Entry>();
			pieChartXCordValues=new ArrayList<String>();
			barChartDataSets=new ArrayList<BarDataSet>();

			// One color per bar label, filled by initBarColorValue.
			barColors=new int[barChartLables.length];

			pieChart = new PieChart(getActivity());

			customCurrencyCode=new CustomCurrencyCode();

			displayTransactionSummaryCharts();

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return rootLayout;	
	}

	
	/**
	 * Must run before every redraw: displayTransactionSummaryCharts appends to these lists and
	 * re-adds the same chart views. Without clearing, index-based reads would keep the old values,
	 * and re-adding a view that still has a parent throws IllegalStateException.
	 */
	public void recycle()
	{
		pieChartValues.clear();
		barChartYCordValues.clear();
		pieChartYCordValues.clear();
		pieChartXCordValues.clear();
		barChartDataSets.clear();
		lnrBarChartHolder.removeAllViews();
		lnrPieChartHolder.removeAllViews();
	}

	/**
	 * Values are appended in a fixed order, because later code reads them by position (0 to 2 for
	 * the pie, 0 to 4 for the bars). Any exception is only printed, which can leave the charts
	 * partly drawn.
	 */
	public void displayTransactionSummaryCharts()
	{

		try{

			//Total No Action Customers of the day
			totalNoActionCustomers=chartService.getTotalNoActionCustomers();

			//Total Customers of the day
			totalCustomers=chartService.getTotalCustomers();

			//Total served Customers of the day
			totalServedCustomers=chartService.getTotalServedCustomers();

			//Total CollectionAmount of the day
			totalCollectionAmount=chartService.getTotalCollectionAmount();

			//Total OrderAmount of the day
			totalOrderAmount=chartService.getTotalOrderAmount();

			//Total SalesAmount of the day
			totalSalesAmount=chartService.getTotalSalesAmount();

			//Total SalesReturn of the day
			totalSalesReturn=chartService.getTotalSalesReturn();

			//Total OrderReturn of the day
			totlaOrderReturn=chartService.getTotalOrderReturn();

			// Unserved customers are derived, e.g. 20 total, 12 served and 3 with no action give
			// 5. Positions 0, 1, 2 must match pieChartLables and pieCharColors.
			pieChartValues.add(totalCustomers-(totalServedCustomers+totalNoActionCustomers));
			pieChartValues.add(totalServedCustomers);
			pieChartValues.add(totalNoActionCustomers);
			
			// The same PieChart instance is added again on each redraw, so recycle must remove it
			// first.
			lnrPieChartHolder.addView(pieChart);

			//For the bar Char
			barChartYCordValues.add(totalSalesAmount);
			barChartYCordValues.add(totalOrderAmount);
			barChartYCordValues.add(totalCollectionAmount);
			barChartYCordValues.add(totalSalesReturn);
			barChartYCordValues.add(totlaOrderReturn);	

			lnrBarChartHolder.addView(barChart);

			//get Currency code
			currencySymbole=customCurrencyCode.getCurrencyCode(getActivity());

			//We will plot the pie chart to display the summary
			if(!pieChartValues.isEmpty())
				openPieChart();

			// The bar chart is drawn after the pie chart because the typeface used on its axes is
			// loaded in initializePieChart.
			if(!barChartYCordValues.isEmpty())
				displayBarChart();

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//set the colors for the bar chart
	public void initBarColorValue() {
		// barColors has one slot per bar label (5), so PASTEL_COLORS needs at least that many
		// entries, or this throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<barChartLables.length;i++)
			barColors[i]=ColorTemplate.PASTEL_COLORS[i];//set pastel color
	}

	//Initialize the pie chart setup
	public void initializePieChart()
	{
		// Slices show percentages of the visible total, and PercentFormatter adds the percent
		// sign.
		pieChart.setUsePercentValues(true);

		pieChart.setDescription("");

		pieChart.setDragDecelerationFrictionCoef(0.95f);

		//for the typeface
		typeface=Typeface.createFromAsset(getActivity().getAssets(), "BELCEADR-WEBFONT.TTF");

		pieChart.setDrawHoleEnabled(true);
		pieChart.setDescription("");
		pieChart.setHoleColorTransparent(true);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setHoleRadius(getResources().getInteger(R.integer.daily_transaction_pie_chart_holo_radious));
		pieChart.setTransparentCircleRadius(getResources().getInteger(R.integer.daily_transaction_pie_chart_circle_radious));
		pieChart.setRotationAngle(0);

		//set the size of the chart
		pieChart.setMinimumHeight(getResources().getInteger(R.integer.daily_transaction_pie_chart_height));
		pieChart.setMinimumWidth(getResources().getInteger(R.integer.daily_transaction_pie_chart_width));

		// enable rotation of the chart by touch
		pieChart.setRotationEnabled(true);

		// hide the slice labels in the pie chart
		pieChart.setDrawSliceText(false);

		// customize legends
		Legend l = pieChart.getLegend();
		l.setPosition(LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(5);
		l.setWordWrapEnabled(true);

		//set the text size		
		l.setTextSize(getResources().getInteger(R.integer.daily_transaction_pie_chart_legend_font_size));

		//set the text color
		l.setTextColor(Color.WHITE);
	}

	//Plot the non-zero values
	public void initializePieChartXYSeries()
	{
		// Only non-zero counts become slices, so an empty category gets neither a slice nor a
		// legend entry. The entry takes the index of its label in the filtered label list.
		for(int i=0;i<pieChartLables.length;i++)
			if(pieChartValues.get(i)!=0)
			{
				pieChartYCordValues.add(new Entry(pieChartValues.get(i),pieChartXCordValues.size()));
				pieChartXCordValues.add(pieChartLables[i]);
			}
	}

	//build the pie chart data set
	public void initializePieChartDataSet() {
		pieDataSet=new PieDataSet(pieChartYCordValues,"");		

		pieDataSet.setSliceSpace(3f);
		pieDataSet.setSelectionShift(10f);

		ArrayList<Integer> sliceColors=new ArrayList<Integer>();
		for(int i=0;i<pieChartLables.length;i++)
			if(pieChartValues.get(i)!=0)
				sliceColors.add(pieCharColors[i]);
		pieDataSet.setColors(sliceColors);
	}

	//build the pie chart data
	private void setPieData() {
		pieData = new PieData(pieChartXCordValues, pieDataSet);
		pieData.setValueFormatter(new PercentFormatter());
		pieData.setValueTextSize(getResources().getInteger(R.integer.daily_transaction_pie_chart_value_text_size));
		pieData.setValueTextColor(Color.WHITE);
		pieData.setValueTypeface(typeface);
	}

	//display the charts
	private void openPieChart() {
		initializePieChart();
		initializePieChartXYSeries();
		initializePieChartDataSet();
		setPieData();

		// Chart animations are only started on API 11 and above.
		if(currentapiVersion>=11)
			pieChart.animateY(2000, Easing.EasingOption.EaseInOutQuad);

		// When all three counts are zero, any earlier data is cleared, and the chart shows its
		// centered no-data message restyled below instead of an empty pie.
		if(pieChartValues.get(0)!=0 || pieChartValues.get(1)!=0 || pieChartValues.get(2)!=0)
		{
			pieChart.setData(pieData);
			txtPieChartTital.setText(getResources().getString(R.string.tital_cust_summary_chart));
			txtPieChartTital.setTextSize(getResources().getInteger(R.integer.daily_transaction_font_size));
		}else
		{
			pieChart.clear();
			//incase of empty dataset the message will be display in center no empty chart will shown
			Paint paint=pieChart.getPaint(7);
			paint.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));
			paint.setTextAlign(Align.CENTER);				

		}
		// undo all highlights
		pieChart.highlightValues(null);
		pieChart.setSoundEffectsEnabled(true);
		pieChart.invalidate();
	}

	//Generate the bar chart data set
	private ArrayList<BarDataSet> getBarChartDataSet() {
		ArrayList<BarEntry> barEntries=new ArrayList<BarEntry>();
		
		for(int i=0;i<barChartLables.length;i++)
		{
			BarEntry barEntry=new BarEntry(barChartYCordValues.get(i), i);			
			barEntries.add(barEntry);
			// This pans to the last non-zero bar. When any value is non-zero, the view is moved
			// back to 0 later.
			if(barChartYCordValues.get(i)!=0)
				barChart.moveViewToX(i);
		}

		BarDataSet barDataSet=new BarDataSet(barEntries, "");

		barDataSet.setColors(ColorTemplate.PASTEL_COLORS);

		barChartDataSets.add(barDataSet);

		return barChartDataSets;
	}

	//Display the bar chart
	private void displayBarChart() {

		// getBarChartDataSet adds to barChartDataSets, so without recycle a second call would add
		// a duplicate data set.
		BarData data=new BarData (barChartLables, getBarChartDataSet());

		data.setDrawValues(true);
		data.setValueTextSize(getResources().getInteger(R.integer.daily_transaction_bar_chart_font_size));
		barChart.setMinimumWidth(getResources().getInteger(R.integer.daily_transaction_bar_chart_width));
		barChart.setMinimumHeight(getResources().getInteger(R.integer.daily_transaction_bar_chart_height));

		if(barChartYCordValues.get(0)!=0 || barChartYCordValues.get(1)!=0 || barChartYCordValues.get(2)!=0 || barChartYCordValues.get(3)!=0 || barChartYCordValues.get(4)!=0)
		{				
			// barColors must be filled before setCustom uses it for the legend.
			initBarColorValue();

			barChart.setData(data);

			barChart.setDescription("");

			barChart.fitScreen();
			
			//Initialize the bar chart view points

			barChart.setVisibleXRangeMaximum(5);
			// Resets the pan left by the loop in getBarChartDataSet, so that all five bars start
			// in view.
			barChart.moveViewToX(0);

			//set the text to X and Y-lables
			txtBarYLable.setText(getResources().getString(R.string.lbl_Amount)+"("+currencySymbole+")");
			txtBarYLable.setTextSize(getResources().getInteger(R.integer.daily_transaction_font_size));

			//set the text to tital
			txtChartTital.setText(getResources().getString(R.string.lbl_daily_summary));
			txtChartTital.setTextSize(getResources().getInteger(R.integer.daily_transaction_font_size));

			//set the text to X and Y-lables
			txtBarXLable.setText(getResources().getString(R.string.lbl_transactions));
			txtBarXLable.setTextSize(getResources().getInteger(R.integer.daily_transaction_font_size));

			//to draw the values above the bars
			barChart.setDrawValueAboveBar(true);

			// Set X-axis
			XAxis xAxis=barChart.getXAxis();
			xAxis.setPosition(XAxisPosition.TOP);
			xAxis.setTypeface(typeface);
			xAxis.setTextSize(getResources().getInteger(R.integer.daily_transaction_bar_chart_axies_text_size));

			//set the X and Y axis colors
			xAxis.setTextColor(Color.WHITE);

			xAxis.setDrawGridLines(true);		
			xAxis.setSpaceBetweenLabels(2);

			// Y-axis left and right
			YAxis leftAxis=barChart.getAxisLeft();
			leftAxis.setTypeface(typeface);
			leftAxis.setDrawGridLines(true);
			leftAxis.setTextColor(Color.WHITE);
			leftAxis.setTextSize(getResources().getInteger(R.integer.daily_transaction_bar_chart_axies_text_size));
			leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);

			YAxis rightAxis=barChart.getAxisRight();
			rightAxis.setDrawGridLines(true);
			rightAxis.setTextColor(Color.WHITE);
			rightAxis.setTextSize(getResources().getInteger(R.integer.daily_transaction_bar_chart_axies_text_size));
			rightAxis.setTypeface(typeface);

			//Customize the legend
			Legend l=barChart.getLegend();
			l.setPosition(LegendPosition.BELOW_CHART_LEFT);
			l.setForm(LegendForm.SQUARE);
			l.setMaxSizePercent(getResources().getInteger(R.integer.daily_transaction_bar_chart_legend_size));
			l.setWordWrapEnabled(true);
			l.setTextSize(getResources().getInteger(R.integer.daily_transaction_chart_legend_font_size));
			l.setTextColor(Color.WHITE);

			// The single data set has an empty label, so a custom legend is built instead. It
			// lists each bar label with the same PASTEL_COLORS entry that setColors gives that
			// bar.
			l.setCustom(barColors,barChartLables);

			if(currentapiVersion>=11)
				barChart.animateY(2000);

			barChart.invalidate();
		}else
		{
			barChart.clear();
			//incase of empty dataset the message will be display in center no empty chart will shown
			Paint paint=barChart.getPaint(7);
			paint.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));
			paint.setTextAlign(Align.CENTER);
			
		}
	}

	//Repaint the chart
	public void repaitChart()
	{
		// Clear first, then reload; the reverse order would wipe the data just fetched.
		recycle();
		displayTransactionSummaryCharts();
	}


}
