/*
 * Lists system notifications as swipeable rows with title, formatted date and an avatar loaded
 * through Glide, and sends a row tap to a detail screen picked by the notification's target
 * controller string. For news and album targets only the target id is forwarded in a new entity,
 * while for absence, evaluation and teacher-notification targets the JSON object data is parsed
 * into an entity first. Deleting asks for confirmation, calls the system-notify delete service and
 * removes the row on success. If the server reports the account as not logged in, a new access
 * token is requested, and the token-saved hook reopens the confirmation for the remembered item.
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
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.activity.evaluate.EvaluateDayParentActivity;
import com.vn.veldeto.activity.evaluate.EvaluatePeriodParentActivity;
import com.vn.veldeto.activity.news.NewsDetailActivity;
import com.vn.veldeto.activity.petition.AttendanceActivity;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.entity.AccountNotify;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.enums.NotifyType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifySystemAdapter extends BaseRecyclerViewAdapter {

    /**
     * The caller's list reference is kept, so successful deletes also shrink the owner's list.
     */
    private ArrayList<Notify> listNotify = new ArrayList<>();
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * The notification whose delete button was tapped last; it is set before deleteNotify so
     * saveNewTokenSuccess can retry the same item after a token refresh.
     */
    private Notify selectedNotify;

    public NotifySystemAdapter(Context context, ArrayList<Notify> listNotify) {
        super(context);
        this.listNotify = listNotify;
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public int getItemCount() {
        return listNotify.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notify_system_item, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Captured as final so the listeners act on the item bound now even if positions shift
        // after a removal.
        final Notify notify = listNotify.get(position);
        NotifyViewHolder viewHolder = (NotifyViewHolder) holder;
        viewHolder.titleText.setText(notify.getName());
        viewHolder.dateText.setText(DateUtils.formatDateFromStringToString(notify.getCreatedDate()));

        // Loading into the ImageView replaces any earlier Glide request for that view, and the
        // default avatar shows until the image arrives.
        Glide.with(mContext).load(notify.getAvatar())
                .placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedNotify = notify;
                deleteNotify(notify);
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared exactly and case-sensitively with each NotifyType's toString form; a
                // value matching none of them makes the tap do nothing, and both estimate types
                // share one handler.
                String targetController = notify.getTargetController();
                if (targetController.equals(NotifyType.NEWS.toString())) {
                    moveToNewsDetail(notify);
                } else if (targetController.equals(NotifyType.ALBUM.toString())) {
                    moveToAlbumDetail(notify);
                } else if (targetController.equals(NotifyType.ABSENCE.toString())) {
                    moveToAttendanceDetail(notify);
                } else if (targetController.equals(NotifyType.ESTIMATE_LESSON.toString())
                        || targetController.equals(NotifyType.ESTIMATE_PERIODIC.toString())) {
                    moveToEvaluateDetail(notify);
                } else if (targetController.equals(NotifyType.TEACHER_NOTIFY.toString())) {
                    moveToTeacherNotifyDetail(notify);
                }
            }
        });

        // The notify id keys the swipe state so a recycled view shows the state of its current
        // item.
        viewBinderHelper.bind(viewHolder.swipeRevealLayout, String.valueOf(notify.getId()));
    }

    @Override
    protected void saveNewTokenSuccess() {
        // The base behaviour runs first, then the confirmation dialog is shown again for the
        // remembered item, so the user confirms the delete a second time.
        super.saveNewTokenSuccess();
        deleteNotify(selectedNotify);
    }

    /**
     * Only the target id is known here, so a News holding just that id is sent, together with a
     * flag marking it as opened from a system notification.
     */
    private void moveToNewsDetail(Notify notify) {
        News news = new News();
        news.setId(notify.getTargetId());
        Intent intent = new Intent(mContext, NewsDetailActivity.class);
        intent.putExtra("NEWS_KEY", news);
        intent.putExtra("IS_SYSTEM_NOTIFY_KEY", true);
        mContext.startActivity(intent);
    }

    /**
     * The Album sent carries only the target id.
     */
    private void moveToAlbumDetail(Notify notify) {
        Album album = new Album();
        album.setId(notify.getTargetId());
        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("ALBUM_KEY", album);
        mContext.startActivity(intent);
    }

    /**
     * Starts from an Absence holding only the target id; if the object data parses, that is
     * replaced by the parsed Absence plus the notification's class name. If parsing throws, the
     * id-only object is sent, and the attendance screen is opened with tab index 1 either way.
     */
    private void moveToAttendanceDetail(Notify notify) {
        Absence petition = new Absence();
        petition.setId(notify.getTargetId());

        // Catching Throwable means any parsing problem, not only a JSONException, is logged and
        // the screen still opens.
        try {
            petition = ParseUtils.createAbsenceObject(new JSONObject(notify.getObjData()));
            petition.setClassName(notify.getClassName());
        } catch (Throwable tx) {
            Logger.e("Could not parse malformed JSON");
        }

        Intent intent = new Intent(mContext, AttendanceActivity.class);
        intent.putExtra("CURRENT_TAB_INDEX_KEY", 1);
        intent.putExtra("PETITION_KEY", petition);
        mContext.startActivity(intent);
    }

    /**
     * The evaluate type picks the screen: DAY opens the daily screen with no extra, any other
     * value opens the periodic screen on tab 0 for WEEK and tab 1 otherwise. For example a WEEK
     * evaluation gives the periodic screen at tab 0. Only the type is used; the parsed object is
     * not put in the intent.
     */
    private void moveToEvaluateDetail(Notify notify) {
        Evaluate evaluate = new Evaluate();

        try {
            evaluate = ParseUtils.createEvaluateObject(new JSONObject(notify.getObjData()));
        } catch (Throwable tx) {
            Logger.e("Could not parse malformed JSON");
        }

        Intent intent;
        if (evaluate.getEvaluateType() == EvaluateType.DAY.toInt()) {
            intent = new Intent(mContext, EvaluateDayParentActivity.class);
        } else {
            intent = new Intent(mContext, EvaluatePeriodParentActivity.class);
            intent.putExtra("CURRENT_TAB_INDEX_KEY",
                    evaluate.getEvaluateType() == EvaluateType.WEEK.toInt() ? 0 : 1);
        }
        mContext.startActivity(intent);
    }

    /**
     * The parsed teacher notification gets its creator name and avatar copied from the outer
     * notification's account name and avatar; if parsing throws, an empty AccountNotify is sent
     * instead.
     */
    private void moveToTeacherNotifyDetail(Notify notify) {
        AccountNotify accountNotify = new AccountNotify();
        try {
            accountNotify = ParseUtils.createAccountNotifyObject(new JSONObject(notify.getObjData()));
            accountNotify.setCreatorName(notify.getAccountName());
            accountNotify.setCreatorAvatar(notify.getAvatar());
        } catch (Throwable tx) {
            Logger.e("Could not parse malformed JSON");
        }

        Intent intent = new Intent(mContext, NotifyTeacherDetailActivity.class);
        intent.putExtra("NOTIFY_TEACHER_KEY", accountNotify);
        mContext.startActivity(intent);
    }

    /**
     * Removal happens only after the user confirms and the server returns a Success result code;
     * setCancelable(false) leaves the two buttons as the only way out.
     */
    private void deleteNotify(final Notify notify) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Bạn có chắc chắn muốn xoá thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ws.deleteSystemNotify(notify.getId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject object) {
                                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                                    // Removes by equality with the captured object, then redraws
                                    // all rows.
                                    listNotify.remove(notify);
                                    notifyDataSetChanged();
                                    showToast("Xoá thông báo thành công.");
                                } else {
                                    Logger.e("deleteSystemNotify error: " + object.toString());
                                    // An ERR_ACCOUNT_NOT_LOGIN value in Data requests a new access
                                    // token instead of showing the error toast; the retry then
                                    // runs through saveNewTokenSuccess and selectedNotify.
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
                                // Transport failures never request a token; only a parsed response
                                // carrying that Data value does.
                                Logger.e("deleteSystemNotify error: " + error.getMessage());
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

    /**
     * Caches the row's child views once per inflated layout so each bind reuses them.
     */
    private class NotifyViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, contentText, dateText;
        LinearLayout mainLayout;
        SwipeRevealLayout swipeRevealLayout;
        Button deleteButton;
        ImageView avatarImage;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
        }
    }

    /**
     * Call from the host's state-saving callback so open swipe rows survive recreation;
     * restoreStates expects the same Bundle back.
     */
    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }
}
