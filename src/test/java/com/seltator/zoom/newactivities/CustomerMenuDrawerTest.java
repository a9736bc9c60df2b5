/*
 * Robolectric tests that open a customer visit through the CustomerListActivityTest helpers, in
 * some tests after granting licensed modules, and then work the drawer's expandable list
 * (R.id.lvExp) through the local tap and open helpers. Each outcome is checked against shown
 * texts, toasts, dialogs, database rows read with AppDriver.column, or the Zebra printer's output
 * file. Setup flags on the Global singleton (printer code, EnableSales, enableSurvey) are set in
 * place, and the contract test sets them before the visit is opened. The entries helper reads the
 * same adapter to check which groups and children a visit offers.
 */
package com.seltator.zoom.newactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.AddTodoTaskActivity;
import com.seltator.zoom.activities.CustomerListActivityTest;
import com.seltator.zoom.commons.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What the customer visit drawer offers (sales history, balance, contract, feedback, to-do). */
@RunWith(RobolectricTestRunner.class)
public class CustomerMenuDrawerTest {

	/** Launch, log in, start the route, the licensed modules, then the visit of the customer. */
	private static Activity visit(String customer, String... features) throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		// the licence server's module grant (its stand-in refuses every licence call)
		AppDriver.grantFeatures(features);
		// Features are granted after the customer list is up and before this visit opens the
		// drawer.
		return CustomerListActivityTest.visit(customers, customer);
	}

	/** The drawer entries: groups, and the children of an expanded group indented by two spaces. */
	private static List<String> entries(Activity drawer, String expanded) {
		// Reads the adapter rather than the views on screen, so children are listed whether or not
		// the group is expanded on screen.
		ExpandableListAdapter adapter = ((ExpandableListView) drawer.findViewById(R.id.lvExp)).getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			out.add(adapter.getGroup(g).toString());
			// Only the group equal to expanded gets its children, each prefixed by two spaces;
			// with expanded null no group matches, so only group names come out, e.g.
			// entries(cash, "Sales") yields "Sales", "  Sales History", and so on.
			for (int c = 0; adapter.getGroup(g).equals(expanded) && c < adapter.getChildrenCount(g); c++) {
				out.add("  " + adapter.getChild(g, c));
			}
		}
		return out;
	}

	/** Taps a group of the drawer, or the child of a group after expanding it. */
	private static void open(Activity drawer, String group, String child) throws Exception {
		// Same tap, then the main looper runs whatever the click queued, so the chosen page is in
		// place before the caller reads it.
		tap(drawer, group, child);
		AppDriver.idle();
	}

	/** The tap of open, before the main thread runs what it queues. */
	private static void tap(Activity drawer, String group, String child) throws Exception {
		ExpandableListView list = drawer.findViewById(R.id.lvExp);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// The first group whose name equals the argument is used; any later duplicate is
			// ignored.
			if (!adapter.getGroup(g).equals(group)) {
				continue;
			}
			long packed = ExpandableListView.getPackedPositionForGroup(g);
			// With no child, or no child of that name (the loop keeps the group's position then),
			// the group header itself is clicked; if several children match, the last one wins.
			if (child != null) {
				// The group is expanded before its flat position is asked, so the child has a row
				// in the flat list to click.
				list.expandGroup(g);
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					if (adapter.getChild(g, c).equals(child)) {
						packed = ExpandableListView.getPackedPositionForChild(g, c);
					}
				}
			}
			int flat = list.getFlatListPosition(packed);
			// The row view is built fresh from the adapter and passed to performItemClick, which
			// runs the list's item-click handling without a real touch.
			list.performItemClick(list.getAdapter().getView(flat, null, list), flat, list.getItemIdAtPosition(flat));
			return;
		}
		// Reached only when no group name matched, which fails the test.
		throw new AssertionError("the drawer offers no " + group);
	}

	/**
	 * A date N days before today in month/day/year form, e.g. date(7) on a day in March gives the
	 * March date a week earlier, which is the form the history rows are checked in.
	 */
	private static String date(int daysAgo) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}

	@Test
	public void showsTheSalesHistory() throws Exception {
		Activity drawer = visit("City Supermarket");
		open(drawer, "Sales", "Sales History");
		// A short real wait, then the queued main-thread work, so the loaded rows are on screen
		// before their texts are read.
		Thread.sleep(300);
		AppDriver.idle();
		List<String> shown = AppDriver.texts(drawer);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(date(7), "2500.0", date(14), "1800.0")));
	}

	@Test
	public void leavingTheSalesHistoryWhileItLoads() throws Exception {
		Activity drawer = visit("City Supermarket", "Feedback");
		List<Runnable> loading = new ArrayList<Runnable>();
		// Background AsyncTask work is held in the list instead of run; resetting to null right
		// after open lets later tasks run as usual.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		open(drawer, "Sales", "Sales History");
		ShadowPausedAsyncTask.overrideExecutor(null);
		// the salesman opens Feedback while the history is still being read
		tap(drawer, "Feedback", null);
		// The held load finishes only after Feedback was chosen; the check is that the Feedback
		// page (its comments field) is still the one shown.
		for (Runnable load : loading) {
			load.run();
		}
		AppDriver.idle();
		assertTrue(AppDriver.texts(drawer).toString(), drawer.findViewById(R.id.etCustComments).isShown());
	}

	@Test
	public void printsTheCreditAndBalance() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		Activity drawer = CustomerListActivityTest.visit(customers, "City Supermarket");
		// a credit customer's visit opens on its balance: limit 50000, opening balance 50580, the back
		// office's invoice of 2320 of which 1740 is still owed: 48260 of credit left
		List<String> shown = AppDriver.texts(drawer);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("C102-City Supermarket", "Credit",
				"KES 50000.0", "KES 50580.0", "KES 2320.0", "KES 1740.0", "KES 48260.00")));

		File printed = new File("target/printer/printer-zebra.txt");
		// File.length is 0 when the file does not exist yet, so a first print is read from the
		// start.
		long before = printed.length();
		// this salesman prints on a Zebra printer
		Global.getInstance().getAppSetupDO().printerCode = 0;
		AppDriver.press(drawer, R.id.btnreportPrint);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls up to 40 times at 100 ms (about four seconds) until the file grows, then waits a
		// little more so the whole page is written.
		for (int i = 0; i < 40 && printed.length() == before; i++) {
			Thread.sleep(100);
			AppDriver.idle();
		}
		Thread.sleep(300);
		AppDriver.idle();
		// Only what this print added, from the remembered length on, is checked.
		String page = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.UTF_8).substring((int) before);
		System.out.println("PRINTED:\n" + page);
		assertTrue(page, page.contains("2320"));

		// a cash customer's visit offers no balance
		drawer.onBackPressed();
		Activity cash = CustomerListActivityTest.visit(customers, "Mama Mboga Kiosk");
		// The two leading spaces make this match only the child entry under the expanded Sales
		// group, not a group of that name.
		assertFalse(entries(cash, "Sales").toString(), entries(cash, "Sales").contains("  Balance Information"));
		assertTrue(entries(cash, "Sales").contains("  Sales History"));
	}

	@Test
	public void theBalanceBackButtonLeavesTheVisit() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		Activity drawer = CustomerListActivityTest.visit(customers, "City Supermarket");
		AppDriver.press(drawer, R.id.btnBalanceBack);
		assertTrue(drawer.isFinishing());
	}

	@Test
	public void showsTheContractInformation() throws Exception {
		Activity customers = CustomerListActivityTest.customers();
		AppDriver.grantFeatures("ContractInfo");
		// a salesman set up without sales and surveys: the contract is what the visit opens on
		Global.getInstance().getAppSetupDO().EnableSales = false;
		Global.getInstance().getAppSetupDO().enableSurvey = false;
		Activity drawer = CustomerListActivityTest.visit(customers, "Mama Mboga Kiosk");
		assertTrue(AppDriver.texts(drawer).toString(),
				AppDriver.texts(drawer).contains("Standard terms: delivery next working day."));
	}

	@Test
	public void recordsFeedback() throws Exception {
		Activity drawer = visit("Mama Mboga Kiosk", "Feedback");
		open(drawer, "Feedback", null);
		// Save with nothing written
		AppDriver.press(drawer, R.id.btnFeedbackSave);
		// An empty result list proves the empty Save stored no comment row.
		assertEquals("[]", AppDriver.column("select Comments from OutFeedBack").toString());
		AppDriver.type(drawer, R.id.etCustComments, "Wants 2L bottles stocked");
		AppDriver.press(drawer, R.id.btnFeedbackSave);
		assertEquals(drawer.getString(R.string.msg_save_feedback_success), ShadowToast.getTextOfLatestToast());
		assertEquals("[C101 E001 R01 Wants 2L bottles stocked]", AppDriver.column(
				"select CustomerNumber || ' ' || EmployeeNumber || ' ' || RouteNumber || ' ' || Comments from OutFeedBack").toString());
	}

	@Test
	public void feedbackLeftEmptyDoesNotServeTheCustomer() throws Exception {
		Activity drawer = visit("Mama Mboga Kiosk", "Feedback");
		open(drawer, "Feedback", null);
		// The visit rows are recorded before Save so that equality afterwards shows the empty Save
		// neither added nor changed a visit.
		List<String> visits = AppDriver.column("select VisitNumber from OutCustomerVisitDetail where Customernumber='C101'");
		AppDriver.press(drawer, R.id.btnFeedbackSave);
		assertEquals(visits, AppDriver.column("select VisitNumber from OutCustomerVisitDetail where Customernumber='C101'"));
		assertFalse(Global.getInstance().isCustomerServed());
	}

	@Test
	public void feedbackSavedTwiceIsKeptOnce() throws Exception {
		Activity drawer = visit("Mama Mboga Kiosk", "Feedback");
		open(drawer, "Feedback", null);
		AppDriver.type(drawer, R.id.etCustComments, "Wants 2L bottles stocked");
		AppDriver.press(drawer, R.id.btnFeedbackSave);
		AppDriver.type(drawer, R.id.etCustComments, "Wants 2L and 5L bottles stocked");
		AppDriver.press(drawer, R.id.btnFeedbackSave);
		// Two Saves in one visit leave one row, holding the later text.
		assertEquals("[Wants 2L and 5L bottles stocked]", AppDriver.column("select Comments from OutFeedBack").toString());
	}

	@Test
	public void addsAPendingAction() throws Exception {
		Activity drawer = visit("Mama Mboga Kiosk", "Action");
		open(drawer, "Pending Action", null);
		Thread.sleep(300);
		AppDriver.idle();
		assertTrue(AppDriver.texts(drawer).toString(), AppDriver.texts(drawer).contains("Collect empty crates"));
		AppDriver.press(drawer, R.id.btnTodoListAdd);
		Activity add = AppDriver.next(drawer, 10);
		assertTrue(add instanceof AddTodoTaskActivity);
		// Save with no description
		AppDriver.press(add, R.id.btnAddTodoSave);
		// An empty description is refused with an alert carrying this message; the screen stays
		// open.
		assertEquals(add.getString(R.string.msg_enter_task_description),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppDriver.type(add, R.id.etTodoDescription, "Deliver the new cooler");
		AppDriver.press(add, R.id.btnAddTodoSave);
		assertTrue(add.isFinishing());
		// A new task is stored with status 1; the Done case below shows that Done stores 2.
		assertEquals("[C101 1 Deliver the new cooler]", AppDriver.column(
				"select CustomerNumber || ' ' || taskStatus || ' ' || TaskDesc from TaskInfo where TaskDesc like 'Deliver%'").toString());
		AppDriver.returnTo(drawer, add);
		Thread.sleep(300);
		AppDriver.idle();
		android.widget.ListView tasks = drawer.findViewById(R.id.lvTodoActionList);
		List<String> rows = new ArrayList<String>();
		// Each row is built through the adapter, so every task is read even if the ListView has
		// not laid out that many children.
		for (int i = 0; i < tasks.getCount(); i++) {
			rows.addAll(AppDriver.texts(tasks.getAdapter().getView(i, null, tasks)));
		}
		assertTrue(rows.toString(), rows.contains("Deliver the new cooler") && rows.contains("Collect empty crates"));

		// a second "Collect empty crates": setting one of the two to Done leaves the other open
		AppDriver.press(drawer, R.id.btnTodoListAdd);
		add = AppDriver.next(drawer, 10);
		AppDriver.type(add, R.id.etTodoDescription, "Collect empty crates");
		AppDriver.press(add, R.id.btnAddTodoSave);
		AppDriver.returnTo(drawer, add);
		Thread.sleep(300);
		AppDriver.idle();
		// Two rows now read "Collect empty crates"; the break makes only the first one selected.
		for (int i = 0; i < tasks.getCount(); i++) {
			android.view.View row = tasks.getAdapter().getView(i, null, tasks);
			if (AppDriver.texts(row).contains("Collect empty crates")) {
				row.performClick();
				break;
			}
		}
		AppDriver.press(drawer, R.id.btnTodoListOk);
		android.app.Dialog view = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.Spinner) view.findViewById(R.id.spnrTodoViewStatus)).setSelection(1); // Done
		AppDriver.idle();
		view.findViewById(R.id.btnViewTodoSave).performClick();
		AppDriver.idle();
		// Ordered by status, "[1, 2]" means exactly one of the two same-named tasks became Done
		// and the other stayed open.
		assertEquals("[1, 2]", AppDriver.column(
				"select taskStatus from TaskInfo where TaskDesc='Collect empty crates' order by taskStatus").toString());
	}
}
