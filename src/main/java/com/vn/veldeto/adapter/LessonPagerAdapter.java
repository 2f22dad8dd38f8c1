package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vn.veldeto.R;
import com.vn.veldeto.fragment.lesson.LessonFragment;

/**
 * One LessonFragment per entry of the tab_title string array, so the array length sets the number
 * of tabs.
 */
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
    // Set straight after creation and not saved in the arguments, so the fragment only knows its
    // tab while this instance lives.
    f.tabIndex = position;
    return f;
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
