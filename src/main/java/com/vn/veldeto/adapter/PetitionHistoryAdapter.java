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
import com.vn.veldeto.activity.petition.PetitionListActivity;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for History tab in Petition
 */
public class PetitionHistoryAdapter extends BaseRecyclerViewAdapter {

    //Member variable
    private ArrayList<Date> listDate = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy; each Date is one month row.
     */
    public PetitionHistoryAdapter(Context mContext, ArrayList<Date> listDate) {
        super(mContext);
        this.listDate = listDate;
    }

    /**
     * This method returns the number of items present in the list
     */
    @Override
    public int getItemCount() {
        return listDate.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create the layout from petition_history_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.petition_history_item, parent, false);
        // Every row uses the same layout, so viewType is ignored.
        return new PetitionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final Date fullDate = listDate.get(position);
        // Cast holds because onCreateViewHolder only creates PetitionViewHolder.
        PetitionViewHolder petitionHolder = (PetitionViewHolder) holder;

        //Format dateText to MM/yyyy
        String month = DateUtils.formatDateToString(fullDate, "MM/yyyy");

        //Set data to views
        petitionHolder.dateText.setText("Tháng " + month);

        // fullDate is final so the click handler sends the date of this row, not of whichever row
        // is bound later.
        petitionHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PetitionListActivity.class);
                // PetitionListActivity reads the date under "DATE_KEY" as a string in this format,
                // for example 2017-03-01T00:00:00.
                intent.putExtra("DATE_KEY", DateUtils.formatDateToString(fullDate, "yyyy-MM-dd'T'HH:mm:ss"));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in petition history item
     */
    private class PetitionViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView dateText;
        LinearLayout mainLayout;

        //Constructor of the view holder
        public PetitionViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
