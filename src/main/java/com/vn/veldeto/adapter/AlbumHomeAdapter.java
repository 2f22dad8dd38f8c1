/*
 * Shows album covers in a plain RecyclerView adapter that keeps its own Context instead of using
 * the shared base adapter. Tapping a cover opens the detail screen for that album, passing the
 * Album object as an extra.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.entity.Album;

import java.util.ArrayList;

public class AlbumHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor swaps this empty list for the caller's list, not a copy.
     */
    private ArrayList<Album> listAlbum = new ArrayList<>();

    public AlbumHomeAdapter(Context mContext, ArrayList<Album> listAlbum) {
        this.mContext = mContext;
        this.listAlbum = listAlbum;
    }

    @Override
    public int getItemCount() {
        return listAlbum.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_home_item, parent, false);
        return new AlbumHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Album album = listAlbum.get(position);
        AlbumHomeViewHolder viewHolder = (AlbumHomeViewHolder) holder;
        // This uses its own placeholder drawable, shown until the cover loads or when loading
        // fails.
        Glide.with(mContext).load(album.getImagePath()).placeholder(R.drawable.img_hoat_dong_home_default).into(viewHolder.itemImage);
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Album goes into the Intent extra under ALBUM_KEY, the same key the other
                // album adapters use for the detail screen.
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("ALBUM_KEY", album);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Public holder whose image and row layout are found once per inflated view.
     */
    public class AlbumHomeViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;
        public LinearLayout mainLayout;

        public AlbumHomeViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
