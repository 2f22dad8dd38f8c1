/*
 * Lists teachers as read-only rows, each showing a name and a round avatar, with no click
 * handling. It reuses the children_profile_item layout, takes the caller's list as given, and
 * loads each avatar through Glide with a default placeholder.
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
import com.vn.veldeto.entity.Teacher;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

public class ChildrenTeacherAdapter extends BaseRecyclerViewAdapter {
    /**
     * The constructor swaps in the caller's list, so the count and rows follow that list object.
     */
    private ArrayList<Teacher> listTeacher = new ArrayList<>();

    public ChildrenTeacherAdapter(Context context, ArrayList<Teacher> list) {
        super(context);
        this.listTeacher = list;
    }

    @Override
    public int getItemCount() {
        return listTeacher.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View itemView = layoutInflater.inflate(R.layout.children_profile_item, parent, false);

        return new ProfileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Teacher item = listTeacher.get(position);
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        viewHolder.nameText.setText(item.getName());
        // The placeholder covers the image left from the row's earlier teacher until this avatar
        // arrives.
        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(viewHolder.avatarImage);
    }

    /**
     * It needs name_text and a CircleImageView with the id avatar_image in the inflated layout, or
     * the casts below fail.
     */
    private class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CircleImageView avatarImage;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name_text);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.avatar_image);
        }
    }
}
