/*
 * Fills a RecyclerView with one row per Evaluate from the caller's list, which the adapter keeps
 * rather than copies. Each row shows the child's name, the start date converted from yyyyMMdd to
 * dd/MM/yyyy, the description, a single rating from getTiepThuPoint and an avatar loaded by Glide.
 * Tapping a row opens CreateEvaluateDayActivity and passes the bound Evaluate as the EVALUATE_KEY
 * extra.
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
import com.vn.veldeto.activity.evaluate.CreateEvaluateDayActivity;
import com.vn.veldeto.entity.Evaluate;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

public class EvaluateDayTeacherAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so later edits to that list
     * appear here once the adapter is notified.
     */
    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();

    public EvaluateDayTeacherAdapter(Context context, ArrayList<Evaluate> listEvaluate) {
        super(context);
        this.listEvaluate = listEvaluate;
    }

    @Override
    public int getItemCount() {
        return listEvaluate.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_day_teacher_item, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Evaluate evaluate = listEvaluate.get(position);
        final EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;

        viewHolder.nameText.setText(evaluate.getChildrenName());

        // Only the start of the timeline is shown, and it must be in yyyyMMdd form for the
        // conversion to dd/MM/yyyy.
        viewHolder.dateText.setText(DateUtils.formatDateToString(evaluate.getTimelineFrom(), "yyyyMMdd", "dd/MM/yyyy"));

        viewHolder.commentText.setText(evaluate.getDescription());

        viewHolder.ratingBar.setRating(evaluate.getTiepThuPoint());

        // The default avatar stays visible until the load finishes.
        Glide.with(mContext).load(evaluate.getAvatar()).placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        // The listener is replaced on every bind, so it always holds the Evaluate bound last, even
        // when the holder is recycled.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CreateEvaluateDayActivity.class);
                // Evaluate must be Serializable or Parcelable for this putExtra call to compile,
                // so the receiving activity gets its own instance.
                intent.putExtra("EVALUATE_KEY", evaluate);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's views once, so binding does not repeat findViewById.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarImage;
        TextView nameText;
        TextView dateText;
        TextView commentText;
        RatingBar ratingBar;
        LinearLayout mainLayout;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            dateText = itemView.findViewById(R.id.date_text);
            commentText = itemView.findViewById(R.id.comment_text);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
