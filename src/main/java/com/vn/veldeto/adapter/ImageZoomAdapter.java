/*
 * Pages through MediaItem entries in a ViewPager. An item whose type equals MediaType.IMAGE shows
 * a zoomable image loaded from its path. Any other type shows a video thumbnail, and tapping it
 * opens PlayVideoActivity. Each page's root view is also its key object, which is why
 * isViewFromObject uses an identity check and destroyItem removes that same view.
 */
package com.vn.veldeto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.PlayVideoActivity;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.enums.MediaType;
import com.vn.veldeto.utils.Utils;

import java.util.ArrayList;

public class ImageZoomAdapter extends PagerAdapter {

    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ArrayList<MediaItem> listMedia = new ArrayList<>();

    public ImageZoomAdapter(Activity activity, ArrayList<MediaItem> listMedia) {
        this.mActivity = activity;
        this.listMedia = listMedia;
        // The inflater is taken from the activity's own services, so inflated views get the
        // activity's theme.
        mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listMedia.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final MediaItem item = listMedia.get(position);

        View view = mLayoutInflater.inflate(R.layout.image_zoom_pager_item, container, false);

        ZoomageView zoomImage = view.findViewById(R.id.image_view);
        ImageView videoImage = view.findViewById(R.id.video_image);

        RelativeLayout videoLayout = view.findViewById(R.id.video_layout);

        // The type string is compared with MediaType.IMAGE.toString(). Every other value is
        // handled as video.
        if (item.getType().equals(MediaType.IMAGE.toString())) {
            // is image
            zoomImage.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);

            // ZoomageView handles pinch zoom itself. Glide loads the path into it at bind time.
            Glide.with(mActivity).load(item.getPath()).into(zoomImage);
        } else {
            // video
            zoomImage.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

            // With no uri, the default video background is shown. With a uri, Glide loads a
            // thumbnail from that content uri.
            if (item.getUri() == null) {
                videoImage.setImageResource(R.drawable.bg_video_default);
            } else {
                Glide.with(mActivity).load(item.getUri()).into(videoImage);
            }

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored path is used by default. When a uri exists, it is resolved to a
                    // file path through Utils.getRealPathFromURI, so the player always gets a path
                    // string.
                    String path = item.getPath();
                    if (item.getUri() != null) {
                        path = Utils.getRealPathFromURI(mActivity, item.getUri());
                    }

                    moveToPlayView(path);
                }
            });
        }
        // PagerAdapter requires instantiateItem to add its view to the container. The returned
        // view then serves as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of image_zoom_pager_item is a RelativeLayout. Any other root
        // type would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the exact view returned by instantiateItem.
        return view == object;
    }

    /**
     * Sends the resolved path under URL_PATH_KEY, and PlayVideoActivity reads the video location
     * from that extra.
     */
    private void moveToPlayView(String path) {
        Intent intent = new Intent(mActivity, PlayVideoActivity.class);
        intent.putExtra("URL_PATH_KEY", path);
        mActivity.startActivity(intent);
    }
}
