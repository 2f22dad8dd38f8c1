/*
 * Supplies the pages of a tabbed pager for a single Service. Titles and the page count come from
 * the tab_title_service string array. Position 0 is a HocPhiFragment, every other position is a
 * ServiceHistoryFragment, and both are built from the same Service passed to the constructor.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.service.HocPhiFragment;
import com.vn.veldeto.fragment.service.ServiceHistoryFragment;

public class HocPhiPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] titleList;
    private Service service;

    public HocPhiPagerAdapter(FragmentManager fm, Context context, Service service) {
        super(fm);
        this.mContext = context;
        this.service = service;
        // getCount follows this array's length, so the number of tabs is decided by resources, not
        // by this class.
        this.titleList = mContext.getResources().getStringArray(R.array.tab_title_service);
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the HocPhiFragment. Any other index falls through to the history
        // page.
        if (position == 0) {
            return HocPhiFragment.newInstance(service);
        } else {
            return ServiceHistoryFragment.newInstance(service);
        }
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
