/*
 * Binds ServiceItem entries to service_other_item rows in a RecyclerView. Each row shows the start
 * and end dates, the name, a formatted price and a thumbnail that Glide loads, with a default
 * image while it loads. The register button's label and background show whether the item is
 * already registered. Tapping the button hands the item to the listener given to
 * setServiceListener, and the adapter makes no registration call itself. The constructor keeps a
 * reference to the caller's list, and getItemCount reads its size directly.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.ServiceItem;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.Utils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for Others tab of a service
 */
public class ServiceOtherAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stays null until setServiceListener is called, and the button click calls it directly, so it
     * must be set before any row can be tapped.
     */
    private ServiceOtherAdapterListener serviceListener;

    public interface ServiceOtherAdapterListener {
        void onRegisterService(ServiceItem service);
    }

    public void setServiceListener(ServiceOtherAdapterListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    //Member variable
    private ArrayList<ServiceItem> listService = new ArrayList<>();

    public ServiceOtherAdapter(Context mContext, ArrayList<ServiceItem> listService) {
        super(mContext);
        // Replaces the empty default list with the caller's own list, so rows reflect that list's
        // current contents whenever they are rebound.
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
        //Create the layout from service_other_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_other_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //Assign values to local variables
        final ServiceItem service = listService.get(position);
        ServiceViewHolder serviceHolder = (ServiceViewHolder) holder;

        //Set data to views
        serviceHolder.dateText.setText(DateUtils.formatDateToString(service.getMinDate()));
        // minDate goes to dateText and maxDate to maxDateText, and both use the same one-argument
        // DateUtils format.
        serviceHolder.maxDateText.setText(DateUtils.formatDateToString(service.getMaxDate()));
        serviceHolder.nameText.setText(service.getName());
        serviceHolder.priceText.setText(Utils.formatPrice(service.getPrice()));

        //Load URL from server to ImageView
        Glide.with(mContext).load(service.getThumbnail())
                .placeholder(R.drawable.ic_service_item_default).into(serviceHolder.serviceImage);

        // Both branches set the text and the background because row views are recycled. If only
        // the registered case were set, a reused row could keep the previous item's blue
        // "registered" look.
        if (service.isReg()) {
            serviceHolder.registerButton.setText(R.string.has_register);
            serviceHolder.registerButton.setBackgroundResource(R.drawable.bg_blue_button);
        } else {
            serviceHolder.registerButton.setText(R.string.register);
            serviceHolder.registerButton.setBackgroundResource(R.drawable.bg_orange_button);
        }

        // A new listener is attached on every bind. It captures the final local for this position,
        // so a recycled button reports the item now shown rather than the one it first held.
        serviceHolder.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                serviceListener.onRegisterService(service);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in service item
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView dateText;
        TextView nameText;
        TextView priceText;
        TextView maxDateText;
        Button registerButton;
        CircleImageView serviceImage;

        //Constructor of the view holder
        public ServiceViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            maxDateText = (TextView) itemView.findViewById(R.id.max_date_text);
            registerButton = (Button) itemView.findViewById(R.id.register_button);
            serviceImage = (CircleImageView) itemView.findViewById(R.id.service_image);
        }
    }
}
