/*
 * Shows a teacher one day's evaluations, one row per child, for the date held in selectedDate. On
 * create, after a date is saved, or after a new token is saved, getData empties the shared
 * listEvaluate and calls getEvaluateList. That method fetches the day's evaluations and then
 * chains into getChildrenByClassList, which appends a blank day evaluation for each class child
 * still missing one. A local broadcast carrying an edited Evaluate updates the matching row in
 * place. The adapter is built over listEvaluate itself, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package com.vn.veldeto.activity.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.EvaluateDayTeacherAdapter;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateDayTeacherActivity extends ActionbarActivity {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.date_layout)
    LinearLayout dateLayout;
    @Bind(R.id.date_picker)
    DatePicker datePicker;
    @Bind(R.id.date_text)
    TextView dateText;

    private EvaluateDayTeacherAdapter evaluateDayAdapter;
    /**
     * Shared with the adapter and changed in place by getData, both network callbacks and the
     * broadcast receiver; fetched evaluations come first, followed by blank entries for children
     * without one.
     */
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();
    /**
     * Date being shown: now in onCreate, replaced in saveDate; its yyyyMMdd form is sent to the
     * server and stamped on blank evaluations.
     */
    private Date selectedDate;

    /**
     * The picker is reset to selectedDate each time the panel opens, so a choice left by a
     * cancelled visit is dropped.
     */
    @OnClick(R.id.time_layout)
    void onDateClick() {
        dateLayout.setVisibility(View.VISIBLE);
        initDatePicker();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        // Hides the panel only; selectedDate and the list are left as they were.
        dateLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.save_button)
    void onSaveClick() {
        saveDate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.day_evaluate);
        setContentView(R.layout.activity_evaluate_day_teacher);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        selectedDate = new Date();
        dateText.setText(DateUtils.formatDateToString(selectedDate, "dd/MM/yyyy"));
        // Must run before getData, which calls notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        getData();
        IntentFilter intentFilter = new IntentFilter("EVALUATE_ACTION_KEY");
        // Registered for the activity's whole life and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // Reloads from scratch; both load callbacks call getAccessToken when the server answers
        // ERR_ACCOUNT_NOT_LOGIN.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("EVALUATE_ACTION_KEY".equals(action)) {
                // Rows are matched by children id; only the first match is updated, and if none
                // matches the list is unchanged but still redrawn.
                Evaluate evaluateObject = intent.getParcelableExtra("EVALUATE_KEY");

                // Copy the edited evaluation onto the matching child's entry
                for (Evaluate evaluate : listEvaluate) {
                    if (evaluateObject.getChildrenId() == evaluate.getChildrenId()) {
                        evaluate.setDescription(evaluateObject.getDescription());

                        evaluate.setTiepThuPoint(evaluateObject.getTiepThuPoint());
                        break;
                    }
                }
                evaluateDayAdapter.notifyDataSetChanged();
            }
        }
    };

    private void getData() {
        // Clearing first keeps a reload from stacking new rows on old ones; notifying at once
        // removes the old rows while the requests run.
        listEvaluate.clear();
        evaluateDayAdapter.notifyDataSetChanged();

        getEvaluateList();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        evaluateDayAdapter = new EvaluateDayTeacherAdapter(this, listEvaluate);
        recyclerView.setAdapter(evaluateDayAdapter);
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Starts from selectedDate rather than today; Calendar months are 0-based, as
        // DatePicker.init expects.
        calendar.setTime(selectedDate);

        int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The change listener does nothing; the chosen date is read from the picker only when save
        // is pressed.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
    }

    private void saveDate() {
        dateLayout.setVisibility(View.GONE);
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        // DatePicker months run 0 to 11, so one is added before building the d/M/yyyy text; day 5
        // of March reads month 2 and gives "5/3/" followed by the year.
        month++;
        int day = datePicker.getDayOfMonth();
        selectedDate = DateUtils.formatStringToDate(day + "/" + month + "/" + year, "dd/MM/yyyy");
        dateText.setText(DateUtils.formatDateToString(selectedDate, "dd/MM/yyyy"));

        getData();
    }

    private void getEvaluateList() {
        // The dialog stays up across both requests: here it is dismissed only on failure,
        // otherwise by getChildrenByClassList.
        showProgressDialog();

        // Compact day stamp, e.g. the 5th of March becomes the year followed by 0305.
        String dayStampTime = DateUtils.formatDateToString(selectedDate, "yyyyMMdd");
        ws.getPeriodEvaluateList(dayStampTime, EvaluateType.DAY.toInt(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                String resultCode = JsonUtils.getString(jsonResponse, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(jsonResponse, "Data");

                    // A missing or empty Data array still continues to the class list, so every
                    // child then gets a blank evaluation.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Evaluate evaluate = ParseUtils.createEvaluateObject(jsonObject);
                            listEvaluate.add(evaluate);
                        }
                    }

                    getChildrenByClassList();
                } else {
                    // On failure Data holds an error code instead of an array; codes other than
                    // ERR_ACCOUNT_NOT_LOGIN are only logged.
                    String errorCode = JsonUtils.getString(jsonResponse, "Data", "");
                    if (errorCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }

                    Logger.e("Error getPeriodEvaluateList: " + jsonResponse.toString());
                    dismissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getPeriodEvaluateList: " + error.toString());

                dismissProgressDialog();
            }
        });
    }

    /**
     * Called only after a successful evaluation fetch; merges the class children into listEvaluate
     * without touching existing rows.
     */
    private void getChildrenByClassList() {
        ws.getChildrenByClassList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {
                String resultCode = JsonUtils.getString(jsonResponse, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(jsonResponse, "Data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Children childrenInfo = ParseUtils.createChildrenByClassObject(jsonObject);

                            boolean foundEvaluate = false;
                            // Linear search per child, so the merge makes up to children ×
                            // evaluations comparisons.
                            for (Evaluate evaluate : listEvaluate) {
                                if (childrenInfo.getId() == evaluate.getChildrenId()) {
                                    foundEvaluate = true;
                                    break;
                                }
                            }
                            // Children without an evaluation for the day get an empty one
                            if (!foundEvaluate) {
                                Evaluate evaluate = new Evaluate();
                                evaluate.setChildrenId(childrenInfo.getId());
                                evaluate.setChildrenName(childrenInfo.getName());
                                evaluate.setAvatar(childrenInfo.getAvatar());
                                evaluate.setEvaluateType(EvaluateType.DAY.toInt());
                                // Blank entries cover exactly the shown day: from and to are both
                                // the same yyyyMMdd stamp sent in getEvaluateList.
                                String dayStampTime = DateUtils.formatDateToString(selectedDate, "yyyyMMdd");
                                evaluate.setTimelineFrom(dayStampTime);
                                evaluate.setTimelineTo(dayStampTime);

                                listEvaluate.add(evaluate);
                            }
                        }
                    }

                    // The merged list is redrawn only here, after every child has been checked.
                    evaluateDayAdapter.notifyDataSetChanged();
                } else {
                    String errorCode = JsonUtils.getString(jsonResponse, "Data", "");
                    if (errorCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }

                    Logger.e("Error getChildrenByClassList: " + jsonResponse.toString());
                }

                // Closes the dialog opened in getEvaluateList whether the result was success or an
                // error code.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getChildrenByClassList: " + error.toString());

                dismissProgressDialog();
            }
        });
    }
}
