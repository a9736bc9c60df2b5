/*
 * Shows the to-do tasks of the customer held in the shared TransactionalDO singleton, in a list
 * with a styled header row. onCreate fills the customer labels, reads the optional frmDt and toDt
 * extras, marks the customer served when the Global flag is still false, and then starts
 * FetchTodoActionList. That task builds a SQL query by token substitution in the background, and
 * its post step installs the list adapter and sets noOfAction. The Ok and Delete buttons act on
 * TransactionalDO.currentTaskListDO, the selected task: Ok opens a dialog that writes a new status
 * to TaskInfo and OutTaskStatus, and Delete confirms and then removes the TaskInfo row. A saved
 * status, each delete attempt and an add that returns RESULT_OK all rerun the fetch to refresh the
 * list.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.ApplicationLog;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.service.CustOperationService;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ToDoActionListActivity for show the list of task need to executed for a customer
 *
 */
public class ToDoActionListActivity extends MainActivity implements OnClickListener {

	private Button btnCancel, btnOk;
	private ListView lvTodoActionList;
	private Button btnAdd, btnDelete;
	private TextView tvCustNameNo, tvCustPayType;
	private Utility utility = null;
	/**
	 * Row count from the last fetch; while it is 0, Ok and Delete only show the no-task message.
	 */
	private int noOfAction = 0;
	private GridAdaptor mAdaptor = null;
	/**
	 * An empty frmDt or toDt means no date range, so doInBackground picks the query that lists
	 * every task of the customer.
	 */
	private String frmDt = "";
	private String toDt = "";
	/**
	 * Request code for AddTodoTaskActivity, matched again in onActivityResult.
	 */
	private final int ADD_TASK = 111;
    private ArrayList<Object> toDoActions = null;
    /**
     * TypeCode of the status chosen in the view dialog's spinner; onItemSelected sets it and the
     * Save handler writes it into both update queries.
     */
    private String taskStatusType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed as the default handler for all threads, so uncaught exceptions from any thread
		// go to UnCaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_todo_action_list);
		Utility.writeAppLog("ToDoActionList : Start");
		ApplicationLog.writeToFile(getApplicationContext(), "ZOOM", "DEBUG");
		try {
			utility = new Utility();
			((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.title_todo_action_list));
			// The Help button is wired in its own try, so a failure there does not stop the rest
			// of the setup.
			try {
				findViewById(R.id.btnHelp).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
						intent.putExtra("screenName", "Actions to do");
						intent.putExtra("title", ((TextView) findViewById(R.id.tvTitle)).getText());
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			btnAdd = (Button) findViewById(R.id.btnTodoListAdd);
			btnOk = (Button) findViewById(R.id.btnTodoListOk);
			btnDelete = (Button) findViewById(R.id.btnTodoListDelete);
			tvCustNameNo = (TextView) findViewById(R.id.tvTodoListCustNameNo);
			tvCustPayType = (TextView) findViewById(R.id.tvTodoListCustPayType);
			lvTodoActionList = (ListView) findViewById(R.id.lvTodoActionList);
			// On older Android versions a header must be added before an adapter is set, so the
			// list starts with the header and a null adapter until the fetch finishes.
			lvTodoActionList.addHeaderView(getHeaderView());
			lvTodoActionList.setAdapter(null);
			tvCustNameNo.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + "-"
					+ TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
			// PayMentType must hold an integer; anything else throws NumberFormatException, and
			// the outer catch shows the exception dialog.
			tvCustPayType.setText(utility.getDescriptionFromTypeCode(
					Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));
			btnAdd.setOnClickListener(this);
			btnOk.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			// Extras that are absent leave the empty-string defaults in place.
			if (getIntent().hasExtra("frmDt"))
				frmDt = getIntent().getStringExtra("frmDt");
			if (getIntent().hasExtra("toDt"))
				toDt = getIntent().getStringExtra("toDt");
			// Marking happens only while the Global flag is false; setting it to true makes later
			// visits skip the call.
			if (Global.getInstance().isCustomerServed() == false) {
				utility.markCurrentCustomerServed("");
				Global.getInstance().setCustomerServed(true);
			}
			// The fetch starts last because doInBackground reads frmDt and toDt, which are set
			// just above.
			new FetchTodoActionList().execute();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEBUG", DateFormat.format("MM/dd/yyyy", new Date()) + Utility.getStackTrace(e) + ";");
			Utility.showException(ToDoActionListActivity.this, getResources().getString(R.string.msg_exception),
					Utility.getStackTrace(e));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.writeAppLog("ToDoAction : End");
	}
	
	/**
	 * Inflates the same row layout the list rows use and turns its three columns white and bold on
	 * the table_head background, so the columns line up with the data rows beneath them.
	 */
	private View getHeaderView() {
		View headerView = null;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		headerView = inflater.inflate(R.layout.list_todo_actions, null);
		headerView.setBackgroundResource(R.drawable.table_head);
		((TextView) headerView.findViewById(R.id.tvTodoDt)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvTodoDt)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView) headerView.findViewById(R.id.tvTodoDescription)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvTodoDescription)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		((TextView) headerView.findViewById(R.id.tvTodoStatus)).setTextColor(Color.WHITE);
		((TextView) headerView.findViewById(R.id.tvTodoStatus)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		return headerView;
	}

	/**
	 * Only ADD_TASK is handled. The log line is written for any result code, but the list reloads
	 * only when the add screen returns RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ADD_TASK:
			utility.log("==================== Task added successfully");
			if (resultCode == RESULT_OK)
				new FetchTodoActionList().execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTodoListOk:
			// currentTaskListDO holds the selected task. The check reports an empty list first and
			// only then a missing selection.
			if (noOfAction == 0 || TransactionalDO.getInstance().currentTaskListDO == null) {
				if (noOfAction == 0) // If no record is there
					utility.showDialog(ToDoActionListActivity.this, getString(R.string.msg_no_task_found));
				else
					// if there is record but no row is selected
					utility.showDialog(ToDoActionListActivity.this, getString(R.string.msg_select_task));
			} else {
				// The view dialog keeps the date and the description read-only; only the status
				// spinner can be changed.
				final Dialog d = new Dialog(this);
				d.setContentView(R.layout.dialog_view_action_task);
				d.setTitle(getString(R.string.title_view_action));
				Button btnSave = (Button) d.findViewById(R.id.btnViewTodoSave);
				ImageButton btnCancel = (ImageButton) d.findViewById(R.id.btnViewTodoOk);
				final EditText etActionDate = (EditText) d.findViewById(R.id.etTodoActionDate);
				etActionDate.setEnabled(false);
				final EditText etDesc = (EditText) d.findViewById(R.id.etTodoDescription);
				etDesc.setEnabled(false);
				final Spinner spnStatus = (Spinner) d.findViewById(R.id.spnrTodoViewStatus);
				// Once the dialog is shown, focus moves to the disabled fields and the soft
				// keyboard is hidden for both, so no keyboard pops up over the dialog.
				OnShowListener listener = new OnShowListener() {
					public void onShow(DialogInterface dialog) {
						etDesc.requestFocus();
						etActionDate.requestFocus();
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(etDesc.getWindowToken(), 0);
						im.hideSoftInputFromWindow(etActionDate.getWindowToken(), 0);
					}
				};
				d.setOnShowListener(listener);
				try {
					int selectedPos = 0;
					MiscellaneousService miscellaneousService = new MiscellaneousService();
					// Status descriptions come from Global group 1. The loop keeps the last index
					// whose text equals the task's Status, and if none matches the spinner starts
					// at 0. For example, with items Open and Done and Status Done, selectedPos
					// becomes 1.
					ArrayList<String> ltItems = miscellaneousService.getGlobalDescriptionArray(1);
					int size = ltItems.size();
					for (int i = 0; i < size; i++) {
						if (TransactionalDO.getInstance().currentTaskListDO.Status.compareTo(ltItems.get(i)) == 0)
							selectedPos = i;
					}
					// TaskDate is stored as dd/MM/yyyy and shown with an abbreviated month name as
					// dd-MMM-yyyy.
					etActionDate.setText(Utility.convertDate(
							TransactionalDO.getInstance().currentTaskListDO.TaskDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
					etDesc.setText(TransactionalDO.getInstance().currentTaskListDO.Description);
					SpinnerAdapter adapter = new SpinnerAdapter(ToDoActionListActivity.this, android.R.layout.simple_spinner_item,
							ltItems) {
					};
					spnStatus.setAdapter(adapter);
					spnStatus.setSelection(selectedPos);
					spnStatus.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							try {
								// Looks up the TypeCode of the chosen description, with its quotes
								// doubled. The first row is taken; an empty result throws, the
								// catch prints it, and taskStatusType keeps its previous value.
								String query = "select TypeCode from Global where Number=1 and Description='"
										+ arg0.getItemAtPosition(arg2).toString().replace("'", "''") + "'";
								ArrayList<String> data = (new MiscellaneousService()).getColumn(query, "TypeCode");
								taskStatusType = data.get(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
					// Both updates run in order, then the toast, the dismiss and the refetch. If
					// any step throws, the steps after it are skipped and the dialog stays open.
					btnSave.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							CustOperationService service = null;
							try {
								service = new CustOperationService();
								// Quotes in the description are doubled so they stay inside the SQL literal
								String description = TransactionalDO.getInstance().currentTaskListDO.Description;
								if (description != null)
									description = description.replace("'", "''");
								// The row is matched by task number and customer, so only the
								// selected task gets the new status.
								String query = "update TaskInfo set taskStatus=" + taskStatusType
										+ " where TaskNumber="
										+ sqlLiteral(TransactionalDO.getInstance().currentTaskListDO.TaskNumber)
										+ " and CustomerNumber="
										+ sqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
								service.updateTaskStatus(query);
								// OutTaskStatus receives the same status as TaskInfo, matched by
								// description and customer.
								query = "update OutTaskStatus set Status=" + taskStatusType
										+ " where TaskDescription='"
										+ description
										+ "' and CustomerNumber="
										+ sqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
								service.updateTaskStatus(query);
								Toast.makeText(ToDoActionListActivity.this, getString(R.string.Toast_status_updated),
										Toast.LENGTH_SHORT).show();
								// The dialog is dismissed before the refetch, so the refreshed
								// list is not hidden behind it.
								d.dismiss();
								new FetchTodoActionList().execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					btnCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							d.dismiss();
						}
					});
					d.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btnTodoListAdd:
			// The result comes back through onActivityResult with ADD_TASK as its request code.
			startActivityForResult(new Intent(getApplicationContext(), AddTodoTaskActivity.class), ADD_TASK);
			break;
		case R.id.btnTodoListDelete:
			try {
				// Uses the same guard as Ok: an empty list is reported first, then a missing
				// selection.
				if (noOfAction == 0 || TransactionalDO.getInstance().currentTaskListDO == null) {
					if (noOfAction == 0) // If no record is there
						utility.showDialog(ToDoActionListActivity.this, getString(R.string.msg_no_task_found));
					else
						// if there is record but no row is selected
						utility.showDialog(ToDoActionListActivity.this, getString(R.string.msg_select_task));
				} else {
                    // The confirmation cannot be cancelled, so the user must press Yes or No. Yes
                    // closes the dialog before deleteMessage runs.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.msg_confirmation_delete))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.btn_general_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            deleteMessage();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.btn_general_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
				break;
		}

	}
	
	/**
	 * Deletes the selected task's TaskInfo row, matched by task number and customer. It then
	 * clears the selection, so Ok and Delete report no selection until another row is chosen. The
	 * list is refetched on both success and failure, so it reflects whatever the database now
	 * holds.
	 */
	private void deleteMessage() {
		String query;
		try {
			query = "Delete from TaskInfo where TaskNumber="
					+ sqlLiteral(TransactionalDO.getInstance().currentTaskListDO.TaskNumber) + " and CustomerNumber="
					+ sqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
			Global.getInstance().getDbObj().openDataBase();
			Global.getInstance().getDbObj().execNonQuery(query);
			Global.getInstance().getDbObj().close();
			TransactionalDO.getInstance().currentTaskListDO = null;
			new FetchTodoActionList().execute();
		} catch (Exception e) {
			e.printStackTrace();
			new FetchTodoActionList().execute();
		}
	}

	@Override
	public void onBackPressed() {
		// Back runs clear and then closes this screen through finish.
		clear();
		finish();
	}

	private void clear() {

	}

	/**
	 * Turns any value into a quoted SQL string literal: String.valueOf changes null into the text
	 * null, and sqlEscapeString wraps the text in single quotes and doubles inner quotes, so A'B
	 * becomes 'A''B'.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Replaces every occurrence of any token in a single left-to-right pass, so an inserted value
	 * is never scanned again for tokens. Where two tokens could match at the same position, the
	 * one earlier in the array wins.
	 */
	private static String replaceTokens(String text, String[] tokens, String[] values) {
		StringBuilder pattern = new StringBuilder();
		for (String token : tokens) {
			if (pattern.length() > 0)
				pattern.append('|');
			pattern.append(Pattern.quote(token));
		}
		// For example, with the text a dtFormat b (custNumber), tokens (custNumber) and dtFormat,
		// and values '7' and '%d/%m/%Y', the result is a '%d/%m/%Y' b '7'.
		Matcher matcher = Pattern.compile(pattern.toString()).matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			// indexOf maps the matched text back to its token's position, so the value at the same
			// index in values is used.
			String value = values[Arrays.asList(tokens).indexOf(matcher.group())];
			// quoteReplacement makes any $ or backslash in a value literal instead of a group
			// reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * FetchTodoActionList asyncTask for get todo action list in background
	 *
	 */
	public class FetchTodoActionList extends AsyncTask<Void, Void, ArrayList<Object>> {

		/**
		 * The progress bar is looked up when the task is constructed, which happens on the UI
		 * thread in each place that creates it.
		 */
		ProgressBar progBar = (ProgressBar) findViewById(R.id.todoProgBar);

		@Override
		protected void onPreExecute() {
			try {
				progBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DEBUG", Utility.getStackTrace(e));
			}
		}

		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
            CustOperationService custOperationService = new CustOperationService();
            try {
				String query;
				String[] tokens;
				String[] values;
				// Already quoted by sqlLiteral, so the query text puts it in place of (custNumber)
				// as is.
				String custNumber = sqlLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
				// Carries its own quotes because replaceTokens inserts it as raw text inside the
				// strftime call.
				String dtFormat = "'%d/%m/%Y'";
				// If either date is empty, an inline query lists all of the customer's tasks,
				// newest first. Equal dates select the remaining-task query, with now replaced by
				// the formatted frmDt. Two different non-empty dates select the range query.
				if (frmDt.compareTo("") == 0 || toDt.compareTo("") == 0) {
					query = "SELECT TaskInfo.TaskNumber as TaskNumber, strftime(dtFormat, TaskInfo.TaskDate) as TaskDate ,TaskInfo.TaskDesc as Description,Global.Description as Status FROM TaskInfo, Global where TaskInfo.taskStatus = Global.TypeCode and Global.Number = 1 AND TaskInfo.CustomerNumber=(custNumber) order by TaskInfo.TaskDate DESC";
					tokens = new String[] { "(custNumber)", "dtFormat" };
					values = new String[] { custNumber, dtFormat };
				} else if (frmDt.compareTo(toDt) == 0) {
					query = getString(R.string.query_fetch_remaining_task_list);
					tokens = new String[] { "now", "(custNumber)", "dtFormat" };
					values = new String[] { sqlLiteral(utility.format(frmDt)), custNumber, dtFormat };
				} else if (frmDt.compareTo("") != 0 && toDt.compareTo("") != 0) {
					query = getString(R.string.query_fetch_cust_task_list);
					tokens = new String[] { "frmDt", "toDate", "(custNumber)", "dtFormat" };
					values = new String[] { sqlLiteral(utility.format(frmDt)), sqlLiteral(utility.format(toDt)),
							custNumber, dtFormat };
				} else {
					query = getString(R.string.query_fetch_remaining_task_list);
					tokens = new String[] { "now", "(custNumber)", "dtFormat" };
					values = new String[] { sqlLiteral(utility.format(frmDt)), custNumber, dtFormat };
				}
				query = replaceTokens(query, tokens, values);
				// The list is stored in the field from the background thread as well as returned
				// to onPostExecute.
				toDoActions = custOperationService.getToDoActionTaskList(query);
				// If the service returns null, size() throws here and the catch makes the method
				// return null.
				utility.log("No of actions :: " + toDoActions.size());
				return toDoActions;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute treats null the same as an empty list.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> temp) {
			try {
				if (temp != null && !temp.isEmpty()) {
					// The flags array has one entry per row, with only the first set to true, and
					// is passed to GridAdaptor together with the rows.
					boolean clickStatus[] = new boolean[temp.size()];
					clickStatus[0] = true;
					mAdaptor = new GridAdaptor(getApplicationContext(), "frmActionList",
							R.layout.list_todo_actions, temp, clickStatus);
					lvTodoActionList.setAdapter(mAdaptor);
					// noOfAction is updated only after the adapter is in place, so the button
					// guards match what the list shows.
					noOfAction = temp.size();
				} else {
					lvTodoActionList.setAdapter(null);
					// An empty or failed fetch clears the list and resets the count, so Ok and
					// Delete report that no task was found.
					noOfAction = 0;
				}
				// The progress bar is hidden in both branches, but not when an exception is thrown
				// above.
				progBar.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
