/*
 * Supplies one ServiceTeacherFragment page for each Service in the list, titled with that
 * service's name. Each page it creates is given the currently selected date.
 */
package com.vn.veldeto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.entity.Service;
import com.vn.veldeto.fragment.service.ServiceTeacherFragment;

import java.util.ArrayList;

public class ServiceTeacherPagerAdapter extends FragmentPagerAdapter {

    private String selectedDate;

    private ArrayList<Service> listService;

    public ServiceTeacherPagerAdapter(FragmentManager fm, String date, ArrayList<Service> listService) {
        super(fm);
        this.selectedDate = date;
        this.listService = listService;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for this page, so
        // the date set here reaches newly created pages.
        ServiceTeacherFragment fragment = ServiceTeacherFragment.newInstance(listService.get(position));
        fragment.setSelectedDate(selectedDate);
        return fragment;
    }

    @Override
    public int getCount() {
        return listService.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listService.get(position).getName();
    }

    /**
     * Stores the date for pages created later and asks the pager to refresh.
     */
    public void setSelectedDate(String date){
        selectedDate = date;
        notifyDataSetChanged();
    }
}
