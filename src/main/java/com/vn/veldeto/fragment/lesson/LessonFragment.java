/*
 * Shows a two-column grid of lessons fetched page by page from the web service and kept in
 * listKNS. onViewCreated wires pull-to-refresh, builds the grid and adapter, then loads page one;
 * getData resets paging and clears the list, while getKNSList appends each successful page and
 * advances pageIndex. The mLoading flag inherited from BaseFragment blocks overlapping
 * scroll-triggered loads until finishGetData clears it after a response or error. A not-logged-in
 * result asks for an access token, and saveNewTokenSuccess requests the current page again.
 */
package com.vn.veldeto.fragment.lesson;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.vn.veldeto.adapter.LessonListAdapter;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Items shown by the grid; appended to by each page response and emptied by getData.
     */
    private ArrayList<KNS> listKNS = new ArrayList<KNS>();
    /**
     * Next page to request, counting from 1; advanced only after a page returns at least one item.
     */
    private int pageIndex = 1;
    private LessonListAdapter lessonListAdapter;

    public static LessonFragment newInstance() {
        return new LessonFragment();
    }

    /**
     * Set from TAB_INDEX_KEY in the arguments when present; only values above 0 enable loading
     * further pages on scroll.
     */
    public int tabIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lesson, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) tabIndex = getArguments().getInt("TAB_INDEX_KEY", tabIndex);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        initRecyclerView();
        // Must follow initRecyclerView, since getData notifies lessonListAdapter, which is created
        // there.
        getData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Requests the page at the current pageIndex again without clearing what is already
        // listed.
        getKNSList();
    }

    private void getData() {
        pageIndex = 1;
        listKNS.clear();
        // Notifying right after clearing makes the grid drop the old rows at once rather than when
        // the first page arrives.
        lessonListAdapter.notifyDataSetChanged();

        getKNSList();
    }

    private void initRecyclerView() {
        final GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);
        lessonListAdapter = new LessonListAdapter(getActivity(), listKNS);
        recyclerView.setAdapter(lessonListAdapter);

        if (tabIndex > 0) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Only downward scrolls can trigger a load. Example: 6 children on screen
                    // starting at position 14 give 6 + 14 = 20, which reaches a total of 20 items,
                    // so the next page is requested once.
                    if (dy > 0) {
                        int totalItemCount = glm.getItemCount();
                        if ((glm.getChildCount() + glm.findFirstVisibleItemPosition()) >= totalItemCount) {
                            if (!mLoading) {
                                mLoading = true;
                                getKNSList();
                            }
                        }
                    }
                }
            });
        }
    }

    private void getKNSList() {
        ws.getLessonList(pageIndex, Constants.KNS_PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray arr = JsonUtils.getJSONArray(object, "Data");

                    if (arr != null && arr.length() > 0) {

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = JsonUtils.getJSONObject(arr, i);
                            KNS kns = ParseUtils.createLessonObject(item);
                            listKNS.add(kns);
                        }
                        // An empty page leaves pageIndex alone, so the next scroll asks for the
                        // same page again.
                        pageIndex++;
                    }
                    lessonListAdapter.notifyDataSetChanged();
                    reloadData();

                } else {
                    if (JsonUtils.getString(object, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getLessonList: " + object.toString());
                }

                // Runs for a success and a failing result code alike, so mLoading is reset and the
                // refresh spinner stops either way.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getLessonList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    private void reloadData() {
        // Posts a second notifyDataSetChanged 500 ms later through a Handler on the thread running
        // this callback.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        lessonListAdapter.notifyDataSetChanged();
                    }
                },
                500
        );
    }

}
