/*
 * Shows a list of media items full screen in a pager, starting at a chosen index. onCreate reads
 * the list and the start position from the launch extras. It then binds the views, and
 * initPagerAdapter passes the list to ImageZoomAdapter and moves the pager to that position. The
 * back button finishes the activity.
 */
package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ImageZoomAdapter;
import com.vn.veldeto.entity.MediaItem;

import java.util.ArrayList;

/**
 * Provides the ability to zoom image media.
 */
public class ImageZoomActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private ImageZoomAdapter imageZoomAdapter;
    private ArrayList<MediaItem> listMedia = new ArrayList<>();
    private int currentPosition = 0;

    @OnClick(R.id.back_button) void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window
        // opens without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without any extras, the empty list and position 0 set in the field declarations are
        // kept.
        if (bundle != null) {
            listMedia = bundle.getParcelableArrayList("LIST_MEDIA_ITEM_KEY");
            currentPosition = bundle.getInt("POSITION_KEY", 0);
        }

        setContentView(R.layout.activity_image_zoom);
        ButterKnife.bind(this);

        initPagerAdapter();
    }

    /**
     * Init view pager for zoom photos.
     */
    private void initPagerAdapter() {

        imageZoomAdapter = new ImageZoomAdapter(this, listMedia);
        viewPager.setAdapter(imageZoomAdapter);
        // ViewPager clamps an index past the last page to the last page, and a negative one to the
        // first. For example, a position of 9 with three items opens the third item.
        viewPager.setCurrentItem(currentPosition);
    }
}
