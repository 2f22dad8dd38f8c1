package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.dialog.ApprovePetitionDialog;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for Absence List of a teacher
 */
public class PetitionTeacherAdapter extends BaseRecyclerViewAdapter {

    //Member variable
    private ArrayList<Absence> listAbsence = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy.
     */
    public PetitionTeacherAdapter(Context mContext, ArrayList<Absence> listAbsence) {
        super(mContext);
        this.listAbsence = listAbsence;
    }

    /**
     * This method returns the number of items present in the list
     */
    @Override
    public int getItemCount() {
        return listAbsence.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create the layout from petition_teacher_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.petition_teacher_item, parent, false);
        return new PetitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final Absence absence = listAbsence.get(position);
        // Cast holds because onCreateViewHolder only creates PetitionViewHolder.
        PetitionViewHolder petitionHolder = (PetitionViewHolder) holder;

        // Both branches set the colours, so a recycled row never keeps the colour of a different
        // item.
        if (absence.isStatus()) {
            // Resources.getColor(int) without a theme is deprecated on newer APIs but still works.
            petitionHolder.titleText.setTextColor(mContext.getResources().getColor(R.color.color_status_petition));
            petitionHolder.contentText.setTextColor(mContext.getResources().getColor(R.color.color_status_petition));
        } else {
            petitionHolder.titleText.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
            petitionHolder.contentText.setTextColor(mContext.getResources().getColor(R.color.color_text_primary));
        }

        //set data to content text
        petitionHolder.contentText.setText("Học sinh " + absence.getChildren().getName() + " lớp "
                + absence.getClassName() + " xin nghỉ");

        //set data to dateText
        petitionHolder.dateText.setText(DateUtils.formatDateToString(absence.getCreatedDate()));

        //set data to timeText
        petitionHolder.timeText.setText(DateUtils.formatDateToString(absence.getCreatedDate(), "HH:mm"));

        //Load avatar from server to ImageView
        Glide.with(mContext).load(absence.getChildren().getAvatar())
                .placeholder(R.drawable.ic_avatar_default).into(petitionHolder.avatarImage);

        //when user click on item, open ApprovePetitionDialog
        petitionHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            // Each click builds a new dialog for the absence bound to this row.
            @Override
            public void onClick(View v) {

                // absence.getChildren() must be non-null for the bind above; the dialog is given
                // the same absence.
                ApprovePetitionDialog approvePetitionDialog = new ApprovePetitionDialog(mContext,
                        R.style.MaterialDialogSheet);
                // The absence is set before show() so the dialog has it when it appears.
                approvePetitionDialog.setAbsence(absence);
                approvePetitionDialog.show();
            }
        });
    }

    /**
     * This class is used to hold reference to all views in petition teacher item
     */
    private class PetitionViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView titleText;
        TextView contentText;
        TextView dateText;
        TextView timeText;
        CircleImageView avatarImage;
        LinearLayout mainLayout;

        //Constructor of the view holder
        public PetitionViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
