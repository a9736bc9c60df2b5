package com.seltator.zoom.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltator.zoom.R;

/**
 * The "Invoice" page of the customer drawer, opened once the overdue-invoice check has passed:
 * the customer's invoices as tabs, all invoices (with a new invoice), copy from last invoice and
 * the invoice options (new, copy, modify or delete). Print results of the tabs (request codes 111
 * and 222) come back here through CreateOrderFragment.PrintResultDelegate and go on to the tab on
 * screen.
 */
public class CreateInvoiceFragment extends Fragment {

	private static final int TAB_ALL = 0, TAB_COPY = 1, TAB_OPTIONS = 2;

	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CreateOrderFragment.PrintResultDelegate.install();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_create_invoice, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.pagerCreateInvoice);
		// The tabs are children of this fragment, so they go when the drawer shows another page.
		viewPager.setAdapter(new InvoicePagerAdapter(getChildFragmentManager()));
		return v;
	}

	/**
	 * Passes a print result on to the tab on screen, the one whose print button started it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CreateOrderFragment.DPP_PRINT || requestCode == CreateOrderFragment.MAESTRO_OR_BIXOLON_PRINT) {
			CreateOrderFragment.forwardToShownTab(this, requestCode, resultCode, data);
		}
	}

	private class InvoicePagerAdapter extends FragmentPagerAdapter {

		InvoicePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case TAB_COPY:
				return new CopyFromLastInvoiceFragment();
			case TAB_OPTIONS:
				return new SelectInvoiceTypeFragment();
			default:
				return new AllInvoiceFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case TAB_COPY:
				return getString(R.string.tab_copy_from_last_invoice);
			case TAB_OPTIONS:
				return getString(R.string.title_invoice_options);
			default:
				return getString(R.string.tab_all_invoices);
			}
		}
	}
}
