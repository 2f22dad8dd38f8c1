/*
 * Builds one ChildrenProfileFragment per child for a view pager and titles each page with that
 * child's name. Page count and titles come straight from the given list.
 */
package com.vn.veldeto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.entity.Children;
import com.vn.veldeto.fragment.ChildrenProfileFragment;

import java.util.ArrayList;

public class ChildrenProfilePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Children> listChildren;

    public ChildrenProfilePagerAdapter(FragmentManager fm, ArrayList<Children> list) {
        super(fm);
        this.listChildren = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
        // fragments it already created are reused from the manager.
        return ChildrenProfileFragment.newInstance(listChildren.get(position));
    }

    @Override
    public int getCount() {
        return listChildren.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listChildren.get(position).getName();
    }
}
