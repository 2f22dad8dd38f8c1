package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.MediaNews;

import java.util.ArrayList;

/**
 * Preview of the news item's images in CreateNewsActivity: a picked image shows from its local
 * URI, an image already on the server loads from its path.
 */
public class CreateNewsAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<MediaNews> listMedia = new ArrayList<>();

    public CreateNewsAdapter(Context context, ArrayList<MediaNews> listMedia) {
        super(context);
        // Shared with the news item, so the activity only needs notifyDataSetChanged.
        this.listMedia = listMedia;
    }

    @Override
    public int getItemCount() {
        return listMedia.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.create_news_item, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaNews media = listMedia.get(position);
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        // A non-null URI wins over the path, so a picked image shows from the device even if a
        // path is also set.
        if (media.getUri() != null) {
            viewHolder.itemImage.setImageURI(media.getUri());
        } else {
            // Only server images go through Glide. The placeholder shows while the path loads.
            Glide.with(mContext).load(media.getPath()).placeholder(R.drawable.img_news_default).into(viewHolder.itemImage);
        }
    }

    /**
     * Finds the image view once per inflated row, and every bind reuses it.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;

        public MediaViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
