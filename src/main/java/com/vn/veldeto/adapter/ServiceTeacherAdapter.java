/*
 * Shows registered services in a RecyclerView list. Each row holds the parent's name, the service
 * item's name, the creation date, a label built from the child's name, and the child's avatar
 * loaded by Glide. The list given to the constructor is read on every count and bind, so the
 * caller owns it and must notify the adapter after changing it.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.RegService;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

public class ServiceTeacherAdapter extends BaseRecyclerViewAdapter {

    /**
     * The empty initial list is replaced in the constructor, so rows always come from the caller's
     * list.
     */
    private ArrayList<RegService> listService = new ArrayList<>();

    public ServiceTeacherAdapter(Context context, ArrayList<RegService> listService){
        super(context);
        this.listService = listService;
    }

    @Override
    public int getItemCount() {
        return listService.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.service_teacher_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The getParent, getServiceItem and getChildren calls are not null-checked, so every
        // RegService in the list must have all three set.
        RegService service = listService.get(position);
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        serviceViewHolder.nameText.setText(service.getParent().getName());
        serviceViewHolder.serviceText.setText(service.getServiceItem().getName());
        serviceViewHolder.dateText.setText(DateUtils.formatDateToString(service.getCreatedDate()));
        // The label is a fixed prefix followed by the child's name, not the parent's.
        serviceViewHolder.prefixText.setText("Phụ huynh em " + service.getChildren().getName());
        // Glide shows ic_avatar_default until the child's avatar loads. mContext is inherited from
        // the base adapter.
        Glide.with(mContext)
                .load(service.getChildren().getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(serviceViewHolder.avatarImage);
    }

    /**
     * Looks up the row's views once per inflated item, so that binding a recycled row needs no
     * lookups.
     */
    private class ServiceViewHolder extends RecyclerView.ViewHolder{

        TextView nameText, serviceText, dateText, prefixText;
        CircleImageView avatarImage;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_text);
            prefixText = itemView.findViewById(R.id.prefix_text);
            dateText = itemView.findViewById(R.id.date_text);
            serviceText = itemView.findViewById(R.id.service_text);
            avatarImage = itemView.findViewById(R.id.avatar_image);
        }
    }
}
