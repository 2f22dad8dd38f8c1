/*
 * Shows a list of albums, each row with its name, like count, comment count and cover image. A row
 * can open the album's comment screen or its detail screen, or send a like. A like goes through
 * likeAlbum, which calls the web service held by the base adapter. On success it raises the
 * album's like count in place and redraws the list. When the server says the account is not logged
 * in, the adapter asks for a token, and the overridden saveNewTokenSuccess hook sends the like
 * again for the album kept in selectedAlbum.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.album.AlbumCommentActivity;
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.enums.CommentType;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlbumAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so items
     * the caller changes appear after a notify call.
     */
    private ArrayList<Album> listAlbum = new ArrayList<>();

    /**
     * The album whose like area was last tapped. It is null until the first tap and is what
     * saveNewTokenSuccess likes again.
     */
    private Album selectedAlbum;

    public AlbumAdapter(Context context, ArrayList<Album> listAlbum) {
        super(context);
        this.listAlbum = listAlbum;
    }

    @Override
    public int getItemCount() {
        return listAlbum.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder always acts on the album now
        // shown in it.
        final Album album = listAlbum.get(position);
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        viewHolder.titleText.setText(album.getName());
        viewHolder.likeText.setText(String.valueOf(album.getTotalLike()));
        viewHolder.commentText.setText(String.valueOf(album.getTotalComment()));
        // The placeholder stays visible while the image loads, and also when the cover path gives
        // no image.
        Glide.with(mContext).load(album.getImagePath()).placeholder(R.drawable.img_lesson_default).into(viewHolder.albumImage);
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be stored before likeAlbum runs, so a retry after a token refresh
                // knows which album to like.
                selectedAlbum = album;
                likeAlbum(album);
            }
        });
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumCommentActivity.class);
                // The Album goes into the Intent as an extra, which compiles only because Album is
                // Serializable or Parcelable.
                intent.putExtra("ALBUM_KEY", album);
                mContext.startActivity(intent);
            }
        });
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("ALBUM_KEY", album);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // This repeats the like for the album last tapped. A like refused with
        // ERR_ACCOUNT_NOT_LOGIN went through getAccessToken, so it is sent again once this hook
        // runs.
        likeAlbum(selectedAlbum);
    }

    private void likeAlbum(final Album album) {
        ws.createCommentOrLike(album.getId(), CommentType.ALBUM.toString(), 0L, "", true, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing ResultCode defaults to an empty string, so it falls into the failure
                // branch and not into an exception.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    // Only the local count changes: a shown 4 becomes 5 without fetching the album
                    // again. notifyDataSetChanged then redraws every row.
                    album.setTotalLike(album.getTotalLike() + 1L);
                    notifyDataSetChanged();
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    } else {
                        // Any failure other than not being logged in shows this toast, and the
                        // response is still logged below.
                        showToast("B\u1ea1n \u0111\u00e3 like album n\u00e0y. Xin c\u1ea3m \u01a1n!");
                    }
                    Logger.e("Error createCommentOrLike: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createCommentOrLike: " + error.toString());
                showToast("B\u1ea1n kh\u00f4ng th\u1ec3 like album n\u00e0y. Xin c\u1ea3m \u01a1n!");
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, likeText, commentText;
        ImageView albumImage;
        LinearLayout likeLayout, commentLayout, mainLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            likeText = (TextView) itemView.findViewById(R.id.like_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            albumImage = (ImageView) itemView.findViewById(R.id.album_image);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
