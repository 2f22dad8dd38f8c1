/*
 * Supplies the pages of the petition ViewPager. The constructor reads the tab_title_petition
 * string array once, and getCount and getPageTitle both use it, so the array's length sets how
 * many tabs appear. getItem builds a new list fragment for position 0 and a history fragment for
 * every other position.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.petition.PetitionHistoryFragment;
import com.vn.veldeto.fragment.petition.PetitionListFragment;

public class PetitionPagerAdapter extends FragmentPagerAdapter {

    //Member variable
    private Context mContext;
    private String[] titleList;

    //Constructor of adapter
    public PetitionPagerAdapter(FragmentManager fragmentManager, Context ctx) {
        super(fragmentManager);

        mContext = ctx;
        titleList = mContext.getResources().getStringArray(R.array.tab_title_petition);
    }

    @Override
    public Fragment getItem(int position) {
        //Create fragment base on each tab's position
        if (position == 0) {
            return PetitionListFragment.newInstance();
        } else {
            // Any position past 0 lands here, so a title array longer than two would show extra
            // history pages.
            return PetitionHistoryFragment.newInstance();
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
