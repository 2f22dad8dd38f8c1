/*
 * Shows the conversation list with a search box and swipe-to-refresh, loading it from the web
 * service for a given search text. Each load clears the list and takes a new number from
 * requestCount, so only the newest request's response fills the list and older answers are
 * dropped. A conversation sent by local broadcast replaces the entry for the same contact and
 * moves to the top. A refreshed token reloads with the text still in the search box.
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
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.adapter.ConversationAdapter;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.view.SearchView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationFragment extends BaseFragment implements SearchView.SearchViewListener {

    @Bind(R.id.search_view)
    SearchView searchView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Conversation> listConversation = new ArrayList<>();
    private ConversationAdapter conversationAdapter;
    /** Counts the list requests, so only the latest one's answer fills the list. */
    private int requestCount;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The conversation travels as a Parcelable under CONVERSATION_KEY.
            if("CONVERSATION_ACTION_KEY".equals(intent.getAction())){
                Conversation conversation = intent.getExtras().getParcelable("CONVERSATION_KEY");
                for(int i = 0; i < listConversation.size(); i++){
                    if(conversation.getContactId() == listConversation.get(i).getContactId()){
                        // Only the first entry with the same contact id is removed; the break also
                        // stops the loop after the removal shifts later items down.
                        listConversation.remove(i);
                        break;
                    }
                }
                // The incoming conversation always goes to index 0, whether it replaced an entry
                // or is new.
                listConversation.add(0, conversation);
                conversationAdapter.notifyDataSetChanged();
            }
        }
    };

    @OnClick(R.id.new_button)
    void onNewClick(){
        Intent messageConversationIntent = new Intent(mContext, MessageActivity.class);
        // IS_NEW_MESSAGE_KEY set to true, with no conversation attached.
        messageConversationIntent.putExtra("IS_NEW_MESSAGE_KEY", true);
        mContext.startActivity(messageConversationIntent);
    }

    public static ConversationFragment newInstance(){
        return new ConversationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The search view reports its text back through onSearchClick.
        searchView.setSearchViewListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the box and loads with "", so the list matches the now-empty search.
                searchView.clearSearchText();
                getData("");
            }
        });

        // Must precede getData, which notifies conversationAdapter.
        initRecyclerView();
        getData("");

        IntentFilter intentFilter = new IntentFilter("CONVERSATION_ACTION_KEY");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Replays the load with the text currently in the box, so the retried list matches the
        // user's search.
        getData(searchView.getSearchText());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onSearchClick(String search) {
        getData(search);
    }

    /**
     * Load data
     */
    private void getData(String search) {
        // Clearing here is the only clearing; the response listener appends without clearing
        // again.
        listConversation.clear();
        conversationAdapter.notifyDataSetChanged();
        getConversationList(search);
    }

    /**
     * Init recycler view
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        conversationAdapter = new ConversationAdapter(getActivity(), listConversation);
        recyclerView.setAdapter(conversationAdapter);
    }

    /**
     * Get conversation list
     */
    private void getConversationList(String search){
        // Example: a load for "a" gets request 1, and a quick search for "ab" gets 2; if the
        // answer for "a" arrives later, 1 != 2 and it is ignored, so only results for "ab" are
        // added.
        final int request = ++requestCount;
        ws.getConversationList(search, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A dropped response does not call finishGetData; the newest request's response
                // ends the loading state.
                if(request != requestCount) return;
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if(jsonArray != null && jsonArray.length() > 0){
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++){
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Conversation conversation = ParseUtils.createConversationObject(jsonObject);
                            listConversation.add(conversation);
                        }
                    }
                    conversationAdapter.notifyDataSetChanged();
                    finishGetData();
                }else{
                    // On ERR_ACCOUNT_NOT_LOGIN the indicator keeps running while a token is
                    // fetched; saveNewTokenSuccess then reloads, and that load's response stops
                    // it. Other failures stop it here.
                    if(JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }else{
                        finishGetData();
                    }
                    Logger.e("Error getConversationList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getConversationList: " + error.toString());
                finishGetData();
            }
        });
    }

    /**
     * Ends the loading state after a request completes.
     */
    private void finishGetData() {
        mLoading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Move to message activity
     */
    public void moveMessageActivity(Conversation conversation){
        Intent messageIntent = new Intent(mContext, MessageActivity.class);
        // Only the conversation is passed, under CONVERSATION_KEY, without the notification flag
        // that ContactFragment sets.
        messageIntent.putExtra("CONVERSATION_KEY", conversation);
        mContext.startActivity(messageIntent);
    }
}
