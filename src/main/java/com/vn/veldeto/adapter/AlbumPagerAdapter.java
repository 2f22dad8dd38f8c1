package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.album.AlbumFragment;

/**
 * One AlbumFragment per tab title; the number of tabs comes from the tab_title string array.
 */
public class AlbumPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] titleList;

    public AlbumPagerAdapter(FragmentManager fragmentManager, Context mContext) {
        super(fragmentManager);
        this.mContext = mContext;
        titleList = mContext.getResources().getStringArray(R.array.tab_title);
    }

    @Override
    public Fragment getItem(int position) {
        AlbumFragment fragment = AlbumFragment.newInstance();
        // The tab index is set on a field after creation, so it is lost if the system builds the
        // fragment again.
        fragment.tabIndex = position;
        return fragment;
    }

    @Override
    public int getCount() {
        return titleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
