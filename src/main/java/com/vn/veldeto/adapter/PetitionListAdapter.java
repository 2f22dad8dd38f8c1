package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.petition.CreatePetitionActivity;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;

/**
 * Adapter for List tab in Petition
 */
public class PetitionListAdapter extends BaseRecyclerViewAdapter {

    //Member variable
    private ArrayList<Absence> listAbsence = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy.
     */
    public PetitionListAdapter(Context mContext, ArrayList<Absence> listAbsence) {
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
        //Create the layout from petition_list_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.petition_list_item, parent, false);
        return new PetitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final Absence absence= listAbsence.get(position);
        // Cast holds because onCreateViewHolder only creates PetitionViewHolder.
        PetitionViewHolder petitionHolder = (PetitionViewHolder) holder;

        //if petition status is set, show a BLUE circle, else ORANGE
        if (absence.isStatus())
            petitionHolder.statusView.setBackgroundResource(R.drawable.bg_blue_circle);
        else petitionHolder.statusView.setBackgroundResource(R.drawable.bg_orange_circle);

        //Format dateText to "day in week, ngày date"
        String date = DateUtils.formatDateToString(absence.getDateFrom());
        // date and day both come from getDateFrom(), so the weekday always matches the date shown.
        String day = DateUtils.formatDateToDayInWeek(absence.getDateFrom());

        //Set data to views
        petitionHolder.dateText.setText(day + ", ngày " + date);

        // absence is final so the click opens the petition of this row.
        petitionHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, CreatePetitionActivity.class);
                // Absence is put in the extra as an object, so it has to be Serializable or
                // Parcelable.
                intent.putExtra("PETITION_KEY", absence);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in petition item in list tab
     */
    private class PetitionViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView dateText;
        View statusView;
        LinearLayout mainLayout;

        //Constructor of the view holder
        public PetitionViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            statusView = itemView.findViewById(R.id.status_view);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
