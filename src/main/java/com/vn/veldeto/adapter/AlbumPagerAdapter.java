/*
 * Builds one AlbumFragment page per entry of the tab_title string array, so the number of tabs
 * follows that array. Each page learns its tab index both through a field and through its
 * arguments.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.album.AlbumFragment;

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
        // FragmentPagerAdapter calls this only for a page it does not already hold, so each tab is
        // built once per fragment manager.
        AlbumFragment fragment = AlbumFragment.newInstance();
        // Also kept in the arguments, so a fragment the system builds again without getItem reads
        // its tab back from them.
        fragment.tabIndex = position;
        Bundle args = new Bundle();
        args.putInt("TAB_INDEX_KEY", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count equals the array length, so getPageTitle never gets a position outside the
        // array.
        return titleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }
}
