/*
 * Shows one period's evaluations, a week or a month, for every child of a class, and adds blank
 * entries for children who have no evaluation yet. onViewCreated reads the period type, sets
 * fromDate and toDate to the period containing today, builds the adapter and loads the list.
 * Loading is a chain: getData clears the list, getEvaluateList fetches the saved evaluations, and
 * on success getChildrenByClassList fills in the missing children. The progress dialog is shown at
 * the start of the chain and dismissed wherever the chain ends. The date panel lets the user pick
 * another day, which moves the period and reloads, and a local broadcast patches edited entries in
 * place.
 */
package com.vn.veldeto.fragment.evaluate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.EvaluateChildrenAdapter;
import com.vn.veldeto.entity.Children;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.enums.EvaluateType;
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

public class EvaluateChildrenFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private EvaluateChildrenAdapter childrenAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only mutated in place and never
     * reassigned. Every change must be followed by a notify call.
     */
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();
    /**
     * This is only a default; onViewCreated replaces it with the value stored by newInstance.
     */
    private int evaluateType = EvaluateType.WEEK.toInt();
    @Bind(R.id.date_layout)
    LinearLayout dateLayout;
    @Bind(R.id.date_picker)
    DatePicker datePicker;
    @Bind(R.id.date_text)
    TextView dateText;
    /**
     * fromDate is first the chosen day and is then moved to the period start by initDate; toDate
     * is the period end.
     */
    private Date fromDate, toDate;

    @OnClick(R.id.time_layout)
    void onDateClick() {
        // Calling initDatePicker on each open resets the picker to the current period start, which
        // discards an earlier pick that was cancelled.
        dateLayout.setVisibility(View.VISIBLE);
        initDatePicker();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        // fromDate is untouched, so cancelling neither moves the period nor reloads.
        dateLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.save_button)
    void onSaveClick() {
        saveDate();
    }

    public static EvaluateChildrenFragment newInstance(int evaluateType) {
        EvaluateChildrenFragment fragment = new EvaluateChildrenFragment();
        // Kept in the arguments, so the type is restored when the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("EVALUATE_TYPE_KEY", evaluateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_evaluate_children, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type falls back to the field's default only if the key is absent.
        evaluateType = getArguments().getInt("EVALUATE_TYPE_KEY", evaluateType);
        fromDate = new Date();
        toDate = new Date();

        // initRecyclerView must come before getData, because getData calls notifyDataSetChanged on
        // childrenAdapter, which is created there.
        initDate();
        initRecyclerView();
        getData();

        IntentFilter intentFilter = new IntentFilter("EVALUATE_ACTION_KEY");
        // Registered on the activity, so it must be unregistered in onDestroyView, or the
        // activity keeps a reference to a dead fragment.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        getData();
    }

    /**
     * Merges an edited evaluation back into the list by child id and period type (both period
     * pages receive it), so the screen updates without reloading. Only the first matching entry is
     * changed. If no entry matches, nothing is updated, but the adapter is still refreshed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("EVALUATE_ACTION_KEY".equals(action)) {
                Evaluate evaluate = intent.getParcelableExtra("EVALUATE_KEY");
                for (Evaluate item : listEvaluate) {
                    if (evaluate.getChildrenId() == item.getChildrenId() && evaluate.getEvaluateType() == evaluateType) {
                        item.setDescription(evaluate.getDescription());
                        item.setTiepThuPoint(evaluate.getTiepThuPoint());
                        item.setTinhthanPoint(evaluate.getTinhthanPoint());
                        item.setDoanketPoint(evaluate.getDoanketPoint());
                        item.setyThucPoint(evaluate.getyThucPoint());
                        break;
                    }
                }
                childrenAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private void getData() {
        // The list is cleared and the adapter notified before the request, so the old period's
        // rows disappear while the new ones load.
        listEvaluate.clear();
        childrenAdapter.notifyDataSetChanged();
        getEvaluateList();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        childrenAdapter = new EvaluateChildrenAdapter(getActivity(), listEvaluate);
        recyclerView.setAdapter(childrenAdapter);
    }

    private void initDate() {
        // Any type other than WEEK is treated as a month.
        if (evaluateType == EvaluateType.WEEK.toInt()) {
            getDateFromWeekOfYear();
        } else {
            getDateFromMonth();
        }
    }

    /**
     * Only the day of the month is changed, so both bounds keep fromDate's time of day. For
     * example, day 17 of a 30-day month gives day 1 to day 30.
     */
    private void getDateFromMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        fromDate = calendar.getTime();
        // The maximum is taken after moving to day 1 of the same month, so it is that month's real
        // length, from 28 to 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        toDate = calendar.getTime();
        setDateText();
    }

    private void getDateFromWeekOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);

        // Weeks run Monday to Sunday, whatever the locale's first day; set before the Monday is
        // picked, so a Sunday stays in the week it ends.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Monday of the week containing the date
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        fromDate = calendar.getTime();
        // Last day of that week
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        toDate = calendar.getTime();

        setDateText();
    }

    private void setDateText() {
        // Week text shows the year only on the end date, so a week that spans two years shows only
        // the later year.
        if (evaluateType == EvaluateType.WEEK.toInt()) {
            String strFromDate = DateUtils.formatDateToString(fromDate, "dd/MM");
            String strToDate = DateUtils.formatDateToString(toDate, "dd/MM/yyyy");
            dateText.setText(strFromDate + " - " + strToDate);
        } else {
            String strFromDate = DateUtils.formatDateToString(fromDate, "MM/yyyy");
            dateText.setText("Tháng " + strFromDate);
        }
    }

    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The listener does nothing; the picked date is read only when saveDate runs.
        datePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
    }

    private void saveDate() {
        dateLayout.setVisibility(View.GONE);

        int year = datePicker.getYear();
        // DatePicker months are 0-based, so the month is incremented before being written into the
        // day/month/year string.
        int month = datePicker.getMonth() + 1;
        String strDate = datePicker.getDayOfMonth() + "/" + month + "/" + year;
        // The string is parsed back into fromDate. initDate then normalises it to the period
        // start, and getData reloads that period.
        fromDate = DateUtils.formatStringToDate(strDate, "dd/MM/yyyy");
        initDate();
        getData();
    }

    private void getEvaluateList() {
        showProgressDialog();
        // Only the period start goes to the server, as yyyyMMdd; toDate is used only for the text
        // and for blank entries.
        String evaluateDate = DateUtils.formatDateToString(fromDate, "yyyyMMdd");
        ws.getPeriodEvaluateList(evaluateDate, evaluateType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                // A missing ResultCode defaults to the empty string and takes the error branch.
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    // A null or empty Data array still continues to the children request, so every
                    // child then appears as a blank entry.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Evaluate obj = ParseUtils.createEvaluateObject(JsonUtils.getJSONObject(jsonArray, i));
                            listEvaluate.add(obj);
                        }
                    }

                    // The dialog stays shown here; getChildrenByClassList's callbacks dismiss it.
                    getChildrenByClassList();
                } else {
                    String data = JsonUtils.getString(response, "Data", "");
                    if (data.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // Requests a new token. saveNewTokenSuccess then reloads the list through
                        // getData.
                        getAccessToken();
                    }
                    Logger.e("Error getPeriodEvaluateList: " + response.toString());
                    // On failure the chain stops here and the list stays empty.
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

    // Adds a blank evaluation for every child of the class that has none yet
    private void getChildrenByClassList() {
        ws.getChildrenByClassList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Children children = ParseUtils.createChildrenByClassObject(JsonUtils.getJSONObject(jsonArray, i));
                            // The whole list is scanned for each child, so a child id repeated in
                            // Data is added only once. The second occurrence finds the entry
                            // created for the first.
                            boolean add = true;
                            for (Evaluate evaluate : listEvaluate) {
                                if (children.getId() == evaluate.getChildrenId()) {
                                    add = false;
                                }
                            }
                            if (add) {
                                Evaluate evaluate = new Evaluate();
                                evaluate.setChildrenId(children.getId());
                                evaluate.setChildrenName(children.getName());
                                evaluate.setAvatar(children.getAvatar());
                                evaluate.setEvaluateType(evaluateType);

                                // Blank entries take the bounds of the period shown when the
                                // response arrives.
                                String fromDateDefault = DateUtils.formatDateToString(fromDate, "yyyyMMdd");
                                String toDateDefault = DateUtils.formatDateToString(toDate, "yyyyMMdd");
                                evaluate.setTimelineFrom(fromDateDefault);
                                evaluate.setTimelineTo(toDateDefault);

                                listEvaluate.add(evaluate);
                            }
                        }
                    }
                    // A single notify covers both the rows added here and those added by
                    // getEvaluateList, which did not notify.
                    childrenAdapter.notifyDataSetChanged();
                } else {
                    String data = JsonUtils.getString(response, "Data", "");
                    if (data.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getChildrenByClassList: " + response.toString());
                }
                // The dialog is dismissed on both the success and error-code paths, which ends the
                // chain.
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
