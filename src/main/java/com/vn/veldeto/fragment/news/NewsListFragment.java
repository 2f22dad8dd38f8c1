/*
 * Shows a vertical list of news fetched page by page from the web service and kept in listNews,
 * and keeps that list in step with create, edit and delete broadcasts sent through
 * LocalBroadcastManager. onViewCreated wires pull-to-refresh, builds the list and adapter, loads
 * page one and registers the receiver, which onDestroyView unregisters. getData resets paging and
 * clears the list; getNewsList appends each successful page, advances pageIndex and drops a
 * response whose page no longer matches pageIndex. The inherited mLoading flag blocks overlapping
 * scroll loads until finishGetData resets it.
 */
package com.vn.veldeto.fragment.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.vn.veldeto.adapter.NewsListAdapter;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Items shown by the list; changed by page responses, by getData and by the broadcast
     * receiver.
     */
    private ArrayList<News> listNews = new ArrayList<News>();
    /**
     * Next page to request, starting at 1; raised only when a page comes back non-empty.
     */
    private int pageIndex = 1;
    private NewsListAdapter newsListAdapter;

    public static NewsListFragment newInstance() {
        // The fragment starts without arguments, so tabIndex keeps its field value unless a Bundle
        // with TAB_INDEX_KEY is set or the public field is assigned.
        return new NewsListFragment();
    }

    /**
     * Only values above 0 add the scroll listener that loads further pages.
     */
    public int tabIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_list, null);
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
        // Must run after initRecyclerView, which creates the newsListAdapter that getData
        // notifies.
        getData();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CREATE_NEWS_ACTION_KEY");
        intentFilter.addAction("EDIT_NEWS_ACTION_KEY");
        intentFilter.addAction("DELETE_NEWS_ACTION_KEY");
        // Registered here and unregistered in onDestroyView, so broadcasts reach the list only
        // while this view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Repeats the request for the current pageIndex without clearing what is already listed.
        getNewsList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private void getData() {
        pageIndex = 1;
        listNews.clear();
        newsListAdapter.notifyDataSetChanged();

        getNewsList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        newsListAdapter = new NewsListAdapter(getActivity(), listNews);
        recyclerView.setAdapter(newsListAdapter);

        if (tabIndex > 0) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (dy > 0) {
                        int totalItemCount = llm.getItemCount();
                        // Example: 8 children shown from position 12 give 8 + 12 = 20, reaching 20
                        // items, so the next page is requested; mLoading stays true until
                        // finishGetData, so scroll events in between send nothing more.
                        if ((llm.getChildCount() + llm.findFirstVisibleItemPosition()) >= totalItemCount) {
                            if (!mLoading) {
                                mLoading = true;
                                getNewsList();
                            }
                        }
                    }
                }
            });
        }
    }

    private void getNewsList() {
        // Captured so the response can be checked against pageIndex once it arrives.
        final int requestPage = pageIndex;
        ws.getNewsList(pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // A refresh since the request started has cleared the list it was for.
                if (requestPage != pageIndex) return;
                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONArray arr = JsonUtils.getJSONArray(object, "Data");

                    if (arr != null && arr.length() > 0) {

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = JsonUtils.getJSONObject(arr, i);
                            News news = ParseUtils.createNewsObject(item);
                            listNews.add(news);
                        }
                        // With an empty page pageIndex stays the same, so the next scroll asks for
                        // that page again.
                        pageIndex++;
                    }
                    newsListAdapter.notifyDataSetChanged();

                    // Repeats notifyDataSetChanged 500 ms later via a Handler on the thread
                    // running this callback.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    newsListAdapter.notifyDataSetChanged();
                                }
                            },
                            500
                    );

                } else {
                    if (JsonUtils.getString(object, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getNotifyList: " + object.toString());
                }

                // Reached on success and on a failing result code, so mLoading clears and the
                // spinner stops either way; the early return above skips it.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getNotifyList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Applies a change to one news item without a reload: create inserts the item from NEWS_KEY at
     * the top, while delete and edit find the first entry with the same id and remove or replace
     * it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("CREATE_NEWS_ACTION_KEY".equals(intent.getAction())) {
                News news = intent.getParcelableExtra("NEWS_KEY");
                listNews.add(0, news);
                newsListAdapter.notifyDataSetChanged();

            } else if ("DELETE_NEWS_ACTION_KEY".equals(intent.getAction())) {
                News news = intent.getParcelableExtra("NEWS_KEY");

                for (int i = 0; i < listNews.size(); i++) {
                    if (news.getId() == listNews.get(i).getId()) {
                        listNews.remove(i);
                        // Stops at the first id match, so at most one entry is removed; with no
                        // match the list is left unchanged but is still re-notified.
                        break;
                    }
                }

                newsListAdapter.notifyDataSetChanged();

            } else if ("EDIT_NEWS_ACTION_KEY".equals(intent.getAction())) {
                News news = intent.getParcelableExtra("NEWS_KEY");

                for (int i = 0; i < listNews.size(); i++) {
                    if (news.getId() == listNews.get(i).getId()) {
                        listNews.set(i, news);
                        break;
                    }
                }

                newsListAdapter.notifyDataSetChanged();
            }

        }
    };

}
