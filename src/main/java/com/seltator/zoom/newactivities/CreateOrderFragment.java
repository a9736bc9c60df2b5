package com.seltator.zoom.newactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.Global;

import java.util.ArrayList;

/**
 * The "Order" page of the customer drawer: the customer's orders as tabs, all orders (with order
 * history and a new order), copy from last order and, outside the Play Store build, suggested
 * orders. The tabs start their print screens from the activity with request codes 111 and 222;
 * those results come back here through PrintResultDelegate and go on to the tab on screen.
 */
public class CreateOrderFragment extends Fragment {

	/**
	 * Request codes the tabs use for the DPP and the Maestro/Bixolon print screens.
	 */
	static final int DPP_PRINT = 111, MAESTRO_OR_BIXOLON_PRINT = 222;

	private static final String TAB_ALL = "All", TAB_COPY = "Copy", TAB_SUGGESTED = "Suggested";

	private ViewPager viewPager;
	/**
	 * The tabs shown, in order; getItem and getPageTitle read them by position.
	 */
	private ArrayList<String> tabs = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintResultDelegate.install();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_create_order, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.pagerCreateOrder);

		tabs.clear();
		tabs.add(TAB_ALL);
		tabs.add(TAB_COPY);
		// Suggested orders are not offered in the Play Store build, as in SelectOrderTypeActivity.
		if (!Global.getInstance().getConfigDO().isPlayStoreVersion) {
			tabs.add(TAB_SUGGESTED);
		}

		// The tabs are children of this fragment, so they go when the drawer shows another page.
		viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
		return v;
	}

	/**
	 * Passes a print result on to the tab on screen, the one whose print button started it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) {
			forwardToShownTab(this, requestCode, resultCode, data);
		}
	}

	/**
	 * The pager marks the page on screen with a visible hint, so only that tab gets the result.
	 */
	static void forwardToShownTab(Fragment host, int requestCode, int resultCode, Intent data) {
		if (!host.isAdded()) {
			return;
		}
		for (Fragment tab : host.getChildFragmentManager().getFragments()) {
			if (tab != null && tab.isAdded() && tab.getUserVisibleHint()) {
				tab.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			String tab = tabs.get(position);
			if (tab.equals(TAB_COPY)) {
				return new CopyFromLastOrderFragment();
			} else if (tab.equals(TAB_SUGGESTED)) {
				return new SuggestedOrderFragment();
			}
			return new AllOrderFragment();
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String tab = tabs.get(position);
			if (tab.equals(TAB_COPY)) {
				return getString(R.string.tab_copy_from_last_order);
			} else if (tab.equals(TAB_SUGGESTED)) {
				return getString(R.string.tab_suggested_order);
			}
			return getString(R.string.tab_all_orders);
		}
	}

	/**
	 * CustomerMenuDrawer has no onActivityResult of its own, and a request code the tabs pass to
	 * getActivity().startActivityForResult carries no fragment index, so FragmentActivity hands
	 * such a result to the support library's PermissionCompatDelegate instead of to a fragment.
	 * This delegate gives a print result to the Order or Invoice page shown in R.id.mainContent
	 * of that activity, and passes everything else on to any delegate set before it.
	 */
	static class PrintResultDelegate implements ActivityCompat.PermissionCompatDelegate {

		private final ActivityCompat.PermissionCompatDelegate previous;

		private PrintResultDelegate(ActivityCompat.PermissionCompatDelegate previous) {
			this.previous = previous;
		}

		/**
		 * Sets the delegate once per process; a later call finds it in place.
		 */
		static void install() {
			ActivityCompat.PermissionCompatDelegate current = ActivityCompat.getPermissionCompatDelegate();
			if (!(current instanceof PrintResultDelegate)) {
				ActivityCompat.setPermissionCompatDelegate(new PrintResultDelegate(current));
			}
		}

		@Override
		public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
			return previous != null && previous.requestPermissions(activity, permissions, requestCode);
		}

		@Override
		public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
			if ((requestCode == DPP_PRINT || requestCode == MAESTRO_OR_BIXOLON_PRINT) && activity instanceof FragmentActivity) {
				Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.mainContent);
				if (page instanceof CreateOrderFragment || page instanceof CreateInvoiceFragment) {
					page.onActivityResult(requestCode, resultCode, data);
					return true;
				}
			}
			return previous != null && previous.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
