/*
 * Shows a numbered list of ServiceItem entries. Each row has a row number, the item name and its
 * price formatted by Utils.formatPrice. Rows are not interactive.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.ServiceItem;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

public class HocPhiAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor replaces this with the caller's list, which is kept rather than copied.
     */
    private ArrayList<ServiceItem> listService = new ArrayList<>();

    public HocPhiAdapter(Context context, ArrayList<ServiceItem> listService) {
        super(context);
        this.listService = listService;
    }

    @Override
    public int getItemCount() {
        return listService.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hoc_phi_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ServiceItem serviceItem = listService.get(position);
        final ServiceViewHolder viewHolder = (ServiceViewHolder) holder;

        // The row number is 1-based: position 0 shows "1" and position 4 shows "5". It is derived
        // from the list position, so it renumbers whenever the list changes.
        viewHolder.sttText.setText(String.valueOf(position + 1));
        viewHolder.nameText.setText(serviceItem.getName());
        // The raw price goes through Utils.formatPrice, so any display formatting happens there.
        viewHolder.priceText.setText(Utils.formatPrice(serviceItem.getPrice()));
    }

    /**
     * Holds the three text views of a hoc_phi_item row.
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView sttText;
        TextView nameText;
        TextView priceText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            sttText = itemView.findViewById(R.id.stt_text);
            nameText = itemView.findViewById(R.id.name_text);
            priceText = itemView.findViewById(R.id.price_text);
        }
    }
}
