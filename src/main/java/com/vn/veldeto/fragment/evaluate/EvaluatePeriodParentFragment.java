/*
 * Shows one child's evaluations of a single period type as a paged list. The child comes from the
 * saved account, and pages of Constants.PAGE_SIZE_LIST rows are requested and appended to
 * listEvaluate, which the adapter shares. A pull to refresh or the first load starts again at page
 * 1, and scrolling to the end requests the next page. mLoading keeps scroll loads from
 * overlapping, and finishGetData clears it and the refresh spinner after every response.
 */
package com.vn.veldeto.fragment.evaluate;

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
import com.vn.veldeto.adapter.EvaluatePeriodParentAdapter;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluatePeriodParentFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private EvaluatePeriodParentAdapter evaluatePeriodAdapter;
    /**
     * Treated as an EvaluateType int, passed to the adapter and the request. It is kept in the
     * arguments, so it survives recreation.
     */
    private int evaluateType = EvaluateType.WEEK.toInt();
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();
    /**
     * This is the 1-based next page to request. It advances only when a page returns rows, so an
     * empty page leaves it unchanged and a later scroll asks for the same page again.
     */
    private int pageIndex = 1;

    public static EvaluatePeriodParentFragment newInstance(int evaluateType) {
        EvaluatePeriodParentFragment fragment = new EvaluatePeriodParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EVALUATE_TYPE_KEY", evaluateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_evaluate_period_parent, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // evaluateType must be read before initRecyclerView, because the adapter receives its
        // value once at creation.
        evaluateType = getArguments().getInt("EVALUATE_TYPE_KEY", evaluateType);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        initRecyclerView();
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Retries only the current page and keeps the rows already loaded, unlike getData, which
        // restarts from page 1.
        getEvaluatePeriodList();
    }

    private void getData() {
        // Resetting pageIndex also makes any in-flight answer for an older page stale, so it is
        // not appended.
        pageIndex = 1;
        listEvaluate.clear();
        evaluatePeriodAdapter.notifyDataSetChanged();
        getEvaluatePeriodList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        evaluatePeriodAdapter = new EvaluatePeriodParentAdapter(getActivity(), listEvaluate, evaluateType);
        recyclerView.setAdapter(evaluatePeriodAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of the list is reached
                if (dy > 0) {
                    int totalItemCount = llm.getItemCount();
                    // For example, with 10 items and 4 rows visible starting at position 6, 4 + 6
                    // reaches 10 and the next page is requested. The check runs only on downward
                    // scrolls, and mLoading blocks a second request until finishGetData runs.
                    if ((llm.getChildCount() + llm.findFirstVisibleItemPosition()) >= totalItemCount && !mLoading) {
                        mLoading = true;
                        getEvaluatePeriodList();
                    }
                }
            }
        });
    }

    private void getEvaluatePeriodList() {
        // pref and ws come from BaseFragment; the student is the child stored on the saved
        // account.
        long studentId = pref.getAccount().getChildren().getId();
        // The page this request is for; a refresh meanwhile resets pageIndex, and the stale
        // answer is then not added.
        final int page = pageIndex;
        ws.getPeriodOfStudentList(studentId, evaluateType, pageIndex, Constants.PAGE_SIZE_LIST,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0 && page == pageIndex) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Evaluate obj = ParseUtils.createEvaluateObject(JsonUtils.getJSONObject(jsonArray, i));
                            listEvaluate.add(obj);
                        }
                        pageIndex++;
                    }
                    // The adapter is notified even when nothing was added, such as for an empty
                    // page or a stale answer.
                    evaluatePeriodAdapter.notifyDataSetChanged();
                } else {
                    String data = JsonUtils.getString(response, "Data", "");
                    if (data.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // After the new token is saved, saveNewTokenSuccess requests the current
                        // page again.
                        getAccessToken();
                    }
                    Logger.e("Error getPeriodOfStudentList: " + response.toString());
                }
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
        // Both listener paths end here, so the spinner stops after errors too. mLoading is also
        // cleared after refresh loads, which never set it.
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
