/*
 * Shows the list it was given, one swipe row per contact, with at most one row open at a time.
 * Delete asks for confirmation, calls ws.deleteContact, and on success removes the contact from
 * that same list and redraws. On ERR_ACCOUNT_NOT_LOGIN it calls getAccessToken, and
 * saveNewTokenSuccess repeats the delete for selectedContact. saveStates and restoreStates carry
 * the open rows across a configuration change.
 */
package com.vn.veldeto.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.vn.veldeto.R;
import com.vn.veldeto.dialog.ContactDetailDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Prefix;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Contacts as swipe-to-reveal rows. A tap opens ContactDetailDialog; swiping shows a message
 * button (for contacts linked to an account), which hands the contact to the home screen through
 * MESSAGE_ACTION_KEY, and a delete button.
 */
public class ContactAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor replaces this list with the caller's own, so removals here also change the
     * caller's list.
     */
    private ArrayList<Contact> listContact = new ArrayList<>();
    /**
     * Empty until setListPrefix is called; the detail dialog gets whatever list is set when a row
     * is tapped.
     */
    private ArrayList<Prefix> listPrefix = new ArrayList<>();
    /**
     * Tracks which row is open, keyed by contact id.
     */
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Kept for saveNewTokenSuccess, which repeats the delete after a token refresh.
     */
    private Contact selectedContact;

    public ContactAdapter(Context context, ArrayList<Contact> listContact) {
        super(context);
        this.listContact = listContact;
        // Opening one row closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * The prefixes are handed on to the detail dialog, whose edit form picks from them.
     */
    public void setListPrefix(ArrayList<Prefix> listPrefix) {
        this.listPrefix = listPrefix;
    }

    @Override
    public int getItemCount() {
        return listContact.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // final so the listeners below capture this row's contact. Holders are reused, so every
        // listener is set again on each bind.
        final Contact contact = listContact.get(position);
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        viewHolder.nameText.setText(contact.getName());
        viewHolder.prefixText.setText(contact.getPrefix());
        viewHolder.phoneText.setText(contact.getPhone());
        Glide.with(mContext).load(contact.getAvatar())
                .placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        // Only a contact linked to an account can receive a message.
        viewHolder.messageButton.setVisibility(contact.getAccountId() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver reads the contact from CONTACT_KEY; the broadcast stays inside the
                // app.
                Intent intent = new Intent("MESSAGE_ACTION_KEY");
                intent.putExtra("CONTACT_KEY", contact);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set when delete is tapped, before confirmation, so cancelling leaves it set.
                selectedContact = contact;
                confirmDeleteContact(contact);
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext is cast to Activity for the dialog, so the adapter must be created with
                // an Activity; any other Context throws ClassCastException.
                ContactDetailDialog dialog = new ContactDetailDialog((Activity) mContext, R.style.MaterialDialogSheet);
                dialog.setContact(contact);
                dialog.setListPrefix(listPrefix);
                dialog.show();
            }
        });

        // Keyed by contact id, so a row's open or closed state follows the contact rather than the
        // reused view.
        viewBinderHelper.bind(viewHolder.swipeRevealLayout, String.valueOf(contact.getId()));
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Repeats the delete without asking again, for the contact stored when delete was tapped.
        deleteContact(selectedContact);
    }

    private void confirmDeleteContact(final Contact contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Bạn có chắc chắn muốn xoá danh bạ này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteContact(contact);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    private void deleteContact(final Contact contact) {
        ws.deleteContact(contact.getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                    // remove finds the contact by equals. notifyDataSetChanged then redraws every
                    // row, not just the removed one.
                    listContact.remove(contact);
                    notifyDataSetChanged();
                    showToast("Xoá danh bạ thành công.");
                } else {
                    Logger.e("deleteContact error: " + object.toString());
                    if (JsonUtils.getString(object, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // No toast on this path; the retry from saveNewTokenSuccess shows the
                        // outcome.
                        getAccessToken();
                    } else {
                        showToast("Xoá danh bạ lỗi.");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("deleteContact error: " + error.getMessage());
                showToast("Xoá danh bạ lỗi.");
            }
        });
    }

    /**
     * Looks up each row's views once, so binding only sets values and listeners.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        SwipeRevealLayout swipeRevealLayout;
        Button messageButton, deleteButton;
        LinearLayout mainLayout;
        ImageView avatarImage;
        TextView nameText, prefixText, phoneText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            messageButton = (Button) itemView.findViewById(R.id.message_button);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            prefixText = (TextView) itemView.findViewById(R.id.prefix_text);
            phoneText = (TextView) itemView.findViewById(R.id.phone_text);
        }
    }

    /**
     * Call from the host's onSaveInstanceState so open swipe rows survive a configuration change.
     */
    public void saveStates(Bundle outState) {
        // Stores which rows are open, keyed by the contact ids given in bind.
        viewBinderHelper.saveStates(outState);
    }

    /**
     * Reads back what saveStates stored, so it takes the bundle saved there.
     */
    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }
}
