/*
 * Lists evaluations for a whole period. evaluateType is fixed at construction and decides how the
 * date label reads for every row. Each row shows the name, description, four rating bars and an
 * avatar. A weekly row is labelled with the week number of its start date plus both end dates. A
 * monthly row is labelled with the month and year of its start date.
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
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EvaluatePeriodParentAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<Evaluate> listEvaluate = new ArrayList<>();
    /**
     * The WEEK default is always replaced by the constructor argument.
     */
    private int evaluateType = EvaluateType.WEEK.toInt();

    public EvaluatePeriodParentAdapter(Context context, ArrayList<Evaluate> listEvaluate, int evaluateType) {
        super(context);
        this.listEvaluate = listEvaluate;
        this.evaluateType = evaluateType;
    }

    @Override
    public int getItemCount() {
        return listEvaluate.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_period_parent_item, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Evaluate evaluate = listEvaluate.get(position);
        final EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;

        viewHolder.nameText.setText(evaluate.getChildrenName());

        viewHolder.commentText.setText(evaluate.getDescription());

        // Each rating bar reads its own score getter. The fourth bar, thucHanhRating, shows
        // getTinhthanPoint.
        viewHolder.yThucRating.setRating(evaluate.getyThucPoint());
        viewHolder.tiepThuRating.setRating(evaluate.getTiepThuPoint());
        viewHolder.doanKetRating.setRating(evaluate.getDoanketPoint());
        viewHolder.thucHanhRating.setRating(evaluate.getTinhthanPoint());

        Glide.with(mContext).load(evaluate.getAvatar()).placeholder(R.drawable.ic_avatar_default).into(viewHolder.avatarImage);

        // Only an exact match with WEEK takes the weekly label. Every other value, including
        // unknown ones, is treated as monthly.
        if (evaluateType == EvaluateType.WEEK.toInt()) {
            // get date  from week of year
            getDateFromWeekOfYear(evaluate.getTimelineFrom(), evaluate.getTimelineTo(), viewHolder.dateText);
        } else {
            // monthly
            String date = DateUtils.formatDateToString(evaluate.getTimelineFrom(), "yyyyMMdd", "MM/yyyy");
            // The label is the "Tháng " prefix followed by MM/yyyy, for example "Tháng 03/" and
            // then the four-digit year.
            viewHolder.dateText.setText("Tháng " + date);
        }
    }

    /**
     * Builds the label "Tuần N (from - to)". N comes only from the start date, and both dates are
     * shown as dd/MM/yyyy. Because of this, a week that spans a year end is numbered by its first
     * day.
     */
    private void getDateFromWeekOfYear(String strFromDate, String strToDate, TextView dateText) {
        // Calendar.getInstance uses the device's default locale and time zone. These set the first
        // day of the week and the minimal days in week one, so the week number can differ between
        // locales.
        Calendar calendar = Calendar.getInstance();
        Date fromDate = DateUtils.formatStringToDate(strFromDate, "yyyyMMdd");
        calendar.setTime(fromDate);

        // For example, a start date in week 10 gives woy = 10, and the label becomes "Tuần 10
        // (dd/MM/yyyy - dd/MM/yyyy)".
        int woy = calendar.get(Calendar.WEEK_OF_YEAR);

        String dateString = "Tuần " + woy + " (";

        dateString += DateUtils.formatDateToString(strFromDate, "yyyyMMdd", "dd/MM/yyyy") + " - ";
        dateString += DateUtils.formatDateToString(strToDate, "yyyyMMdd", "dd/MM/yyyy") + ")";
        dateText.setText(dateString);
    }

    /**
     * Caches the row's views, including the four rating bars, once per inflated row.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarImage;
        TextView nameText;
        TextView dateText;
        TextView commentText;
        RatingBar yThucRating;
        RatingBar tiepThuRating;
        RatingBar doanKetRating;
        RatingBar thucHanhRating;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            dateText = itemView.findViewById(R.id.date_text);
            commentText = itemView.findViewById(R.id.comment_text);
            yThucRating = itemView.findViewById(R.id.y_thuc_rating);
            tiepThuRating = itemView.findViewById(R.id.tiep_thu_rating);
            doanKetRating = itemView.findViewById(R.id.doan_ket_rating);
            thucHanhRating = itemView.findViewById(R.id.thuc_hanh_rating);
            avatarImage = itemView.findViewById(R.id.avatar_image);
        }
    }
}
