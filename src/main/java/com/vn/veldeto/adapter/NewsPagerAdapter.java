package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.news.NewsListFragment;

/**
 * One NewsListFragment per entry of the tab_title array, the same array that sets the lesson tabs.
 */
public class NewsPagerAdapter extends FragmentPagerAdapter {
  private String[] titleList;
  private Context mContext;

  public NewsPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.mContext = context;
    titleList = this.mContext.getResources().getStringArray(R.array.tab_title);
  } // constructor

  @Override
  public Fragment getItem(int position) {
    return NewsListFragment.newInstance(position);
  } // getItem

  @Override
  public int getCount() {
    return titleList.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titleList[position];
  } // getPageTitle
}
