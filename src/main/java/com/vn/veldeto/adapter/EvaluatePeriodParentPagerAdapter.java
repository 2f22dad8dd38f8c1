/*
 * Supplies the pages of a tabbed pager for period evaluations. Page titles and the page count both
 * come from the tab_title_evaluate string array. Each page is an EvaluatePeriodParentFragment:
 * position 1 gets the MONTH type and every other position gets WEEK.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.fragment.evaluate.EvaluatePeriodParentFragment;

public class EvaluatePeriodParentPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] titleList;

    public EvaluatePeriodParentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // getCount follows this array's length. If the array grew past two entries, the extra
        // pages would also get WEEK fragments.
        this.titleList = mContext.getResources().getStringArray(R.array.tab_title_evaluate);
    }

    @Override
    public Fragment getItem(int position) {
        // WEEK is the default for position 0 and for any position other than 1.
        int type = EvaluateType.WEEK.toInt();
        if (position == 1)
            type = EvaluateType.MONTH.toInt();
        // FragmentPagerAdapter calls getItem only when the fragment for a position is not already
        // held by the FragmentManager, so each page is normally created once.
        return EvaluatePeriodParentFragment.newInstance(type);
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
