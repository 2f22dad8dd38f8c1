/*
 * Shows the items of one service for one month, together with the sum of their prices.
 * onViewCreated fixes the month, builds an adapter over the shared listService and then requests
 * the items. parseData appends each parsed item to that list, totals the prices and refreshes the
 * adapter. A response carrying ERR_ACCOUNT_NOT_LOGIN triggers getAccessToken, and
 * saveNewTokenSuccess sends the same request again.
 */
package com.vn.veldeto.fragment.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.HocPhiAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.entity.ServiceItem;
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

public class HocPhiFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.month_text)
    TextView dateText;
    @Bind(R.id.total_text)
    TextView totalText;

    private HocPhiAdapter hocPhiAdapter;
    /**
     * hocPhiAdapter reads this list by reference, so appended items appear once
     * notifyDataSetChanged runs; only getData clears it.
     */
    private ArrayList<ServiceItem> listService = new ArrayList<>();

    private Service service;
    /**
     * Holds a timestamp string in yyyy-MM-dd'T'HH:mm:ss form; both the month label and the
     * request's yyyyMM key are derived from it.
     */
    private String selectedDate;

    /**
     * Keeps the service in a plain field; getServiceItemList takes its id for every request.
     */
    public static HocPhiFragment newInstance(Service service) {
        HocPhiFragment fragment = new HocPhiFragment();
        fragment.service = service;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hoc_phi, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When no month was set beforehand, the current moment is used, so the screen defaults to
        // this month.
        if (Utils.isEmpty(selectedDate))
            selectedDate = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss");

        // For example, a selectedDate in month 03 gives the label THÁNG 03/ followed by the
        // four-digit year.
        dateText.setText("THÁNG " + DateUtils.formatDateToString(selectedDate, "MM/yyyy"));

        // The adapter must exist before getData, which calls notifyDataSetChanged on it.
        initRecyclerView();
        getData();
    }

    /**
     * Only takes effect if called before onViewCreated, because the label and the list are built
     * once there and this setter refreshes neither.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        getServiceItemList();
    }

    /**
     * parseData only appends, so the list is emptied and the adapter refreshed first; otherwise a
     * repeated load would duplicate rows.
     */
    private void getData() {
        listService.clear();
        hocPhiAdapter.notifyDataSetChanged();
        getServiceItemList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        hocPhiAdapter = new HocPhiAdapter(getActivity(), listService);
        recyclerView.setAdapter(hocPhiAdapter);
    }

    private void getServiceItemList() {
        // Turns the stored timestamp into the year-month key the request expects; month 03 becomes
        // the four-digit year followed by 03.
        String strDate = DateUtils.formatDateToString(selectedDate, "yyyyMM");

        ws.getServiceItemList(service.getId(), strDate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getServiceItemList: " + error.toString());
            }
        });
    }

    private void parseData(JSONObject jsonObject) {
        if (JsonUtils.getString(jsonObject, "ResultCode", "").equalsIgnoreCase("Success")) {
            JSONArray data = JsonUtils.getJSONArray(jsonObject, "Data");
            if (data != null && data.length() > 0) {
                double total = 0;
                // Each element is parsed, appended and its price added to a running double sum;
                // prices 100 and 250 give Utils.formatPrice(350) on the label.
                for (int i = 0; i < data.length(); i++) {
                    ServiceItem serviceItem = ParseUtils.createServiceItemObject(JsonUtils.getJSONObject(data, i));
                    listService.add(serviceItem);
                    total += serviceItem.getPrice();
                }
                // totalText is set only when Data holds at least one element, so an empty month
                // leaves the label unchanged.
                totalText.setText(Utils.formatPrice(total));
            }

            hocPhiAdapter.notifyDataSetChanged();
        } else {
            String msg = JsonUtils.getString(jsonObject, "Data", "");
            if (msg.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                getAccessToken();
            }
            Logger.e("Error getServiceItemList: " + jsonObject.toString());
        }
    }
}
