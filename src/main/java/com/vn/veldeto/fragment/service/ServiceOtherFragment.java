/*
 * Lists the items of one service for a chosen month and lets the user register or unregister each
 * one. The service arrives as a parcelable argument that onViewCreated reads, and the month
 * defaults to now. parseData appends the parsed items to listService, which serviceOtherAdapter
 * shares. A tap reported through the adapter listener calls registerOrUnRegister, which shows a
 * progress dialog and sends the matching request; on success, parseRegisterData flips the item's
 * flag. typeApi records which call hit ERR_ACCOUNT_NOT_LOGIN, so that saveNewTokenSuccess can
 * repeat it.
 */
package com.vn.veldeto.fragment.service;

import android.os.Bundle;
import android.os.Handler;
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
import com.vn.veldeto.adapter.ServiceOtherAdapter;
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

public class ServiceOtherFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.month_text)
    TextView dateText;

    private ServiceOtherAdapter serviceOtherAdapter;
    private ArrayList<ServiceItem> listService = new ArrayList<>();

    private Service service;
    /**
     * Uses the same yyyy-MM-dd'T'HH:mm:ss string form as the default set in onViewCreated; the
     * label uses MM/yyyy and requests use yyyyMM.
     */
    private String selectedDate;

    /**
     * The item from the latest tap, kept so that a register call that failed for lack of login can
     * be resent from saveNewTokenSuccess.
     */
    private ServiceItem selectedServiceItem;

    /**
     * The service is placed in the arguments bundle under SERVICE_KEY; the framework restores
     * fragment arguments when it recreates the fragment.
     */
    public static ServiceOtherFragment newInstance(Service service) {
        ServiceOtherFragment fragment = new ServiceOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SERVICE_KEY", service);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_other, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before anything else here, because getServiceItemList needs service.getId().
        service = getArguments().getParcelable("SERVICE_KEY");

        if (Utils.isEmpty(selectedDate))
            selectedDate = DateUtils.formatDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss");

        dateText.setText("THÁNG " + DateUtils.formatDateToString(selectedDate, "MM/yyyy"));

        initRecyclerView();
        getData();
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        // typeApi 0 repeats the list load, and 1 resends the register or unregister call for
        // selectedServiceItem. It is then reset to 0, so a later token refresh defaults to
        // reloading the list.
        if (typeApi == 0) {
            getServiceItemList();
        } else if (typeApi == 1) {
            registerOrUnRegister(selectedServiceItem);
        }

        typeApi = 0;
    }

    private void getData() {
        listService.clear();
        serviceOtherAdapter.notifyDataSetChanged();
        getServiceItemList();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        serviceOtherAdapter = new ServiceOtherAdapter(getActivity(), listService);
        // listener is a field initialized at construction, so it is already set when it is
        // attached here.
        serviceOtherAdapter.setServiceListener(listener);
        recyclerView.setAdapter(serviceOtherAdapter);
    }

    private ServiceOtherAdapter.ServiceOtherAdapterListener listener = new ServiceOtherAdapter.ServiceOtherAdapterListener() {
        @Override
        public void onRegisterService(ServiceItem serviceItem) {
            // Stored before sending, so that saveNewTokenSuccess can resend for this item after a
            // token refresh.
            selectedServiceItem = serviceItem;
            registerOrUnRegister(selectedServiceItem);
        }
    };

    private void getServiceItemList() {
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
                for (int i = 0; i < data.length(); i++) {
                    ServiceItem serviceItem = ParseUtils.createServiceItemObject(JsonUtils.getJSONObject(data, i));
                    listService.add(serviceItem);
                }
            }

            serviceOtherAdapter.notifyDataSetChanged();

            // A second refresh is posted 100 ms later on the current thread's looper, in addition
            // to the immediate one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    serviceOtherAdapter.notifyDataSetChanged();
                }
            }, 100);
        } else {
            String msg = JsonUtils.getString(jsonObject, "Data", "");
            if (msg.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                // Marks the list load as the call to repeat once a new token is saved.
                typeApi = 0;
                getAccessToken();
            }
            Logger.e("Error getServiceItemList: " + jsonObject.toString());
        }
    }

    private void registerOrUnRegister(ServiceItem serviceItem) {
        // The dialog is dismissed in both error listeners and at the end of parseRegisterData,
        // which covers every response path.
        showProgressDialog();
        // isReg picks the direction: an item already registered is unregistered, and one not
        // registered is registered.
        if (serviceItem.isReg()) {
            unRegisterService(serviceItem);
        } else {
            registerService(serviceItem);
        }
    }

    private void registerService(final ServiceItem serviceItem) {
        ws.registerServiceItem(serviceItem.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseRegisterData(response, serviceItem);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error registerServiceItem: " + error.toString());
                dismissProgressDialog();
                showToast("Đăng ký dịch vụ lỗi.");
            }
        });
    }

    private void unRegisterService(final ServiceItem serviceItem) {
        ws.unRegisterServiceItem(serviceItem.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseRegisterData(response, serviceItem);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error unRegisterServiceItem: " + error.toString());
                dismissProgressDialog();
                showToast("Huỷ đăng ký dịch vụ lỗi.");
            }
        });
    }

    /**
     * Here selectedServiceItem is the parameter, the item captured when the request was sent, and
     * it hides the field of the same name.
     */
    private void parseRegisterData(JSONObject jsonObject, ServiceItem selectedServiceItem) {
        if (JsonUtils.getString(jsonObject, "ResultCode", "").equalsIgnoreCase("Success")) {
            // Finds the first entry in listService with the same id and flips its isReg flag, so a
            // registered item becomes unregistered and the reverse; the adapter refresh then shows
            // the new state.
            for (ServiceItem serviceItem : listService) {
                if (serviceItem.getId() == selectedServiceItem.getId()) {
                    serviceItem.setReg(!serviceItem.isReg());
                    break;
                }
            }
            serviceOtherAdapter.notifyDataSetChanged();
        } else {
            String msg = JsonUtils.getString(jsonObject, "Data", "");
            if (msg.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                // Marks the register call as the one to resend; saveNewTokenSuccess then calls
                // registerOrUnRegister, which shows the progress dialog again.
                typeApi = 1;
                getAccessToken();
            } else {
                // The flag is unchanged on failure, so isReg true means an unregister was
                // attempted and gets the same text as unRegisterService's error toast; otherwise
                // it gets the register error text.
                if (selectedServiceItem.isReg()) {
                    showToast("Huỷ đăng ký dịch vụ lỗi.");
                } else {
                    showToast("Đăng ký dịch vụ lỗi.");
                }
            }

            Logger.e("Error parseRegisterData: " + jsonObject.toString());
        }

        // Runs on success and on failure alike, including the login case before the token is
        // fetched.
        dismissProgressDialog();
    }
}
