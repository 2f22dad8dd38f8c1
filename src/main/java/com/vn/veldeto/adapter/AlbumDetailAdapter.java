/*
 * Shows the items of an existing album as a read-only grid, one image or video tile per item, with
 * no add tile. It chooses how to show a tile the same way the create grid does: local media data
 * when present, otherwise the stored path or a default picture. A tap reports the tile's position
 * and item to the listener given through setListener.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.enums.MediaType;

import java.util.ArrayList;

public class AlbumDetailAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor keeps the caller's list itself in place of this empty one, so the caller's
     * changes show after a notify call.
     */
    private ArrayList<AlbumItem> listAlbumItem = new ArrayList<>();

    /**
     * Called without a null check, so it has to be set before any tile is tapped.
     */
    private AlbumDetailAdapterListener listener;

    public AlbumDetailAdapter(Context context, ArrayList<AlbumItem> listAlbumItem) {
        super(context);
        this.listAlbumItem = listAlbumItem;
    }

    @Override
    public int getItemCount() {
        return listAlbumItem.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_detail_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AlbumItem item = listAlbumItem.get(position);
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        // An item whose type is not the IMAGE string is drawn as a video.
        if (item.getItemType().equals(MediaType.IMAGE.toString())) {
            // Visibility is set in both branches because a recycled holder may have shown the
            // other kind.
            viewHolder.videoImage.setVisibility(View.GONE);
            if (item.isMediaData()) {
                viewHolder.itemImage.setImageURI(item.getMediaData().getImageUri());
            } else {
                // A stored image loads from its path, and the placeholder shows until it arrives
                // or if loading fails.
                Glide.with(mContext).load(item.getItemPath()).placeholder(R.drawable.img_album_detail_default).into(viewHolder.itemImage);
            }
        } else {
            viewHolder.videoImage.setVisibility(View.VISIBLE);
            if (item.isMediaData()) {
                // Local video data gives a frame from the video URI, while a stored video only
                // gets a fixed background.
                Glide.with(mContext).load(item.getMediaData().getVideoUri()).into(viewHolder.itemImage);
            } else {
                viewHolder.itemImage.setImageResource(R.drawable.bg_video_default);
            }
        }
        // The listener is set again on each bind, so the captured position and item belong to the
        // row now shown.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, item);
            }
        });
    }

    public void setListener(AlbumDetailAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the tile's views once, when the row is inflated.
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage, videoImage;
        RelativeLayout mainLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            videoImage = (ImageView) itemView.findViewById(R.id.video_image);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    public interface AlbumDetailAdapterListener {
        void onItemClick(int index, AlbumItem item);
    }
}
