package com.seltator.zoom.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.fragment.TopFiveCollectionChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveItemCategoryByQtyOrderChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveItemsByQtyInvoiceChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveItemsByQtyOrderChartFragment;
import com.seltator.zoom.activities.fragment.TransactionSummaryFragment;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart home ("frmMainChartMenu"): the main menu's nine tiles with the chart icons, above them
 * the day's charts from the local data (Global.chartType "Daily"): the transaction summary, the
 * top five collections, item categories by quantity ordered, items by quantity ordered and items
 * by quantity invoiced. The chart fragments read their title view R.id.chartTitle from this
 * screen. The charts are shown only when the daily charts module is granted.
 */
public class ChartSummaryActivity extends MainMenuActivity {

	private static final String DAILY = "Daily";

	private ViewPager viewPager;
	private TextView chartTitleTv;
	private List<Fragment> fragments;
	private String[] chartTitles;

	@Override
	protected String getScreenName() {
		return Constant.frmChartMenu;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.screen_chart_summary_home;
	}

	@Override
	protected int getGridId() {
		return R.id.grdChartMenu;
	}

	@Override
	protected int getTitleId() {
		return R.string.title_chart_summary;
	}

	@Override
	protected boolean isSwitchHomeOffered() {
		return true;
	}

	@Override
	protected int getSwitchHomeTitleId() {
		return R.string.menu_title_menu_home;
	}

	@Override
	protected Class<?> getOtherHome() {
		return MainMenuActivity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the chart fragments pick their queries from it when they are built
		Global.chartType = DAILY;
		super.onCreate(savedInstanceState);

		chartTitleTv = (TextView) findViewById(R.id.chartTitle);
		viewPager = (ViewPager) findViewById(R.id.pagerChartSummary);

		if (!getAndroidFeaturesDO().getDailyCharts()) {
			findViewById(R.id.lnrChartSummaryCharts).setVisibility(View.GONE);
			return;
		}

		String[] allTitles = getResources().getStringArray(R.array.chart_titals);
		chartTitles = new String[] {
				allTitles[allTitles.length - 1],
				getString(R.string.title_chart_top_five_collection),
				getString(R.string.title_chart_top_five_category_by_qty),
				getString(R.string.title_chart_top_five_items_by_qty_order),
				getString(R.string.title_chart_top_five_items_by_qty_invoice) };

		fragments = new ArrayList<Fragment>();
		fragments.add(Fragment.instantiate(this, TransactionSummaryFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, TopFiveCollectionChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, TopFiveItemCategoryByQtyOrderChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, TopFiveItemsByQtyOrderChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, TopFiveItemsByQtyInvoiceChartFragment.class.getName()));

		viewPager.setAdapter(new DailyChartPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				chartTitleTv.setText(chartTitles[position]);
			}
		});
		chartTitleTv.setText(chartTitles[0]);
	}

	@Override
	protected void onResume() {
		// the reports menu may have switched to the weekly charts meanwhile
		Global.chartType = DAILY;
		super.onResume();
		repaintCharts();
	}

	/**
	 * Redraws the charts that are built, so that the day's new documents show.
	 */
	private void repaintCharts() {
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (!fragment.isAdded() || fragment.getView() == null) {
				continue;
			}
			try {
				if (fragment instanceof TransactionSummaryFragment) {
					((TransactionSummaryFragment) fragment).repaitChart();
				} else if (fragment instanceof TopFiveCollectionChartFragment) {
					((TopFiveCollectionChartFragment) fragment).repaitChart();
				} else if (fragment instanceof TopFiveItemCategoryByQtyOrderChartFragment) {
					((TopFiveItemCategoryByQtyOrderChartFragment) fragment).repaitChart();
				} else if (fragment instanceof TopFiveItemsByQtyOrderChartFragment) {
					((TopFiveItemsByQtyOrderChartFragment) fragment).repaitChart();
				} else if (fragment instanceof TopFiveItemsByQtyInvoiceChartFragment) {
					((TopFiveItemsByQtyInvoiceChartFragment) fragment).repaitChart();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pages of the daily charts, in a fixed order.
	 */
	public static class DailyChartPagerAdapter extends FragmentPagerAdapter {

		private final List<Fragment> pages;

		public DailyChartPagerAdapter(FragmentManager fm, List<Fragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			pages.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return pages.size();
		}
	}
}
