/*
 * Lists account notifications as swipeable rows whose second line and avatar depend on the account
 * type read once from preferences. Parent accounts see a fixed prefix with the creator's name and
 * the creator's avatar; any other account type sees the notification content and the receiver's
 * avatar. Tapping opens the teacher-notify detail screen with the whole AccountNotify. Deleting
 * confirms first, calls the account-notify delete service and removes the row on success, and a
 * not-logged-in result requests a token, after which the remembered item's confirmation is shown
 * again.
 */
package com.vn.veldeto.adapter;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.NotifyTeacherDetailActivity;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifyTeacherAdapter extends BaseRecyclerViewAdapter {

    /**
     * The caller's list reference is kept, so removals after a delete reach the owner's list too.
     */
    private ArrayList<AccountNotify> listNotify = new ArrayList<>();
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Last item whose delete was tapped; saveNewTokenSuccess relies on it being set before
     * deleteNotify runs.
     */
    private AccountNotify selectedNotify;
    /**
     * Read once in the constructor, so a change of account type while this adapter exists is not
     * reflected in rows until a new adapter is built.
     */
    private int accountType;

    public NotifyTeacherAdapter(Context context, ArrayList<AccountNotify> listNotify) {
        super(context);
        this.listNotify = listNotify;
        accountType = pref.getAccountType();
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public int getItemCount() {
        return listNotify.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notify_teacher_item, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured as final so the listeners act on the item bound now, not on what the position
        // holds after a removal.
        final AccountNotify notify = listNotify.get(position);
        NotifyViewHolder viewHolder = (NotifyViewHolder) holder;
        viewHolder.titleText.setText(notify.getName());
        viewHolder.dateText.setText(DateUtils.formatDateFromStringToString(notify.getCreatedDate()));

        String accountAvatar;
        // For a PARENT account the line shows the fixed prefix followed by the creator name and
        // loads the creator avatar; for any other value it shows the content and loads the
        // receiver avatar.
        if (accountType == AccountType.PARENT.toInt()) {
            viewHolder.prefixText.setText("Giáo viên: " + notify.getCreatorName());
            accountAvatar = notify.getCreatorAvatar();
        } else {
            viewHolder.prefixText.setText(notify.getContent());
            accountAvatar = notify.getReceiverAvatar();
        }
        // Loading into the ImageView replaces any earlier request for it, and the default avatar
        // shows until the chosen URL loads.
        Glide.with(mContext).load(accountAvatar)
                .placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered before the dialog opens so a token refresh can bring the same item
                // back.
                selectedNotify = notify;
                deleteNotify(notify);
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NotifyTeacherDetailActivity.class);
                // The whole AccountNotify is passed, so it must be Serializable or Parcelable for
                // putExtra.
                intent.putExtra("NOTIFY_TEACHER_KEY", notify);
                mContext.startActivity(intent);
            }
        });

        // Keying swipe state by notify id keeps a recycled view's open or closed state matched to
        // its current item.
        viewBinderHelper.bind(viewHolder.swipeRevealLayout, String.valueOf(notify.getId()));
    }

    @Override
    protected void saveNewTokenSuccess() {
        // The base behaviour runs first, then the confirmation dialog is shown again for the
        // remembered item, so the user confirms twice.
        super.saveNewTokenSuccess();
        deleteNotify(selectedNotify);
    }

    /**
     * Nothing is removed until the user confirms and the server returns Success; back and outside
     * taps cannot dismiss the dialog.
     */
    private void deleteNotify(final AccountNotify notify) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Bạn có chắc chắn muốn xoá thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ws.deleteAccountNotify(notify.getId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject object) {
                                // A missing ResultCode defaults to empty and counts as a failure.
                                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                                    // Removes by equality with the captured object and redraws
                                    // every row, because the removed index is not tracked.
                                    listNotify.remove(notify);
                                    notifyDataSetChanged();
                                    showToast("Xoá thông báo thành công.");
                                } else {
                                    Logger.e("deleteAccountNotify error: " + object.toString());
                                    // Only a Data value of ERR_ACCOUNT_NOT_LOGIN requests a new
                                    // token; any other failure just shows the error toast.
                                    if (JsonUtils.getString(object, "Data", "")
                                            .equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                        getAccessToken();
                                    } else {
                                        showToast("Xoá thông báo lỗi.");
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley transport failures leave the list unchanged and never
                                // request a token.
                                Logger.e("deleteAccountNotify error: " + error.getMessage());
                                showToast("Xoá thông báo lỗi.");
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private class NotifyViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, prefixText, dateText;
        LinearLayout mainLayout;
        SwipeRevealLayout swipeRevealLayout;
        Button deleteButton;
        ImageView avatarImage;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            prefixText = (TextView) itemView.findViewById(R.id.prefix_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
        }
    }

    /**
     * Call from the host's state-saving callback so open swipe rows survive recreation;
     * restoreStates expects that same Bundle back.
     */
    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }
}
