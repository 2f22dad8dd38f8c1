/*
 * Supplies one LessonFragment per entry of the tab_title string array. The tab count and each
 * tab's title come from that same array, so they stay aligned by index. Each fragment learns its
 * position both through its tabIndex field and through the "TAB_INDEX_KEY" argument.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.lesson.LessonFragment;

public class LessonPagerAdapter extends FragmentPagerAdapter {
  private String[] titleList;
  private Context mContext;

  public LessonPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.mContext = context;
    titleList = this.mContext.getResources().getStringArray(R.array.tab_title);
  } // constructor

  @Override
  public Fragment getItem(int position) {
    LessonFragment f = LessonFragment.newInstance();
    // Also kept in the arguments, so a fragment the system recreates without getItem reads its
    // tab back from them.
    f.tabIndex = position;
    Bundle args = new Bundle();
    args.putInt("TAB_INDEX_KEY", position);
    f.setArguments(args);
    return f;
  }

  @Override
  public int getCount() {
    // Adding or removing a tab_title entry changes the page count directly, with no other code to
    // update.
    return titleList.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titleList[position];
  }
}
