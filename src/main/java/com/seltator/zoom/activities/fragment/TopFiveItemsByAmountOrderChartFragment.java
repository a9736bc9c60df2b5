/*
 * Draws the amounts of rows from a report query as a bar chart with one coloured bar per named
 * row. onCreateView sets up the layout, the chart, a code-built x-axis caption and the currency
 * symbol, and then calls displayChart; repaitChart later calls displayChart again. displayChart
 * chooses a weekly or daily query from Global.chartType and loads rows through
 * ReportNdChartService. It fills the empName and netAmount lists, converts them into chart data,
 * styles axes and legend, and finally empties both lists. Because those lists live in fields,
 * emptying them in the finally block is what lets each call start clean.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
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

public class TopFiveItemsByAmountOrderChartFragment extends Fragment {
    private LinearLayout topFiveItemByAmntOrderChartLl;
    public BarChart topFiveItemByAmntOrderChart;
    private TextView chartTitleTv;
    /**
     * Result of the last query as plain objects; displayChart casts each one to
     * TopFiveOrdersChartDO.
     */
    private ArrayList<Object> topFiveOrderResultList;
    private int currentapiVersion;
    private ArrayList<String> empName;
    /**
     * Index-aligned with empName: an amount is only added in the same step as its name.
     */
    private ArrayList<Float> netAmount;
    ReportNdChartService reportNdChartService = null;
    /**
     * Not reset per call; if Global.chartType is neither Weekly nor Daily, displayChart reuses
     * whatever query ran last.
     */
    private String query = "";
    private CustomCurrencyCode customCurrencyCode;
    private String currencySymbole;

    public TextView txtXLabel, txtYLabel;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topFiveOrderResultList = new ArrayList<>();

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.top_five_items_by_amount_chart_fragmnet, container, false);
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        topFiveItemByAmntOrderChartLl = (LinearLayout) layout.findViewById(R.id.topFiveItemsAMntOrderChartLl);
        chartTitleTv = (TextView) getActivity().findViewById(R.id.chartTitle);
        reportNdChartService = new ReportNdChartService();
        empName = new ArrayList<>();
        netAmount = new ArrayList<>();
        // Built in code with the application context and attached to the container only inside
        // displayChart.
        topFiveItemByAmntOrderChart = new BarChart(getActivity().getApplicationContext());
        txtYLabel = (TextView) layout.findViewById(R.id.txtYLabel);
        txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));

        // Created here instead of in the layout, so displayChart can re-add it after the chart
        // whenever it rebuilds the container.
        txtXLabel = new TextView(getActivity());
        txtXLabel.setText(getString(R.string.xcordiante_label_items));
        txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding),
                getResources().getInteger(R.integer.daily_chart_lable_padding),
                getResources().getInteger(R.integer.daily_chart_lable_padding));
        txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        txtXLabel.setTextColor(getResources().getColor(R.color.white));
        // Full-width parameters plus centred gravity put the caption in the middle of the area
        // under the chart.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        txtXLabel.setGravity(Gravity.CENTER);
        params.setMargins(5, 5, 5, 5);

        txtXLabel.setLayoutParams(params);

        // A failure here is only printed; currencySymbole then keeps its earlier value, null on a
        // first creation.
        try {
            customCurrencyCode = new CustomCurrencyCode();
            currencySymbole = customCurrencyCode.getCurrencyCode(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filling the chart before returning the layout means the view is ready with data as soon
        // as it is created.
        displayChart();

        return layout;
    }

    /**
     * Invalidating the chart on resume makes it redraw when the fragment becomes visible again.
     */
    @Override public void onResume() {
        topFiveItemByAmntOrderChart.invalidate();
        super.onResume();
    }

    public void displayChart() {
        try {
            // Chooses the query string resource for the weekly or daily view based on
            // Global.chartType.
            if (Global.chartType == "Weekly") {
                query = getString(R.string.query_top_five_items_by_amnt_order);
            }
            if (Global.chartType == "Daily") {
                query = getString(R.string.query_top_five_items_by_amnt_order_daily);
            }
            topFiveOrderResultList = reportNdChartService.getTopFiveOrders(query);
            for (int i = 0; i < topFiveOrderResultList.size(); i++) {
                TopFiveOrdersChartDO temp = new TopFiveOrdersChartDO();
                temp = (TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
                // A row is kept only if its name is not null, not empty and not the literal NULL;
                // its amount is skipped with it, so both lists keep the same length.
                if (temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("") && !temp.top5OrdersCustName.equals("NULL")) {
                    empName.add(temp.top5OrdersCustName);
                    netAmount.add(Float.valueOf(temp.top5OrdersCustNetAmnt));
                }
            }
            String[] empNamearr = new String[empName.size()];

            // Entry j of COLORFUL_COLORS is also the colour the data set gives bar j, so the
            // legend colours match the bars.
            int[] color = new int[empName.size()];
            for (int j = 0; j < empName.size(); j++) {
                empNamearr[j] = empName.get(j);
                color[j] = ColorTemplate.COLORFUL_COLORS[j];
            }


            String[] sortName = new String[empNamearr.length];
            for (int i = 0; i < empNamearr.length; i++) {
                // The x-axis label of each bar is the name cut to min(resource value, name length)
                // characters; if the value were 4, "Stapler" would become "Stap" while "Ink" stays
                // whole.
                int lastChar = getResources().getInteger(R.integer.sort_name_X_label);
                if (empNamearr[i].length() < lastChar) {
                    lastChar = empNamearr[i].length();
                }
                String tmp = empNamearr[i].substring(0, lastChar);

                sortName[i] = tmp;
            }
            Float[] netAmountarr = new Float[netAmount.size()];
            for (int j = 0; j < netAmount.size(); j++) {
                netAmountarr[j] = netAmount.get(j);
            }
            ArrayList<String> empNameXVal = new ArrayList<String>();

            for (int i = 0; i < empNamearr.length; i++) {
                empNameXVal.add(i, empNamearr[i]);
            }
            ArrayList<BarEntry> netAmntYVal = new ArrayList<BarEntry>();
            for (int i = 0; i < netAmountarr.length; i++) {
                // The amount becomes the bar height and i its x index, pairing bar i with
                // sortName[i].
                netAmntYVal.add(new BarEntry(netAmountarr[i].floatValue(), i));

            }
            BarDataSet dataset = new BarDataSet(netAmntYVal, "");
            dataset.setColors(ColorTemplate.COLORFUL_COLORS);
            dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));

            // Removing every child first lets the chart and caption be added again on each
            // rebuild; Android throws if a view that still has a parent is added.
            topFiveItemByAmntOrderChart.removeAllViews();
            topFiveItemByAmntOrderChartLl.removeAllViews();
            topFiveItemByAmntOrderChartLl.addView(topFiveItemByAmntOrderChart);
            topFiveItemByAmntOrderChartLl.addView(txtXLabel);

            // Uses the shortened names as x values; the full names appear only in the legend.
            BarData data = new BarData(sortName, dataset);


            // With no rows any earlier data is cleared, so the chart shows its no-data text, and
            // the axis labels are hidden.
            if (empName.size() > 0) {
                topFiveItemByAmntOrderChart.setData(data);
                txtXLabel.setVisibility(View.VISIBLE);
                txtYLabel.setVisibility(View.VISIBLE);
            } else {
                topFiveItemByAmntOrderChart.clear();
                txtXLabel.setVisibility(View.GONE);
                txtYLabel.setVisibility(View.GONE);
            }

            topFiveItemByAmntOrderChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
            topFiveItemByAmntOrderChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));
            topFiveItemByAmntOrderChart.setDescription("");

            // The rise animation runs only from API level 11 upward.
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                topFiveItemByAmntOrderChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
            }
            // The info paint draws the chart's message text, such as the no-data text shown after
            // clear(), so its size is set here.
            Paint p = topFiveItemByAmntOrderChart.getPaint(Chart.PAINT_INFO);
            p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));

            // The x-axis labels go on top, and all axis text is white with the same resource size.
            XAxis xl = topFiveItemByAmntOrderChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.TOP);
            xl.setTextColor(Color.WHITE);
            xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

            YAxis yl = topFiveItemByAmntOrderChart.getAxisLeft();
            yl.setTextColor(Color.WHITE);
            yl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));


            YAxis y2 = topFiveItemByAmntOrderChart.getAxisRight();
            y2.setTextColor(Color.WHITE);
            y2.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));

            // The y caption is the amount label plus the currency symbol in parentheses, e.g.
            // "Amount(€)" for the symbol €.
            txtYLabel.setText(getResources().getString(R.string.lbl_Amount) + "(" + currencySymbole + ")");

            Legend l = topFiveItemByAmntOrderChart.getLegend();
            l.setFormSize(10f);
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setTextSize(getResources().getInteger(R.integer.legend_text_size));
            l.setTextColor(Color.WHITE);
            l.setXEntrySpace(5f);
            l.setYEntrySpace(5f);
            l.setWordWrapEnabled(true);
            l.setMaxSizePercent(60f);
            // A custom legend lists each full name with its bar colour, replacing the legend the
            // chart would build from the unnamed data set.
            l.setCustom(color, empNamearr);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so a later displayChart call never finds leftover
            // names or amounts from this one.
            empName.clear();
            netAmount.clear();
        }
    }

    /**
     * Rebuilds the chart through displayChart, which re-reads Global.chartType and runs the query
     * again.
     */
    public void repaitChart() {
        displayChart();
    }
}
