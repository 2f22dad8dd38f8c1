/*
 * Shows the user's contacts in a swipe-to-refresh list, loads the contacts and the phone prefixes
 * from the web service, and keeps the list in step with contacts created or edited elsewhere
 * through local broadcasts. onViewCreated wires the refresh gesture, builds the adapter over
 * listContact, starts both loads and, while a preference says no sync has succeeded, a server-side
 * contact sync whose success reloads the list. A request answered with ERR_ACCOUNT_NOT_LOGIN
 * stores in typeApi which call to replay and asks for a new token, and saveNewTokenSuccess then
 * reruns that call.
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
import com.vn.veldeto.adapter.ContactAdapter;
import com.vn.veldeto.dialog.CreateContactDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Prefix;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter is built over this instance, so it is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Contact> listContact = new ArrayList<>();
    /**
     * Filled by getPrefixList; the create dialog gets whatever it holds at click time, which is
     * empty until the prefix request succeeds.
     */
    private ArrayList<Prefix> listPrefix = new ArrayList<>();

    /**
     * Null until initRecyclerView runs.
     */
    private ContactAdapter contactAdapter;

    /**
     * Receives contact create and edit broadcasts.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These action strings must match the ones added to the IntentFilter in onViewCreated;
            // any other action is ignored.
            if("CREATE_CONTACT_ACTION_KEY".equals(intent.getAction())){
                Contact contact = intent.getExtras().getParcelable("CONTACT_KEY");
                // A created contact goes to the top of the list, while an edit updates the
                // matching entry in place.
                addContactList(contact);
            }else if("EDIT_CONTACT_ACTION_KEY".equals(intent.getAction())){
                Contact contact = intent.getExtras().getParcelable("CONTACT_KEY");
                editContactList(contact);
            }
        }
    };

    @OnClick(R.id.add_button)
    void onAddClick(){
        CreateContactDialog createContactDialog = new CreateContactDialog(mContext, R.style.MaterialDialogSheet);
        // The dialog is given the prefixes loaded so far.
        createContactDialog.setListPrefix(listPrefix);
        createContactDialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, null);
        // Fills recyclerView and swipeRefreshLayout and hooks the add button, so onViewCreated can
        // use them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.color_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // Must run before getData, which calls notifyDataSetChanged on contactAdapter and would
        // fail on the still-null field.
        initRecyclerView();
        getData();
        getPrefixList();

        // The flag is set only when a sync succeeds, so a failed sync is tried again the next time
        // the view is created.
        if(!pref.checkHasSyncContact()){
            syncContact();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CREATE_CONTACT_ACTION_KEY");
        intentFilter.addAction("EDIT_CONTACT_ACTION_KEY");
        // Paired with the unregister in onDestroyView, so broadcasts only reach the fragment while
        // its view and adapter exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // 0 replays the list load and 1 replays the sync. The reset to 0 makes a later token
        // refresh with no recorded request default to reloading the list.
        if(typeApi == 0){
            getData();
        }else if(typeApi == 1){
            syncContact();
        }
        typeApi = 0;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (contactAdapter != null) {
            contactAdapter.restoreStates(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (contactAdapter != null) {
            contactAdapter.saveStates(outState);
        }
    }

    /**
     * Load data
     */
    private void getData() {
        // Clearing first leaves an empty list on screen while the request runs.
        listContact.clear();
        contactAdapter.notifyDataSetChanged();
        getContactList();
    }

    /**
     * Init recycler view
     */
    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        contactAdapter = new ContactAdapter(getActivity(), listContact);
        recyclerView.setAdapter(contactAdapter);
    }

    /**
     * Get contact list.
     */
    private void getContactList(){
        ws.getContactList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a ResultCode of "Success", compared ignoring case, fills the list; a
                // missing ResultCode defaults to "" and counts as a failure.
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    // The first visit's load and the sync's reload may both be in flight; the last answer wins.
                    listContact.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    // A missing or empty Data array leaves the list empty, and the adapter is
                    // still notified.
                    if(jsonArray != null && jsonArray.length() > 0){
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++){
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Contact contact = ParseUtils.createContactObject(jsonObject);
                            listContact.add(contact);
                        }
                    }
                    contactAdapter.notifyDataSetChanged();
                }else{
                    // On ERR_ACCOUNT_NOT_LOGIN the load is marked for replay with typeApi 0 and a
                    // new token is requested; any other failure is only logged.
                    if(JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getContactList: " + response.toString());
                }
                // Called for both the success and the failure response, and the error listener
                // calls it too, so the refresh indicator stops once any answer arrives.
                finishGetData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getContactList: " + error.toString());
                finishGetData();
            }
        });
    }

    /**
     * Get prefix list.
     */
    private void getPrefixList(){
        ws.getPrefixList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    // Cleared only on success, so a failed refresh keeps the earlier prefixes.
                    listPrefix.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if(jsonArray != null && jsonArray.length() > 0){
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++){
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Prefix prefix = ParseUtils.createPrefixObject(jsonObject);
                            listPrefix.add(prefix);
                        }
                    }
                    // Unlike the contact load, a non-success response here is dropped without
                    // logging or a token retry.
                    contactAdapter.setListPrefix(listPrefix);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getPrefixList: " + error.toString());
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
     * Add contact after create contact success.
     * @param contact - Contact object.
     */
    private void addContactList(Contact contact){
        // Index 0 puts the new contact at the top without a reload.
        listContact.add(0, contact);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Edit contact list after edit success.
     * @param contact - Contact object.
     */
    private void editContactList(Contact contact){
        // Stops at the first contact with the same id and copies name, prefix, phone and mail onto
        // that existing object; with no match the list is unchanged, but the adapter is still
        // notified.
        for (int i = 0; i < listContact.size(); i++){
            Contact c = listContact.get(i);
            if(contact.getId() == c.getId()){
                c.setName(contact.getName());
                c.setPrefix(contact.getPrefix());
                c.setPhone(contact.getPhone());
                c.setMail(contact.getMail());
                break;
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Move to message activity
     */
    public void moveMessageActivity(Contact contact){
        Intent messageIntent = new Intent(mContext, MessageActivity.class);
        // IS_NOTIFICATION_KEY is false here, and the chosen contact travels as a Parcelable under
        // CONTACT_KEY.
        messageIntent.putExtra("IS_NOTIFICATION_KEY", false);
        messageIntent.putExtra("CONTACT_KEY", contact);
        mContext.startActivity(messageIntent);
    }

    /**
     * Sync contact.
     */
    public void syncContact(){
        ws.syncContact(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")){
                    // Reloads the list to show the synced contacts, and sets the flag so
                    // onViewCreated skips syncing from then on.
                    getData();
                    pref.putHasSyncContact(true);
                }else{
                    if(JsonUtils.getString(response, "Data", "")
                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // typeApi 1 makes saveNewTokenSuccess call syncContact again instead of
                        // getData.
                        typeApi = 1;
                        getAccessToken();
                    }
                    Logger.e("Error syncContact: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the flag stays unset, so the next view creation
                // retries the sync.
                Logger.e("Error syncContact: " + error.toString());
            }
        });
    }
}
