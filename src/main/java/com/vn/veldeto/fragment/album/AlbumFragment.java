/*
 * Shows a paged, pull-to-refresh list of albums and keeps it in step with local broadcasts about
 * album changes. First display and each pull to refresh empty the list and ask for page one. When
 * tabIndex, read from the arguments, is above zero, scrolling to the end also asks for the next
 * page. A successful answer with albums appends them and advances pageIndex. Each broadcast
 * carries one album and either updates its like or comment count, replaces it, removes it by id,
 * or inserts it at the top.
 */
package com.vn.veldeto.fragment.album;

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
import com.vn.veldeto.adapter.AlbumAdapter;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumFragment extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private AlbumAdapter albumAdapter;
    /**
     * Passed to the adapter and only changed in place here, with each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Album> listAlbum = new ArrayList<>();
    /**
     * One-based number of the next page. getData resets it, it rises only after a page that has
     * albums, and each answer is checked against it to drop stale replies.
     */
    private int pageIndex = 1;
    /**
     * Overwritten from TAB_INDEX_KEY in onViewCreated before initRecyclerView reads it. A value of
     * 0 adds no scroll listener, so no further pages load on scroll.
     */
    public int tabIndex = 0;

    /**
     * Each action finds the first album with the broadcast album's id. Like and comment copy only
     * the matching count, edit replaces the whole item, and delete removes it. Create inserts at
     * the top without checking ids. With no match nothing changes, but the list is still redrawn.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LIKE_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("ALBUM_KEY");
                for (Album item : listAlbum) {
                    if (album.getId() == item.getId()) {
                        item.setTotalLike(album.getTotalLike());
                        break;
                    }
                }
                albumAdapter.notifyDataSetChanged();
            } else if ("COMMENT_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("ALBUM_KEY");
                for (Album item : listAlbum) {
                    if (album.getId() == item.getId()) {
                        item.setTotalComment(album.getTotalComment());
                        break;
                    }
                }
                albumAdapter.notifyDataSetChanged();
            } else if ("EDIT_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("ALBUM_KEY");
                for (int i = 0; i < listAlbum.size(); i++) {
                    if (album.getId() == listAlbum.get(i).getId()) {
                        listAlbum.set(i, album);
                        break;
                    }
                }
                albumAdapter.notifyDataSetChanged();
            } else if ("DELETE_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("ALBUM_KEY");
                for (int i = 0; i < listAlbum.size(); i++) {
                    if (album.getId() == listAlbum.get(i).getId()) {
                        listAlbum.remove(i);
                        break;
                    }
                }
                albumAdapter.notifyDataSetChanged();
            } else if ("CREATE_ALBUM_ACTION_KEY".equals(intent.getAction())) {
                Album album = intent.getParcelableExtra("ALBUM_KEY");
                // Inserting at position 0 shifts every row down by one, and pageIndex is left as
                // it is.
                listAlbum.add(0, album);
                albumAdapter.notifyDataSetChanged();
            }
        }
    };

    public AlbumFragment() {

    }

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initRecyclerView, which reads tabIndex to decide on the scroll
        // listener. A missing key keeps the current value.
        if (getArguments() != null) tabIndex = getArguments().getInt("TAB_INDEX_KEY", tabIndex);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        initRecyclerView();
        // Runs after initRecyclerView because getData notifies the adapter created there.
        getData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CREATE_ALBUM_ACTION_KEY");
        intentFilter.addAction("EDIT_ALBUM_ACTION_KEY");
        intentFilter.addAction("DELETE_ALBUM_ACTION_KEY");
        intentFilter.addAction("LIKE_ALBUM_ACTION_KEY");
        intentFilter.addAction("COMMENT_ALBUM_ACTION_KEY");
        // Lists the same five actions that onReceive checks; an action left out here would never
        // be delivered.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        getAlbumList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onViewCreated added.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Resetting pageIndex to 1 also makes answers to higher pages requested earlier fail the check
     * in getAlbumList.
     */
    private void getData() {
        pageIndex = 1;
        listAlbum.clear();
        albumAdapter.notifyDataSetChanged();
        getAlbumList();
    }

    private void initRecyclerView() {
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        albumAdapter = new AlbumAdapter(getActivity(), listAlbum);
        recyclerView.setAdapter(albumAdapter);
        if (tabIndex > 0) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Loads the next page when the last child reaches the end. For example, 4
                    // children starting at position 6 in 10 albums gives 4 + 6 >= 10. mLoading
                    // blocks a second request until finishGetData runs.
                    if(dy > 0) //check for scroll down
                    {
                        int visibleItemCount = llm.getChildCount();
                        int totalItemCount = llm.getItemCount();
                        int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !mLoading)
                        {
                            mLoading = true;
                            getAlbumList();
                        }
                    }
                }
            });
        }
    }

    private void getAlbumList() {
        // Records the page this request is for, and the answer is used only if pageIndex still
        // equals it. For example, asking for page 3 and then refreshing to page 1 drops the page-3
        // answer: it appends nothing and does not end the loading state.
        final int requestPageIndex = pageIndex;
        ws.getAlbumList(pageIndex, Constants.PAGE_SIZE_LIST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (requestPageIndex != pageIndex) return; // a page asked for before a refresh
                // A missing ResultCode defaults to empty and so counts as a failure.
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONArray arr = JsonUtils.getJSONArray(response, "Data");
                    // An empty or missing Data array leaves pageIndex unchanged, so the next
                    // trigger asks for the same page again.
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = JsonUtils.getJSONObject(arr, i);
                            Album album = ParseUtils.createAlbumObject(obj);
                            listAlbum.add(album);
                        }
                        pageIndex++;
                    }
                    albumAdapter.notifyDataSetChanged();
                } else {
                    // On failure, Data holds the error code. Only ERR_ACCOUNT_NOT_LOGIN, compared
                    // ignoring case, calls getAccessToken.
                    String error = JsonUtils.getString(response, "Data", "");
                    if (error.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    Logger.e("Error getPeriodOfStudentList: " + response.toString());
                }
                // Runs on success and on failure, so the spinner stops and scroll paging can fire
                // again.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error appends nothing and leaves pageIndex as it was.
                Logger.e("Error getPeriodOfStudentList: " + error.toString());
                finishGetData();
            }
        });
    }

    private void finishGetData() {
        // Clears the inherited mLoading flag that the scroll listener sets.
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

}
