/*
 * Lists the registered service items for one month, for the account's class and one service, in a
 * vertical RecyclerView. The service comes from the arguments. selectedDate defaults to the
 * current time unless it was set earlier. A local "CALENDAR_ACTION_KEY" broadcast replaces the
 * date, rewrites the month header and reloads. getData empties the list before getServiceItemList
 * asks ws for rows. parseData appends the rows and refreshes the adapter. A "not logged in" reply
 * starts getAccessToken, and the saveNewTokenSuccess override repeats the request.
 */
package com.vn.veldeto.fragment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.vn.veldeto.adapter.ServiceTeacherAdapter;
import com.vn.veldeto.entity.RegService;
import com.vn.veldeto.entity.Service;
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

public class ServiceTeacherFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.month_text)
    TextView dateText;

    private ServiceTeacherAdapter serviceTeacherAdapter;

    /**
     * The adapter is built over this list; getData clears it and parseData appends to it, so each
     * reload starts empty.
     */
    private ArrayList<RegService> listService = new ArrayList<>();

    private Service service;

    /**
     * When defaulted it has the pattern yyyy-MM-dd'T'HH:mm:ss. It is reformatted to MM/yyyy for
     * the header and to yyyyMM for the request. Empty means no date chosen yet.
     */
    private String selectedDate;

    /**
     * The service goes in the arguments, so a fragment recreated by the system gets it back in
     * onViewCreated.
     */
    public static ServiceTeacherFragment newInstance(Service service) {
        ServiceTeacherFragment serviceTeacherFragment = new ServiceTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SERVICE_KEY", service);
        serviceTeacherFragment.setArguments(bundle);
        return serviceTeacherFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_other, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs a fragment built by newInstance; getServiceItemList reads this service's id, so it
        // must be present.
        service = getArguments().getParcelable("SERVICE_KEY");
        // A date set by setSelectedDate or by an earlier broadcast survives view recreation, so
        // the month is not reset.
        if (Utils.isEmpty(selectedDate)) {
            selectedDate = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
        }
        setDateText();
        // Must run before getData, which notifies serviceTeacherAdapter and would otherwise find
        // it unset.
        initRecyclerView();
        getData();

        IntentFilter intentFilter = new IntentFilter("CALENDAR_ACTION_KEY");
        // Registered on every view creation and unregistered in onDestroyView, one to one.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Repeats only the request, without clearing; the failed reply that caused the token refresh
     * added no rows.
     */
    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        getServiceItemList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private void setDateText() {
        String date = "TH\u00c1NG " + DateUtils.formatDateToString(selectedDate, "MM/yyyy");
        dateText.setText(date);
    }

    private void getData() {
        // Clearing before the fetch removes the previous month's rows at once, even if the request
        // later fails.
        listService.clear();
        serviceTeacherAdapter.notifyDataSetChanged();
        getServiceItemList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        serviceTeacherAdapter = new ServiceTeacherAdapter(getActivity(), listService);
        recyclerView.setAdapter(serviceTeacherAdapter);
    }

    private void getServiceItemList() {
        // Only year and month reach the server, so any date within the same month yields the same
        // request.
        String month = DateUtils.formatDateToString(selectedDate, "yyyyMM");
        long classId = pref.getAccount().getClasses().getId();
        ws.getRegServiceItemList(classId, service.getId(), month, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                parseData(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list stays as getData left it, empty.
                Logger.e("Error getRegServiceItemList: " + error.toString());
            }
        });
    }

    private void parseData(JSONObject json) {
        // A missing ResultCode defaults to "", so it takes the failure branch; only "Success", in
        // any letter case, counts.
        String resultCode = JsonUtils.getString(json, "ResultCode", "");
        if (resultCode.equalsIgnoreCase("Success")) {
            JSONArray res = JsonUtils.getJSONArray(json, "Data");
            // A missing or empty Data array adds nothing, but the adapter is still notified and
            // shows an empty list.
            if (res != null && res.length() > 0) {
                for (int i = 0; i < res.length(); i++) {
                    RegService regService = ParseUtils.createRegServiceItemObject(JsonUtils.getJSONObject(res, i));
                    listService.add(regService);
                }
            }
            serviceTeacherAdapter.notifyDataSetChanged();
            notifyAdapter();
        } else {
            // On failure, Data carries an error code string. Only ERR_ACCOUNT_NOT_LOGIN triggers a
            // token refresh; every failure is logged.
            String errCode = JsonUtils.getString(json, "Data", "");
            if (errCode.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                getAccessToken();
            }
            Logger.e("Error getRegServiceItemList: " + json.toString());
        }
    }

    private void notifyAdapter() {
        // Handler() posts to the current thread's looper, so the second notify runs 100 ms later
        // on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceTeacherAdapter.notifyDataSetChanged();
            }
        }, 100);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("CALENDAR_ACTION_KEY".equals(action)) {
                Bundle bundle = intent.getExtras();
                // A missing DATE_KEY gives an empty date string, which is formatted and sent the
                // same way.
                selectedDate = bundle.getString("DATE_KEY", "");
                setDateText();
                getData();
            }
        }
    };

    /**
     * Only stores the value. Header and list change at the next onViewCreated, or not at all if
     * called later.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
