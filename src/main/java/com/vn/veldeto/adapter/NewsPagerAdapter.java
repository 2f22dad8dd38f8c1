package com.vn.veldeto.adapter;

import android.content.Context;
import android.os.Bundle;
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
    NewsListFragment f = NewsListFragment.newInstance();
    // Also kept in the arguments, so a fragment the system recreates without getItem reads its
    // tab back from them.
    f.tabIndex = position;
    Bundle args = new Bundle();
    args.putInt("TAB_INDEX_KEY", position);
    f.setArguments(args);
    return f;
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
