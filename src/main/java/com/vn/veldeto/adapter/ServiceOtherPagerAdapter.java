/*
 * Supplies the two tabs of one service's screen. The constructor reads the tab_title_service array
 * once, and its length drives getCount while its entries give getPageTitle. getItem passes the
 * Service from the constructor to a ServiceOtherFragment at position 0 and to a
 * ServiceHistoryFragment at any other position, so both tabs work on the same service.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.service.ServiceHistoryFragment;
import com.vn.veldeto.fragment.service.ServiceOtherFragment;

/**
 * Adapter for ViewPager with Others and History tabs of a service
 */
public class ServiceOtherPagerAdapter extends FragmentPagerAdapter {

    //Member variable
    private Context mContext;
    private String[] titleList;
    /**
     * Set only in the constructor and shared by both fragments that getItem creates.
     */
    private Service service;

    //Constructor of adapter
    public ServiceOtherPagerAdapter(FragmentManager fragmentManager, Context ctx, Service service) {
        super(fragmentManager);

        mContext = ctx;
        this.service = service;
        titleList = mContext.getResources().getStringArray(R.array.tab_title_service);
    }

    @Override
    public Fragment getItem(int position) {
        //Create fragment base on each tab's position
        if (position == 0) {
            return ServiceOtherFragment.newInstance(service);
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
