/*
 * Provides a form that either creates a new absence petition or edits the one passed as a
 * parcelable extra, then sends it to the web service. onCreate binds the views and fills the form
 * from any existing absence. It then loads the study-time list, whose response also preselects
 * that absence's study times. Begin and end study times are picked from a dialog list, and begin
 * and end dates from an inline DatePicker; stateStudy and stateDate record which end is being
 * edited. On send, the form is checked, copied into an Absence and posted; on success it is
 * broadcast locally and the activity finishes, and on a not-logged-in reply typeApi records which
 * call to replay after a new token is saved.
 */
package com.vn.veldeto.activity.petition;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.StudyTime;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePetitionActivity extends ActionbarActivity {

    @Bind(R.id.begin_study_text)
    EditText beginStudyText;
    @Bind(R.id.end_study_text)
    EditText endStudyText;
    @Bind(R.id.content_text)
    EditText contentText;
    @Bind(R.id.begin_date_text)
    EditText beginDateText;
    @Bind(R.id.end_date_text)
    EditText endDateText;

    @Bind(R.id.date_layout)
    LinearLayout dateLayout;
    @Bind(R.id.date_picker)
    DatePicker datePicker;

    /**
     * Null when creating a petition. When editing, it holds the PETITION_KEY extra and is reused
     * as the request body by editPetition.
     */
    private Absence mAbsence;
    /**
     * Filled by getStudyTimeList in the order of the server's Data array. Dialog positions index
     * straight into it.
     */
    private ArrayList<StudyTime> listStudyTime = new ArrayList<>();
    /**
     * 0 while choosing the begin study time, 1 for the end. moreDialogListener reads it to decide
     * which field to fill.
     */
    private int stateStudy = 0;
    private int stateDate = 0;//0-begin,1-end

    /**
     * All four selections must be non-null before sending. checkData enforces this, and
     * updateAbsence dereferences the study times.
     */
    private StudyTime selectedBeginStudy;
    private StudyTime selectedEndStudy;
    private Date selectedBeginDate;
    private Date selectedEndDate;

    @OnClick(R.id.begin_study_text)
    void onBeginStudyClick() {
        stateStudy = 0;
        showStudyTimeView();
    }

    @OnClick(R.id.end_study_text)
    void onEndStudyClick() {
        stateStudy = 1;
        showStudyTimeView();
    }

    /**
     * The picker is shown first and then preset to the date already chosen for this end, if there
     * is one.
     */
    @OnClick(R.id.begin_date_text)
    void onBeginDateClick() {
        stateDate = 0;
        dateLayout.setVisibility(LinearLayout.VISIBLE);
        initDatePicker();
    }

    @OnClick(R.id.end_date_text)
    void onEndDateClick() {
        stateDate = 1;
        dateLayout.setVisibility(LinearLayout.VISIBLE);
        initDatePicker();
    }

    @OnClick(R.id.send_button)
    void onSendClick() {
        createOrEditPetition();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        // Hides the picker and leaves the selected dates unchanged.
        dateLayout.setVisibility(LinearLayout.GONE);
    }

    @OnClick(R.id.save_button)
    void onSaveClick() {
        saveDate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAbsence = bundle.getParcelable("PETITION_KEY");
        }

        if (mAbsence == null) {
            setTitleActionBar(R.string.create_petition);
        } else {
            setTitleActionBar(R.string.edit_petition);
        }

        setContentView(R.layout.activity_create_petition);
        ButterKnife.bind(this);

        initData();
        getStudyTimeList();
    }

    /**
     * Called after a fresh token is stored. It replays the request that failed with
     * ERR_ACCOUNT_NOT_LOGIN, then resets typeApi to 0.
     */
    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // 0: study time list, 1: create or edit petition
        if (typeApi == 0) {
            getStudyTimeList();
        } else if (typeApi == 1) {
            createOrEditPetition();
        }
        typeApi = 0;
    }

    /**
     * Fills only the dates and the reason here. The study-time fields wait for getStudyTimeList,
     * because the absence's codes must be matched against the server list to get names.
     */
    private void initData() {
        if (mAbsence == null) {
            return;
        }

        // Server dates are parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and then shown as
        // dd/MM/yyyy.
        selectedBeginDate = DateUtils.formatStringToDate(mAbsence.getDateFrom(), "yyyy-MM-dd'T'HH:mm:ss");
        selectedEndDate = DateUtils.formatStringToDate(mAbsence.getDateTo(), "yyyy-MM-dd'T'HH:mm:ss");

        contentText.setText(mAbsence.getDescription());
        // Puts the cursor after the prefilled reason.
        contentText.setSelection(contentText.length());

        beginDateText.setText(DateUtils.formatDateToString(selectedBeginDate, "dd/MM/yyyy"));
        endDateText.setText(DateUtils.formatDateToString(selectedEndDate, "dd/MM/yyyy"));
    }

    /**
     * Each study-time name becomes a dialog row, followed by a final Cancel row whose position
     * equals listStudyTime.size().
     */
    private void showStudyTimeView() {
        MoreDialog moreDialog = new MoreDialog(CreatePetitionActivity.this, R.style.MaterialDialogSheet);
        ArrayList<String> list = new ArrayList<>();

        for (StudyTime item : listStudyTime) {
            list.add(item.getName());
        }
        list.add(this.getString(R.string.cancel));

        moreDialog.setListMore(list);
        moreDialog.setMoreDialogListener(moreDialogListener);
        moreDialog.show();
    }

    MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            // A position at or past the list size leaves the selection unchanged. For example,
            // with 3 study times, position 3 is the Cancel row.
            if (position < listStudyTime.size()) {
                if (stateStudy == 0) {
                    selectedBeginStudy = listStudyTime.get(position);
                    beginStudyText.setText(selectedBeginStudy.getName());
                } else {
                    selectedEndStudy = listStudyTime.get(position);
                    endStudyText.setText(selectedEndStudy.getName());
                }
            }
        }
    };

    private void getStudyTimeList() {
        showProgressDialog();
        ws.getStudyTimeList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The call counts as a success only when ResultCode equals Success, ignoring case.
                // A missing key defaults to an empty string and counts as a failure.
                boolean result = JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success");
                if (result) {
                    JSONArray listData = JsonUtils.getJSONArray(response, "Data");
                    if (listData != null && listData.length() > 0) {
                        for (int i = 0; i < listData.length(); i++) {
                            StudyTime studyTime = ParseUtils.createStudyTimeObject(JsonUtils.getJSONObject(listData, i));
                            listStudyTime.add(studyTime);

                            // When editing, each parsed study time whose code matches the
                            // absence's stored begin or end code is also selected and shown.
                            if (mAbsence != null) {
                                if (mAbsence.getStudyTimeFrom().equals(studyTime.getCode())) {
                                    beginStudyText.setText(studyTime.getName());
                                    selectedBeginStudy = studyTime;
                                }

                                if (mAbsence.getStudyTimeTo().equals(studyTime.getCode())) {
                                    endStudyText.setText(studyTime.getName());
                                    selectedEndStudy = studyTime;
                                }
                            }
                        }
                    }
                } else {
                    String errorData = JsonUtils.getString(response, "Data", "");
                    // An expired session starts a token refresh. typeApi 0 makes
                    // saveNewTokenSuccess call this method again.
                    if (errorData.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getStudyTimeList: " + response.toString());
                }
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

    /**
     * DatePicker months are 0-based, hence the +1. For month index 0 and day 9, the text is 9/1/
     * followed by the year, without the zero padding that initData's dd/MM/yyyy produces.
     */
    private void saveDate() {
        dateLayout.setVisibility(LinearLayout.GONE);
        int year = datePicker.getYear();
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();

        String strDate = day + "/" + month + "/" + year;
        Date date = DateUtils.formatStringToDate(strDate, "dd/MM/yyyy");
        if (stateDate == 0) {
            beginDateText.setText(strDate);
            selectedBeginDate = date;
        } else {
            endDateText.setText(strDate);
            selectedEndDate = date;
        }
    }

    /**
     * With no date chosen yet for the current end, the picker keeps whatever date it last showed.
     */
    private void initDatePicker() {
        if (stateDate == 0) {
            if (selectedBeginDate != null) {
                initDatePicker(selectedBeginDate);
            }
        } else {
            if (selectedEndDate != null) {
                initDatePicker(selectedEndDate);
            }
        }
    }

    /**
     * Calendar months are 0-based like DatePicker's, so the month passes through unchanged. The
     * change listener does nothing, because the chosen date is read only when save is pressed.
     */
    private void initDatePicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
    }

    /**
     * Whether mAbsence is set decides between create and edit, matching the title chosen in
     * onCreate.
     */
    private void createOrEditPetition() {
        if (mAbsence == null) {
            createPetition();
        } else {
            editPetition();
        }
    }

    private void createPetition() {
        String content = contentText.getText().toString().trim();
        if (!checkData(content)) {
            return;
        }

        showProgressDialog();

        Absence newAbsence = new Absence();
        newAbsence.setDescription(content);
        // updateAbsence fills and returns the same object, so newAbsence and absence are one
        // instance. The final alias lets the listener set the new id on it.
        final Absence absence = updateAbsence(newAbsence);

        ws.createPetition(newAbsence, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean result = JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success");
                if (result) {
                    // Takes the new id from Data.id, or 0 if absent, before broadcasting, so
                    // receivers get the server id.
                    absence.setId(JsonUtils.getLong(JsonUtils.getJSONObject(response, "Data"), "id", 0));
                    sendBroadCast(absence);
                    finish();
                } else {
                    String errorData = JsonUtils.getString(response, "Data", "");
                    if (errorData.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // typeApi 1 makes saveNewTokenSuccess rerun createOrEditPetition, which
                        // validates the form and sends it again.
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Tạo đơn xin nghỉ lỗi.");
                    }

                    Logger.e("Error createPetition: " + response.toString());
                }

                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createPetition: " + error.toString());
                showToast("Tạo đơn xin nghỉ lỗi.");
                dismissProgressDialog();
            }
        });
    }

    private void editPetition() {
        String content = contentText.getText().toString().trim();
        if (!checkData(content)) {
            return;
        }

        showProgressDialog();

        mAbsence.setDescription(content);
        // The edits are written into mAbsence itself, so it already holds the new values when it
        // is broadcast.
        mAbsence = updateAbsence(mAbsence);

        ws.editPetition(mAbsence, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                boolean result = JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success");
                if (result) {
                    sendBroadCast(mAbsence);
                    finish();
                } else {
                    String errorData = JsonUtils.getString(response, "Data", "");
                    if (errorData.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Cập nhật đơn xin nghỉ lỗi.");
                    }

                    Logger.e("Error editPetition: " + response.toString());
                }

                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error editPetition: " + error.toString());
                showToast("Cập nhật đơn xin nghỉ lỗi.");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Must run only after checkData has passed, since the study selections are dereferenced here.
     * The dates are written back in the server's yyyy-MM-dd'T'HH:mm:ss form.
     */
    private Absence updateAbsence(Absence absence) {
        absence.setStudyTimeFrom(selectedBeginStudy.getCode());
        absence.setStudyTimeTo(selectedEndStudy.getCode());

        absence.setDateFrom(DateUtils.formatDateToString(selectedBeginDate, "yyyy-MM-dd'T'HH:mm:ss"));
        absence.setDateTo(DateUtils.formatDateToString(selectedEndDate, "yyyy-MM-dd'T'HH:mm:ss"));
        return absence;
    }

    /**
     * Checks in this order: reason, begin study time, end study time, begin date, end date. It
     * stops at the first missing value and shows its toast.
     */
    private boolean checkData(String content) {
        if (Utils.isEmpty(content)) {
            showToast("Bạn chưa nhập lý do xin nghỉ.");
            return false;
        }

        if (selectedBeginStudy == null) {
            showToast("Bạn chưa nhập ca học bắt đầu nghỉ.");
            return false;
        }

        if (selectedEndStudy == null) {
            showToast("Bạn chưa nhập ca học kết thúc nghỉ.");
            return false;
        }

        if (selectedBeginDate == null) {
            showToast("Bạn chưa nhập ngày bắt đầu nghỉ.");
            return false;
        }

        if (selectedEndDate == null) {
            showToast("Bạn chưa nhập ngày kết thúc nghỉ.");
            return false;
        }

        return true;
    }

    /**
     * Sends PETITION_ACTION_KEY with the absence through LocalBroadcastManager, so receivers
     * registered in this app's process can update their lists.
     */
    private void sendBroadCast(Absence absence) {
        String action = "PETITION_ACTION_KEY";
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("PETITION_KEY", absence);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
