package com.seltator.zoom.newactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.activities.AddMessageActivity;
import com.seltator.zoom.activities.SalesmanMessageActivity;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.CustomProgDialog;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.CallbackMessageSelect;
import com.seltator.zoom.listener.GenericButtonCallBackListener;
import com.seltator.zoom.service.LoginLogoutServices;

import java.util.ArrayList;

public class MessagesFragment extends Fragment implements View.OnClickListener {

    private String custNo;
    private String custName;
    ListView listMsgs;
    SpinnerAdapter spinnerAdapter;
    ArrayList<Object> arrayListMessage;
    Button btnBack;
    TextView tvCustName;
    TextView tvPayType;
    private ArrayList<MessageInfoDO> msgArrayList = new ArrayList<MessageInfoDO>();
    private Utility utility = new Utility();
    private  String payType;
    LinearLayout llNoData;
    private String messageTargetType;

    public MessagesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meesages, container,
                false);
        Utility.writeAppLog("Message : Start");
        arrayListMessage = new ArrayList<>();
        custName = TransactionalDO.getInstance().getCurreCustomerDO().CustomerName;
        custNo = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
        payType = TransactionalDO.getInstance().getCurreCustomerDO().PayMentType;
        listMsgs = (ListView) view.findViewById(R.id.lv_salesman_message_list);
        listMsgs.setDivider(null);
        tvCustName = (TextView) view.findViewById(R.id.tvCustomerName);
        tvPayType = (TextView) view.findViewById(R.id.tvPayType);
        tvCustName.setText(custName);
        tvPayType.setText(utility.getDescriptionFromTypeCode(Integer.parseInt(TransactionalDO.getInstance().getCurreCustomerDO().PayMentType),13));
        llNoData = (LinearLayout)view.findViewById(R.id.llNoData);

        ImageButton imgBtnNewMsg = (ImageButton)view.findViewById(R.id.imgBtnNewMsg);
        imgBtnNewMsg.setOnClickListener(this);

        return view;

    }

    /**
     * Call back for view button of messages
     * @param index position of the message in the list
     */
    private void messageViewCallBack (int index)
    {
        TransactionalDO.getInstance().currentMsgObj = (MessageInfoDO) arrayListMessage.get(index);
        if (TransactionalDO.getInstance().currentMsgObj != null) {
            MessageInfoDO messageInfoDO = TransactionalDO.getInstance().currentMsgObj;
            Global.getInstance().setMsgViewPressed(true);
            final ArrayList<Object> viewItemImages = new ArrayList<Object>();
            if (messageInfoDO.MessageImage != null) {
                viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage, 0,
                        messageInfoDO.MessageImage.length));
            }
            if (messageInfoDO.MessageImage2 != null) {
                viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage2, 0,
                        messageInfoDO.MessageImage2.length));
            }
            if (messageInfoDO.MessageImage3 != null) {
                viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage3, 0,
                        messageInfoDO.MessageImage3.length));
            }
            if (messageInfoDO.MessageImage4 != null) {
                viewItemImages.add(BitmapFactory.decodeByteArray(messageInfoDO.MessageImage4, 0,
                        messageInfoDO.MessageImage4.length));
            }
            final Dialog d = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
            d.setContentView(R.layout.dialog_view_message);
            Window window = d.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // Set the title
            d.setTitle(R.string.title_view_message);
            ImageButton imgBtnCloseMsg = (ImageButton) d.findViewById(R.id.imgbtnMsgClose);
            GridView gridView = (GridView) d.findViewById(R.id.grid_view);
            final EditText etMsgText = (EditText) d.findViewById(R.id.etViewMsgText);
            etMsgText.setFocusable(false);
            etMsgText.setFocusableInTouchMode(false);
            Utility utility = new Utility();
            etMsgText.setText(TransactionalDO.getInstance().currentMsgObj.MessDesc);
            etMsgText.setEnabled(false);
            GridAdaptor imageAdapter;
            if (viewItemImages.size() > 0) {
                imageAdapter = new GridAdaptor(getActivity(),
                        "frmMsgImageView",
                        R.layout.cust_item_image,
                        viewItemImages);
                gridView.setAdapter(imageAdapter);
            }
            try {
                if (TransactionalDO.getInstance().currentMsgObj.MessageStatus.compareTo("1") == 0) {
                    LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
                    loginLogoutServices.markMessangAsRead(TransactionalDO.getInstance().currentMsgObj);
                    Global.getInstance().setTotalUnread(Global.getInstance().getTotalUnread() - 1);
                }
                new FetchMessageList(getActivity().getApplicationContext(),
                        msgArrayList, listMsgs, 10,
                        TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber,
                        "frmMessageList", R.layout.list_salesman_message).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            d.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    etMsgText.requestFocus();
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(etMsgText.getWindowToken(), 0);
                }
            });
            imgBtnCloseMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Global.getInstance().setMsgViewPressed(false);
                }
            });
            d.show();
        } else {
            utility.showDialog(getActivity(), getString(R.string.msg_select_message_first));
        }
    }

    /**
     * Call back for marking message as Unread
     * @param index position of the message in the list
     */

    private void messageBtnCallBack (int index)
    {
        TransactionalDO.getInstance().currentMsgObj = (MessageInfoDO) arrayListMessage.get(index);
        if (TransactionalDO.getInstance().currentMsgObj != null) {
            Global.getInstance().setMsgViewPressed(true);
            if (TransactionalDO.getInstance().currentMsgObj.MessageStatus.compareTo("0") == 0) {
                LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
                loginLogoutServices.markMessangAsUnRead(TransactionalDO.getInstance().currentMsgObj);
                SalesmanMessageActivity.MODE = 10;
                new FetchMessageList(getActivity().getApplicationContext(), msgArrayList,
                        listMsgs, 10, TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber,
                        "frmMessageList", R.layout.list_salesman_message).execute();
            } else {
                utility.showDialog(getActivity(),getString(R.string.msg_already_unread));
            }
        } else {
            utility.showDialog(getActivity(), getString(R.string.msg_select_message_first));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        new FetchMessageList(getActivity().getApplicationContext(), msgArrayList, listMsgs, 10,
                TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber, "frmMessageList",
                R.layout.list_salesman_message).execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utility.writeAppLog("Message : End");
    }


    public class FetchMessageList extends AsyncTask<Void, Void, ArrayList<Object>> {
        private CustomProgDialog pd = null;
        ArrayList<MessageInfoDO> msgArrayList;
        Context context;
        ListView msgList;
        int mode;
        String targetNumber;
        String scrName;

        int layoutResourceId;
        ProgressBar progBar;
        public FetchMessageList(Context context, ArrayList<MessageInfoDO> msgArrayList,
                                ListView msgList, int mode, String targetNumber, String scrName, int layoutResourceId) {
            this.msgList = msgList;
            this.msgArrayList = msgArrayList;
            this.context = context;
            this.mode = mode;
            this.targetNumber = targetNumber;
            this.scrName = scrName;
            this.layoutResourceId = layoutResourceId;
            this.progBar = new ProgressBar(context);
        }

        @Override
        protected void onPreExecute() {
            progBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Object> doInBackground(Void... args) {
            LoginLogoutServices loginLogoutServices = new LoginLogoutServices();
            ArrayList<Object> temp;
            try {
                String messagePattern;
                if (mode == 5) {
                    messagePattern = context.getString(R.string.query_get_all_unread);
                } else {
                    messagePattern = context.getString(R.string.query_get_msglist);
                }
                String target = DatabaseUtils.sqlEscapeString(String.valueOf(targetNumber));
                messagePattern = messagePattern.replace("(target)", target);
                temp = loginLogoutServices.getSalesmanMessages(messagePattern);
                System.out.println("No of Msgs :: " + temp.size());
                for (Object object : temp) {
                    MessageInfoDO messageDO = (MessageInfoDO) object;
                    msgArrayList.add(messageDO);
                }
                arrayListMessage = temp;
            } catch (Exception e) {
                temp = null;
                e.printStackTrace();
            }
            return temp;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> temp) {

            progBar.setVisibility(View.INVISIBLE);
            try {
                if (temp != null) {
                    if (!temp.isEmpty()) {
                        boolean arrClick[] = new boolean[temp.size()];
                        if (Global.getInstance().isMsgViewPressed()) {
                            int selected = Global.getInstance().getSelectedPosition();
                            Global.getInstance().setMsgViewPressed(false);
                            // A stored position outside the new list marks no row.
                            if (selected >= 0 && selected < arrClick.length)
                                arrClick[selected] = true;
                        }
                        GridAdaptor mAdaptor = new GridAdaptor(context, scrName, layoutResourceId, temp, arrClick);
                        msgList.setAdapter(mAdaptor);
                        mAdaptor.callbackMessageSelect = new CallbackMessageSelect() {
                            @Override
                            public void onMessageSelected(View v, int position) {
                                messageViewCallBack(position);
                            }

                        };

                        mAdaptor.genericButtonCallBackListener = new GenericButtonCallBackListener() {
                            @Override
                            public void buttonClick(View v, int position) {
                                messageBtnCallBack(position);
                            }

                        };
                        llNoData.setVisibility(View.GONE);
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
                if (temp.size() == 0 && mode == 5) {
                    Toast.makeText(Global.getInstance().getMainContext(), Global.getInstance().getMainContext().getString(R.string.msg_no_unread), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgBtnNewMsg:
                Intent intent = new Intent(getActivity(), AddMessageActivity.class);
                startActivity(intent);
        }

    }
}
