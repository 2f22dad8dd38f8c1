/*
 * Shows a paged list of absence petitions with pull-to-refresh and load-more on scroll, and lets a
 * single petition be opened in an approval dialog. getData restarts at page 1, and getAbsenceList
 * appends each page to listAbsence, which backs the adapter. When newInstance is given an absence,
 * the dialog opens once the view exists; for a notification, the full record is fetched first
 * behind a progress dialog. An approval broadcast updates the status of the matching entry. After
 * a token refresh, typeApi selects which of the two requests is repeated.
 */
package com.vn.veldeto.fragment.petition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.PetitionTeacherAdapter;
import com.vn.veldeto.dialog.ApprovePetitionDialog;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetitionTeacherFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private PetitionTeacherAdapter petitionTeacherAdapter;
    private ArrayList<Absence> listAbsence = new ArrayList<>();
    /**
     * The next page to request, starting at 1; getData resets it, and it advances only when a page
     * returns items.
     */
    private int pageIndex = 1;
    /**
     * Null means no dialog is opened. getAbsenceDetail replaces it with the fetched record.
     */
    private Absence absence;
    /**
     * When true, the passed absence is only a reference, and its detail is loaded before the
     * dialog is shown.
     */
    private boolean isNotification = false;

    public static PetitionTeacherFragment newInstance(Absence absence, boolean isNotification) {
        PetitionTeacherFragment f = new PetitionTeacherFragment();
        f.isNotification = isNotification;
        f.absence = absence;
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_petition_teacher, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh discards the loaded pages and starts again from page 1.
                getData();
            }
        });
        // The adapter must exist before getData notifies it.
        initRecyclerView();
        getData();
        IntentFilter intentFilter = new IntentFilter("APPROVE_ACTION_KEY");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
        // This check runs on every view creation, so the dialog opens again whenever the view is
        // rebuilt while absence is set.
        if (absence != null) {
            if (isNotification) {
                showProgressDialog();
                getAbsenceDetail();
            } else {
                showApprovePetitionDialog();
            }
        }
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // typeApi tells which request to retry after the token refresh
        if (typeApi == 1) {
            getAbsenceDetail();
        } else {
            getAbsenceList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("APPROVE_ACTION_KEY".equals(action)) {
                Absence absence = intent.getParcelableExtra("PETITION_KEY");
                for (Absence item : listAbsence) {
                    // Only the first entry with the same id gets the new status; an id not in the
                    // list changes nothing, but the adapter is still notified.
                    if (item.getId() == absence.getId()) {
                        item.setStatus(absence.isStatus());
                        break;
                    }
                }
                petitionTeacherAdapter.notifyDataSetChanged();
            }
        }
    };

    private void showApprovePetitionDialog() {
        ApprovePetitionDialog approvePetitionDialog = new ApprovePetitionDialog(mContext, R.style.MaterialDialogSheet);
        approvePetitionDialog.setAbsence(absence);
        approvePetitionDialog.show();
    }

    private void getData() {
        // Resetting pageIndex here makes the page guard in getAbsenceList drop any response still
        // in flight from before the refresh.
        pageIndex = 1;
        listAbsence.clear();
        petitionTeacherAdapter.notifyDataSetChanged();
        getAbsenceList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        petitionTeacherAdapter = new PetitionTeacherAdapter(getActivity(), listAbsence);
        recyclerView.setAdapter(petitionTeacherAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. With 6 rows visible, the first at position 4,
                // and 10 items, 6 + 4 >= 10 loads the next page. mLoading blocks further requests
                // until finishGetData clears it.
                if (dy > 0) {
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    int pastVisibleItems = llm.findFirstVisibleItemPosition();
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (!mLoading) {
                            mLoading = true;
                            getAbsenceList();
                        }
                    }
                }
            }
        });
    }

    private void getAbsenceList() {
        // For example, if page 3 is requested and the user refreshes before it answers, pageIndex
        // is back at 1 and the page 3 result is discarded.
        final int page = pageIndex;
        ws.getAbsenceList(pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A page asked for before a refresh no longer follows the list
                if (page != pageIndex) return;
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Absence item = ParseUtils.createAbsenceObject(jsonObject);
                            listAbsence.add(item);
                        }
                        // Because an empty page does not advance the counter, the next scroll to
                        // the end asks for the same page again.
                        pageIndex++;
                    }
                    petitionTeacherAdapter.notifyDataSetChanged();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // 0 tells saveNewTokenSuccess to repeat the list request.
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getAbsenceList: " + response.toString());
                }
                // This runs after every response that passes the page guard, whether it succeeded
                // or failed, so the loading flag and spinner are reset.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAbsenceList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void getAbsenceDetail() {
        // This needs absence to be non-null. It is reached only from the notification path in
        // onViewCreated and from the typeApi 1 retry.
        ws.getAbsenceDetail(absence.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(response, "Data");
                    Absence item = ParseUtils.createAbsenceObject(jsonObject);
                    // The class name is copied from the passed absence onto the fetched record
                    // before that record replaces it.
                    item.setClassName(absence.getClassName());
                    absence = item;
                    dismissProgressDialog();
                    showApprovePetitionDialog();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // The progress dialog stays up during the token refresh;
                        // saveNewTokenSuccess then repeats this request, which dismisses it on
                        // completion.
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        Logger.e("Error getAbsenceDetail: " + response.toString());
                        dismissProgressDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAbsenceDetail: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * This is the only place that clears mLoading, so any path that skips it leaves load-more
     * blocked.
     */
    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
