/*
 * Lists parents as read-only rows, each showing a name and a round avatar, with no click handling.
 * The caller's list is shown as given, rows are inflated from children_profile_item, and Glide
 * loads each avatar with a default placeholder.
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
import com.vn.veldeto.entity.Parent;
import com.vn.veldeto.view.CircleImageView;

import java.util.ArrayList;

public class ChildrenParentAdapter extends BaseRecyclerViewAdapter {
    /**
     * The constructor replaces this with the caller's list, so this initial empty list is never
     * shown.
     */
    private ArrayList<Parent> listParent = new ArrayList<>();

    public ChildrenParentAdapter(Context context, ArrayList<Parent> list) {
        super(context);
        this.listParent = list;
    }

    @Override
    public int getItemCount() {
        return listParent.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View itemView = layoutInflater.inflate(R.layout.children_profile_item, parent, false);

        return new ProfileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Parent item = listParent.get(position);
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        viewHolder.nameText.setText(item.getName());
        // The placeholder replaces whatever image the recycled row held until the new avatar
        // loads.
        Glide.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.drawable.ic_avatar_default)
                .into(viewHolder.avatarImage);
    }

    /**
     * The avatar is cast to CircleImageView, so the layout's avatar_image view must be of that
     * type.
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
