/*
 * Pager adapter that creates one EvaluateChildrenFragment per tab and passes it the evaluation
 * type as an int. The tab count and titles both come from one string array resource.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.enums.EvaluateType;
import com.vn.veldeto.fragment.evaluate.EvaluateChildrenFragment;

/**
 * The teacher's two period tabs: position 1 gives monthly, every other position gives weekly.
 */
public class EvaluateChildrenPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] titleList;

    public EvaluateChildrenPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        // The tab count follows this array's length. A third entry would add a tab, and getItem
        // would give it the weekly type.
        this.titleList = mContext.getResources().getStringArray(R.array.tab_title_evaluate);
    }

    @Override
    public Fragment getItem(int position) {
        int type = EvaluateType.WEEK.toInt();
        if (position == 1)
            type = EvaluateType.MONTH.toInt();
        // FragmentPagerAdapter calls getItem only for a position that has no fragment yet, so each
        // tab's fragment is created once and then reused.
        return EvaluateChildrenFragment.newInstance(type);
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
