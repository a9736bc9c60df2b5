/*
 * Shows one survey's questions for the current customer and stores the answers. onCreate marks the
 * customer served once, reads the SurveyMasterDO extra, and starts FetchQuestionsList. That task
 * builds one QuestionDetail per question, holding the question master and any answer already
 * saved, then installs the GridAdaptor. noChangesMade and checkAnswers both read the items back
 * through lvQuestions' adapter, so they need the fetch to have finished. OK leads through
 * validation and a confirm dialog to saveSurvey, which replaces the stored answers for this
 * customer and survey.
 */
package com.seltator.zoom.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.OutSurveyDO;
import com.seltator.zoom.DO.QuestionMasterDO;
import com.seltator.zoom.DO.SdCardEntryDO;
import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.SurveyQuestionsDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.QuestionDetail;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.datatransfer.GPSUtility;
import com.seltator.zoom.service.CustOperationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SurveyDetailActivity extends MainActivity{
	private TextView tvCustName, tvPayType;
	private ListView lvQuestions;
	private Button btnOk, btnCancel;
	private Utility utility = new Utility();
	private GridAdaptor mAdapter;
	private ArrayList<Object> questionList = new ArrayList<Object>();
	private SurveyMasterDO surveyDO;
	/**
	 * Set once, when the activity object is built, from the customer current at that moment.
	 */
	private String customerNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
	private boolean docFound=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_survey_detail);
		Utility.writeAppLog("SurveyDetail : Start");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.title_survey_detail);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// The Global flag makes markCurrentCustomerServed run only once until something clears the
		// flag.
		if(!Global.getInstance().isCustomerServed())
		{
			utility.markCurrentCustomerServed(""); /**** method to set current customer as served ****/ 
			Global.getInstance().setCustomerServed(true);
		}
		
		// initComponents must run first because setListeners uses the buttons it looks up. The
		// question list loads asynchronously, so the buttons can be pressed before the adapter
		// exists.
		initComponents();
		setListeners();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		//Hide the keyboard on orientation changed
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// The keyboard is hidden before the superclass handles the new configuration, while the
		// focused view's window token is still valid.
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Utility.writeAppLog("SurveyDetail : End");
	}
	
	private void initComponents() 
	{
		tvCustName = (TextView)findViewById(R.id.tvCustName);
		tvCustName.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber + " - "+TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
		tvPayType = (TextView)findViewById(R.id.tvPayType);
		tvPayType.setText(utility.getDescriptionFromTypeCode
				(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));
		lvQuestions = (ListView)findViewById(R.id.lvQuestions);
		btnOk = (Button)findViewById(R.id.btnOk);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		// Expected from SurveryListActivity. Without this extra, surveyDO is null and the
		// background fetch throws when it reads surveyNumber.
		surveyDO = (SurveyMasterDO)getIntent().getSerializableExtra("SurveyDO");
		//fetch and load list, if any available
		new FetchQuestionsList().execute();
	}

	
	private void setListeners() 
	{

		btnOk.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try 
				{
					GPSUtility gpsUtil = new GPSUtility(SurveyDetailActivity.this);
					// Runs on every OK press, before any change or validation check, so a GPS
					// operation record is uploaded even when nothing is saved.
					gpsUtil.uploadGpsCustomerOperation(null, 1, 0, Constant.TRANSACTIOIN_SURVEY);
					if(!noChangesMade())
					{
						//ask to save only if mandatory questions are answered and values are in range
						if(checkAnswers())
						{
							// Opens confirm dialog 1; choosing yes calls saveSurvey. Nothing is
							// stored unless the user confirms.
							showDialog(1);
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.msg_no_change), Toast.LENGTH_SHORT).show();
						finish();
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if(!noChangesMade()){
				// Opens dialog 0 only when some answer differs from the loaded one. With no
				// changes the activity closes at once.
				showDialog(0);
				}else
				finish();
			}
		});

	}
	
	/**
	 * Builds a managed dialog the first time showDialog is called for each id; later calls reuse
	 * it. Ids other than 0 and 1 give null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch(id)
		{
		case 0:

			builder.setMessage(getString(R.string.msg_cancel_survey))
			.setTitle(getString(R.string.msg_title_cancel))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					finish();
				}
			})
			.setNegativeButton(getString(R.string.btn_general_no),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;

		case 1:
			builder.setMessage(getString(R.string.msg_save_survey))
			.setTitle(getString(R.string.btn_general_save))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.btn_general_yes),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					// saveSurvey shows its own toast and finishes the activity, so nothing more is
					// needed here.
					saveSurvey();
				}
			})
			.setNegativeButton(getString(R.string.btn_general_no),
					new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			});

			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}
	/**
	 * Walks the adapter's questions in order and returns false at the first one that fails, after
	 * showing a toast. Types 1 and 2 impose no condition. Types 3 to 5 reject an empty answer when
	 * optional is "true", and type 6 also checks the range. An exception inside a case, such as a
	 * null answer or non-numeric text, is printed and that question counts as passing.
	 */
	protected boolean checkAnswers() 
	{
		QuestionDetail tempObj = null;
		QuestionMasterDO masterDO;
		QuestionDetail quesDetail;

		GridAdaptor finalAdaptor = (GridAdaptor) lvQuestions.getAdapter();

		for (Object tempAnswerObj : finalAdaptor.getOBJlist())
		{
			tempObj = (QuestionDetail) tempAnswerObj;
			quesDetail = tempObj;
			masterDO = quesDetail.questionDO;
			String answer;
			// This parse sits outside the try blocks, so a non-numeric questionType throws out of
			// checkAnswers to the OK handler's catch, and no dialog appears.
			int answerType = Integer.parseInt(masterDO.questionType);

			switch (answerType)
			{
			case 1:
				try 
				{
							if (masterDO.optional.equals("true"))
							{
							}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 2:
				try 
				{
							masterDO = quesDetail.questionDO;
							if (masterDO.optional.equals("true"))
							{
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 3:
				try 
				{
							answer = quesDetail.answer;
							if (masterDO.optional.equals("true"))
							{
								if(answer.length()==0)
								{
									Toast.makeText(getApplicationContext(),masterDO.description + getString(R.string.msg_mandatory_ans), Toast.LENGTH_LONG).show();
									return false;
								}
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 4:
				try 
				{
							answer = quesDetail.answer;
							if (masterDO.optional.equals("true"))
							{
								if(answer.length()==0)
								{
									Toast.makeText(getApplicationContext(),masterDO.description + getString(R.string.msg_mandatory_ans), Toast.LENGTH_LONG).show();
									return false;
								}
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 5:
				try 
				{
							answer = quesDetail.answer;
							if (masterDO.optional.equals("true"))
							{
								if(answer.length()==0)
								{
									Toast.makeText(getApplicationContext(),masterDO.description + getString(R.string.msg_mandatory_ans), Toast.LENGTH_LONG).show();
									return false;
								}
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 6:
				try 
				{
							answer = quesDetail.answer;
							if (masterDO.optional.equals("true"))
							{
								if(answer.length()==0)
								{
									Toast.makeText(getApplicationContext(),masterDO.description + getString(R.string.msg_mandatory_ans), Toast.LENGTH_LONG).show();
									// Example: with minimumRange "0" and maximumRange "100", an
									// answer of "150" shows the greater-than message ending in
									// 100, and "-5" shows the less-than message ending in 0.
									return false;
								} else if (Double.parseDouble(quesDetail.answer)>Double.parseDouble(masterDO.maximumRange))
								{
									Toast.makeText(getApplicationContext(),	getString(R.string.msg_greater_than_range)+masterDO.maximumRange, Toast.LENGTH_LONG).show();
									return false;
								}
								else if (Double.parseDouble(quesDetail.answer)<Double.parseDouble(masterDO.minimumRange))
								{
									Toast.makeText(getApplicationContext(),	getString(R.string.msg_less_than_range)+masterDO.minimumRange, Toast.LENGTH_LONG).show();
									return false;
								}
							}
							else
							{
								// Here an empty answer is allowed through. Double.parseDouble("")
								// throws NumberFormatException, which the catch prints, and the
								// question passes.
								if (Double.parseDouble(quesDetail.answer)>Double.parseDouble(masterDO.maximumRange))
								{
									Toast.makeText(getApplicationContext(),	getString(R.string.msg_greater_than_range)+masterDO.maximumRange, Toast.LENGTH_LONG).show();
									return false;
								}
								else if (Double.parseDouble(quesDetail.answer)<Double.parseDouble(masterDO.minimumRange))
								{
									Toast.makeText(getApplicationContext(),	getString(R.string.msg_less_than_range)+masterDO.minimumRange, Toast.LENGTH_LONG).show();
									return false;
								}
							}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Compares text exactly, so "5" against a stored "5.0" counts as a change. Returns false at
	 * the first differing question and true when all match, including when there are no questions.
	 */
	public boolean noChangesMade()
	{
		QuestionDetail tempObj = null;
		QuestionMasterDO questionDO;
		QuestionDetail quesDetail;

		GridAdaptor finalAdaptor = (GridAdaptor) lvQuestions.getAdapter();

		for (Object tempAnswerObj : finalAdaptor.getOBJlist())
		{
			tempObj = (QuestionDetail) tempAnswerObj;
			quesDetail = tempObj;
			questionDO = quesDetail.questionDO;
			if(quesDetail.oldAnswer.compareTo(quesDetail.answer)!=0)
			{
				return false;
			}
		}
		
		return true;
	}

	public class FetchQuestionsList extends AsyncTask<Void, Void, ArrayList<Object>>
	{
		/**
		 * Created together with the task, so each execution gets its own dialog. It is shown
		 * before the background work and dismissed in onPostExecute.
		 */
		CustomProgDialog progDialog = new CustomProgDialog(SurveyDetailActivity.this);

		protected void onPreExecute()
		{
			progDialog.setMessage(getString(R.string.msg_pls_wait));
			progDialog.show();
		}

		protected ArrayList<Object> doInBackground(Void... params)
		{

			// While docFound is false the questions are loaded; otherwise the current contents of
			// questionList are returned unchanged.
			if(!docFound)
			{			
			CustOperationService service = new CustOperationService();

			String query = "select * from SurveyQuestions where SurveyNumber='(surveyNumber)'";
			query = query.replace("(surveyNumber)", escapeLiteral(surveyDO.surveyNumber));

				// Each returned SurveyQuestionsDO supplies one question number. The loop keeps
				// that order, which becomes the order on screen and in validation.
				ArrayList<Object> quesNoList = service.getQuestionNos(query);

				for (Object object : quesNoList) 
				{
					SurveyQuestionsDO questionDO = (SurveyQuestionsDO) object;
					QuestionMasterDO quesMasterDO = new QuestionMasterDO();

					String quesQuery = "select * from QuestionMaster where QuestionNumber='(questionNumber)'";
					quesQuery = quesQuery.replace("(questionNumber)", escapeLiteral(questionDO.questionNumber));

					quesMasterDO = service.getQuestion(quesQuery);

					QuestionDetail quesDetail = new QuestionDetail();
					quesDetail.questionDO = quesMasterDO;
					
					// The saved answer is looked up by customer, employee, survey and question.
					// With no matching row, answer and oldAnswer keep their QuestionDetail
					// defaults, and a failed lookup is printed while the question is still added.
					String answerQuery = "select * from OutSurvey where CustomerNumber='"+escapeLiteral(TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber)+"' and EmployeeNumber='"+escapeLiteral(Global.getInstance().getAppDO().employeeNumber)+"' and SurveyNumber='"+escapeLiteral(surveyDO.surveyNumber)+"'and QuestionNumber='"+escapeLiteral(quesDetail.questionDO.questionNumber)+"'";
				      try 
				      {
				    	  OutSurveyDO tempAnswerDO = service.getAnswer(answerQuery);

				    	  if(tempAnswerDO!=null)
				    	  {
				    		  quesDetail.answer = tempAnswerDO.answer;
				    		  quesDetail.oldAnswer = tempAnswerDO.answer;
				    	  }
				      }
				      catch (Exception e) 
				      {
				    	  e.printStackTrace();
				      }

					// Appends to the activity's questionList field. Running the task again on the
					// same activity would add each question a second time.
					questionList.add(quesDetail);

				}//for loop
			}//docfound

				return questionList;
		}

		
		protected void onPostExecute(ArrayList<Object> result) {
			progDialog.dismiss();
			// doInBackground always returns the list, possibly empty. The adapter is built on the
			// UI thread, as ListView changes require.
			if(result!=null){
				mAdapter = new GridAdaptor(SurveyDetailActivity.this, "frmSurveyDetail",R.layout.item_question, result);
				lvQuestions.setAdapter(mAdapter);
			}
		}
		
	}
	
	
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Serialises the saved request list into "SavedList" under LoginActivity.dir, creating the
	 * directory if needed, and then records the survey number as an SD card entry. Any failure is
	 * printed.
	 */
	private void writeCache(){
		
		try {

			if(!LoginActivity.dir.exists())
				LoginActivity.dir.mkdirs();

			File file=new File(LoginActivity.dir,"SavedList"); 
			FileOutputStream fileOutputStream = new FileOutputStream(file); 
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream); 
			objectOutputStream.writeObject(LoginActivity.getAllSavedRequestList());
			objectOutputStream.close();
			
			Utility utility=new Utility();
			SdCardEntryDO entryDO=new SdCardEntryDO();
			entryDO.DocNo=surveyDO.surveyNumber;
			utility.insertSdCardEntry(entryDO);
			

		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every stored OutSurvey row for this customer and survey, then inserts a row for each
	 * non-empty answer. A cleared answer is therefore removed rather than kept. The delete binds
	 * its values as arguments and closes the database before the inserts begin.
	 */
	private void saveSurvey()
	{
		
		GridAdaptor finalAdaptor = (GridAdaptor) lvQuestions.getAdapter();
		CustOperationService custService = new CustOperationService();
		
		String deleteQuery="delete from OutSurvey where CustomerNumber='"+TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber+"' and SurveyNumber='"+surveyDO.surveyNumber+"'";
		
		  Global.getInstance().getDbObj().openDataBase();
		  int resultDelete = Global.getInstance().getDbObj().db.delete("OutSurvey","CustomerNumber=? and SurveyNumber=?",
			  						new String[]{TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, surveyDO.surveyNumber});
		  System.out.println(resultDelete);
		  Global.getInstance().getDbObj().db.close();
		  
		for (Object tempAnswerObj : finalAdaptor.getOBJlist())
		{
			QuestionDetail quesDetail = (QuestionDetail) tempAnswerObj;
			QuestionMasterDO masterDO = quesDetail.questionDO;
			Integer.parseInt(masterDO.questionType);
		  	// A null or empty answer writes no row. Because of the delete above, clearing an
		  	// answer removes it from storage.
		  	if(quesDetail.answer!=null && quesDetail.answer.length()>0) 
			{
			  OutSurveyDO outSurveyDO = new OutSurveyDO();
			  outSurveyDO.answer	   = quesDetail.answer;
			  outSurveyDO.customerNumber= TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
			  outSurveyDO.employeeNumber= Global.getInstance().getAppDO().employeeNumber;
			  outSurveyDO.questionNumber= masterDO.questionNumber;
			  outSurveyDO.routeNumber	 = Global.getInstance().getAppDO().routeNumber;
			  outSurveyDO.sessionNumber = "";
			  outSurveyDO.settlmentNumber=Global.getInstance().getAppDO().settlementNumber;
			  outSurveyDO.surveyNumber	 = surveyDO.surveyNumber;
			  // Each row takes its own timestamp from the moment it is built, so rows within one
			  // save can differ slightly.
			  outSurveyDO.surveyDateTime = utility.getCurrDateTime();
			  custService.insertAnswer(outSurveyDO);
			}	 
		}
		
		Toast.makeText(getApplicationContext(), getString(R.string.Toast_Survey_saved), Toast.LENGTH_LONG).show();
		finish();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home arrow is handled like the back key and reported as consumed; other items go to
		// the superclass.
		boolean callSuper=false;
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();
			callSuper=true;
			break;

		default:
			callSuper = super.onOptionsItemSelected(item);
			break;
		}
		return callSuper;
	}
}
