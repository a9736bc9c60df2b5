/*
 * Shows a swipeable set of chart fragments that can be moved between in three synced ways:
 * swiping, the title spinner and the previous/next arrows. onCreate builds six fragments, plus a
 * seventh transaction summary when Global.chartType is "Daily". When the type is "Weekly" it trims
 * the spinner titles to six, so spinner positions and pager pages line up index for index. A
 * spinner pick moves the indicator to that page and repaints its fragment. A page change updates
 * arrow visibility, the spinner selection and the title text, then repaints the fragment. The
 * arrows step the pager by one and leave the rest to the page change listener.
 */
package com.seltator.zoom.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltator.zoom.R;
import com.seltator.zoom.activities.fragment.MadeVsProductiveCallsChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveInvoiceChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveItemsByAmntInvoiceChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveItemsByAmountOrderChartFragment;
import com.seltator.zoom.activities.fragment.TopFiveOrderChartFragment;
import com.seltator.zoom.activities.fragment.TopThreeNoSaleReasonChartFragment;
import com.seltator.zoom.activities.fragment.TransactionSummaryFragment;
import com.seltator.zoom.adapters.PagerAdapter;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.components.SpinnerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsNdChartsActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private TextView chartTitleTv;
	private SpinnerAdapter spinnerAdapter;
	private Spinner spnrChartTitals;
	private ImageView next, previous;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports_nd_charts_screen);
		next = (ImageView) findViewById(R.id.imgNextML);
		previous = (ImageView) findViewById(R.id.imgPreviousML);
		chartTitleTv = (TextView) findViewById(R.id.chartTitle);
		// The first page appears without onPageSelected being called, so its title and the hidden
		// previous arrow are set here by hand.
		chartTitleTv.setText(getResources()
				.getString(R.string.title_top_order));
		previous.setVisibility(View.INVISIBLE);
		fragments = new ArrayList<Fragment>();
		spnrChartTitals = (Spinner) findViewById(R.id.spnrChartTitals);
		// List order is the page order. It must match the spinner titles and both switch
		// statements below, which cast each index to the type added here.
		fragments.add(Fragment.instantiate(this,
				TopFiveOrderChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				TopFiveItemsByAmountOrderChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				TopFiveInvoiceChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				TopThreeNoSaleReasonChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				TopFiveItemsByAmntInvoiceChartFragment.class.getName()));
		fragments.add(Fragment.instantiate(this,
				MadeVsProductiveCallsChartFragment.class.getName()));
		// Only daily mode adds a seventh page; in weekly mode the last index is 5.
		if(Global.chartType.equals("Daily")){
			fragments.add(Fragment.instantiate(this,
					TransactionSummaryFragment.class.getName()));
		}
		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) super.findViewById(R.id.viewPagerML);
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);

		final CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
		// Copied into an ArrayList because Arrays.asList returns a fixed-size list that would
		// reject the remove below.
		ArrayList<String> arrayList = new ArrayList<String>(
				Arrays.asList(getResources()
						.getStringArray(R.array.chart_titals)));
		// Drops the last title so weekly mode has six titles for its six pages.
		if (Global.chartType.equals("Weekly")) {
			arrayList.remove(arrayList.size() - 1);
		}
		spinnerAdapter = new SpinnerAdapter(this,
				android.R.layout.simple_spinner_item, arrayList, 18);

		spnrChartTitals.setAdapter(spinnerAdapter);

		spnrChartTitals
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						// Each case moves the indicator, which is bound to viewPager, to the same
						// index and repaints that fragment. Any exception, such as a cast that
						// does not match the list above, is printed and swallowed so the spinner
						// keeps working.
						switch (position) {
						case 0:
							try {
								mIndicator.setCurrentItem(0);
								((TopFiveOrderChartFragment) fragments
										.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case 1:
							try {
							mIndicator.setCurrentItem(1);
							((TopFiveItemsByAmountOrderChartFragment) fragments
									.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							try {
							mIndicator.setCurrentItem(2);
							((TopFiveInvoiceChartFragment) fragments
									.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 3:

							try {
							mIndicator.setCurrentItem(3);
							((TopThreeNoSaleReasonChartFragment) fragments
									.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 4:

							try {
							mIndicator.setCurrentItem(4);
							((TopFiveItemsByAmntInvoiceChartFragment) fragments
									.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 5:
							try {
							mIndicator.setCurrentItem(5);
							((MadeVsProductiveCallsChartFragment) fragments
									.get(position)).repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						// Reached only in daily mode, since weekly mode offers six titles.
						case 6:
							try {
							mIndicator.setCurrentItem(6);
							((TransactionSummaryFragment) fragments.get(position))
									.repaitChart();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Registered on the indicator, which is bound to the pager and passes its page changes on
		// to this listener.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case first sets the arrows for that page, e.g. page 0 hides previous and
				// shows next. It then syncs the spinner, indicator and title before repainting the
				// fragment, with no exception guard on this path.
				switch (position) {

				case 0:
					previous.setVisibility(View.INVISIBLE);
					next.setVisibility(View.VISIBLE);
					spnrChartTitals.setSelection(0);
					mIndicator.setCurrentItem(0);
					chartTitleTv.setText(getResources().getString(
							R.string.title_top_order));
					((TopFiveOrderChartFragment) fragments.get(position))
							.repaitChart();
					break;
				case 1:
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					spnrChartTitals.setSelection(1);
					mIndicator.setCurrentItem(1);
					chartTitleTv.setText(getResources().getString(
							R.string.title_top_item_by_amt_order));
					((TopFiveItemsByAmountOrderChartFragment) fragments
							.get(position)).repaitChart();
					break;
				case 2:
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					spnrChartTitals.setSelection(2);
					mIndicator.setCurrentItem(2);
					chartTitleTv.setText(getResources().getString(
							R.string.title_top_invoice));
					((TopFiveInvoiceChartFragment) fragments.get(position))
							.repaitChart();
					break;
				case 3:
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					spnrChartTitals.setSelection(3);
					mIndicator.setCurrentItem(3);
					chartTitleTv.setText(getResources().getString(
							R.string.lbl_top_three_no_sales_reasons));
					((TopThreeNoSaleReasonChartFragment) fragments
							.get(position)).repaitChart();
					break;

				case 4:
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					spnrChartTitals.setSelection(4);
					mIndicator.setCurrentItem(4);
					chartTitleTv.setText(getResources().getString(
							R.string.title_top_item_by_amt_invoice));
					((TopFiveItemsByAmntInvoiceChartFragment) fragments
							.get(position)).repaitChart();
					break;
				case 5:
					// Page 5 is the last page in weekly mode, so next is hidden there; in daily
					// mode page 6 follows.
					if (Global.chartType.equals("Weekly")) {
						previous.setVisibility(View.VISIBLE);
						next.setVisibility(View.INVISIBLE);
					} else {
						previous.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
					}

					spnrChartTitals.setSelection(5);
					mIndicator.setCurrentItem(5);
					chartTitleTv.setText(getResources().getString(
							R.string.title_made_vs_productive));
					((MadeVsProductiveCallsChartFragment) fragments
							.get(position)).repaitChart();
					break;
				case 6:
					previous.setVisibility(View.VISIBLE);
					next.setVisibility(View.INVISIBLE);
					spnrChartTitals.setSelection(6);
					mIndicator.setCurrentItem(6);
					chartTitleTv.setText(getResources().getString(
							R.string.lbl_transaction_summary));
					((TransactionSummaryFragment) fragments.get(position))
							.repaitChart();
					break;

				}
				// Runs after every page change, whatever the position.
				viewPager.invalidate();
				pagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		next.setOnClickListener(this);
		previous.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Selects the current page in the spinner before stepping back; onPageSelected then moves
		// the spinner to the new page. On page 0 nothing happens.
		case R.id.imgPreviousML:
			if (viewPager.getCurrentItem() > 0) {
				spnrChartTitals.setSelection(viewPager.getCurrentItem());
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
			break;
		case R.id.imgNextML:
			// Ten is above either page count, so the real bound is the adapter. ViewPager clamps
			// the target, e.g. setCurrentItem(6) with six pages stays on page 5. The next arrow is
			// already invisible on the last page.
			if (viewPager.getCurrentItem() < 10) {
				spnrChartTitals.setSelection(viewPager.getCurrentItem());
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			break;
		}
	}
}
