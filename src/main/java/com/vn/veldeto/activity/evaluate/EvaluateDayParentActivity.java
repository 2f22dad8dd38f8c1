/*
 * Lists the daily evaluations of the account's child, one page at a time, in a RecyclerView under
 * a SwipeRefreshLayout. getData resets the paging state and fetches page 1. Scrolling to the end
 * fetches the next page through getEvaluateDayList, which appends the parsed items to
 * listEvaluate, the list the adapter shows. finishGetData ends each request by clearing the
 * inherited mLoading flag and both progress indicators.
 */
package com.vn.veldeto.activity.evaluate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.EvaluateDayParentAdapter;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateDayParentActivity extends ActionbarActivity {
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shared with evaluateDayAdapter, which holds this same instance. It is only cleared and
     * appended in place, never replaced, so notifyDataSetChanged reflects its contents.
     */
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();
    private EvaluateDayParentAdapter evaluateDayAdapter;
    /**
     * The next page to request, starting at 1; it advances only after a non-empty page has been
     * added.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.day_evaluate);
        setContentView(R.layout.activity_evaluate_day_parent);
        ButterKnife.bind(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Must run before getData, which calls notifyDataSetChanged on the adapter created here.
        initRecyclerView();

        showProgressDialog();
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Refetches the current pageIndex without resetting the list, so the request that failed
        // for lack of login is repeated.
        getEvaluateDayList();
    }

    private void getData() {
        // reset refresh data
        pageIndex = 1;
        listEvaluate.clear();
        // The adapter is told at once, so the emptied list shows while the first page loads.
        evaluateDayAdapter.notifyDataSetChanged();

        getEvaluateDayList();
    }

    private LinearLayoutManager llm;
    private void initRecyclerView() {
        llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        evaluateDayAdapter = new EvaluateDayParentAdapter(EvaluateDayParentActivity.this, listEvaluate);
        recyclerView.setAdapter(evaluateDayAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //check for scroll down
                if (dy > 0) {
                    int totalItemCount = llm.getItemCount();
                    // For example, with 20 items, first visible position 14 and 6 children on
                    // screen, 6 + 14 = 20 reaches the count and the next page loads.
                    if (llm.getChildCount() + llm.findFirstVisibleItemPosition() >= totalItemCount) {// end of list
                        // mLoading stops further scroll events from starting duplicate requests
                        // until finishGetData clears it.
                        if (!mLoading) { // not loading
                            mLoading = true;
                            getEvaluateDayList();
                        }
                    }
                }
            }
        });
    }

    private void getEvaluateDayList() {
        // Needs an account with a child set; that child's id selects whose evaluations are listed.
        long studentId = pref.getAccount().getChildren().getId();
        // The page this request is for; a refresh meanwhile resets pageIndex, and the stale
        // answer is then not added.
        final int page = pageIndex;
        ws.getPeriodOfStudentList(studentId, EvaluateType.DAY.toInt(), pageIndex, Constants.PAGE_SIZE_LIST,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                            JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                            // An empty or missing Data array adds nothing and leaves pageIndex
                            // unchanged, so a later scroll to the end requests the same page
                            // again.
                            if (jsonArray != null && jsonArray.length() > 0 && page == pageIndex) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    Evaluate evaluate = ParseUtils.createEvaluateObject(JsonUtils.getJSONObject(jsonArray, j));
                                    listEvaluate.add(evaluate);
                                }

                                pageIndex++;
                            }

                            evaluateDayAdapter.notifyDataSetChanged();
                        } else {
                            if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                // No toast is shown here; the token request takes the place of the
                                // error path, and the saveNewTokenSuccess override repeats the
                                // fetch.
                                getAccessToken();
                            }

                            Logger.e("Error getPeriodOfStudentList: " + response.toString());
                        }

                        // Called on success, on failure and on token errors alike, so mLoading is
                        // released and neither spinner is left running.
                        finishGetData();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Error getPeriodOfStudentList: " + error.toString());
                        finishGetData();
                    }
                });
    }

    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
    }
}
