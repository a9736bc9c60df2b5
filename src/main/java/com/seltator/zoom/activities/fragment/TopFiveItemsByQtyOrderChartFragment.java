/*
 * Shows the rows returned by a report query as a bar chart, laid out and styled like its invoice
 * counterpart but using the order queries and its own layout. onCreateView builds a chart view and
 * an x-axis caption and then calls displayChart once; repaitChart calls it again to reload.
 * displayChart chooses a weekly or daily query from Global.chartType and loads rows through
 * ReportNdChartService. It keeps rows with a usable name and draws one bar per row, labelled with
 * a shortened name and listed in full in a custom legend. The empName and netAmount fields gather
 * one call's rows and are cleared in a finally block.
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
import android.widget.FrameLayout.LayoutParams;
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

public class TopFiveItemsByQtyOrderChartFragment extends Fragment {

    private String currencySymbole;
    private CustomCurrencyCode customCurrencyCode;

    private int currentapiVersion;
    /**
     * Keeps the last chosen query, so a chartType other than "Weekly" or "Daily" reruns the
     * previous query, or the empty one on the first call.
     */
    private String query = "";
    /**
     * Built in code with the application context and reused across calls; displayChart only
     * attaches it to topFiveItemByQtyOrderChartLl.
     */
    public BarChart topFiveItemByQtyOrderChart;
    private LinearLayout topFiveItemByQtyOrderChartLl;
    private TextView chartTitleTv;
    public TextView txtYLabel, txtXLabel;

    /**
     * Parallel lists: entry i of each comes from the same accepted row.
     */
    private ArrayList<Float> netAmount;
    private ArrayList<String> empName;
    private ArrayList<Object> topFiveOrderResultList;
    ReportNdChartService reportNdChartService = null;
    /**
     * displayChart needs the chart, the container and both captions in place, so it is called only
     * after they are created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        topFiveOrderResultList =  new ArrayList<Object>();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.top_five_items_by_qty_chart_fragment, container, false);
        // Compared with 11 in displayChart so animateY is called only on API level 11 or later.
        this.currentapiVersion = Build.VERSION.SDK_INT;
        topFiveItemByQtyOrderChartLl = (LinearLayout) layout.findViewById(R.id.topFiveItemByQtyOrderChartLl);
        chartTitleTv = (TextView) getActivity().findViewById(R.id.chartTitle);
        reportNdChartService = new ReportNdChartService();

        this.empName = new ArrayList<String>();
        this.netAmount = new ArrayList<Float>();

        topFiveItemByQtyOrderChart = new BarChart(getActivity().getApplicationContext());
        txtYLabel = (TextView) layout.findViewById(R.id.txtYLabel);

        txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        // The x caption is created here and added under the chart by displayChart; the y caption
        // is part of the inflated layout.
        txtXLabel = new TextView(getActivity());
        txtXLabel.setText(getString(R.string.xcordiante_label_items));
        txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
        txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        txtXLabel.setTextColor(getResources().getColor(R.color.white));
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        txtXLabel.setGravity(Gravity.CENTER);
        params.setMargins(5, 5, 5, 5);
        txtXLabel.setLayoutParams(params);


        // If the currency code cannot be read, the error is logged and drawing still goes ahead.
        try {
            customCurrencyCode = new CustomCurrencyCode();
            currencySymbole = customCurrencyCode
                    .getCurrencyCode(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        displayChart();
        return layout;
    }

    @Override
    public void onResume() {
        // Requests a fresh draw of the chart each time the fragment resumes.
        topFiveItemByQtyOrderChart.invalidate();
        super.onResume();
    }

    /**
     * An exception anywhere in the body is logged and skips the rest of the setup; the lists are
     * still cleared by the finally block.
     */
    public void displayChart() {
        try {
            // Two separate checks: a chartType that matches neither leaves query unchanged.
            if ("Weekly".equals(Global.chartType)) {
                query = getString(R.string.query_top_five_items_by_qty_order);
            }
            if ("Daily".equals(Global.chartType)) {
                query = getString(R.string.query_top_five_items_by_qty_order_daily);

            }
            topFiveOrderResultList = reportNdChartService.getTopFiveOrders(query);
            // There is no inner catch here, so a row that fails the cast or the Float conversion
            // ends the whole call and the chart keeps its earlier state.
            for (int i = 0; i < topFiveOrderResultList.size(); i++) {
                TopFiveOrdersChartDO temp = new TopFiveOrdersChartDO();
                temp = (TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
                // Rows named null, empty or "NULL" are left out of both the bars and the legend.
                if (temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("") && !temp.top5OrdersCustName.equals("NULL")) {
                    empName.add(temp.top5OrdersCustName);
                    // The name is added before the amount is parsed. A parse failure leaves one
                    // extra name, but it jumps to the outer catch and the finally block clears
                    // both lists, so the extra name is never drawn and does not carry over to the
                    // next call.
                    netAmount.add(Float.valueOf(temp.top5OrdersCustNetAmnt));
                }
            }
            String[] empNamearr = new String[empName.size()];
            int[] color = new int[empName.size()];

            // The legend colours come from the same template the dataset cycles through, so swatch
            // i has the colour of bar i.
            for (int i = 0; i < empName.size(); i++) {

                empNamearr[i] = empName.get(i);
                /**
                 * One color per entry for the custom legend
                 */
                color[i]= ColorTemplate.COLORFUL_COLORS[i];
            }

            String str;
            String[] sortName = new String[empNamearr.length];
            for (int i = 0; i < empNamearr.length; i++) {
                // Each x label is at most sort_name_X_label characters long. With a limit of 4,
                // "Stapler" gives "Stap" and "Ink" stays "Ink"; the legend keeps the full text.
                int len = getResources().getInteger(R.integer.sort_name_X_label);
                if (empNamearr[i].length() < len) {
                    len = empNamearr[i].length();
                }
                str = empNamearr[i].substring(0, len); // shortened name for the
                // x-axis label.
                sortName[i] = str;
            }
            Float[] netAmountarr = new Float[netAmount.size()];
            for (int i = 0; i < netAmount.size(); i++) {
                netAmountarr[i] = netAmount.get(i);
            }
            ArrayList<String> empNameXVal = new ArrayList<String>();
            for (int i = 0; i < empNamearr.length; i++)
                empNameXVal.add(i, empNamearr[i]);
            ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>();
            // x index i lines each bar up with sortName[i] when the BarData is built.
            for (int i = 0; i < netAmountarr.length; i++)
                netAmntYVal.add(new BarEntry(netAmountarr[i], i));
            BarDataSet dataset = new BarDataSet(netAmntYVal, "");
            dataset.setColors(ColorTemplate.COLORFUL_COLORS);

            dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));
            // The container is cleared first, so calling again leaves exactly one chart and one
            // caption, and the reused chart is detached before it is added back.
            topFiveItemByQtyOrderChart.removeAllViews();
            topFiveItemByQtyOrderChartLl.removeAllViews();
            topFiveItemByQtyOrderChartLl.addView(topFiveItemByQtyOrderChart);
            topFiveItemByQtyOrderChartLl.addView(txtXLabel);

            BarData data = new BarData(sortName, dataset);
            // Without named rows any earlier data is cleared, so the chart shows its no-data
            // message and the axis labels are hidden.
            if (empName.size() > 0) {
                topFiveItemByQtyOrderChart.setData(data);
                txtXLabel.setVisibility(View.VISIBLE);
                txtYLabel.setVisibility(View.VISIBLE);
            } else {
                topFiveItemByQtyOrderChart.clear();
                txtXLabel.setVisibility(View.GONE);
                txtYLabel.setVisibility(View.GONE);
            }
            // Sizing, animation and axis and legend styling run again on every call, with or
            // without data.
            topFiveItemByQtyOrderChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
            topFiveItemByQtyOrderChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));
            topFiveItemByQtyOrderChart.setDescription("");
            if (this.currentapiVersion >= 11) {
                topFiveItemByQtyOrderChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
            }
            // Text size of the "no data" message
            Paint p = topFiveItemByQtyOrderChart.getPaint(Chart.PAINT_INFO);
            p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));
            XAxis xl = topFiveItemByQtyOrderChart.getXAxis();
            xl.setPosition(XAxisPosition.TOP);
            xl.setTextColor(Color.WHITE);
            xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));
            YAxis y1 = topFiveItemByQtyOrderChart.getAxisLeft();
            y1.setTextColor(Color.WHITE);
            YAxis y2 = topFiveItemByQtyOrderChart.getAxisRight();
            y2.setTextColor(Color.WHITE);
            // Only the y caption text is set per call; the x caption text is fixed at creation.
            txtYLabel.setText(getResources().getString(R.string.lbl_qty));
            Legend l = topFiveItemByQtyOrderChart.getLegend();
            l.setFormSize(10f); // set the size of the legend forms/shapes

            l.setPosition(LegendPosition.BELOW_CHART_LEFT);
            l.setTextSize(getResources().getInteger(R.integer.legend_text_size)); // set the text size of the legend
            // forms
            l.setTextColor(Color.WHITE);
            l.setXEntrySpace(5f); // set the space between the legend entries on
            // the x-axis
            l.setYEntrySpace(5f); // set the space between the legend entries on
            // the y-axis

            l.setWordWrapEnabled(true); // wrap the legend text so it doesn't go
            // out of bounds

            l.setMaxSizePercent(60f); // customize the legend's max size in
            // percent of the chart size

            // THIS REPLACES THE DEFAULT LEGEND
            l.setCustom(color,empNamearr); // set a custom legend's entries
            // array
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs after success or failure, so rows never pile up across calls.
            this.empName.clear();
            netAmount.clear();
        }

    }

    /**
     * Reloads by running displayChart again, which reads Global.chartType and queries anew.
     */
    public void repaitChart()
    {
        displayChart();
    }


}
