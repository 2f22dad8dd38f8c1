/*
 * Shows a paged, pull-to-refresh list of account notifications: parent accounts load received
 * notifications and every other account type loads sent ones. First display and each pull to
 * refresh empty the list and ask for page one. Scrolling to the end asks for the next page. Each
 * successful answer with items appends them and advances pageIndex. A local broadcast removes one
 * item by id, and addNotifies puts new items at the top, with every list change followed by
 * notifyDataSetChanged on the adapter that shares the list.
 */
package com.vn.veldeto.fragment;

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
import com.vn.veldeto.adapter.NotifyTeacherAdapter;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyTeacherFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Read from preferences in onViewCreated. It must be set before the first getNotifyList, which
     * picks the endpoint from it.
     */
    private int accountType;
    private NotifyTeacherAdapter notifyTeacherAdapter;
    /**
     * Passed to the adapter and only changed in place here, never reassigned, so each change must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<AccountNotify> listNotify = new ArrayList<>();
    /** Counts the list requests, so only the latest one's answer is added to the list. */
    private int requestCount;
    /**
     * One-based number of the next page to ask for. getData resets it to 1, and it rises by one
     * only after a page that has items.
     */
    private int pageIndex = 1;

    /**
     * Removes the first item whose id matches the notification carried by
     * NOTIFY_TEACHER_ACTION_KEY. With no match the list is unchanged but is still redrawn.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NOTIFY_TEACHER_ACTION_KEY".equals(intent.getAction())) {
                AccountNotify notify = intent.getParcelableExtra("NOTIFY_TEACHER_KEY");
                for (int i = 0; i < listNotify.size(); i++) {
                    if (notify.getId() == listNotify.get(i).getId()) {
                        listNotify.remove(i);
                        break;
                    }
                }
                notifyTeacherAdapter.notifyDataSetChanged();
            }
        }
    };

    public NotifyTeacherFragment() {

    }

    public static NotifyTeacherFragment newInstance() {
        return new NotifyTeacherFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_teacher, null);
        // Fills swipeRefreshLayout and recyclerView, which onViewCreated uses right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before getData below, since getNotifyList chooses between the received and sent
        // endpoints from it.
        accountType = pref.getAccountType();
        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Creates the adapter that getData notifies, so it has to run before getData.
        initRecyclerView();
        getData();
        IntentFilter intentFilter = new IntentFilter("NOTIFY_TEACHER_ACTION_KEY");
        // Registered each time a view is created and unregistered in onDestroyView, so removals
        // are handled only while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        getNotifyList();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The null check covers a restore that happens before initRecyclerView has created the
        // adapter.
        if (notifyTeacherAdapter != null) {
            notifyTeacherAdapter.restoreStates(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (notifyTeacherAdapter != null) {
            notifyTeacherAdapter.saveStates(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver that onViewCreated added.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Starts over from page one. The list is emptied and the adapter told at once, so the old rows
     * disappear before the answer arrives.
     */
    private void getData() {
        pageIndex = 1;
        listNotify.clear();
        notifyTeacherAdapter.notifyDataSetChanged();
        getNotifyList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        notifyTeacherAdapter = new NotifyTeacherAdapter(getActivity(), listNotify);
        recyclerView.setAdapter(notifyTeacherAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the last child reaches the end. For example, 5 children
                // starting at position 15 in 20 items gives 5 + 15 >= 20. mLoading is set here and
                // cleared in finishGetData, so scrolling starts at most one page request at a
                // time.
                if(dy > 0) //check for scroll down
                {
                    int visibleItemCount = llm.getChildCount();
                    int totalItemCount = llm.getItemCount();
                    int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !mLoading)
                    {
                        mLoading = true;
                        getNotifyList();
                    }
                }
            }
        });
    }

    private void getNotifyList() {
        // Parent accounts read received notifications; every other account type reads sent ones.
        if (accountType == AccountType.PARENT.toInt()) {
            getReceivedNotifyList();
        } else {
            getSentNotifyList();
        }
    }

    private void getReceivedNotifyList() {
        // Each call takes a new number, and its answer is parsed only if no list request started
        // after it. For example, a scroll request gets 3 and a pull to refresh then gets 4, so the
        // answer to 3 is dropped and only 4 is appended. Errors end the loading state whatever
        // their number.
        final int request = ++requestCount;
        ws.getReceivedAccountNotifyList(pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (request == requestCount) parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getReceivedAccountNotifyList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void getSentNotifyList() {
        // Uses the same request numbering as the received list, but against the sent-notification
        // endpoint.
        final int request = ++requestCount;
        ws.getSentAccountNotifyList(pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (request == requestCount) parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getSentAccountNotifyList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void parseData(JSONObject response) {
        // A missing ResultCode defaults to empty and so counts as a failure.
        String resultCode = JsonUtils.getString(response, "ResultCode", "");
        if (resultCode.equalsIgnoreCase("Success")) {
            JSONArray arr = JsonUtils.getJSONArray(response, "Data");
            // An empty or missing Data array leaves pageIndex unchanged, so the next scroll to the
            // end asks for the same page again.
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = JsonUtils.getJSONObject(arr, i);
                    AccountNotify notify = ParseUtils.createAccountNotifyObject(obj);
                    listNotify.add(notify);
                }
                pageIndex++;
            }
            notifyTeacherAdapter.notifyDataSetChanged();
        } else {
            // On failure, Data holds an error code. Only ERR_ACCOUNT_NOT_LOGIN, compared ignoring
            // case, calls getAccessToken; other codes are only logged.
            String error = JsonUtils.getString(response, "Data", "");
            if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                getAccessToken();
            }
            Logger.e("Error getAccountNotifyList: " + response.toString());
        }
        // Runs on success and on failure, so the spinner stops and the scroll listener can load
        // again.
        finishGetData();
    }

    private void finishGetData() {
        // mLoading is inherited. Clearing it re-enables the scroll trigger in initRecyclerView.
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /*-------------------------------------------------------------------------
     * PUBLIC
     */

    public void addNotifies(ArrayList<AccountNotify> list) {
        // New items go to the top, and pageIndex is left as it is.
        listNotify.addAll(0, list);
        notifyTeacherAdapter.notifyDataSetChanged();
    }
}
