/*
 * Adapter over the caller's list of Evaluate records. onCreateViewHolder inflates a row and
 * EvaluateViewHolder keeps its views. onBindViewHolder fills in the name, day, comment, one rating
 * bar and the avatar for each position. No click listener is set, so tapping a row does nothing.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * Read-only rows of the child's daily evaluations: the day, the teacher's comment and the tiep thu
 * rating that CreateEvaluateDayActivity saves.
 */
public class EvaluateDayParentAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();

    public EvaluateDayParentAdapter(Context context, ArrayList<Evaluate> listEvaluate) {
        super(context);
        // Keeps the caller's list itself, so the rows follow it once the caller notifies the
        // adapter.
        this.listEvaluate = listEvaluate;
    }

    @Override
    public int getItemCount() {
        return listEvaluate.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_day_parent_item, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Evaluate evaluate = listEvaluate.get(position);
        final EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;

        // Every text and the rating are set on each bind, so a recycled row never shows another
        // day's values.
        viewHolder.nameText.setText(evaluate.getChildrenName());
        // Timeline dates arrive as "yyyyMMdd" text, e.g. "20240305" shows as "05/03/2024".
        viewHolder.dateText.setText(DateUtils.formatDateToString(evaluate.getTimelineFrom(), "yyyyMMdd", "dd/MM/yyyy"));
        viewHolder.commentText.setText(evaluate.getDescription());
        // Only the tiep thu point is read here. The record's other points are not shown in this
        // row.
        viewHolder.ratingBar.setRating(evaluate.getTiepThuPoint());

        // The default avatar shows until the child's avatar has loaded into this row.
        Glide.with(mContext).load(evaluate.getAvatar()).placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);
    }

    /**
     * Looks up the row's five views once when the row is created.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarImage;
        TextView nameText;
        TextView dateText;
        TextView commentText;
        RatingBar ratingBar;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            dateText = itemView.findViewById(R.id.date_text);
            commentText = itemView.findViewById(R.id.comment_text);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            avatarImage = itemView.findViewById(R.id.avatar_image);
        }
    }
}
