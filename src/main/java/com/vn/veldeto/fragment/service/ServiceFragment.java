/*
 * Lists the available services in a two-column grid. onViewCreated builds the adapter over
 * listService and then loads. getServiceList sends the request, and parseData appends each parsed
 * Service to the shared list before refreshing the adapter. A response with ERR_ACCOUNT_NOT_LOGIN
 * leads to getAccessToken, and saveNewTokenSuccess sends the list request again.
 */
package com.vn.veldeto.fragment.service;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ServiceAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private ServiceAdapter serviceAdapter;
    /**
     * Owned here but read by serviceAdapter through the same reference; only getData clears it.
     */
    private ArrayList<Service> listService = new ArrayList<>();

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: getData calls notifyDataSetChanged on serviceAdapter, which
        // initRecyclerView creates.
        initRecyclerView();
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Resends only the request, without clearing; the failed response appended nothing, so no
        // rows are duplicated.
        getServiceList();
    }

    private void getData() {
        // parseData appends instead of replacing, so the list is emptied first to keep a reload
        // from repeating entries.
        listService.clear();
        serviceAdapter.notifyDataSetChanged();
        getServiceList();
    }

    private void initRecyclerView() {
        // Uses two spans per row, so each service takes one of two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        serviceAdapter = new ServiceAdapter(getActivity(), listService);
        recyclerView.setAdapter(serviceAdapter);
    }

    private void getServiceList() {
        ws.getServiceList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getServiceList: " + error.toString());
            }
        });
    }

    private void parseData(JSONObject jsonObject) {
        if (JsonUtils.getString(jsonObject, "ResultCode", "").equalsIgnoreCase("Success")) {
            JSONArray data = JsonUtils.getJSONArray(jsonObject, "Data");
            // A missing or empty Data array leaves the list empty, but the adapter below is still
            // refreshed.
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    Service service = ParseUtils.createServiceObject(JsonUtils.getJSONObject(data, i));
                    listService.add(service);
                }
            }

            serviceAdapter.notifyDataSetChanged();

            // Posts one more refresh 100 ms later through a Handler on the current thread's
            // looper, after the immediate refresh.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    serviceAdapter.notifyDataSetChanged();
                }
            }, 100);
        } else {
            // On failure, Data holds an error code string instead of an array. Only
            // ERR_ACCOUNT_NOT_LOGIN requests a token, and every failure is logged.
            String msg = JsonUtils.getString(jsonObject, "Data", "");
            if (msg.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                getAccessToken();
            }
            Logger.e("Error getServiceList: " + jsonObject.toString());
        }
    }
}
