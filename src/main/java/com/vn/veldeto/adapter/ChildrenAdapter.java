/*
 * Shows a parent's children as a list and lets the user switch which child the account works with.
 * Each row shows the child's name, class, school and avatar, with a check mark on the child whose
 * id matches the saved account's child. Tapping another child sends a request to the server. On
 * success the account is updated and saved, contacts are marked unsynced, the list redraws and a
 * local broadcast goes out. If the server reports the account is not logged in, the base class
 * refreshes the token and saveNewTokenSuccess retries with the child kept in selectedChildren.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.ChildrenProfile;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChildrenAdapter extends BaseRecyclerViewAdapter {
    /**
     * The constructor replaces this with the caller's list, so the same list object is read on
     * every bind.
     */
    private ArrayList<ChildrenProfile> listChildren = new ArrayList<>();
    /**
     * Read once at construction; saveAccount changes this same object, so later binds move the
     * check mark without reading preferences again.
     */
    private Account account;
    /**
     * The last tapped child, kept so the retry after a token refresh knows which child to send.
     */
    private ChildrenProfile selectedChildren;

    public ChildrenAdapter(Context context, ArrayList<ChildrenProfile> list) {
        super(context);
        this.listChildren = list;
        this.account = pref.getAccount();
    }

    @Override
    public int getItemCount() {
        return listChildren.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View itemView = layoutInflater.inflate(R.layout.children_item, parent, false);

        return new ChildrenViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChildrenProfile children = listChildren.get(position);
        ChildrenViewHolder viewHolder = (ChildrenViewHolder) holder;
        viewHolder.nameText.setText(children.getChildren().getName());
        viewHolder.classText.setText("Lớp " + children.getClasses().getName());
        viewHolder.schoolText.setText("Trường " + children.getSchool().getName());
        Glide.with(mContext)
                .load(children.getChildren().getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(viewHolder.avatarImage);

        // Both branches set visibility, because a recycled row may still carry the mark from the
        // child it showed before.
        if (account.getChildren().getId() == children.getChildren().getId()) {
            viewHolder.chooseImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chooseImage.setVisibility(View.GONE);
        }

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the child that is already selected sends no request.
                if (account.getChildren().getId() != children.getChildren().getId()) {
                    selectedChildren = children;
                    changedChildren(children);
                }
            }
        });
    }

    /**
     * Called once the base class has saved a fresh token; it resends the switch for the child
     * stored at the last tap.
     */
    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();

        changedChildren(selectedChildren);
    }

    /**
     * Asks the server to switch the selected child. On success the choice is saved locally. On
     * "ERR_ACCOUNT_NOT_LOGIN" the token is refreshed and the call repeats through
     * saveNewTokenSuccess. Any other failure result keeps the current child, as do network errors,
     * which are only logged.
     */
    private void changedChildren(final ChildrenProfile children) {
        ws.changeSelectedChildren(children.getChildren().getId(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    saveAccount(children);
                } else {
                    // On failure "Data" holds an error code, and only ERR_ACCOUNT_NOT_LOGIN starts
                    // a token refresh; the response is logged in both failure branches.
                    if(JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }

                    Logger.e("Error changeSelectedChildren: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error changeSelectedChildren: " + error.toString());
            }
        });
    }

    /**
     * Copies the child, class, school block and school into the shared account, saves it, and sets
     * the contact-sync flag to false.
     */
    private void saveAccount(ChildrenProfile children) {
        account.setChildren(children.getChildren());
        account.setClasses(children.getClasses());
        account.setSchoolBlock(children.getSchoolBlock());
        account.setSchool(children.getSchool());
        pref.putAccount(account);
        pref.putHasSyncContact(false);

        // The redraw moves the check mark, since onBindViewHolder compares against this same
        // account object.
        notifyDataSetChanged();
        sendBroadcast();
    }

    /**
     * The intent carries only the action string, so receivers registered with
     * LocalBroadcastManager for that action learn only that the child changed.
     */
    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("CHANGED_CHILDREN_ACTION_KEY");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * each time.
     */
    private class ChildrenViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, classText, schoolText;
        LinearLayout mainLayout;
        ImageView chooseImage;

        ImageView avatarImage;

        public ChildrenViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text);
            classText = (TextView) itemView.findViewById(R.id.class_text);
            schoolText = (TextView) itemView.findViewById(R.id.school_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            chooseImage = (ImageView) itemView.findViewById(R.id.choose_image);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
        }
    }
}
