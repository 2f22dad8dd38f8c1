package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter for Parent List
 */
public class ParentListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Set through setAdapterListener; it stays null until then, and a row click before that throws
     * a NullPointerException.
     */
    private ParentListAdapterListener adapterListener;

    public interface ParentListAdapterListener {
        /**
         * Called with the Account bound to the tapped row.
         */
        void onItemClick(Account account);
    }

    public void setAdapterListener(ParentListAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    //Member variable
    private ArrayList<Account> listAccount = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show once the adapter is
     * notified.
     */
    public ParentListAdapter(Context mContext, ArrayList<Account> listAccount) {
        super(mContext);
        this.listAccount = listAccount;
    }

    /**
     * This method returns the number of items present in the list
     */
    @Override
    public int getItemCount() {
        return listAccount.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create the layout from parent_list_item layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.parent_list_item, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position must be below getItemCount(), which is the size of the same list.
        final Account acc = listAccount.get(position);
        // Safe only because onCreateViewHolder always returns a ParentViewHolder.
        final ParentViewHolder parentHolder = (ParentViewHolder) holder;

        parentHolder.nameText.setText(acc.getDisplayName());

        //If current account is checked, show ic_checked, else ic_uncheck
        if (acc.isChecked())
            parentHolder.chooseImage.setImageResource(R.drawable.ic_checked);
        else parentHolder.chooseImage.setImageResource(R.drawable.ic_uncheck);

        //Load avatar from server to ImageView
        Glide.with(mContext).load(acc.getAvatar())
                .placeholder(R.drawable.ic_avatar_default).into(parentHolder.avatarImage);

        // A new listener is set on every bind, so a recycled row always reports the account it now
        // shows.
        parentHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if no listener was set through setAdapterListener.
                adapterListener.onItemClick(acc);
            }
        });
    }

    /**
     * This class is used to hold reference to all views in parent item
     */
    private class ParentViewHolder extends RecyclerView.ViewHolder {

        //Holder variable
        TextView nameText;
        /**
         * prefixText is looked up but never given data here.
         */
        TextView prefixText;
        ImageView chooseImage;
        LinearLayout mainLayout;
        CircleImageView avatarImage;

        //Constructor of the view holder
        public ParentViewHolder(View itemView) {
            super(itemView);

            //Assign values to local variables
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            prefixText = (TextView) itemView.findViewById(R.id.prefix_text);
            chooseImage = (ImageView) itemView.findViewById(R.id.choose_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_image);
        }
    }
}
