/*
 * Shows the attendance records for one selected day, with present and absent totals, and lets the
 * user pick another day and send the list back to the server. Loading runs onViewCreated, then
 * getData, then getAttendanceList. getData clears the shared list, and the response refills it and
 * recounts the totals. Saving runs addOrUpdateAttendanceList, which sends the whole list to either
 * the add or the update endpoint. When either call answers ERR_ACCOUNT_NOT_LOGIN, typeApi records
 * which call to repeat (0 fetch, 1 save), and saveNewTokenSuccess replays it after a new token
 * arrives.
 */
package com.vn.veldeto.fragment.petition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.AttendanceListAdapter;
import com.vn.veldeto.entity.Attendance;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceListFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.appearance_text) TextView appearanceText;
    @Bind(R.id.absent_text) TextView absentText;
    @Bind(R.id.date_layout) LinearLayout dateLayout;
    @Bind(R.id.date_picker) DatePicker datePicker;

    /**
     * Created in initRecyclerView, so getData and every response handler depend on
     * initRecyclerView having run first.
     */
    private AttendanceListAdapter attendanceListAdapter;
    /**
     * The adapter holds this same list instance, so the code mutates it in place (clear, add) and
     * then calls notifyDataSetChanged, and never reassigns it.
     */
    private ArrayList<Attendance> listAttendance = new ArrayList<>();
    /**
     * Kept on the fragment rather than the view, so a recreated view reloads the same day instead
     * of resetting to today.
     */
    private Date selectedDate;

    @OnClick(R.id.save_button)
    void onSaveClick() {
        // The date must be stored before getData, because getAttendanceList formats selectedDate
        // into the request.
        saveDate();
        getData();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        // Hides the picker without touching selectedDate, so the day being shown stays unchanged.
        dateLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.date_button)
    void onDateClick() {
        // The picker is reset from selectedDate on every open, so a pick that was cancelled
        // earlier does not carry over.
        dateLayout.setVisibility(View.VISIBLE);
        initDatePicker();
    }

    @OnClick(R.id.update_button)
    void onUpdateClick() {
        addOrUpdateAttendanceList();
    }

    public static AttendanceListFragment newInstance() {
        return new AttendanceListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectedDate == null)
            selectedDate = new Date();
        // Totals read 0 until a fetch response counts the rows.
        initAppearanceText(0, 0);
        // Must precede getData, which calls notifyDataSetChanged on the adapter built here.
        initRecyclerView();
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Replays the call that failed for lack of login, then resets typeApi so the next refresh
        // defaults to fetching.
        if (typeApi == 0)
            getAttendanceList();
        else
            addOrUpdateAttendanceList();
        typeApi = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        // Rows from the previously shown day are removed before the request, because the response
        // only appends.
        listAttendance.clear();
        attendanceListAdapter.notifyDataSetChanged();
        getAttendanceList();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        attendanceListAdapter = new AttendanceListAdapter(this, listAttendance);
        recyclerView.setAdapter(attendanceListAdapter);
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The change listener does nothing; the picked day is read from the picker only when save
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
        // DatePicker months start at 0, so day 5 with month index 2 becomes "5/3/" plus the year,
        // which dd/MM/yyyy parses as the fifth of March.
        int month = datePicker.getMonth() + 1;
        selectedDate = DateUtils.formatStringToDate(datePicker.getDayOfMonth() + "/" + month + "/" + year, "dd/MM/yyyy");
    }

    private void initAppearanceText(int appearance, int absent) {
        appearanceText.setText(String.valueOf(appearance));
        absentText.setText(String.valueOf(absent));
    }

    private void getAttendanceList() {
        showProgressDialog();
        // The server receives the day as yyyyMMdd, for example 20 as the last two digits for the
        // twentieth.
        final String time = DateUtils.formatDateToString(selectedDate, "yyyyMMdd");
        ws.getAttendanceList(time, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode defaults to "", which fails the comparison and takes the
                // error branch.
                boolean success = JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success");
                if (success) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    int countAppearance = 0;
                    int countAbsent = 0;
                    // A null or empty Data array leaves both totals at 0 and the list empty.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Attendance attendance = ParseUtils.createAttendanceObject(JsonUtils.getJSONObject(jsonArray, i));
                            // isStatus true counts as present and false as absent; every parsed
                            // row falls into exactly one of the two.
                            if (attendance.isStatus())
                                countAppearance++;
                            else
                                countAbsent++;
                            listAttendance.add(attendance);
                        }
                    }

                    initAppearanceText(countAppearance, countAbsent);
                    attendanceListAdapter.notifyDataSetChanged();
                } else {
                    String dataError = JsonUtils.getString(response, "Data", "");
                    if (dataError.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // The fetch is marked for replay; other error codes are only logged, and
                        // the list stays empty.
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getAttendanceList: " + response.toString());
                }

                // Dismissed on both branches, including while the token request is still pending.
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network failure the list stays empty, because getData cleared it before
                // the call.
                Logger.e("Error getAttendanceList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    private void addOrUpdateAttendanceList() {
        // An empty list sends nothing and shows no progress dialog.
        if (listAttendance.size() < 1)
            return;

        // This dialog is closed by parseData or by the add or update error listener.
        showProgressDialog();
        // Goi update neu danh sach da co id, nguoc lai goi add
        if (listAttendance.get(0).getId() > 0L) {
            // The choice rests on the first row alone, so the whole list goes to a single
            // endpoint.
            updateAttendanceList();
        } else {
            addAttendanceList();
        }
    }

    private void addAttendanceList() {
        ws.addAttendances(listAttendance, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parseData shows the result toast and closes the dialog before getData opens a
                // new one for the reload.
                parseData(response);
                // The added rows get their ids only from a fresh list, so the next save updates them
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success"))
                    getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error addAttendances: " + error.toString());
                dismissProgressDialog();
                showToast("Cập nhật danh sách điểm danh lỗi.");
            }
        });
    }

    private void updateAttendanceList() {
        ws.updateAttendances(listAttendance, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // No reload follows an update, since the rows already carry their server ids.
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error updateAttendances: " + error.toString());
                dismissProgressDialog();
                showToast("Cập nhật danh sách điểm danh lỗi.");
            }
        });
    }

    private void parseData(JSONObject response) {
        // Shared by add and update; on success the adapter is redrawn from the list as it was
        // sent.
        boolean success = JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success");
        if (success) {
            attendanceListAdapter.notifyDataSetChanged();
            showToast("Cập nhật danh sách điểm danh thành công.");
        } else {
            String dataError = JsonUtils.getString(response, "Data", "");
            if (dataError.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                // Marks the save for replay; the replay goes back through
                // addOrUpdateAttendanceList, so it chooses add or update again from the first
                // row's id.
                typeApi = 1;
                getAccessToken();
            } else
                showToast("Cập nhật danh sách điểm danh lỗi.");
            Logger.e("Error updateAttendances: " + response.toString());
        }

        dismissProgressDialog();
    }

    // Dem lai so co mat / vang, lay trang thai cua attendance truyen vao cho hoc sinh trung studentId
    public void updateAppearanceCount(Attendance attendance) {
        // Recounts the whole list, but for rows with the given studentId it uses the passed
        // status, so the totals reflect a change the list may not hold yet. For example, with
        // three rows, two of them present, and a present student passed with status false, the
        // totals become one present and two absent.
        int countAppearance = 0;
        int countAbsent = 0;
        for (Attendance item : listAttendance) {
            // Every row sharing that studentId takes the passed status.
            if (item.getStudentId() == attendance.getStudentId()) {
                if (attendance.isStatus())
                    countAppearance++;
                else
                    countAbsent++;
            } else {
                if (item.isStatus())
                    countAppearance++;
                else
                    countAbsent++;
            }
        }

        initAppearanceText(countAppearance, countAbsent);
    }
}
