/*
 * Shows the petitions for one month in a vertical list. onViewCreated picks the month, which
 * defaults to the current moment, labels it, attaches an adapter over listAbsence, then clears the
 * list and requests that month from the web service. Each successful response appends parsed
 * Absence items to that list. A local broadcast carrying a single Absence edits, removes or
 * appends an entry in the same list. When the server answers that the account is not logged in,
 * getAccessToken runs and saveNewTokenSuccess repeats the request. setSelectedDate only takes
 * effect if it is called before the view is created.
 */
package com.vn.veldeto.fragment.petition;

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
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.PetitionListAdapter;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetitionListFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.month_text)
    TextView dateText;

    private PetitionListAdapter petitionListAdapter;
    /**
     * The adapter holds this same instance, so the screen changes only when this list is mutated
     * and notifyDataSetChanged follows; reassigning it would detach the adapter.
     */
    private ArrayList<Absence> listAbsence = new ArrayList<>();
    /**
     * The fragment object survives view recreation, so a month set once is shown again when the
     * view is rebuilt.
     */
    private String selectedDate;

    public static PetitionListFragment newInstance() {
        return new PetitionListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_petition_list, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty value is replaced, so a date given through setSelectedDate wins over the
        // current time.
        if (Utils.isEmpty(selectedDate)) {
            selectedDate = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        }
        dateText.setText("THÁNG " + DateUtils.formatDateToString(selectedDate, "MM/yyyy"));
        // The adapter must exist before getData, which calls notifyDataSetChanged on it.
        initRecyclerView();
        getData();
        // The receiver is registered after the adapter exists, so broadcasts always find it;
        // onDestroyView unregisters it, which bounds updates to the view's lifetime.
        IntentFilter intentFilter = new IntentFilter("PETITION_ACTION_KEY");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // The list is not cleared here; the failed response that led to the token refresh added
        // nothing to it.
        getPetitionList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    // Applies an edited petition to the list, or adds a new one if it falls in the current month
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("PETITION_ACTION_KEY".equals(action)) {
                Absence absence = intent.getExtras().getParcelable("PETITION_KEY");
                boolean found = false;
                // Only positive ids are matched against the list; any other id goes straight to
                // the append path below.
                if (absence.getId() > 0) {
                    for (int i = 0; i < listAbsence.size(); i++) {
                        Absence item = listAbsence.get(i);
                        if (item.getId() == absence.getId()) {
                            found = true;
                            // checkDateInMonth receives only the start date, not selectedDate. If
                            // the edited entry with id 7 now starts outside that month, it is
                            // removed. Removing inside the loop is harmless because the break
                            // follows at once.
                            if (DateUtils.checkDateInMonth(absence.getDateFrom())) {
                                item.setDescription(absence.getDescription());
                                item.setDateTo(absence.getDateTo());
                                item.setDateFrom(absence.getDateFrom());
                                item.setStudyTimeTo(absence.getStudyTimeTo());
                                item.setStudyTimeFrom(absence.getStudyTimeFrom());
                            } else {
                                listAbsence.remove(i);
                            }
                            break;
                        }
                    }
                    petitionListAdapter.notifyDataSetChanged();
                }
                // This covers a new petition or an id not yet listed; it is appended at the end
                // only when its start date passes the same month check.
                if (!found) {
                    if (DateUtils.checkDateInMonth(absence.getDateFrom())) {
                        listAbsence.add(absence);
                        petitionListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private void getData() {
        // Clearing first makes each response append to an empty list, so reloading never doubles
        // entries.
        listAbsence.clear();
        petitionListAdapter.notifyDataSetChanged();
        getPetitionList();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        petitionListAdapter = new PetitionListAdapter(getActivity(), listAbsence);
        recyclerView.setAdapter(petitionListAdapter);
    }

    private void getPetitionList() {
        // The service takes the month as six digits, year then month, for example a selectedDate
        // in month 03 becomes the year followed by 03.
        String date = DateUtils.formatDateToString(selectedDate, "yyyyMM");
        ws.getPetitionList(date, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The "" default means a missing ResultCode counts as failure; the comparison
                // ignores case.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Absence item = ParseUtils.createAbsenceObject(jsonObject);
                            listAbsence.add(item);
                        }
                    }
                    // This also runs when Data is missing or empty, so the cleared list is redrawn
                    // as empty.
                    petitionListAdapter.notifyDataSetChanged();
                } else {
                    // Only this Data code triggers a token refresh; every failed response is
                    // logged either way.
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getPetitionList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, and the list keeps whatever it held.
                Logger.e("Error getPetitionList: " + error.toString());
            }
        });
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
