/*
 * Adapter over the caller's list of Evaluate records. onCreateViewHolder inflates a row whose
 * name, comment, avatar and four rating bars EvaluateViewHolder keeps. onBindViewHolder copies one
 * record's values into those views and sets a listener that sends that record to the detail
 * screen. The list is shared with the caller, so the rows change only after the caller notifies
 * the adapter.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.evaluate.EvaluatePeriodTeacherActivity;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * One row per child of the class for the chosen week or month, with the four ratings; a tap opens
 * EvaluatePeriodTeacherActivity on that evaluation (a blank one when the child has none yet).
 */
public class EvaluateChildrenAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor overwrites this with its argument.
     */
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();

    public EvaluateChildrenAdapter(Context context, ArrayList<Evaluate> listEvaluate) {
        super(context);
        // Shares the caller's list rather than copying it.
        this.listEvaluate = listEvaluate;
    }

    @Override
    public int getItemCount() {
        return listEvaluate.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_children_item, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Evaluate evaluate = listEvaluate.get(position);
        // The cast relies on onCreateViewHolder creating only EvaluateViewHolder rows.
        final EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;

        viewHolder.nameText.setText(evaluate.getChildrenName());
        viewHolder.commentText.setText(evaluate.getDescription());

        // All four bars are set on every bind, so a recycled row never keeps the ratings of the
        // child it showed before.
        viewHolder.yThucRating.setRating(evaluate.getyThucPoint());
        viewHolder.tiepThuRating.setRating(evaluate.getTiepThuPoint());
        viewHolder.doanKetRating.setRating(evaluate.getDoanketPoint());
        // The same pairing as EvaluatePeriodTeacherActivity: the thuc hanh bar shows the tinh than
        // point.
        viewHolder.thucHanhRating.setRating(evaluate.getTinhthanPoint());

        // The default avatar stays in place until the child's avatar has loaded into this row.
        Glide.with(mContext).load(evaluate.getAvatar()).placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        // The listener is replaced on each bind and captures the final evaluate, so a tap opens
        // the record now bound to this row.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, EvaluatePeriodTeacherActivity.class);
                // The whole Evaluate goes as an extra under EVALUATE_KEY, and the opened activity
                // has to read it back under that key.
                intent.putExtra("EVALUATE_KEY", evaluate);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's views once at creation, so rebinding a recycled row does not search the
     * layout.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarImage;
        TextView nameText;
        TextView commentText;
        RatingBar yThucRating;
        RatingBar tiepThuRating;
        RatingBar doanKetRating;
        RatingBar thucHanhRating;
        LinearLayout mainLayout;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            // findViewById is generic here, so the assigned field's type fixes the view type
            // without a cast.
            nameText = itemView.findViewById(R.id.name_text);
            commentText = itemView.findViewById(R.id.comment_text);
            yThucRating = itemView.findViewById(R.id.y_thuc_rating);
            tiepThuRating = itemView.findViewById(R.id.tiep_thu_rating);
            doanKetRating = itemView.findViewById(R.id.doan_ket_rating);
            thucHanhRating = itemView.findViewById(R.id.thuc_hanh_rating);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
