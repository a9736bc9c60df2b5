package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.github.mikephil.charting.charts.PieChart;
import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sales target against what was achieved, as figures and as charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h6000dp") // a tall screen: the invoice of the day shows every item row at once
public class SalesTargetTabActivityTest {

	static PieChart pie(View view) {
		if (view instanceof PieChart) {
			return (PieChart) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				PieChart found = pie(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger tap in the middle of the slice {@code slice} of the pie. */
	static void tapSlice(PieChart chart, int slice) {
		// the pie measures its slices when it draws
		chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		PointF c = chart.getCenterCircleBox();
		float[] absolute = chart.getAbsoluteAngles();
		float[] draw = chart.getDrawAngles();
		double angle = Math.toRadians(chart.getRotationAngle() + absolute[slice] - draw[slice] / 2);
		float x = (float) (c.x + chart.getRadius() * 0.8 * Math.cos(angle));
		float y = (float) (c.y + chart.getRadius() * 0.8 * Math.sin(angle));
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTargetAgainstTheDaysSales() throws Exception {
		Activity menu = ReportMenuActivityTest.day();
		AppDriver.tap(menu, R.id.grdMainMenu, "Information");
		Activity info = AppDriver.next(menu, 10);
		AppDriver.tap(info, R.id.gvInformation, "Target Sales");
		Activity tabs = AppDriver.next(info, 10);
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		System.out.println("TABS " + AppDriver.texts(tabs));

		// Robolectric's TabHost starts no embedded activity: the tabs' screens are built from the
		// intents the tab activity gives them.
		Activity figures = Robolectric.buildActivity(SalesTargetActivity.class, new android.content.Intent(tabs, SalesTargetActivity.class)).setup().get();
		AppDriver.settle(1000);
		// this year's invoice amount target (Global 74/75: Invoice, Amount): 50000, of which the back
		// office counts 20000 achieved; the app adds this year's invoices it holds: 962.80 today,
		// 2320.00 and 1252.80 downloaded
		((android.widget.Spinner) figures.findViewById(R.id.spnrTargerPeriod)).setSelection(2); // Yearly
		AppDriver.settle(500);
		System.out.println("TARGET FIGURES " + AppDriver.texts(figures));
		assertEquals("50000.00", text(figures, R.id.etTotalTarget));
		assertEquals("24535.60", text(figures, R.id.etTotalAchieved));
		assertEquals("25464.40", text(figures, R.id.etPendingAmt));

		// The chart tab: a tap on the pie's Monthly slice picks the monthly bar chart.
		Activity charts = Robolectric.buildActivity(ChartsForSalesTargetActivity.class, new android.content.Intent(tabs, ChartsForSalesTargetActivity.class)).setup().get();
		AppDriver.settle(1000);
		System.out.println("TARGET CHARTS " + AppDriver.texts(charts) + ReportMenuActivityTest.charts(charts.getWindow().getDecorView()));
		assertTrue(AppDriver.texts(charts).contains(charts.getString(R.string.lbl_yearly_target_vs_achieve)));
		tapSlice(pie(charts.getWindow().getDecorView()), 1);
		AppDriver.settle(500);
		System.out.println("TARGET CHARTS MONTHLY " + AppDriver.texts(charts) + ReportMenuActivityTest.charts(charts.getWindow().getDecorView()));
		assertTrue(AppDriver.texts(charts).contains(charts.getString(R.string.lbl_monthly_target_vs_achieve)));
		// this month's bar: the invoices of the month the app holds (962.80 + 2320.00 + 1252.80)
		assertTrue(ReportMenuActivityTest.charts(charts.getWindow().getDecorView()).toString().contains("=4535.6]"));
	}
}
