/*
 * Shows the rows of the item-category-by-quantity query as a bar chart, with the plotted values on
 * the Y axis and shortened names on the X axis. onCreateView builds the views and chart, reads a
 * currency symbol and calls displayChart; repaitChart redraws later, and onResume asks the chart
 * to repaint. displayChart chooses the weekly or daily query from Global.chartType, loads rows
 * from ReportNdChartService and keeps the named ones in the empName and netAmount fields. It then
 * refills the container and styles the chart, axes and legend. The finally block empties those two
 * lists after every run, so each call starts with no rows.
 */
package com.seltator.zoom.activities.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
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

public class TopFiveItemCategoryByQtyOrderChartFragment extends Fragment {

    private int currentapiVersion;
    /**
     * Built in code in onCreateView and added back to the container by displayChart on every run.
     */
    public BarChart topFiveCategoryByQtyChart;
    private LinearLayout topFiveCategoryByQtyChartLl;
    private TextView chartTitleTv;
    public TextView txtXLabel,txtYLabel;
    private String query="";

    private String currencySymbole;
    private CustomCurrencyCode customCurrencyCode;


    private ArrayList<Object> topFiveOrderResultList;
    /**
     * Scratch lists that displayChart fills in step, so index i of empName and index i of
     * netAmount always come from the same row.
     */
    private ArrayList<String> empName;
    private ArrayList<Float> netAmount;
    ReportNdChartService reportNdChartService = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        topFiveOrderResultList = new ArrayList<Object>();
        LinearLayout view=(LinearLayout) inflater.inflate(R.layout.top_five_item_category_by_qty_chart_fragment, container,  false);
        // Read once and used later to decide whether displayChart animates.
        currentapiVersion = Build.VERSION.SDK_INT;
        topFiveCategoryByQtyChartLl = (LinearLayout) view.findViewById(R.id.topFiveItemCategoryChartLl);
        chartTitleTv = (TextView) getActivity().findViewById(R.id.chartTitle);
        reportNdChartService = new ReportNdChartService();
        empName = new ArrayList<String>();
        netAmount = new ArrayList<Float>();


        // Not part of the inflated layout; displayChart places it into
        // topFiveCategoryByQtyChartLl.
        topFiveCategoryByQtyChart = new BarChart(getActivity().getApplicationContext());


        txtYLabel=(TextView)view.findViewById(R.id.txtYLabel);
        txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        // Created in code so that displayChart can append it below the chart whenever it refills
        // the container.
        txtXLabel=new TextView(getActivity());
        txtXLabel.setText(getString(R.string.xcordiante_label_categories));
        txtXLabel.setPadding( 0 , getResources().getInteger(R.integer.daily_chart_lable_padding) ,getResources().getInteger(R.integer.daily_chart_lable_padding) , getResources().getInteger(R.integer.daily_chart_lable_padding));
        txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        txtXLabel.setTextColor(getResources().getColor(R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        txtXLabel.setGravity(Gravity.CENTER);


        params.setMargins(5, 5, 5, 5);
        txtXLabel.setLayoutParams(params);
        // Only logged on failure, so the chart is still drawn.
        try {
            customCurrencyCode = new CustomCurrencyCode();
            currencySymbole = customCurrencyCode.getCurrencyCode(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs now, when the lists, views and service it relies on all exist.
        displayChart();
        return view;
    }

    @Override
    public void onResume() {
        // Asks the chart to repaint each time the fragment resumes; the chart is already built
        // because onCreateView runs before onResume.
        topFiveCategoryByQtyChart.invalidate();
        super.onResume();
    }
    /**
     * Needs onCreateView to have run first, because the lists and views it touches are created
     * there. An exception inside the try is logged and skips the rest of the redraw, leaving the
     * chart as it was, while the finally block still clears the row lists.
     */
    public void displayChart(){

        try{
            // Takes the weekly or daily query text from string resources. If neither branch
            // matches, the query from the previous run is used again.
            if(Global.chartType == "Weekly"){
                query = getString(R.string.query_top_five_item_category_by_qty);
            }
            if(Global.chartType == "Daily"){
                query = getString(R.string.query_top_five_item_category_by_qty_daily);
            }
            topFiveOrderResultList = reportNdChartService.getTopFiveOrders(query);
            // Skips rows whose name is null, empty or the text NULL, so only named rows become
            // bars, labels and legend entries. A value that Float.valueOf rejects throws and ends
            // the redraw in the catch below.
            for (int i = 0; i < topFiveOrderResultList.size(); i++) {
                TopFiveOrdersChartDO topFiveOrdersChartDO = new TopFiveOrdersChartDO();
                topFiveOrdersChartDO = (TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
                if (topFiveOrdersChartDO.top5OrdersCustName != null
                        && (!topFiveOrdersChartDO.top5OrdersCustName.equals(""))
                        && (!topFiveOrdersChartDO.top5OrdersCustName.equals("NULL"))) {
                    empName.add(topFiveOrdersChartDO.top5OrdersCustName);
                    netAmount.add(Float.valueOf(topFiveOrdersChartDO.top5OrdersCustNetAmnt));
                }
            }

            String[] empNamearr = new String[empName.size()];
            int[] color = new int[empName.size()];
            for (int i = 0; i < empName.size(); i++) {
                empNamearr[i] = empName.get(i);
                // Colour i is the palette entry at index i, which matches the colour the data set
                // gives bar i.
                color[i]=ColorTemplate.COLORFUL_COLORS[i];
            }

            // shortened names used as x-axis labels
            String[] sortName;
            sortName = new String[empNamearr.length];
            // Shortens each name to at most sort_name_X_label characters and keeps shorter names
            // whole, so substring stays in range. With a limit of 4, Beverages becomes Beve and
            // Tea stays Tea.
            for (int i = 0; i < sortName.length; i++) {

                int lastChar = getResources().getInteger(R.integer.sort_name_X_label);

                if(empNamearr[i].length() < lastChar)
                    lastChar = empNamearr[i].length();
                String tmp=empNamearr[i].substring(0,lastChar);
                sortName[i]=tmp;
            }

            Float[] netAmountarr = new Float[netAmount.size()];
            for (int i = 0; i < netAmount.size(); i++) {
                netAmountarr[i] = netAmount.get(i);
            }

            ArrayList<String> empNameXVal = new ArrayList<String>();

            for (int i = 0; i < empNamearr.length; i++) {
                empNameXVal.add(i, empNamearr[i]);
            }

            ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>();

            for (int i = 0; i < netAmountarr.length; i++) {
                // The second argument is the X index that ties bar i to label sortName[i].
                netAmntYVal.add(new BarEntry(netAmountarr[i], i));
            }

            BarDataSet dataset = new BarDataSet(netAmntYVal, "");
            dataset.setColors(ColorTemplate.COLORFUL_COLORS);
            dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));

            // Clearing the container first stops repeated runs from adding duplicate chart and
            // caption views. It also lets addView accept views that were its children before,
            // since Android rejects a view that still has a parent.
            topFiveCategoryByQtyChart.removeAllViews();
            topFiveCategoryByQtyChartLl.removeAllViews();

            topFiveCategoryByQtyChartLl.addView(topFiveCategoryByQtyChart);
            topFiveCategoryByQtyChartLl.addView(txtXLabel);

            // The X labels are the shortened names, while the legend keeps the full names.
            BarData data = new BarData(sortName, dataset);
            // With no rows any earlier data is cleared and the chart shows its no-data text, sized
            // through PAINT_INFO below. Both axis captions are hidden.
            if(empName.size() >0) {
                topFiveCategoryByQtyChart.setData(data);
                txtXLabel.setVisibility(View.VISIBLE);
                txtYLabel.setVisibility(View.VISIBLE);
            }else {
                topFiveCategoryByQtyChart.clear();
                txtXLabel.setVisibility(View.GONE);
                txtYLabel.setVisibility(View.GONE);
            }

            topFiveCategoryByQtyChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));

            topFiveCategoryByQtyChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));


            topFiveCategoryByQtyChart.setDescription("");

            // Bars are animated only on API level 11 or later.
            if (currentapiVersion >= 11) {
                topFiveCategoryByQtyChart.animateY((getResources().getInteger(R.integer.animate_y)),Easing.EasingOption.EaseInOutQuad);
            }

            Paint p = topFiveCategoryByQtyChart.getPaint(Chart.PAINT_INFO);
            p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));


            XAxis xl = topFiveCategoryByQtyChart.getXAxis();
            xl.setPosition(XAxisPosition.TOP);
            xl.setTextColor(Color.WHITE);
            xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

            YAxis yl =  topFiveCategoryByQtyChart.getAxisLeft();

            // The left and right Y axes only get white text; their text size stays at the chart
            // default.
            yl.setTextColor(Color.WHITE);

            YAxis y2 = topFiveCategoryByQtyChart.getAxisRight();

            y2.setTextColor(Color.WHITE);
            // This Y caption is the plain quantity label, with no currency part.
            txtYLabel.setText(getResources().getString(R.string.lbl_qty));

            Legend l = topFiveCategoryByQtyChart.getLegend();
            l.setFormSize(10f); // set the size of the legend forms/shapes
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
            l.setTextColor(Color.WHITE);
            l.setXEntrySpace(5f); // set the space between the legend entries on
            // the x-axis
            l.setYEntrySpace(5f); // set the space between the legend entries on
            // the y-axis
            l.setWordWrapEnabled(true);
            l.setMaxSizePercent(60f);
            // The custom legend pairs each palette colour with a full name instead of the data
            // set's empty label.
            l.setCustom(color, empNamearr);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            //clear result lists
            empName.clear();
            // Clearing even after a failure keeps the next redraw from adding its rows on top of
            // this run's rows.
            netAmount.clear();
        }
    }
    /**
     * Runs displayChart again, which re-reads Global.chartType and reloads the rows.
     */
    public  void repaitChart(){
        displayChart();
    }

}
