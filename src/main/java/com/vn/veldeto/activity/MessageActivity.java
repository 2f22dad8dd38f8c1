package com.vn.veldeto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.MessageAdapter;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.entity.Messages;
import com.vn.veldeto.utils.Constants;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat with one account. The other party comes from CONTACT_KEY (a contact) or CONVERSATION_KEY
 * (a conversation row or a message push). With IS_NEW_MESSAGE_KEY there is none yet: the user
 * picks a contact, which goes the way of a contact's message action (MESSAGE_ACTION_KEY to the
 * home screen, which opens the chat with that contact).
 */
public class MessageActivity extends ActionbarActivity {

    @Bind(R.id.message_rv) RecyclerView messageRV;
    @Bind(R.id.message_edit_text) EditText messageEditText;

    /**
     * The chat's other party; contactId is its account id. Null while a recipient is still to be
     * picked.
     */
    private Conversation conversation;
    private ArrayList<Messages> listMessage = new ArrayList<>();
    private ArrayList<Contact> listContact = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @OnClick(R.id.message_send_button)
    void onSendClick() {
        if (conversation == null) {
            getContactList();
        } else {
            createMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getIntent());
        showTitle();
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        initRecyclerView();
        initData();
    }

    /**
     * A message push reaches a running chat here (CLEAR_TOP|SINGLE_TOP): the chat switches to the
     * push's sender.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        showTitle();
        initData();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        if (typeApi == 0) {
            getMessageList();
        } else if (typeApi == 1) {
            createMessage();
        } else if (typeApi == 2) {
            getContactList();
        }
        typeApi = 0;
    }

    private void readExtras(Intent intent) {
        conversation = null;
        Bundle extras = intent.getExtras();
        if (extras == null) return;

        Contact contact = extras.getParcelable("CONTACT_KEY");
        if (contact != null) {
            conversation = new Conversation();
            conversation.setContactId(contact.getAccountId());
            conversation.setContactName(contact.getName());
            conversation.setAvatar(contact.getAvatar());
            conversation.setPrefixName(contact.getPrefix());
        } else {
            conversation = extras.getParcelable("CONVERSATION_KEY");
        }
    }

    private void showTitle() {
        if (conversation == null) {
            setTitleActionBar(R.string.message);
        } else {
            setTitleActionBar(conversation.getContactName());
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageRV.setLayoutManager(llm);
        messageAdapter = new MessageAdapter(this, listMessage);
        messageRV.setAdapter(messageAdapter);
    }

    /**
     * IS_NEW_MESSAGE_KEY brings no party, so the contacts are loaded for the user to pick one.
     */
    private void initData() {
        listMessage.clear();
        messageAdapter.notifyDataSetChanged();
        if (conversation == null) {
            getContactList();
        } else {
            showProgressDialog();
            getMessageList();
        }
    }

    private void scrollToLastMessage() {
        if (listMessage.size() > 0) {
            messageRV.scrollToPosition(listMessage.size() - 1);
        }
    }

    /**
     * The server sends the messages oldest first; the other party's rows show its avatar.
     */
    private void getMessageList() {
        ws.getMessageList(conversation.getContactId(), 1, Constants.MESSAGE_PAGE_SIZE,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    listMessage.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Messages message = ParseUtils.createMessageObject(jsonObject);
                            if (!message.isFromMe()) {
                                message.setAvatar(conversation.getAvatar());
                            }
                            listMessage.add(message);
                        }
                    }
                    messageAdapter.notifyDataSetChanged();
                    scrollToLastMessage();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    }
                    Logger.e("Error getMessageList: " + response.toString());
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getMessageList: " + error.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the typed text. The sent message joins the chat, and the conversation list is told to
     * move this conversation to the top (CONVERSATION_ACTION_KEY).
     */
    private void createMessage() {
        String content = Utils.trim(messageEditText.getText().toString());
        if (Utils.isEmpty(content)) return;

        ws.createMessage(conversation.getContactId(), content, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    JSONObject dataObj = JsonUtils.getJSONObject(response, "Data");
                    Messages message = ParseUtils.createMessageObject(dataObj);
                    message.setFromMe(true);
                    listMessage.add(message);
                    messageAdapter.notifyDataSetChanged();
                    scrollToLastMessage();

                    messageEditText.setText("");
                    hideKeyboard(messageEditText);

                    conversation.setMessage(message.getMessage());
                    conversation.setCreateDate(message.getCreateDate());
                    Intent intent = new Intent("CONVERSATION_ACTION_KEY");
                    intent.putExtra("CONVERSATION_KEY", conversation);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        showToast("Gửi tin nhắn lỗi.");
                    }
                    Logger.e("Error createMessage: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createMessage: " + error.toString());
                showToast("Gửi tin nhắn lỗi.");
            }
        });
    }

    /**
     * Loads the contacts that belong to an account (only those can receive a message) and offers
     * them for picking.
     */
    private void getContactList() {
        ws.getContactList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    listContact.clear();
                    JSONArray jsonArray = JsonUtils.getJSONArray(response, "Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray, i);
                            Contact contact = ParseUtils.createContactObject(jsonObject);
                            if (contact.getAccountId() > 0) {
                                listContact.add(contact);
                            }
                        }
                    }
                    showContactDialog();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 2;
                        getAccessToken();
                    }
                    Logger.e("Error getContactList: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getContactList: " + error.toString());
            }
        });
    }

    private void showContactDialog() {
        MoreDialog moreDialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        ArrayList<String> list = new ArrayList<>();
        for (Contact contact : listContact) {
            list.add(contact.getName());
        }
        list.add(getString(R.string.cancel));
        moreDialog.setListMore(list);
        moreDialog.setMoreDialogListener(contactDialogListener);
        moreDialog.show();
    }

    /**
     * A picked contact is handed to the home screen as a contact's message action does; the home
     * screen then opens the chat with it. The last item is "cancel", which leaves this screen.
     */
    private MoreDialog.MoreDialogListener contactDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            if (position < listContact.size()) {
                Intent intent = new Intent("MESSAGE_ACTION_KEY");
                intent.putExtra("CONTACT_KEY", listContact.get(position));
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            finish();
        }
    };
}
