/*
 * Shows a list of News items as swipeable rows with title, content and a formatted creation date.
 * Tapping a row opens the notification detail screen with that News attached, and swiping reveals
 * a delete button. A delete first asks for confirmation, then calls the web service, and only on a
 * Success result code removes the item from the shared list and redraws. ViewBinderHelper tracks
 * each row's open or closed swipe state by item id, so only one row stays open and the host can
 * save and restore that state.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.news.NotificationDetailActivity;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list reference itself, as assigned in the constructor, so removals after
     * a delete are also seen by whoever owns the list.
     */
    private ArrayList<News> listNews = new ArrayList<>();
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public NotificationAdapter(Context context, ArrayList<News> listNews) {
        super(context);
        this.listNews = listNews;
        // Opening one row's swipe menu closes any other row that is open.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public int getItemCount() {
        return listNews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is captured as final so both listeners below act on the item bound now, not on
        // whatever this position holds after a later removal.
        final News news = listNews.get(position);
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.titleText.setText(news.getName());
        viewHolder.contentText.setText(news.getContent());
        viewHolder.dateText.setText(DateUtils.formatDateToString(news.getCreatedDate()));
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNotify(news);
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, NotificationDetailActivity.class);
                // Passing the News through putExtra requires it to be Serializable or Parcelable;
                // the whole object goes to the detail screen.
                intent.putExtra("NEWS_KEY", news);
                mContext.startActivity(intent);
            }
        });

        // Keying by the id string lets the helper give a recycled view the swipe state of the item
        // it now shows; items sharing an id would share that state.
        viewBinderHelper.bind(viewHolder.swipeRevealLayout, String.valueOf(news.getId()));
    }

    /**
     * Nothing is removed until the user confirms and the server answers; setCancelable(false)
     * means back or an outside tap cannot dismiss the dialog, only its two buttons.
     */
    private void deleteNotify(final News news) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Bạn có chắc chắn muốn xoá thông báo này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ws.deleteNews(news.getId(), new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject object) {
                                // A missing ResultCode defaults to an empty string, which fails
                                // the case-insensitive match and takes the error branch.
                                if (JsonUtils.getString(object, "ResultCode", "").equalsIgnoreCase("Success")) {
                                    // Removal uses equality with the captured object, and
                                    // notifyDataSetChanged rebinds every row because the removed
                                    // index is not tracked.
                                    listNews.remove(news);
                                    notifyDataSetChanged();
                                    showToast("Xoá thông báo thành công.");
                                } else {
                                    Logger.e("deleteNews error: " + object.toString());
                                    showToast("Xoá thông báo lỗi.");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Volley network or HTTP failures land here; the list is left as
                                // it was.
                                Logger.e("deleteNews error: " + error.getMessage());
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
     * Looks up the row's child views once per inflated layout so each bind reuses them instead of
     * searching the view tree again.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, contentText, dateText;
        LinearLayout mainLayout;
        SwipeRevealLayout swipeRevealLayout;
        Button deleteButton;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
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
