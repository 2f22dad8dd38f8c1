/*
 * Supplies the two kinds of page of the attendance screen. Position 0 is the attendance list, and
 * every other position is a PetitionTeacherFragment built from the current absence and the
 * notification flag. The tab count and titles come from the tab_title_attendance string array.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.fragment.petition.AttendanceListFragment;
import com.vn.veldeto.fragment.petition.PetitionTeacherFragment;

public class AttendancePagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    private String[] titleList;

    /**
     * Stays null until setAbsence is called. It is read only when getItem builds a petition page.
     */
    private Absence absence;

    /**
     * Handed unchanged to each petition page built by getItem.
     */
    private boolean isNotification = false;

    public AttendancePagerAdapter(FragmentManager fragmentManager, Context mContext, boolean isNotification) {
        super(fragmentManager);
        this.mContext = mContext;
        this.isNotification = isNotification;
        titleList = mContext.getResources().getStringArray(R.array.tab_title_attendance);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Only position 0 gets the attendance list. Every other position gets a petition page.
            return AttendanceListFragment.newInstance();
        } else {
            // The absence held at this moment is used. Because FragmentPagerAdapter does not
            // rebuild a page it already holds, a later setAbsence does not reach an existing page.
            return PetitionTeacherFragment.newInstance(absence, isNotification);
        }
    }

    @Override
    public int getCount() {
        // The page count equals the title array length, so positions above 1 also become petition
        // pages if the array grows.
        return titleList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList[position];
    }

    public void setAbsence(Absence absence) {
        this.absence = absence;
    }
}
