/*
 * Lets the user write a message, pick a target from a spinner, attach up to four images and save
 * the result as a MessageInfoDO. onCreate fills the spinner from the Global table, and each
 * selection looks up the matching TypeCode into messageTargetType. The attach button opens a
 * camera or gallery chooser, asking for camera permission first if needed. onActivityResult
 * appends a scaled bitmap to viewItemImages, which the grid adapter shares and which
 * adapterCallBack trims on removal. The save button reads that list and the chosen target type,
 * fills the record and hands it to LoginLogoutServices.
 */
package com.seltator.zoom.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltator.zoom.DO.MessageInfoDO;
import com.seltator.zoom.DO.TransactionalDO;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.GridAdaptor;
import com.seltator.zoom.app.MainActivity;
import com.seltator.zoom.commons.AleartDialogManager;
import com.seltator.zoom.commons.Constant;
import com.seltator.zoom.commons.Global;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;
import com.seltator.zoom.components.SpinnerAdapter;
import com.seltator.zoom.listener.GenericCallback;
import com.seltator.zoom.listener.GridAdapterCallBackListener;
import com.seltator.zoom.service.LoginLogoutServices;
import com.seltator.zoom.service.MiscellaneousService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity is its grid adapter's callback, so removing an image in the grid comes back through
 * adapterCallBack.
 */
public class AddMessageActivity extends MainActivity implements GridAdapterCallBackListener {
    Button btnSave;
    EditText etMsgDesc;
    Spinner spnTarget;
    private ActionBar actionBar;
    /**
     * Only used while onCreate builds the spinner; it is set back to null in the finally block.
     */
    ArrayList<String> targetList=null;
    String query = null;
    /**
     * TypeCode of the selected spinner entry, written by the selection listener and read when
     * saving; it stays null until a selection has been handled.
     */
    private String messageTargetType;
    Button btnAttach;
    private GridView gridView;
    /**
     * Created lazily on the first attachment and handed to GridAdaptor as its backing list, so
     * adds and removes here are what the grid shows after notifyDataSetChanged.
     */
    public ArrayList<Object> viewItemImages = null;
    private GridAdaptor imageAdapter;
    /**
     * Four matches the four image fields filled on save, MessageImage through MessageImage4.
     */
    private final int ATTACHMENT_IMAGES_LIMIT=4;
    /**
     * Rationale flags taken just before and just after the camera request;
     * onRequestPermissionsResult compares them to detect a permanent denial.
     */
    private boolean beforeClickPermissionRat;
    private boolean afterClickPermissionRat;
/**
 * Chooses salesman mode (TypeCode 1, employee as target) or customer mode (TypeCode 2, current
 * customer as target); it comes from the launching intent and defaults to false.
 */
private boolean IN_IS_FOR_SALESMAN_MSG=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler as the default for every thread in the process, not just this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
        setContentView(R.layout.screen_add_message);
        this.btnSave = findViewById(R.id.btnAddMsgSave);
        this.etMsgDesc = findViewById(R.id.etAddMsgText);
        this.spnTarget = findViewById(R.id.spnAddMsgTarget);
        this.btnAttach = findViewById(R.id.btnAttach);
        this.gridView = findViewById(R.id.grid_view);
IN_IS_FOR_SALESMAN_MSG=getIntent().getBooleanExtra("IN_IS_FOR_SALESMAN_MSG",false);
        // Keeps the keyboard hidden until the user taps the text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.title_add_message);
        actionBar.setDisplayHomeAsUpEnabled(true);

        try {

            // The spinner lists only descriptions whose TypeCode matches the mode, for example
            // TypeCode=1 when the extra is true.
            if (IN_IS_FOR_SALESMAN_MSG) {
                query = getString(R.string.query_get_disc_from_global) + " and TypeCode=1";
            }
            else
            {
                query = getString(R.string.query_get_disc_from_global) + " and TypeCode=2";
            }
            // The resource query carries a "(category)" token that is replaced with 14, the same
            // Number used by the per-selection lookup below.
            query = query.replace("(category)", "14");

            MiscellaneousService miscellaneousService = new MiscellaneousService();
            targetList = miscellaneousService.getAllGlobalDescriptionForCategory(query, "Description");
            SpinnerAdapter spinnerAdapter;
            // SpinnerAdapter is subclassed anonymously with an empty body; the 18.0F argument is
            // passed through unchanged.
            spinnerAdapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, targetList, 18.0F) {
            };
            spnTarget.setAdapter(spinnerAdapter);

            spnTarget.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    try {
                        // quotes in the description are doubled so the SQL literal stays intact
                        String query = "select TypeCode from Global where Description='" + parentView.getItemAtPosition(position).toString().replace("'", "''") + "' and Number=14";
                        MiscellaneousService miscellaneousService = new MiscellaneousService();
                        ArrayList<String> tempMsgTargetType = miscellaneousService.getColumn(query, "TypeCode");
                        // An empty result makes get(0) throw; the catch below prints it and
                        // messageTargetType keeps its previous value.
                        messageTargetType = tempMsgTargetType.get(0);
                       // A null TypeCode falls back to the mode default, "1" for salesman messages
                       // or "2" otherwise.
                       if (messageTargetType==null) {
                           if (IN_IS_FOR_SALESMAN_MSG)
                           {
                               messageTargetType = "1";
                           }
                           else
                           {
                               messageTargetType = "2";
                           }
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

        } catch (Exception e) {
           e.printStackTrace();
        }finally
        {
            // The spinner adapter already holds the list, so clearing these fields does not empty
            // the spinner.
            targetList=null;
            query=null;
        }
        // Listeners are wired after the spinner so the buttons exist with their handlers before
        // any menu item can trigger them.
        setListner();
    }// end onCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.add_message_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu Save and Attach delegate to the buttons through callOnClick, so each action has one
        // implementation; true is returned for every item, handled or not.
        switch (item.getItemId()) {
            case  android.R.id.home:
                onBackPressed();
                break;
            case R.id.menuSave:
                this.btnSave.callOnClick();
                break;
            case R.id.menuAttach:
                this.btnAttach.callOnClick();
                break;
        }
        return true;
    }


    public void setListner() {
        this.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MessageInfoDO messageInfoDO=null;
                    try { messageInfoDO = new MessageInfoDO(); } catch (Exception e) { e.printStackTrace(); return; }
                    // Backslashes become hyphens and semicolons become colons after trimming, so "
                    // a;b\c " is stored as "a:b-c".
                    messageInfoDO.MessDesc = etMsgDesc.getText().toString().trim().replace("\\", "-").replace(";", ":");
                    if (viewItemImages!=null)
                    if (viewItemImages.size()>0) {
                        // Each list index maps to its own image field; with three attachments
                        // MessageImage, MessageImage2 and MessageImage3 are set and MessageImage4
                        // stays unset.
                        for (int i = 0; i < viewItemImages.size(); i++) {
                            switch (i) {
                                case 0:
                                    messageInfoDO.MessageImage = Utility.getBytes((Bitmap) viewItemImages.get(i));
                                    break;
                                case 1:
                                    messageInfoDO.MessageImage2 = Utility.getBytes((Bitmap) viewItemImages.get(i));
                                    break;
                                case 2:
                                    messageInfoDO.MessageImage3 = Utility.getBytes((Bitmap) viewItemImages.get(i));
                                    break;
                                case 3:
                                    messageInfoDO.MessageImage4 = Utility.getBytes((Bitmap) viewItemImages.get(i));
                                    break;
                                default:
                                    messageInfoDO.MessageImage = Utility.getBytes((Bitmap) viewItemImages.get(i));  // extra images go into the first slot
                                    break;
                            }
                        }
                    }
                    messageInfoDO.TargetType = messageTargetType;

                    // Both modes set InputOrOutput to "1"; only the target number differs.
                    if (IN_IS_FOR_SALESMAN_MSG)
                    {
                        messageInfoDO.TargetNumber = Global.getInstance().getAppDO().employeeNumber;
                        messageInfoDO.InputOrOutput = "1";
                    }
                    else
                    {
                        // Relies on a current customer being set in TransactionalDO whenever this
                        // screen opens in customer mode.
                        messageInfoDO.TargetNumber = TransactionalDO.getInstance().getCurreCustomerDO().CustomerNumber;
                        messageInfoDO.InputOrOutput = "1";
                    }



                    // Missing route or employee numbers are stored as empty strings, not null.
                    if (Global.getInstance().getAppDO().routeNumber != null)
                        messageInfoDO.RouteNumber = Global.getInstance().getAppDO().routeNumber;
                    else
                        messageInfoDO.RouteNumber = "";

                    if (Global.getInstance().getAppDO().employeeNumber != null)
                        messageInfoDO.MessageSource = Global.getInstance().getAppDO().employeeNumber;
                    else
                        messageInfoDO.MessageSource = "";
                    messageInfoDO.MessageStatus="0";
                    // The empty-description check runs only after the record is built; on failure
                    // it shows an OK dialog and returns, so nothing is saved and the screen stays
                    // open.
                    if (messageInfoDO.MessDesc == null || messageInfoDO.MessDesc.compareTo("") == 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AddMessageActivity.this).create();
                        String msg = getString(R.string.msg_enter_msg_description);
                        alertDialog.setMessage(msg);
                        alertDialog.setButton(getString(R.string.btn_general_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        return;
                    }
                    LoginLogoutServices lService = new LoginLogoutServices();
                    String msg;

                    // saveSalesmanMessage returning -1 means failure; either way a toast is shown
                    // and the screen closes.
                    if (lService.saveSalesmanMessage(messageInfoDO) != -1) {
                        msg = getString(R.string.msg_save_msg_success);
                    } else {
                        msg = getString(R.string.msg_save_msg_failure);
                    }

                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }// end try
                catch (Exception e) {e.printStackTrace();}
                }// end onClick
        });

        btnAttach.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The limit is enforced here as well as by hiding the button, because the menu
                // Attach item calls this handler even when the button is gone.
                if(viewItemImages != null && viewItemImages.size() >= ATTACHMENT_IMAGES_LIMIT)
                {
                    Toast.makeText(AddMessageActivity.this, getString(R.string.attachment_size_extended_msg), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddMessageActivity.this);
                    builder.setTitle(getString(R.string.image_options));
                    String[] imageOptions = new String[Arrays.asList(getResources().getStringArray(R.array.image_selection_options)).size()];
                    builder.setItems(Arrays.asList(getResources().getStringArray(R.array.image_selection_options)).toArray(imageOptions),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 1 of image_selection_options is the camera choice;
                                    // every other index opens the gallery picker.
                                    if(which == 1) {
                                        if (ActivityCompat.checkSelfPermission(AddMessageActivity.this,
                                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                        {

                                            // Runtime permission requests exist only from API 23;
                                            // below that, a missing grant makes the camera choice
                                            // do nothing.
                                            if (Build.VERSION.SDK_INT >= 23)
                                            {
                                                // The rationale flag is sampled before the request
                                                // so it can be compared with its value after the
                                                // user answers.
                                                beforeClickPermissionRat =shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                                                // Request code 1 is the only case handled in
                                                // onRequestPermissionsResult.
                                                ActivityCompat.requestPermissions(AddMessageActivity.this,new String[] { Manifest.permission.CAMERA }, 1);
                                            }
                                        }
                                        else
                                        {
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(intent,Constant.CAMERA_REQUEST);
                                        }
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent,Constant.GALLERY_REQUEST);
                                    }
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M) @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case 1:
            {
                // Sampled after the answer; false both before and after a denial means the system
                // will not show the prompt again, so the only remaining path is app settings.
                afterClickPermissionRat = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                    // On grant, the attach chooser is reopened rather than the camera started
                    // directly, so the user picks the source again.
                    btnAttach.callOnClick();

                }
                else
                {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    if(!beforeClickPermissionRat && !afterClickPermissionRat) {

                        AleartDialogManager.showPermissionDialog(AddMessageActivity.this, getString(R.string.alert_permission), getString(R.string.camera_permission_alert_msg), new GenericCallback() {
                            @Override
                            public void onClick(String value) {
                                // Opens this app's details page in system settings so the user can
                                // grant the camera permission there.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    }

                }
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if(requestCode==Constant.CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap in
                    // the "data" extra.
                    Bitmap bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    if (viewItemImages == null)
                        viewItemImages = new ArrayList<>();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The thumbnail is re-encoded as JPEG at quality 100, and those bytes go to
                    // Utility.getPreview with 220 to produce the bitmap that is stored.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    viewItemImages.add(Utility.getPreview(out.toByteArray(), 220));
                    // Reaching the limit hides the attach button; adapterCallBack shows it again
                    // when an image is removed.
                    if (viewItemImages.size() >= ATTACHMENT_IMAGES_LIMIT)
                        btnAttach.setVisibility(View.GONE);

                    // The adapter is built on the first image and wraps viewItemImages itself, so
                    // later additions only need notifyDataSetChanged.
                    if (imageAdapter == null) {
                        imageAdapter = new GridAdaptor(this, "frmMsgImage", R.layout.cust_item_image, viewItemImages);
                        gridView.setAdapter(imageAdapter);
                        imageAdapter.setCallBack(this);
                    }
                    else
                        imageAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else if(requestCode==Constant.GALLERY_REQUEST){
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    try {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // The picked content URI is turned into a file path through the MediaStore
                        // DATA column, which decodeBitmapFile then reads.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        // The finally block closes the cursor even if reading the column throws.
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        if (viewItemImages == null)
                            viewItemImages = new ArrayList<>();
                        viewItemImages.add(Utility.decodeBitmapFile(picturePath, 220));
                    if(viewItemImages.size()>=ATTACHMENT_IMAGES_LIMIT)
                        btnAttach.setVisibility(View.GONE);
                    if(imageAdapter==null){
                        imageAdapter = new GridAdaptor(this,"frmMsgImage", R.layout.cust_item_image, viewItemImages);
                         gridView.setAdapter(imageAdapter);
                         imageAdapter.setCallBack(this);
                    }
                    else
                            imageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void adapterCallBack(Object obj) {
        // The grid passes back the Bitmap it showed, which is one of the objects in
        // viewItemImages.
        Bitmap image=(Bitmap)obj;

        // The removal matches by equals, and the adapter sees the change through the shared list.
        viewItemImages.remove(image);
        imageAdapter.notifyDataSetChanged();

        // Dropping below the limit shows the attach button again after it was hidden at four
        // images.
        if (viewItemImages.size()<ATTACHMENT_IMAGES_LIMIT)
            btnAttach.setVisibility(View.VISIBLE);
    }
}
