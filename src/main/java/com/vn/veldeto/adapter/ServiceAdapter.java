package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.service.HocPhiActivity;
import com.vn.veldeto.activity.service.ServiceOtherActivity;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for Service list
 */
public class ServiceAdapter extends BaseRecyclerViewAdapter {

    //Member variable
    private ArrayList<Service> listService = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy.
     */
    public ServiceAdapter(Context mContext, ArrayList<Service> listService) {
        super(mContext);
        this.listService = listService;
    }

    /**
     * This method returns the number of items present in the list
     */
    @Override
    public int getItemCount() {
        return listService.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create the layout from service_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final Service service = listService.get(position);
        // Cast holds because onCreateViewHolder only creates ServiceViewHolder.
        ServiceViewHolder serviceHolder = (ServiceViewHolder) holder;

        //Set data to views
        serviceHolder.serviceText.setText(service.getName());

        //Load URL from server to ImageView
        Glide.with(mContext).load(service.getThumbnail())
                .placeholder(R.drawable.ic_service_item_default).into(serviceHolder.serviceImage);

        // service is final so each row opens its own service.
        serviceHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // displayType 1 opens HocPhiActivity; any other value, such as 0 or 2, opens
                // ServiceOtherActivity.
                Intent intent;
                // ServiceHistoryAdapter uses the same displayType test, so both paths must change
                // together.
                if (service.getDisplayType() == 1)
                    //if displayType == 1, open HocPhiActivity
                    intent = new Intent(mContext, HocPhiActivity.class);
                else
                    //else, open ServiceOtherActivity
                    intent = new Intent(mContext, ServiceOtherActivity.class);

                // Both target activities read the service under "SERVICE_KEY", so Service has to
                // be Serializable or Parcelable.
                intent.putExtra("SERVICE_KEY", service);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in service item
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView serviceText;
        LinearLayout mainLayout;
        CircleImageView serviceImage;

        //Constructor of the view holder
        public ServiceViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            serviceText = (TextView) itemView.findViewById(R.id.service_text);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            serviceImage = (CircleImageView) itemView.findViewById(R.id.service_image);
        }
    }
}
