/*
 * Shows one absence petition for review: the child's name and avatar, the class, the reason and
 * the date range, with an approval check mark the user can toggle. Pressing Send asks the server
 * to switch the petition's status. On success the updated absence goes out in a local broadcast
 * with action APPROVE_ACTION_KEY. If the session has expired, the dialog logs in again from stored
 * credentials and repeats the switch. The study-time list is loaded on creation so that each date
 * can be prefixed with the name of its study period.
 */
package com.vn.veldeto.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.StudyTime;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovePetitionDialog extends Dialog implements View.OnClickListener{

    /**
     * Set through setAbsence, and must be non-null before onCreate runs.
     */
    private Absence absence;

    /**
     * The local choice shown by the check mark. It is copied into absence only after the server
     * reports success.
     */
    private boolean approveStatus = false;

    private Context mContext;

    private CircleImageView avatarImage;

    private ImageView checkImage;

    private TextView nameText, classText, fromDateText, toDateText, contentText;

    private Button sendButton, cancelButton;

    private LinearLayout approveLayout;

    private ProgressDialog progressDialog;

    private AppWS ws;

    protected AppPreferences pref;

    public ApprovePetitionDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        pref = new AppPreferences(context);
        ws = new AppWS(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_approve_petition);

        nameText = findViewById(R.id.name_text);
        classText = findViewById(R.id.class_text);
        fromDateText = findViewById(R.id.from_date_text);
        toDateText = findViewById(R.id.to_date_text);
        contentText = findViewById(R.id.content_text);
        checkImage = findViewById(R.id.check_image);
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        approveLayout = findViewById(R.id.approve_layout);
        approveLayout.setOnClickListener(this);
        avatarImage = findViewById(R.id.avatar_image);

        // initData fills in the plain dates first, so they still show if the study-time request
        // fails or matches nothing.
        initData();
        // Load study time, set default date
        getStudyTimeList();
    }

    private void initData(){
        // Starts from the stored status, so the check mark opens matching the petition.
        approveStatus = absence.isStatus();
        nameText.setText(absence.getChildren().getName());
        classText.setText("Lớp " + absence.getClassName());
        contentText.setText("Lý do: " + absence.getDescription());
        setApproveView();
        Glide.with(mContext)
                .load(absence.getChildren().getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(avatarImage);
        fromDateText.setText(DateUtils.formatDateToString(absence.getDateFrom()));
        toDateText.setText(DateUtils.formatDateToString(absence.getDateTo()));
    }

    private void setApproveView(){
        if(approveStatus){
            checkImage.setImageResource(R.drawable.ic_checked);
        }else{
            checkImage.setImageResource(R.drawable.ic_uncheck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.approve_layout:
                // Changes only the local flag and icon. Nothing is sent until Send is pressed.
                approveStatus = !approveStatus;
                setApproveView();
                break;

            case R.id.cancel_button:
                dismiss();
                break;

            case R.id.send_button:
                switchStatusAbsence();
                break;
        }
    }

    private void switchStatusAbsence(){
        // Every ending path closes this progress dialog: success, a plain failure, a network
        // error, or the outcome of re-login.
        showProgressDialog();
        ws.switchStatusAbsence(absence.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success means a ResultCode equal to Success, ignoring case. A missing ResultCode
                // defaults to an empty string and counts as failure.
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    dismissProgressDialog();
                    showToast("Duyệt đơn xin nghỉ thành công");
                    // The absence is updated only after the server accepts, so a failed call
                    // leaves it unchanged and sends no broadcast.
                    absence.setStatus(approveStatus);
                    Intent intent = new Intent();
                    intent.setAction("APPROVE_ACTION_KEY");
                    // Receivers read the updated absence under PETITION_KEY.
                    intent.putExtra("PETITION_KEY", absence);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    dismiss();
                }else{
                    Logger.e("Error switchStatusAbsence: " + response.toString());
                    // On failure the Data field carries an error code instead of a payload.
                    String errorCode = JsonUtils.getString(response, "Data", "");
                    // If the session has expired, the dialog logs in again and retries. The
                    // progress dialog stays up until the retry finishes, or until re-login fails.
                    if(errorCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")){
                        getAccessToken();
                    }else{
                        dismissProgressDialog();
                        showToast("Duyệt đơn xin nghỉ học lỗi");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error switchStatusAbsence: " + error.toString());
                dismissProgressDialog();
                showToast("Duyệt đơn xin nghỉ học lỗi");
            }
        });
    }

    private void getStudyTimeList(){
        // Compares each study time's code with the petition's start and end codes. On a match, the
        // date line becomes the study time's name, a space, then the formatted date. For example,
        // a start code matching an entry named Morning makes the from line read Morning followed
        // by the from date.
        ws.getStudyTimeList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    JSONArray listJsonArray = JsonUtils.getJSONArray(response, "Data");
                    if(listJsonArray != null && listJsonArray.length() > 0){
                        for(int i=0; i<listJsonArray.length(); i++){
                            JSONObject jsonObject = JsonUtils.getJSONObject(listJsonArray, i);
                            StudyTime studyTime = ParseUtils.createStudyTimeObject(jsonObject);
                            // Both checks run for every entry, so one study time can set both
                            // lines. getStudyTimeFrom and getStudyTimeTo must be non-null for
                            // equals to be called on them.
                            if(absence.getStudyTimeFrom().equals(studyTime.getCode())){
                                fromDateText.setText(studyTime.getName() + " " + DateUtils.formatDateToString(absence.getDateFrom()));
                            }
                            if(absence.getStudyTimeTo().equals(studyTime.getCode())){
                                toDateText.setText(studyTime.getName() + " " + DateUtils.formatDateToString(absence.getDateTo()));
                            }
                        }
                    }
                }else{
                    Logger.e("Error getStudyTimeList: " + response.toString());
                }
                // Closes any progress dialog still showing, whether or not the response succeeded.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getStudyTimeList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void getAccessToken(){
        // Logs in again with the username and password kept in AppPreferences, so pref.getAccount
        // must return an account.
        Account account = pref.getAccount();
        ws.login(account.getUserName(), account.getPassword(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(JsonUtils.getString(response, "ResultCode","").equalsIgnoreCase("Success")){
                            // The token is read from Data.Token and stored before the switch is
                            // retried. If login fails, the progress dialog closes and the error
                            // toast ends the flow.
                            String token = JsonUtils.getString(JsonUtils.getJSONObject(response, "Data"), "Token","");
                            pref.putAccessToken(token);
                            switchStatusAbsence();
                        }else{
                            Logger.e("Error getAccessToken: " + response.toString());
                            dismissProgressDialog();
                            showToast("Duyệt đơn xin nghỉ học lỗi");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAccessToken: " + error.getMessage());
                dismissProgressDialog();
                showToast("Duyệt đơn xin nghỉ học lỗi");
            }
        });
    }

    private void showProgressDialog(){
        // Created once and then reused; later calls show it again after it has been dismissed.
        if(progressDialog == null){
            progressDialog = ProgressDialog.show(mContext, "", "Loading...");
        }else{
            progressDialog.show();
        }
    }

    private void dismissProgressDialog(){
        // The isShowing check makes repeated calls harmless, which matters because several
        // callbacks may each try to dismiss.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void showToast(String message){
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called before show(), because onCreate reads the absence straight away.
     */
    public void setAbsence(Absence absence){
        this.absence = absence;
    }
}
