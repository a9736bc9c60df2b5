/*
 * Lists the surveys available to the current customer under a styled header row, and opens the
 * selected one in SurveyDetailActivity when OK is pressed. The list comes from one query filled
 * with the customer number and business type, and an empty result shows the no-data panel. The
 * chosen row is read from the static selectedPosition, which this fragment resets to 0 whenever it
 * loads a non-empty list.
 */
package com.seltator.zoom.newactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.SurveyMasterDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.SurveyDetailActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.service.CustOperationService;

import java.util.ArrayList;

public class SurveryListFragment extends Fragment {

    private TextView tvTitle, tvPayType;
    private ListView lvSurvey;
    private Button btnBack, btnOk;
    private Utility utility = new Utility();
    private GridAdaptor mAdapter;
    private ArrayList<Object> surveyList = new ArrayList<>();
    /**
     * Static, so it outlives this fragment instance and is shared with any code that sets it. The
     * OK button reads it at click time.
     */
    public static int selectedPosition = 0;
    LinearLayout llNoData;
    public SurveryListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_survery_list, container, false);

        // Paired with the "End" entry written in onDestroy, marking the screen's lifetime in the
        // app log.
        Utility.writeAppLog("SurveyList : Start");
        tvPayType = (TextView) v.findViewById(R.id.tvPayType);
        lvSurvey = (ListView) v.findViewById(R.id.lvSurvey);
        btnBack = (Button) v.findViewById(R.id.btnBack);
        btnOk = (Button) v.findViewById(R.id.btnOk);
        tvTitle = (TextView) v.findViewById(R.id.tvCustName);
        llNoData = (LinearLayout) v.findViewById(R.id.llNoData);

        tvTitle.setText(TransactionalDO.getInstance().getCurreCustomerDO().CustomerName);
        tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType), 13));


        String query = getString(R.string.query_get_survey_list);
        query = query.replace("(customerNumber)", TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber);
        query = query.replace("(businessType)", TransactionalDO.getInstance().getCurreCustomerDO().CustBusinessType);
        // Added before setAdapter, since older ListView versions reject a header added after an
        // adapter is set.
        lvSurvey.addHeaderView(getHeaderView());

        CustOperationService custOperationService = new CustOperationService();
        surveyList = custOperationService.getSurveryList(query);

        // One flag per survey, all false except the first when the list is non-empty, so the first
        // row starts highlighted.
        boolean[] isClicked = new boolean[surveyList.size()];

        if(!surveyList.isEmpty()){
            isClicked[0] = true;
            selectedPosition = 0;
            llNoData.setVisibility(View.GONE);
        }
        else llNoData.setVisibility(View.VISIBLE);

        mAdapter = new GridAdaptor(getActivity().getApplicationContext(), "frmSurveyList", R.layout.item_surveylist_row, surveyList, isClicked);
        lvSurvey.setAdapter(mAdapter);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(surveyList.isEmpty())
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_no_survey), Toast.LENGTH_LONG).show();
                else if(!surveyList.isEmpty()){
                    Intent intent = new Intent(getActivity().getApplicationContext(), SurveyDetailActivity.class);
                    // Every entry must be a SurveyMasterDO for this cast. It is put whole into the
                    // intent, which requires the type to be Parcelable or Serializable.
                    intent.putExtra("SurveyDO", (SurveyMasterDO)surveyList.get(selectedPosition));
                    startActivity(intent);
                }
                else
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.msg_no_survey_selected), Toast.LENGTH_LONG).show();
            }
        });

        // The back button is hidden, and its handler does nothing.
        btnBack.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("SurveyList : End");
    }

    /**
     * Inflated without a parent so it can be added as the list header. The background and bold
     * black text set it apart from the survey rows.
     */
    public View getHeaderView(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_survey_item, null);

        view.setBackgroundResource(R.color.slider_background);
        ((TextView)view.findViewById(R.id.tvDesc)).setTextColor(Color.BLACK);
        ((TextView)view.findViewById(R.id.tvDesc)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;
    }
}
