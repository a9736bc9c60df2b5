/*
 * Charts target against achieved amounts for one year, read from the SalesTargetAchieveDetail
 * table, as a three-slice pie that chooses the period and a bar chart for that period. Three
 * chained spinners drive it: the year spinner refills the target-type list, the type spinner
 * refills the target-for list, and each selection resets the view to the yearly bar chart. Each
 * bar builder runs SQL through the database object on Global. It adds live sums from the header
 * and detail tables to the stored achieved amount and, for some type codes, subtracts a second
 * sum. The chosen year and period are kept on Global and the type and for codes in static fields,
 * and every builder reads them, so they must be set before a chart is built.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.seltator.zoom.DO.SalesTargetDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.CustomCurrencyCode;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.service.SalesTargetService;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the views and the shared arrays the chart builders read. Only one bar chart sits in
 * barChartLl at a time, because every call site empties the container before a builder adds its
 * new chart.
 */
public class ChartsForSalesTargetActivity extends Activity {
    /**
     * Used only in onCreate to read the currency symbol, then set back to null.
     */
    CustomCurrencyCode customCurrencyCode;
    private LinearLayout barChartLl;
    private TextView barChartTitleTv;
    /**
     * Slice labels in x-index order: 0 yearly, 1 monthly, 2 quarterly. The pie selection
     * listener's switch depends on this order.
     */
    private String[] pieChartXData;
    /**
     * Equal weights, so each of the three slices is a third of the pie; the values carry no data.
     */
    private float[] pieChartYData = {30f, 30f, 30f};
    private PieChart pieChart;
    private LinearLayout pieChartLl;
    /**
     * Each builder assigns a newly created chart to its field on every call, so these hold the
     * latest chart of each kind.
     */
    private BarChart yearBarChart;
    private BarChart quarterlyBarChart;
    private BarChart monthlyBarChart;
    private int currentapiVersion;

    private String symbolCurrency;
    /**
     * Full month names from resources, January to December. initMonthlyBarChart matches the Period
     * column against them, so index 0 stands for January.
     */
    public String[] months;
    /**
     * Short month names used as the monthly chart's x labels, in the same order as months.
     */
    public String[] sortmonths;
    /**
     * Quarter numbers as strings, compared with the Period column of quarterly rows in
     * initQuarterlyBarChart.
     */
    public String[] quarters;
    /**
     * Yearly target and achieved amounts as text, written by getValuesForYear and parsed by
     * initYearBarChart.
     */
    private String targetAmntYr;
    private String achieveAmntYr;
    /**
     * Parallel lists: index j of each holds the period, target and achieved amount from the same
     * row read by getTableValuesMonths.
     */
    private ArrayList<String> periodArrL;
    private ArrayList<String> targetArrL;
    private ArrayList<String> achieveArrl;
    /**
     * Codes of the chosen type and for entries, taken from the code lists by spinner position.
     * They are static and read by every query builder in this class.
     */
    public static String selectedTargetType;
    public static String selectedTargetFor;
    private Spinner spnrTargetType;
    private Spinner spnrTargetFor;

    /**
     * Description and code lists are filled in step, so position i in a spinner maps to code i.
     */
    private ArrayList<String> targetTypeDesList;
    private ArrayList<String> targetForDesList;
    private ArrayList<Integer> targetTypeCodeList;
    private ArrayList<Integer> targetForCodeList;

    private Spinner yearSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_chart_target_sales);

        // Compared as text with the Period values of quarterly rows; index In is also the bar's x
        // position.
        quarters = new String[]{"1", "2", "3", "4"};

        // The order must match the switch in the pie selection listener: index 0 opens the yearly
        // chart, 1 the monthly one and 2 the quarterly one.
        pieChartXData = new String[]{getResources().getString(R.string.lbl_yearly),
                getResources().getString(R.string.lbl_monthly),
                getResources().getString(R.string.lbl_quarterly)};
        // January first, because initMonthlyBarChart pairs index In with month code In + 1, for
        // example index 0 with "01".
        months = new String[]{getResources().getString(R.string.lbl_january), getResources().getString(R.string.lbl_february), getResources().getString(R.string.lbl_march), getResources().getString(R.string.lbl_april),
                getResources().getString(R.string.lbl_may), getResources().getString(R.string.lbl_june), getResources().getString(R.string.lbl_july), getResources().getString(R.string.lbl_august),
                getResources().getString(R.string.lbl_september), getResources().getString(R.string.lbl_octomber), getResources().getString(R.string.lbl_november), getResources().getString(R.string.lbl_december)};
        sortmonths = new String[]{getResources().getString(R.string.lbl_jan), getResources().getString(R.string.lbl_feb), getResources().getString(R.string.lbl_mar), getResources().getString(R.string.lbl_apr),
                getResources().getString(R.string.lbl_may), getResources().getString(R.string.lbl_jun), getResources().getString(R.string.lbl_jul), getResources().getString(R.string.lbl_aug),
                getResources().getString(R.string.lbl_sep), getResources().getString(R.string.lbl_oct), getResources().getString(R.string.lbl_nov), getResources().getString(R.string.lbl_dec)};
        pieChartLl = (LinearLayout) findViewById(R.id.mainPieChart_ll);
        barChartLl = (LinearLayout) findViewById(R.id.allBarChart_ll);
        barChartTitleTv = (TextView) findViewById(R.id.barChartTitleTv);

        periodArrL = new ArrayList<String>();
        targetArrL = new ArrayList<String>();
        achieveArrl = new ArrayList<String>();
        yearSpinner = (Spinner) findViewById(R.id.spnrYearChart);

        spnrTargetFor = (Spinner) findViewById(R.id.spnrTargetForCTS);
        spnrTargetType = (Spinner) findViewById(R.id.spnrTargetTypeCTS);


        targetTypeDesList = new ArrayList<String>();
        targetTypeCodeList = new ArrayList<Integer>();
        targetForDesList = new ArrayList<String>();
        targetForCodeList = new ArrayList<Integer>();

        // Any exception while wiring the screen is logged and shown to the user through
        // Utility.showException, and the remaining set-up steps are skipped.
        try {
            fillTargetTypeInfo();

            // Compared against 11 before each chart animation is started.
            currentapiVersion = Build.VERSION.SDK_INT;
            barChartTitleTv.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            // Starts from the title kept on Global; each listener below overwrites it when it
            // resets the view.
            barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);

            customCurrencyCode = new CustomCurrencyCode();
            symbolCurrency = customCurrencyCode.getCurrencyCode(this);
            customCurrencyCode = null;

            // Years offered in the year spinner. The first one returned becomes the selected year
            // before any listener runs.
            String yearquery = "Select distinct year from SalesTargetAchieveDetail";
            ArrayList<String> my_array_year;
            my_array_year = new ArrayList<>();
            my_array_year = getTableValues(yearquery);
            // If the table has no rows, get(0) throws and the catch below reports it instead of
            // building the charts.
            Global.salesTargetChartSelectedYer = my_array_year.get(0);
            // The trailing empty braces create an anonymous subclass of SpinnerAdapter with no
            // overrides.
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, new ArrayList<String>(my_array_year), getResources().getInteger(R.integer.spinnerTextSize)) {};
            yearSpinner.setAdapter(spinnerAdapter);

            // The year listener starts the chain. It stores the year, resets to the yearly view,
            // refills target types for that year and gives the type spinner a new adapter, whose
            // own selection then refills the target-for list.
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stored on Global, because every query in this class reads the year from
                    // there.
                    Global.salesTargetChartSelectedYer = adapterView.getItemAtPosition(i).toString();
                    Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_yearly_target_vs_achieve);
                    barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                    // 0 means the yearly chart, the same coding lastSelectedTargetPeriod and the
                    // pie listener use.
                    Global.salesTargetChartSelectedVAlue = 0;

                    // Emptied before any builder runs, because each builder adds a new chart view
                    // and would otherwise place it under the old one.
                    if (barChartLl.getChildCount() > 0)
                        barChartLl.removeAllViews();

                    // Must run after the year is stored, since the service call filters target
                    // types by Global.salesTargetChartSelectedYer.
                    fillTargetTypeInfo();

                    // A copy of the description list is passed, so later clears of
                    // targetTypeDesList leave this adapter's items as they are.
                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(ChartsForSalesTargetActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>(targetTypeDesList), getResources().getInteger(R.integer.spinnerTextSize)) {};
                    spnrTargetType.setAdapter(spinnerAdapter);

                    // Uses whatever type and for codes are stored at this moment, which may still
                    // come from the previous selection.
                    initYearBarChart();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The chosen position indexes targetTypeCodeList, which fillTargetTypeInfo fills in
            // the same order as the descriptions shown.
            spnrTargetType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rebuilding the pie data also clears any highlighted slice, keeping the pie
                    // in step with the reset to the yearly view.
                    addDataInPieChart();
                    Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_yearly_target_vs_achieve);
                    barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                    Global.salesTargetChartSelectedVAlue = 0;

                    if (barChartLl.getChildCount() > 0)
                        barChartLl.removeAllViews();

                    selectedTargetType = String.valueOf(targetTypeCodeList.get(i));
                    // Needs selectedTargetType set first, because the target-for list is filtered
                    // by the chosen type as well as by the year.
                    fillTargetForInfo();

                    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(ChartsForSalesTargetActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>(targetForDesList), getResources().getInteger(R.integer.spinnerTextSize)) {};
                    spnrTargetFor.setAdapter(spinnerAdapter);

                    initYearBarChart();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Last link in the chain: it only stores the for code and redraws the yearly chart.
            spnrTargetFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_yearly_target_vs_achieve);
                    barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                    Global.salesTargetChartSelectedVAlue = 0;

                    if (barChartLl.getChildCount() > 0)
                        barChartLl.removeAllViews();

                    // Position i indexes targetForCodeList, filled in the same order as the
                    // descriptions in this spinner's adapter.
                    selectedTargetFor = String.valueOf(targetForCodeList.get(i));
                    initYearBarChart();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The pie must exist before addDataInPieChart, which calls setData on it.
            initPieChart();
            addDataInPieChart();

            // Emptied here as well, so the chart built by lastSelectedTargetPeriod is the only one
            // in the container.
            if (barChartLl.getChildCount() > 0)
                barChartLl.removeAllViews();

            // Rebuilds the period chart that Global.salesTargetChartSelectedVAlue names, so a
            // value already held on Global decides the first chart shown.
            lastSelectedTargetPeriod();
        }catch (Exception e){
            e.printStackTrace();
            // Logs the current date in month/day/year form ahead of the stack trace.
            Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
            Utility.showException(this, getResources().getString(R.string.msg_exception), Utility.getStackTrace(e));
        }
    }//onCreate

    /**
     * Creates the pie in code, adds it to its container and sets hole, size and rotation. Its
     * selection listener is what switches the bar chart between the three periods.
     */
    private void initPieChart() {
        pieChart = new PieChart(this);
        pieChartLl.addView(pieChart);

        pieChart.setDescription("");
        pieChart.setCenterText(getResources().getString(R.string.lbl_target_vs_achieve));
        pieChart.setCenterTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_pie_chart_center_text_size));

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(getResources().getInteger(R.integer.transaction_vs_achieved_pie_chart_hole_radius));
        pieChart.setTransparentCircleRadius(getResources().getInteger(R.integer.transaction_vs_achieved_pie_chart_transparent_circle_radius));

        pieChart.setMinimumHeight(getResources().getInteger(R.integer.transaction_vs_achieved_pie_Chart_height_width));
        pieChart.setMinimumWidth(getResources().getInteger(R.integer.transaction_vs_achieved_pie_Chart_height_width));

        // Chart animations are only requested on API level 11 or newer.
        if (currentapiVersion >= 11) {
            pieChart.animateY(2000, Easing.EasingOption.EaseInOutQuad);
        }
        pieChart.getLegend().setEnabled(false);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);

        // Each branch sets the title, stores the period number on Global, empties the bar
        // container and then calls one builder, in that order.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                if (e == null)
                    return;
                // The x index is the slice position in pieChartXData, so 0, 1 and 2 choose yearly,
                // monthly and quarterly. The same number is stored for lastSelectedTargetPeriod.
                int position = e.getXIndex();
                switch (position) {
                    case 0:
                        Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_yearly_target_vs_achieve);
                        barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                        Global.salesTargetChartSelectedVAlue = 0;

                        if (barChartLl.getChildCount() > 0)
                            barChartLl.removeAllViews();

                        initYearBarChart();
                        break;

                    case 1:
                        Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_monthly_target_vs_achieve);
                        barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                        Global.salesTargetChartSelectedVAlue = 1;

                        if (barChartLl.getChildCount() > 0)
                            barChartLl.removeAllViews();

                        initMonthlyBarChart();
                        break;

                    case 2:
                        Global.salesTargetChartBarChartTitle = getResources().getString(R.string.lbl_quartrly_target_vs_achieve);
                        barChartTitleTv.setText(Global.salesTargetChartBarChartTitle);
                        Global.salesTargetChartSelectedVAlue = 2;

                        if (barChartLl.getChildCount() > 0)
                            barChartLl.removeAllViews();

                        initQuarterlyBarChart();
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Rebuilds the pie data from the fixed labels and weights. It runs once at start-up and again
     * on every target-type change.
     */
    private void addDataInPieChart() {
        ArrayList<Entry> yValpieChart = new ArrayList<>();

        for (int i = 0; i < pieChartYData.length; i++) {
            // Entry x indexes 0 to 2 tie each weight to the label at the same position.
            yValpieChart.add(new Entry(pieChartYData[i], i));
        }
        ArrayList<String> xValpieChart = new ArrayList<>();

        for (int i = 0; i < pieChartXData.length; i++) {
            xValpieChart.add(pieChartXData[i]);
        }

        // One color per slice, in slice order.
        int[] pieChartColors = new int[]{
                Color.rgb(0, 102, 204),
                Color.rgb(0, 204, 102),
                Color.rgb(0, 204, 204)};
        PieDataSet dataSet = new PieDataSet(yValpieChart, getResources().getString(R.string.lbl_sales_target));
        dataSet.setSliceSpace(3f);
        // Slice values are hidden, so the labels alone name the three periods.
        dataSet.setDrawValues(false);
        dataSet.setSelectionShift(3f);
        dataSet.setColors(pieChartColors);

        PieData data = new PieData(xValpieChart, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_pie_chart_Xvalue_text_size));
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        // Passing null clears any slice highlighted by an earlier tap.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Maps 0, 1 and 2 to the yearly, monthly and quarterly builders; any other value builds
     * nothing and leaves the container empty.
     */
    public void lastSelectedTargetPeriod() {
        switch (Global.salesTargetChartSelectedVAlue) {
            case 0:
                initYearBarChart();
                break;

            case 1:
                initMonthlyBarChart();
                break;

            case 2:
                initQuarterlyBarChart();
                break;
        }
    }

    /**
     * Builds a two-bar chart, target at x index 0 and achieved at index 1, for the stored year,
     * type and for codes.
     */
    private void initYearBarChart() {
        double targetVal = 0;
        double achieveVal = 0;

        int colors[] = {
                Color.rgb(0, 102, 204),
                Color.rgb(0, 204, 102)
        };

        // The yearly row is matched on period, year, type and for. getValuesForYear keeps the last
        // row if several come back.
        String Query_of_year = "Select distinct TargetedAmount,AchivedAmount  from SalesTargetAchieveDetail where TargetPeriod = 'Yearly' AND Year='" + Global.salesTargetChartSelectedYer + "' " +
                "AND TargetType='" + selectedTargetType + "' AND TargetFor='" + selectedTargetFor + "'";
        getValuesForYear(Query_of_year);

        // Both bars stay at 0 unless the target is positive. For example, target "0.0" with
        // achieved "250.0" draws two empty bars, while target "5000" with achieved "3800" draws
        // 5000 and 3800.
        if (Double.valueOf(targetAmntYr) > 0) {
            targetVal = Double.valueOf(targetAmntYr);
            achieveVal = Double.valueOf(achieveAmntYr);
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        // BarEntry takes a float, so the double is turned into a float by way of its text form.
        entries.add(new BarEntry(Float.valueOf(String.valueOf(targetVal)), 0));
        entries.add(new BarEntry(Float.valueOf(String.valueOf(achieveVal)), 1));

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColors(colors);
        dataset.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        ArrayList<String> labels = new ArrayList<>();
        labels.add(getResources().getString(R.string.lbl_target));
        labels.add(getResources().getString(R.string.lbl_achieved));

        // A new chart is made on each call; the caller has already emptied barChartLl.
        yearBarChart = new BarChart(this);
        barChartLl.addView(yearBarChart);

        BarData data = new BarData(labels, dataset);
        yearBarChart.setData(data);

        yearBarChart.setMinimumHeight(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_height));
        yearBarChart.setMinimumWidth(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_width));

        if (currentapiVersion >= 11) {
            yearBarChart.animateY(2000, Easing.EasingOption.EaseInOutQuad);
        }
        // The description shows the currency symbol read in onCreate.
        yearBarChart.setDescription(getResources().getString(R.string.lbl_Amount) + "(" + symbolCurrency + ")");
        yearBarChart.setDescriptionPosition(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_x_position), getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_y_position));
        yearBarChart.setDescriptionTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));
        yearBarChart.getLegend().setEnabled(false);

        XAxis xl = yearBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.TOP);
        xl.setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        yearBarChart.getAxisLeft().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));
        yearBarChart.getAxisRight().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        yearBarChart.invalidate();
    }

    /**
     * Builds grouped target and achieved bars for the four quarters of the stored year.
     */
    private void initQuarterlyBarChart() {
        String[] quarterly = new String[4];
        quarterly[0] = getResources().getString(R.string.lbl_q1);
        quarterly[1] = getResources().getString(R.string.lbl_q2);
        quarterly[2] = getResources().getString(R.string.lbl_q3);
        quarterly[3] = getResources().getString(R.string.lbl_q4);

        // Each entry is three month codes joined by "','", so wrapping it as in ('...') gives a
        // list such as in ('04','05','06') for the second quarter.
        String[] quaterForCurrentOutInv = new String[4];
        quaterForCurrentOutInv[0] = "01','02','03";
        quaterForCurrentOutInv[1] = "04','05','06";
        quaterForCurrentOutInv[2] = "07','08','09";
        quaterForCurrentOutInv[3] = "10','11','12";

        ArrayList<String> xValsQuaterly = new ArrayList<>();
        for (int i = 0; i < quarterly.length; i++) {
            xValsQuaterly.add(i, quarterly[i]);
        }
        ArrayList<BarEntry> yVals1QuarterltTarget = new ArrayList<>();
        ArrayList<BarEntry> yVals2QuarterlyAchieve = new ArrayList<>();

        // The sort only changes the order of the parallel lists. Values are matched to quarters by
        // content below, not by position.
        String Query_months_of_year = "Select distinct period,TargetedAmount,AchivedAmount  from SalesTargetAchieveDetail where TargetPeriod = 'Quarterly' AND Year='" + Global.salesTargetChartSelectedYer + "' " +
                "AND TargetType='" + selectedTargetType + "' AND TargetFor='" + selectedTargetFor + "' " +
                "ORDER BY period DESC";

        // Fills periodArrL, targetArrL and achieveArrl, which are copied into arrays right after.
        getTableValuesMonths(Query_months_of_year);

        String[] period = new String[periodArrL.size()];
        String[] target = new String[targetArrL.size()];
        String[] achieve = new String[achieveArrl.size()];

        for (int j = 0; j < periodArrL.size(); j++) {
            period[j] = periodArrL.get(j);
        }
        for (int j = 0; j < targetArrL.size(); j++) {
            target[j] = targetArrL.get(j);
        }
        for (int j = 0; j < achieveArrl.size(); j++) {
            achieve[j] = achieveArrl.get(j);
        }

        // Quarters with no matching row keep 0 for both target and achieved.
        double[] monthsvTargetVal = new double[]{0.0, 0.0, 0.0, 0.0};
        double[] monthsvAchieveVal = new double[]{0.0, 0.0, 0.0, 0.0};

        // For quarter In, the row whose Period equals quarters[In] supplies the stored amounts.
        // Only then are the live sums for that quarter's three months added and subtracted, so a
        // quarter without a target row shows no achieved bar.
        for (int In = 0; In < quarters.length; In++) {
            String AchivedAmountInv;
            for (int j = 0; j < period.length; j++) {
                if (quarters[In].equals(period[j])) {
                    monthsvTargetVal[In] = Double.valueOf(target[j]);
                    monthsvAchieveVal[In] = Double.valueOf(achieve[j]);

                    // The database is opened and closed once per matched row, with the close in
                    // finally.
                    try {
                        Global.getInstance().getDbObj().openDataBase();
                        String queryQuaterInvoice = null;

                        // The query depends on the codes: type 1 or 4 with for code 2 sums
                        // NetAmount of headers of that transaction type, type 1 or 4 with for code
                        // 1 sums Qty over joined detail lines, and type 7 with for code 2 sums
                        // CollectionAmount. Characters 1-2 of CreationDateTime are matched against
                        // the quarter's months and characters 7-10 against the year.
                        if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("2")) {
                            queryQuaterInvoice = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                                    "where TransactionType='" + selectedTargetType + "' AND Deleted = '0' AND " +
                                    "substr(CreationDateTime, 1,2) in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                    "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                        } else if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("1")) {
                            queryQuaterInvoice = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                                    "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                                    "tblHeader.TransactionType = '" + selectedTargetType + "' AND tblHeader.Deleted = '0' AND " +
                                    "substr(tblHeader.CreationDateTime, 1,2) in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                    "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                        } else if (selectedTargetType.equals("7") && selectedTargetFor.equals("2")) {
                            queryQuaterInvoice = "Select sum(CollectionAmount) from OutCollectionHeader " +
                                    "where Deleted = '0' AND " +
                                    "substr(CreationDateTime, 1,2) " +
                                    "in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                    "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
                        }

                        Cursor curAchieveTotalQuaterInvoice = Global.getInstance().getDbObj().execQuery(queryQuaterInvoice);
                        if (curAchieveTotalQuaterInvoice != null) {
                            if (curAchieveTotalQuaterInvoice.moveToFirst()) {
                                do {
                                    AchivedAmountInv = curAchieveTotalQuaterInvoice.getString(0);
                                    // A SUM over no rows comes back as SQL NULL, read here as null
                                    // and skipped, so an empty quarter adds nothing.
                                    if (AchivedAmountInv != null && !AchivedAmountInv.equals("null")) {
                                        monthsvAchieveVal[In] = monthsvAchieveVal[In] + Double.valueOf(AchivedAmountInv);
                                    }
                                } while (curAchieveTotalQuaterInvoice.moveToNext());
                            }
                            curAchieveTotalQuaterInvoice.close();
                        }

                        // Type 7 has no second query. For the other types, a sum for another
                        // transaction type is subtracted: type 2 when the type is 1, and type 5
                        // when it is 4.
                        String queryQuaterInvGoodReturnMinus;
                        if (!selectedTargetType.equals("7")) {
                            queryQuaterInvGoodReturnMinus = null;
                            if (selectedTargetType.equals("1") && selectedTargetFor.equals("2")) {
                                queryQuaterInvGoodReturnMinus = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                                        "where TransactionType= '2' AND Deleted = '0' AND " +
                                        "substr(CreationDateTime, 1,2) in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                        "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                            } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("2")) {
                                queryQuaterInvGoodReturnMinus = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                                        "where TransactionType= '5' AND Deleted = '0' AND " +
                                        "substr(CreationDateTime, 1,2) in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                        "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                            } else if (selectedTargetType.equals("1") && selectedTargetFor.equals("1")) {
                                queryQuaterInvGoodReturnMinus = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                                        "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                                        "tblHeader.TransactionType = '2' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) " +
                                        "in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                        "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                            } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("1")) {
                                queryQuaterInvGoodReturnMinus = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                                        "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                                        "tblHeader.TransactionType = '5' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) " +
                                        "in ('" + quaterForCurrentOutInv[In] + "') AND " +
                                        "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                            }
                            // Worked example: stored achieved 1000, live sum 600 and second sum
                            // 150 give 1000 + 600 - 150 = 1450 for the quarter.
                            Cursor curQueryQuaterInvGoodReturnMinus = Global.getInstance().getDbObj().execQuery(queryQuaterInvGoodReturnMinus);
                            if (curQueryQuaterInvGoodReturnMinus != null) {
                                if (curQueryQuaterInvGoodReturnMinus.moveToFirst()) {
                                    do {
                                        String AchivedAmountInvGoodReturn = curQueryQuaterInvGoodReturnMinus.getString(0);
                                        if (AchivedAmountInvGoodReturn != null && !AchivedAmountInvGoodReturn.equals("null")) monthsvAchieveVal[In] -= Double.valueOf(AchivedAmountInvGoodReturn);
                                    } while (curQueryQuaterInvGoodReturnMinus.moveToNext());
                                }
                                curQueryQuaterInvGoodReturnMinus.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Global.getInstance().getDbObj().close();
                    }
                }
            }
        }
        // Index i is the quarter's position, so the bars line up with the Q1 to Q4 labels.
        for (int i = 0; i < monthsvTargetVal.length; i++) {
            yVals1QuarterltTarget.add(new BarEntry(Float.valueOf(String.valueOf(monthsvTargetVal[i])), i));
            yVals2QuarterlyAchieve.add(new BarEntry(Float.valueOf(String.valueOf(monthsvAchieveVal[i])), i));
        }
        BarDataSet dataset1 = new BarDataSet(yVals1QuarterltTarget, getResources().getString(R.string.lbl_target));
        dataset1.setColor(Color.rgb(0, 102, 204));
        dataset1.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        BarDataSet dataset2 = new BarDataSet(yVals2QuarterlyAchieve, getResources().getString(R.string.lbl_achieved));
        dataset2.setColor(Color.rgb(0, 204, 102));
        dataset2.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        // Two data sets in one BarData are drawn as grouped bars per x label, target first and
        // achieved second.
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataset1);
        dataSets.add(dataset2);

        quarterlyBarChart = new BarChart(this);
        barChartLl.addView(quarterlyBarChart);

        // The four labels must match the four entries per data set built above.
        BarData data = new BarData(xValsQuaterly, dataSets);
        quarterlyBarChart.setData(data);

        quarterlyBarChart.setMinimumHeight(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_height));
        quarterlyBarChart.setMinimumWidth(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_width));

        if (currentapiVersion >= 11) {
            quarterlyBarChart.animateXY(2000, 2000, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
        }
        quarterlyBarChart.setDescription(getResources().getString(R.string.lbl_Amount) + "(" + symbolCurrency + ")");
        quarterlyBarChart.setDescriptionPosition(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_x_position), getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_y_position));
        quarterlyBarChart.setDescriptionTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        XAxis xl = quarterlyBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.TOP);
        xl.setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        quarterlyBarChart.getAxisLeft().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));
        quarterlyBarChart.getAxisRight().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        quarterlyBarChart.invalidate();
    }

    /**
     * Builds grouped target and achieved bars for the twelve months of the stored year.
     */
    private void initMonthlyBarChart() {
        ArrayList<String> xValsMonthly = new ArrayList<>();
        for (int i = 0; i < sortmonths.length; i++)
            xValsMonthly.add(i, sortmonths[i]);

        ArrayList<BarEntry> yVals1MonthlyTarget = new ArrayList<>();
        ArrayList<BarEntry> yVals2MonthlyAchieve = new ArrayList<>();
        String Query_months_of_year = "Select distinct period,TargetedAmount,AchivedAmount  from SalesTargetAchieveDetail where TargetPeriod = 'Monthly' AND Year='" + Global.salesTargetChartSelectedYer + "' AND TargetType='" + selectedTargetType + "' AND TargetFor='" + selectedTargetFor + "'" +
                "ORDER BY period DESC";
        getTableValuesMonths(Query_months_of_year);
        String[] period = new String[periodArrL.size()];
        String[] target = new String[targetArrL.size()];
        String[] achieve = new String[achieveArrl.size()];

        for (int j = 0; j < periodArrL.size(); j++) {
            period[j] = periodArrL.get(j);
        }
        for (int j = 0; j < targetArrL.size(); j++) {
            target[j] = targetArrL.get(j);
        }
        for (int j = 0; j < achieveArrl.size(); j++) {
            achieve[j] = achieveArrl.get(j);
        }

        // Twelve slots, one per month, left at 0 when neither a row nor a live sum supplies a
        // value.
        double[] monthsvTargetVal = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        double[] monthsvAchieveVal = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        // Month codes compared with the first two characters of CreationDateTime; code In pairs
        // with months[In].
        String[] monthsForCurrentOutInv = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        // Unlike the quarterly builder, the live sums run for every month whether or not a target
        // row matched, so a month without a target can still show an achieved bar.
        for (int In = 0; In < months.length; In++) {
            for (int j = 0; j < period.length; j++) {
                // Period must equal the full localized month name at index In; if several rows
                // match, the last one wins.
                if (months[In].equals(period[j])) {
                    int q = In + 2;
                    monthsvTargetVal[In] = Double.valueOf(target[j]);
                    monthsvAchieveVal[In] = Double.valueOf(achieve[j]);
                }
            }

            // The database is opened and closed once per month, twelve times per chart, with the
            // close in finally.
            try {
                Global.getInstance().getDbObj().openDataBase();
                String queryMonthsInvoice = null;

                // Uses the same type and for cases as the quarterly and yearly code. Month codes
                // "01" to "12" are compared with characters 1-2 of CreationDateTime and the year
                // with characters 7-10.
                if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("2")) {
                    queryMonthsInvoice = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                            "where TransactionType='" + selectedTargetType + "' AND Deleted = '0' AND " +
                            "substr(CreationDateTime, 1,2) in ('" + monthsForCurrentOutInv[In] + "') AND " +
                            "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                } else if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("1")) {
                    queryMonthsInvoice = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                            "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                            "tblHeader.TransactionType = '" + selectedTargetType + "' AND tblHeader.Deleted = '0' AND " +
                            "substr(tblHeader.CreationDateTime, 1,2) in ('" + monthsForCurrentOutInv[In] + "') AND " +
                            "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                } else if (selectedTargetType.equals("7") && selectedTargetFor.equals("2")) {
                    queryMonthsInvoice = "Select sum(CollectionAmount) from OutCollectionHeader " +
                            "where Deleted = '0' AND " +
                            "substr(CreationDateTime, 1,2) " +
                            "in ('" + monthsForCurrentOutInv[In] + "') AND " +
                            "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
                }

                Cursor curAchieveTotalMonthInvoice = Global.getInstance().getDbObj().execQuery(queryMonthsInvoice);
                if (curAchieveTotalMonthInvoice != null) {
                    if (curAchieveTotalMonthInvoice.moveToFirst()) {
                        do {
                            String AchivedAmountInvpls = curAchieveTotalMonthInvoice.getString(0);
                            // A null SUM, meaning no matching rows, is turned into the text "null"
                            // and not added.
                            if (AchivedAmountInvpls == null) {
                                AchivedAmountInvpls = "null";
                            } else {
                                if (!AchivedAmountInvpls.equals("null"))
                                    monthsvAchieveVal[In] = monthsvAchieveVal[In] + Double.valueOf(AchivedAmountInvpls);
                            }
                        } while (curAchieveTotalMonthInvoice.moveToNext());
                    }
                    curAchieveTotalMonthInvoice.close();
                }

                String queryMonthsInvGoodReturnMinus;
                // For types other than 7 the second sum is subtracted: type 2 amounts when the
                // type is 1, type 5 when it is 4. For example, stored 0, live 320 and second 20
                // give 300 for that month.
                if (!selectedTargetType.equals("7")) {
                    queryMonthsInvGoodReturnMinus = null;
                    if (selectedTargetType.equals("1") && selectedTargetFor.equals("2")) {
                        queryMonthsInvGoodReturnMinus = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                                "where TransactionType= '2' AND Deleted = '0' AND " +
                                "substr(CreationDateTime, 1,2) in ('" + monthsForCurrentOutInv[In] + "') AND " +
                                "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                    } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("2")) {
                        queryMonthsInvGoodReturnMinus = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                                "where TransactionType= '5' AND Deleted = '0' AND " +
                                "substr(CreationDateTime, 1,2) in ('" + monthsForCurrentOutInv[In] + "') AND " +
                                "substr(CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                    } else if (selectedTargetType.equals("1") && selectedTargetFor.equals("1")) {
                        queryMonthsInvGoodReturnMinus = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                                "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                                "tblHeader.TransactionType = '2' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) " +
                                "in ('" + monthsForCurrentOutInv[In] + "') AND " +
                                "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                    } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("1")) {
                        queryMonthsInvGoodReturnMinus = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                                "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                                "tblHeader.TransactionType = '5' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 1,2) " +
                                "in ('" + monthsForCurrentOutInv[In] + "') AND " +
                                "substr(tblHeader.CreationDateTime, 7,4) in ('" + Global.salesTargetChartSelectedYer + "')";
                    }
                    Cursor curQueryMonthsInvGoodReturnMinus = Global.getInstance().getDbObj().execQuery(queryMonthsInvGoodReturnMinus);
                    if (curQueryMonthsInvGoodReturnMinus != null) {
                        if (curQueryMonthsInvGoodReturnMinus.moveToFirst()) {
                            do {
                                String AchivedAmountInvGoodReturn = curQueryMonthsInvGoodReturnMinus.getString(0);
                                if (AchivedAmountInvGoodReturn == null) AchivedAmountInvGoodReturn = "null";
                                if (!AchivedAmountInvGoodReturn.equals("null"))
                                    monthsvAchieveVal[In] -= Double.valueOf(AchivedAmountInvGoodReturn);
                            } while (curQueryMonthsInvGoodReturnMinus.moveToNext());
                        }
                        curQueryMonthsInvGoodReturnMinus.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Global.getInstance().getDbObj().close();
            }
        }
        // Index i is the month's position, so each pair of bars sits under the short month name at
        // the same index.
        for (int i = 0; i < monthsvTargetVal.length; i++) {
            yVals1MonthlyTarget.add(new BarEntry(Float.valueOf(String.valueOf(monthsvTargetVal[i])), i));
            yVals2MonthlyAchieve.add(new BarEntry(Float.valueOf(String.valueOf(monthsvAchieveVal[i])), i));
        }

        BarDataSet dataset1 = new BarDataSet(yVals1MonthlyTarget, getResources().getString(R.string.lbl_target));
        dataset1.setColor(Color.rgb(0, 102, 204));
        dataset1.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        BarDataSet dataset2 = new BarDataSet(yVals2MonthlyAchieve, getResources().getString(R.string.lbl_achieved));
        dataset2.setColor(Color.rgb(0, 204, 102));
        dataset2.setValueTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataset1);
        dataSets.add(dataset2);

        monthlyBarChart = new BarChart(this);
        barChartLl.addView(monthlyBarChart);

        BarData data = new BarData(xValsMonthly, dataSets);
        monthlyBarChart.setData(data);
        // fitScreen resets any zoom, so all twelve groups start in view; the visible range is
        // capped at 12 x values below.
        monthlyBarChart.fitScreen();

        monthlyBarChart.setMinimumHeight(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_height));
        monthlyBarChart.setMinimumWidth(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_min_width));

        if (currentapiVersion >= 11) {
            monthlyBarChart.animateXY(2000, 2000, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
        }
        monthlyBarChart.setDescription(getResources().getString(R.string.lbl_Amount) + "(" + symbolCurrency + ")");
        monthlyBarChart.setDescriptionPosition(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_x_position), getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_description_y_position));
        monthlyBarChart.setDescriptionTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_dataset_value_text_size));
        monthlyBarChart.setVisibleXRangeMaximum(12f);

        XAxis xl = monthlyBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.TOP);
        xl.setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        monthlyBarChart.getAxisLeft().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));
        monthlyBarChart.getAxisRight().setTextSize(getResources().getInteger(R.integer.transaction_vs_achieved_bar_chart_XAxies_value_text_size));

        monthlyBarChart.invalidate();
    }

    /**
     * Sets targetAmntYr and achieveAmntYr for the stored year, type and for codes. It combines the
     * stored row with live sums in the same way as the monthly and quarterly builders.
     */
    public void getValuesForYear(String qurYear) {
        // Defaults used when no row matches or an exception ends the method early.
        targetAmntYr = "0.0";
        achieveAmntYr = "0.0";

        try {
            Global.getInstance().getDbObj().openDataBase();

            Cursor cursor = Global.getInstance().getDbObj().execQuery(qurYear);
            if (cursor != null) {
                // With several rows, each one overwrites the last, so the final row's values are
                // kept.
                if (cursor.moveToFirst()) {
                    do {
                        String TargetedAmount = cursor.getString(cursor.getColumnIndex("TargetedAmount"));
                        String AchivedAmount = cursor.getString(cursor.getColumnIndex("AchivedAmount"));
                        targetAmntYr = TargetedAmount;
                        achieveAmntYr = AchivedAmount;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            String achieveTotal = null;
            double tempAchieve = 0;
            String AchivedAmountInv;

            // The same three cases as the period builders, but filtered only by year, which is
            // characters 7-10 of CreationDateTime.
            if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("2")) {
                achieveTotal = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                        "where TransactionType='" + selectedTargetType + "' AND Deleted = '0' AND " +
                        "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
            } else if ((selectedTargetType.equals("1") || selectedTargetType.equals("4")) && selectedTargetFor.equals("1")) {
                achieveTotal = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                        "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                        "tblHeader.TransactionType = '" + selectedTargetType + "' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 7,4) " +
                        "in ('" + Global.salesTargetChartSelectedYer + "')";
            } else if (selectedTargetType.equals("7") && selectedTargetFor.equals("2")) {
                achieveTotal = "Select sum(CollectionAmount) from OutCollectionHeader " +
                        "where Deleted = '0' AND " +
                        "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
            }

            // Live total for the whole year, added on top of the stored achieved amount below.
            Cursor curAchieveTotal = Global.getInstance().getDbObj().execQuery(achieveTotal);
            if (curAchieveTotal != null) {
                if (curAchieveTotal.getCount() > 0) {
                    if (curAchieveTotal.moveToFirst()) {
                        do {
                            AchivedAmountInv = curAchieveTotal.getString(0);
                            if (AchivedAmountInv == null) {
                                AchivedAmountInv = "null";
                            } else {
                                if (!AchivedAmountInv.equals("null")) {
                                    tempAchieve = tempAchieve + Double.valueOf(AchivedAmountInv);
                                }
                            }
                        } while (curAchieveTotal.moveToNext());
                    }
                    curAchieveTotal.close();
                }
            }

            // For types other than 7, the year total of the second transaction type is taken off
            // tempAchieve.
            String achieveTotalRe;
            if (!selectedTargetType.equals("7")) {
                achieveTotalRe = "";
                if (selectedTargetType.equals("1") && selectedTargetFor.equals("2")) {
                    achieveTotalRe = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                            "where TransactionType= '2' AND Deleted = '0' AND " +
                            "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
                } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("2")) {
                    achieveTotalRe = "select sum(NetAmount) from OutOrderOrInvoiceHeader " +
                            "where TransactionType= '5' AND Deleted = '0' AND " +
                            "substr(CreationDateTime, 7,4) = '" + Global.salesTargetChartSelectedYer + "'";
                } else if (selectedTargetType.equals("1") && selectedTargetFor.equals("1")) {
                    achieveTotalRe = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                            "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                            "tblHeader.TransactionType = '2' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 7,4) " +
                            "= '" + Global.salesTargetChartSelectedYer + "'";
                } else if (selectedTargetType.equals("4") && selectedTargetFor.equals("1")) {
                    achieveTotalRe = "select Sum(Qty) from OutOrderOrInvoiceHeader tblHeader, OutOrderOrInvoiceDetail tblDetail " +
                            "where tblHeader.DoCNumber = tblDetail.DocNumber AND " +
                            "tblHeader.TransactionType = '5' AND tblHeader.Deleted = '0'AND substr(tblHeader.CreationDateTime, 7,4) " +
                            "= '" + Global.salesTargetChartSelectedYer + "'";
                }

                Cursor curAchieveTotalRe = Global.getInstance().getDbObj().execQuery(achieveTotalRe);
                if (curAchieveTotalRe != null) {
                    if (curAchieveTotal.getCount() > 0) {
                        if (curAchieveTotalRe.moveToFirst()) {
                            do {
                                String AchivedAmountRetInvGoodminus = curAchieveTotalRe.getString(0);
                                if (AchivedAmountRetInvGoodminus == null)
                                    AchivedAmountRetInvGoodminus = "null";
                                if (!AchivedAmountRetInvGoodminus.equals("null"))
                                    tempAchieve = tempAchieve - Double.valueOf(AchivedAmountRetInvGoodminus);
                            } while (curAchieveTotalRe.moveToNext());
                        }
                        curAchieveTotalRe.close();
                    }
                }
            }
            // Example: stored achieved "1200.0", live sum 3000 and second sum 400 give 1200 + 3000
            // - 400 = 3800, stored back as "3800.0".
            achieveAmntYr = String.valueOf(Double.parseDouble(achieveAmntYr) + tempAchieve);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the database is closed on every path.
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Replaces the contents of the three shared parallel lists with the period, target and
     * achieved columns of each row. Callers read the lists right after the call.
     */
    public void getTableValuesMonths(String qur_month) {
        // Emptied first so rows from an earlier chart never mix with this query's rows. After an
        // exception the lists hold only the rows read so far.
        periodArrL.clear();
        targetArrL.clear();
        achieveArrl.clear();
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(qur_month);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row appends to all three lists together, which keeps index j
                        // aligned across them.
                        String period = cursor.getString(cursor.getColumnIndex("Period"));
                        String TargetedAmount = cursor.getString(cursor.getColumnIndex("TargetedAmount"));
                        String AchivedAmount = cursor.getString(cursor.getColumnIndex("AchivedAmount"));
                        periodArrL.add(period);
                        targetArrL.add(TargetedAmount);
                        achieveArrl.add(AchivedAmount);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
    }

    /**
     * Returns the first column of every row and is used for the year list. It also empties the
     * shared period lists.
     */
    public ArrayList<String> getTableValues(String qur_year) {
        periodArrL.clear();
        targetArrL.clear();
        achieveArrl.clear();
        ArrayList<String> qur_year_result = new ArrayList<>();
        try {
            Global.getInstance().getDbObj().openDataBase();
            Cursor cursor = Global.getInstance().getDbObj().execQuery(qur_year);
            if (cursor.moveToFirst()) {
                do {
                    String YEAR = cursor.getString(0);
                    qur_year_result.add(YEAR);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Global.getInstance().getDbObj().close();
        }
        return qur_year_result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Refills the parallel type description and code lists from SalesTargetService for the year in
     * Global.salesTargetChartSelectedYer.
     */
    public void fillTargetTypeInfo() {
        try {
            // Emptied rather than replaced, since the type listener indexes these same list
            // objects.
            if (!targetTypeDesList.isEmpty()) {
                targetTypeDesList.clear();
            }
            if (!targetTypeCodeList.isEmpty()) {
                targetTypeCodeList.clear();
            }

            SalesTargetService salesTargetService = new SalesTargetService();

            ArrayList<SalesTargetDO> salesTargetDOS = salesTargetService.getTargetType(ChartsForSalesTargetActivity.this,
                    Global.salesTargetChartSelectedYer);


            // Name and value from the same item go to the same position in both lists.
            for (int i = 0; i < salesTargetDOS.size(); i++) {
                targetTypeDesList.add(salesTargetDOS.get(i).name);
                targetTypeCodeList.add(Integer.valueOf(salesTargetDOS.get(i).value));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refills the target-for lists for the stored year and selectedTargetType, so it must run
     * after the type code is set.
     */
    public void fillTargetForInfo() {
        try {

            if (!targetForDesList.isEmpty()) {
                targetForDesList.clear();
            }
            if (!targetForCodeList.isEmpty()) {
                targetForCodeList.clear();
            }

            SalesTargetService salesTargetService = new SalesTargetService();

            ArrayList<SalesTargetDO> salesTargetDOS = salesTargetService.getTargetFor(ChartsForSalesTargetActivity.this,
                    Global.salesTargetChartSelectedYer, selectedTargetType);


            // Codes are parsed as integers. A value that is not a number throws, and the catch
            // leaves the lists holding only the entries added before it.
            for (int i = 0; i < salesTargetDOS.size(); i++) {
                targetForDesList.add(salesTargetDOS.get(i).name);
                targetForCodeList.add(Integer.valueOf(salesTargetDOS.get(i).value));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
