/*
 * Shows a comment thread in two row styles chosen by each comment's level: level 1 gets a row with
 * comment and reply links, and any other level gets a plainer row. Taps are passed to a
 * CommentAdapterListener given through setAdapterListener; the adapter itself loads and changes
 * nothing. A level 1 row shows its reply link only while the comment has replies and fewer of them
 * are loaded than its reply total.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Comment;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;

/**
 * It extends RecyclerView.Adapter directly rather than the base adapter, so it has no preferences
 * or web-service client.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<Comment> listComment = new ArrayList<>();

    /**
     * Must be set before any row is tapped, since every click handler calls it without a null
     * check.
     */
    private CommentAdapterListener adapterListener;

    public CommentAdapter(Context context, ArrayList<Comment> list) {
        this.mContext = context;
        this.listComment = list;
    }

    @Override
    public int getItemCount() {
        return listComment.size();
    }

    /**
     * The level itself is the view type, so rows are recycled only between comments of the same
     * level style, for example level 1 with level 1.
     */
    @Override
    public int getItemViewType(int position) {
        return listComment.get(position).getLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Type 1 gets the level 1 layout; any other value, such as 2 or 0, falls to the level 2
        // layout.
        if (viewType == 1) {
            View itemView = layoutInflater.inflate(R.layout.comment_level_1_item, parent, false);
            return new Level1ViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.comment_level_2_item, parent, false);
            return new Level2ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This tests the holder's type the same way onCreateViewHolder split them, so each cast
        // below matches the holder that was created.
        if (holder.getItemViewType() != 1) {
            final Comment comment = listComment.get(position);
            Level2ViewHolder viewHolder = (Level2ViewHolder) holder;
            viewHolder.creatorText.setText(comment.getAccountName());
            viewHolder.contentText.setText(comment.getContent());
            viewHolder.dateText.setText(DateUtils.formatDateFromStringToString(comment.getCreateDate()));
            Glide.with(mContext)
                    .load(comment.getAvatar())
                    .placeholder(R.drawable.ic_avatar_default)
                    .into(viewHolder.creatorImage);

            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onItemClick(comment);
                }
            });
        } else {
            final Comment comment = listComment.get(position);
            Level1ViewHolder viewHolder = (Level1ViewHolder) holder;
            viewHolder.creatorText.setText(comment.getAccountName());
            viewHolder.contentText.setText(comment.getContent());
            viewHolder.dateText.setText(DateUtils.formatDateFromStringToString(comment.getCreateDate()));
            Glide.with(mContext)
                    .load(comment.getAvatar())
                    .placeholder(R.drawable.ic_avatar_default)
                    .into(viewHolder.creatorImage);

            // For example, 5 replies with 2 loaded shows the link, 5 loaded hides it, and 0
            // replies hides it whatever is loaded.
            if(comment.getTotalReply() > 0 && comment.getTotalLoaded() < comment.getTotalReply()) {
                viewHolder.replyText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replyText.setVisibility(View.GONE);
            }

            // A level 1 row has three separate taps (body, comment link, reply link), each passing
            // the same bound comment to its own callback.
            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterListener.onItemClick(comment);
                }
            });

            viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterListener.onCommentClick(comment);
                }
            });

            // The listener is set even when the link is hidden, so a reused row is ready if a
            // later bind shows the link.
            viewHolder.replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterListener.onReplyClick(comment);
                }
            });
        }
    }

    /**
     * The click handlers read this field when tapped, so a listener set after binding still takes
     * effect without rebinding.
     */
    public void setAdapterListener(CommentAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * It holds the comment and reply links that Level2ViewHolder lacks.
     */
    public class Level1ViewHolder extends RecyclerView.ViewHolder {
        TextView creatorText, dateText, contentText, commentText, replyText;
        ImageView creatorImage;
        LinearLayout mainLayout;

        public Level1ViewHolder(View itemView) {
            super(itemView);

            creatorText = (TextView) itemView.findViewById(R.id.creator_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            replyText = (TextView) itemView.findViewById(R.id.reply_text);
            creatorImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    public class Level2ViewHolder extends RecyclerView.ViewHolder {
        TextView creatorText, dateText, contentText;
        ImageView creatorImage;
        LinearLayout mainLayout;

        public Level2ViewHolder(View itemView) {
            super(itemView);

            creatorText = (TextView) itemView.findViewById(R.id.creator_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            creatorImage = (ImageView) itemView.findViewById(R.id.avatar_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    /**
     * Receives the tapped Comment; any loading of replies or new comments and later list updates
     * are left to the implementer.
     */
    public interface CommentAdapterListener {
        void onItemClick(Comment comment);

        void onCommentClick(Comment comment);

        void onReplyClick(Comment comment);
    }
}
