/*
 * Shows the rows returned by a report query as a bar chart that is built in code and placed in a
 * container from the inflated layout. onCreateView builds the views and draws once through
 * displayChart, which repaitChart also runs to reload. displayChart picks a weekly or daily query
 * from Global.chartType and loads rows through ReportNdChartService. It keeps rows with a usable
 * name and plots their amounts as bars labelled with shortened names, with a custom legend that
 * gives the full names. The name and amount lists are fields that fill during one call and are
 * emptied in its finally block, so each call starts from empty.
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

public class TopFiveItemsByQtyInvoiceChartFragment extends Fragment  {

    private String currencySymbole;
    private CustomCurrencyCode customCurrencyCode;

    private int currentapiVersion;
    /**
     * Holds the last chosen query. If Global.chartType is neither "Weekly" nor "Daily",
     * displayChart reuses this value, which is empty on the first call.
     */
    private String query = "";
    /**
     * Created in code with the application context rather than inflated. displayChart attaches
     * this same instance to the container again on every call.
     */
    public BarChart topFiveItemsByQtyInvoiceChart;
    private LinearLayout topFiveItemsByQtyInvoiceChartLl;
    private TextView chartTitleTv;
    public TextView txtYLabel, txtXLabel;

    /**
     * netAmount and empName are parallel: index i of each comes from the same accepted row.
     */
    private ArrayList<Float> netAmount;
    private ArrayList<String> empName;
    private ArrayList<Object> topFiveOrderResultList;
    ReportNdChartService reportNdChartService = null;
    /**
     * The chart and the x caption must exist before displayChart runs, because that method adds
     * both to the container and styles them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        topFiveOrderResultList =  new ArrayList<Object>();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.top_five_items_by_qty_invoice, container, false);
        topFiveItemsByQtyInvoiceChartLl = (LinearLayout) layout.findViewById(R.id.topFiveItemsByQtyInvoiceChartLl);
        // Read once here and checked in displayChart so the Y animation runs only on API level 11
        // or above.
        this.currentapiVersion = Build.VERSION.SDK_INT;
        chartTitleTv = (TextView) getActivity().findViewById(R.id.chartTitle);
        reportNdChartService = new ReportNdChartService();

        this.empName = new ArrayList<String>();
        this.netAmount = new ArrayList<Float>();
        topFiveItemsByQtyInvoiceChart = new BarChart(getActivity().getApplicationContext());
        txtYLabel = (TextView) layout.findViewById(R.id.txtYLabel);

        txtYLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        // The x caption is built in code because displayChart puts it below the chart each time it
        // refills the container. txtYLabel comes from the inflated layout instead.
        txtXLabel = new TextView(getActivity());
        txtXLabel.setText(getString(R.string.xcordiante_label_items));
        txtXLabel.setPadding(0, getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding), getResources().getInteger(R.integer.daily_chart_lable_padding));
        txtXLabel.setTextSize(getResources().getInteger(R.integer.chart_desc_font_size));
        txtXLabel.setTextColor(getResources().getColor(R.color.white));
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        txtXLabel.setGravity(Gravity.CENTER);
        params.setMargins(5, 5, 5, 5);
        txtXLabel.setLayoutParams(params);

        // A failure to read the currency code is only logged, so the chart is still drawn.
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
        // Asks the chart to redraw when the fragment comes back to the front.
        topFiveItemsByQtyInvoiceChart.invalidate();
        super.onResume();
    }

    /**
     * Can run many times. An exception is logged and stops the remaining setup, and the finally
     * block still empties both lists.
     */
    public void displayChart() {
        try {
            // The two checks are independent of each other; when chartType matches neither, query
            // keeps its previous value.
            if ("Weekly".equals(Global.chartType)) {
                query = getString(R.string.query_top_five_items_by_qty_invoice);
            }
            if ("Daily".equals(Global.chartType)) {
                query = getString(R.string.query_top_five_items_by_qty_invoice_daily);

            }
            topFiveOrderResultList = reportNdChartService.getTopFiveOrders(query);

            // This inner catch stops reading at the first failing row, for example a bad cast or
            // an amount that cannot become a Float. The rows already added are still drawn. The
            // amount is converted before either list grows, so both lists always have the same
            // length.
            try {
                for (int i = 0; i < topFiveOrderResultList.size(); i++) {
                    TopFiveOrdersChartDO temp = new TopFiveOrdersChartDO();
                    temp = (TopFiveOrdersChartDO) topFiveOrderResultList.get(i);
                    // Rows whose name is null, empty or the literal text "NULL" are skipped, so
                    // they get neither a bar nor a legend entry.
                    if (temp.top5OrdersCustName != null && !temp.top5OrdersCustName.equals("") && !temp.top5OrdersCustName.equals("NULL")) {
                        Float amount = Float.valueOf(temp.top5OrdersCustNetAmnt);
                        empName.add(temp.top5OrdersCustName);
                        netAmount.add(amount);

                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            String[] empNamearr = new String[empName.size()];
            int[] color = new int[empName.size()];

            // Colour i is taken from the same template the dataset uses below, so each legend
            // swatch matches the colour of its bar.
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
                // Labels are cut to at most sort_name_X_label characters. With a limit of 6,
                // "Widget Pro" becomes "Widget" and "Pen" stays "Pen". The full names still go to
                // the legend.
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
            // The second argument is the x index, which ties bar i to sortName[i] in the BarData
            // built below.
            for (int i = 0; i < netAmountarr.length; i++)
                netAmntYVal.add(new BarEntry(netAmountarr[i], i));
            BarDataSet dataset = new BarDataSet(netAmntYVal, "");
            dataset.setColors(ColorTemplate.COLORFUL_COLORS);

            dataset.setValueTextSize(getResources().getInteger(R.integer.bar_chart_dataset_value_text_size));
            // Emptying the container before adding again means repeated calls show one chart
            // followed by one caption instead of stacked copies. The chart also has to leave its
            // old parent before it can be added again.
            topFiveItemsByQtyInvoiceChart.removeAllViews();
            topFiveItemsByQtyInvoiceChartLl.removeAllViews();
            topFiveItemsByQtyInvoiceChartLl.addView(topFiveItemsByQtyInvoiceChart);
            topFiveItemsByQtyInvoiceChartLl.addView(txtXLabel);

            BarData data = new BarData(sortName, dataset);
            // With no named rows any earlier data is cleared, so the chart shows its no-data
            // message, and both axis labels are hidden.
            if (empName.size() > 0) {
                topFiveItemsByQtyInvoiceChart.setData(data);
                txtXLabel.setVisibility(View.VISIBLE);
                txtYLabel.setVisibility(View.VISIBLE);
            } else {
                topFiveItemsByQtyInvoiceChart.clear();
                txtXLabel.setVisibility(View.GONE);
                txtYLabel.setVisibility(View.GONE);
            }
            // Size, description, animation and axis and legend styling are applied again on every
            // call, whether or not there was data.
            topFiveItemsByQtyInvoiceChart.setMinimumHeight(getResources().getInteger(R.integer.bar_chart_min_height));
            topFiveItemsByQtyInvoiceChart.setMinimumWidth(getResources().getInteger(R.integer.bar_chart_min_width));
            topFiveItemsByQtyInvoiceChart.setDescription("");
            if (this.currentapiVersion >= 11) {
                topFiveItemsByQtyInvoiceChart.animateY(getResources().getInteger(R.integer.animate_y), Easing.EasingOption.EaseInOutQuad);
            }
            // Text size of the "no data" message
            Paint p = topFiveItemsByQtyInvoiceChart.getPaint(Chart.PAINT_INFO);
            p.setTextSize(getResources().getInteger(R.integer.no_chart_data_available_txtsize));
            XAxis xl = topFiveItemsByQtyInvoiceChart.getXAxis();
            xl.setPosition(XAxisPosition.TOP);
            xl.setTextColor(Color.WHITE);
            xl.setTextSize(getResources().getInteger(R.integer.Top_bar_chart_XAxies_String_size));
            YAxis y1 = topFiveItemsByQtyInvoiceChart.getAxisLeft();
            y1.setTextColor(Color.WHITE);
            YAxis y2 = topFiveItemsByQtyInvoiceChart.getAxisRight();
            y2.setTextColor(Color.WHITE);
            // The y caption text is set on each call, while the x caption text was set once in
            // onCreateView.
            txtYLabel.setText(getResources().getString(R.string.lbl_qty));
            Legend l = topFiveItemsByQtyInvoiceChart.getLegend();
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
            // Emptied even after an exception, so the next call does not append to this call's
            // rows.
            this.empName.clear();
            this.netAmount.clear();
        }


    }
    /**
     * Runs displayChart again, which reads Global.chartType again and queries afresh.
     */
    public void repaitChart()
    {
        displayChart();
    }


}
