/*
 * Paged, searchable list of system notifications. The first load, pull to refresh and search go
 * through getData, which resets the page and the list, while reaching the end of the scroll view
 * loads the next page with the current search text. Both paths end in getSystemNotifyList, and
 * parseData appends its reply. When the server reports that the account is not logged in, typeApi
 * records which call failed, getAccessToken is called, and saveNewTokenSuccess replays that call.
 */
package com.vn.veldeto.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.NotifySystemAdapter;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.interfaces.ScrollViewListener;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.view.ObservableScrollView;
import com.vn.veldeto.view.SearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifySystemFragment extends BaseFragment implements SearchView.SearchViewListener {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.search_view)
    SearchView searchView;
    @Bind(R.id.scroll_view)
    ObservableScrollView scrollView;

    private NotifySystemAdapter notifySystemAdapter;
    private ArrayList<Notify> listNotify = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it moves forward only after a page that returned at
     * least one item, and getData and a successful delete-all set it back to 1.
     */
    private int pageIndex = 1;
    /** Counts the list requests, so only the latest one's answer is added to the list. */
    private int requestCount;

    public static NotifySystemFragment newInstance() {
        return new NotifySystemFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notify_system, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView.setScrollViewListener(scrollListener);
        searchView.setSearchViewListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Later pages are fetched with searchView.getSearchText(), so clearing the text
                // first keeps paging after a refresh from mixing an old filter with this
                // unfiltered first page.
                searchView.clearSearchText();
                getData("");
            }
        });

        // initRecyclerView must run before getData, which calls notifyDataSetChanged on the
        // adapter created there.
        initRecyclerView();
        getData("");
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // typeApi: 0 = reload the list, 1 = delete all notifications
        if (typeApi == 0) {
            // Replays the list request with the current search text at the current pageIndex, so
            // the page whose request was rejected is fetched again.
            getSystemNotifyList(searchView.getSearchText());
        } else if (typeApi == 1) {
            deleteAllNotify();
        }
        // Reset so that a later token renewal reloads the list unless a delete sets typeApi to 1
        // again.
        typeApi = 0;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The adapter exists only after initRecyclerView has run in onViewCreated; these null
        // checks cover the case where it has not run.
        if (notifySystemAdapter != null)
            notifySystemAdapter.restoreStates(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (notifySystemAdapter != null)
            notifySystemAdapter.saveStates(outState);
    }

    @Override
    public void onSearchClick(String searchText) {
        getData(searchText);
    }

    /**
     * Starts a fresh load: back to page 1, the emptied list shown at once, then one request whose
     * reply fills page 1.
     */
    private void getData(String searchText) {
        pageIndex = 1;
        listNotify.clear();
        notifySystemAdapter.notifyDataSetChanged();
        getSystemNotifyList(searchText);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        notifySystemAdapter = new NotifySystemAdapter(getActivity(), listNotify);
        recyclerView.setAdapter(notifySystemAdapter);
    }

    private void getSystemNotifyList(String searchText) {
        // Example: a scroll end starts request 3, then a search starts request 4; when the reply
        // to 3 arrives requestCount is 4, so it is dropped and adds no old items. Errors are not
        // filtered this way.
        final int request = ++requestCount;
        ws.getSystemNotifyList(searchText, pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (request == requestCount) parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getSystemNotifyList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void parseData(JSONObject response) {
        if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
            JSONArray jArrData = JsonUtils.getJSONArray(response, "Data");
            // An empty or absent Data array leaves pageIndex as it is, so the next scroll end asks
            // for the same page again; for example, page 2 returning nothing keeps pageIndex at 2.
            if (jArrData != null && jArrData.length() > 0) {
                for (int i = 0; i < jArrData.length(); i++) {
                    Notify notify = ParseUtils.createNotifyObject(JsonUtils.getJSONObject(jArrData, i));
                    listNotify.add(notify);
                }
                pageIndex++;
            }
            notifySystemAdapter.notifyDataSetChanged();
        } else {
            // In a failed reply Data holds the error code; only ERR_ACCOUNT_NOT_LOGIN triggers a
            // token renewal, with typeApi 0 so that saveNewTokenSuccess reloads the list.
            if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                typeApi = 0;
                getAccessToken();
            }
            Logger.e("Error getSystemNotifyList: " + response.toString());
        }
        // Called for every reply that reaches parseData, so the swipe spinner stops and the next
        // scroll end may load again; stale replies dropped earlier never get here.
        finishGetData();
    }

    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    private ScrollViewListener scrollListener = new ScrollViewListener() {
        @Override
        public void onScrollEnded(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
            // mLoading is set before the request and cleared by finishGetData, so repeated
            // scroll-end events during one load start only one request.
            if (!mLoading) {
                mLoading = true;
                getSystemNotifyList(searchView.getSearchText());
            }
        }
    };

    public void deleteAllNotify() {
        // With nothing listed there is nothing to delete, so no dialog is shown.
        if (listNotify.size() < 1)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Bạn có chắc chắn muốn xoá tất cả các thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ws.deleteAllSystemNotify(new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                                    showToast("Xoá thông báo thành công.");
                                    pageIndex = 1;
                                    listNotify.clear();
                                    notifySystemAdapter.notifyDataSetChanged();
                                } else {
                                    Logger.e("deleteAllSystemNotify error: " + response.toString());
                                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                        // typeApi 1 makes saveNewTokenSuccess rerun
                                        // deleteAllNotify after the token is renewed, which shows
                                        // the confirmation dialog again; no error toast is shown
                                        // in this case.
                                        typeApi = 1;
                                        getAccessToken();
                                    } else
                                        showToast("Xoá thông báo lỗi.");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Logger.e("deleteAllSystemNotify error: " + error.getMessage());
                                showToast("Xoá thông báo lỗi.");
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
