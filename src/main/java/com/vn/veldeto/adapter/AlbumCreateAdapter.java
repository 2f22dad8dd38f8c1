/*
 * Backs the editing grid for an album being made. Position 0 is always drawn as an "add" tile,
 * whatever item sits there, so the list needs a leading entry at index 0. Every later position
 * shows an image or a video thumbnail. It uses local media data when the item has it and the
 * stored path or a default picture when it does not. Taps go to an AlbumCreateAdapterListener,
 * which must be set through setListener before the grid can be tapped.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.entity.AlbumItem;
import com.vn.veldeto.enums.MediaType;

import java.util.ArrayList;

public class AlbumCreateAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<AlbumItem> listAlbumItem = new ArrayList<>();

    /**
     * Used without a null check in the click handlers, so it has to be set before any tap.
     */
    private AlbumCreateAdapterListener listener;

    public AlbumCreateAdapter(Context context, ArrayList<AlbumItem> listAlbumItem) {
        super(context);
        this.listAlbumItem = listAlbumItem;
    }

    @Override
    public int getItemCount() {
        return listAlbumItem.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_create_item, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        final AlbumItem item = listAlbumItem.get(position);
        // Index 0 shows only the add tile. Its item is read but never drawn.
        if (position == 0) {
            viewHolder.removeButton.setVisibility(View.GONE);
            viewHolder.itemImage.setVisibility(View.GONE);
            viewHolder.videoImage.setVisibility(View.GONE);
            viewHolder.addImage.setVisibility(View.VISIBLE);
        } else {
            // Every view's visibility is set in both branches because holders are recycled. A
            // holder that showed the add tile may next show a media item, and the other way round.
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            viewHolder.itemImage.setVisibility(View.VISIBLE);
            viewHolder.addImage.setVisibility(View.GONE);
            // Any item type other than the IMAGE string is treated as video.
            if (item.getItemType().equals(MediaType.IMAGE.toString())) {
                viewHolder.videoImage.setVisibility(View.GONE);
                // Media picked on the device shows from its URI, and an item already stored loads
                // from its path with a default picture.
                if (item.isMediaData()) {
                    viewHolder.itemImage.setImageURI(item.getMediaData().getImageUri());
                } else {
                    Glide.with(mContext).load(item.getItemPath()).placeholder(R.drawable.img_album_detail_default).into(viewHolder.itemImage);
                }
            } else {
                // The video marker sits over the thumbnail. A stored video with no local data gets
                // a fixed background and no frame.
                viewHolder.videoImage.setVisibility(View.VISIBLE);
                if (item.isMediaData()) {
                    Glide.with(mContext).load(item.getMediaData().getVideoUri()).into(viewHolder.itemImage);
                } else {
                    viewHolder.itemImage.setImageResource(R.drawable.bg_video_default);
                }
            }
        }

        // This is set on index 0 too, but the button is hidden there, so it cannot be tapped.
        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteItemImage(item);
            }
        });
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile opens the gallery, and any other tile reports its position and
                // item.
                if (position == 0) {
                    listener.showGalleryImage();
                } else {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    public void setListener(AlbumCreateAdapterListener listener) {
        this.listener = listener;
    }

    private class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage, addImage, videoImage;
        ImageButton removeButton;
        FrameLayout mainLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            addImage = (ImageView) itemView.findViewById(R.id.add_image);
            videoImage = (ImageView) itemView.findViewById(R.id.video_image);
            removeButton = (ImageButton) itemView.findViewById(R.id.remove_button);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.main_layout);
        }
    }

    /**
     * Callbacks for the grid's three actions: open an item, pick new media and remove an item.
     */
    public interface AlbumCreateAdapterListener {
        void onItemClick(int index, AlbumItem item);
        void showGalleryImage();
        void deleteItemImage(AlbumItem item);
    }
}
