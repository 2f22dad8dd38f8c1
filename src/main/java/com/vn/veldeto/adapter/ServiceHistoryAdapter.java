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
import com.vn.veldeto.activity.service.HocPhiDetailActivity;
import com.vn.veldeto.activity.service.ServiceOtherDetailActivity;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter for History tab of a service
 */
public class ServiceHistoryAdapter extends BaseRecyclerViewAdapter {

    //Member variable
    private ArrayList<Date> listDate = new ArrayList<>();
    /**
     * One service shared by every month row; it decides which detail screen opens.
     */
    private Service service;

    /**
     * Keeps the caller's list, not a copy.
     */
    public ServiceHistoryAdapter(Context mContext, ArrayList<Date> listDate, Service service) {
        super(mContext);
        this.listDate = listDate;
        this.service = service;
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
        //Create the layout from service_history_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final Date fullDate= listDate.get(position);
        // Cast holds because onCreateViewHolder only creates HistoryViewHolder.
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;

        //Format dateText to MM/yyyy
        String month = DateUtils.formatDateToString(fullDate, "MM/yyyy");

        //Set data to views
        historyHolder.dateText.setText("Tháng " + month);

        // fullDate is final so the click sends the month of this row.
        historyHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // Same displayType test as ServiceAdapter: 1 opens HocPhiDetailActivity, anything
                // else opens ServiceOtherDetailActivity.
                if (service.getDisplayType() == 1)
                    intent = new Intent(mContext, HocPhiDetailActivity.class);
                else
                    intent = new Intent(mContext, ServiceOtherDetailActivity.class);

                intent.putExtra("SERVICE_KEY", service);
                // Sent as a string in this format, for example 2017-03-01T00:00:00, together with
                // the service.
                intent.putExtra("DATE_KEY", DateUtils.formatDateToString(fullDate, "yyyy-MM-dd'T'HH:mm:ss"));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in service history item
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView dateText;
        LinearLayout mainLayout;
        /**
         * statusView is looked up but never given data here.
         */
        View statusView;

        //Constructor of the view holder
        public HistoryViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            statusView = itemView.findViewById(R.id.status_view);
        }
    }
}
