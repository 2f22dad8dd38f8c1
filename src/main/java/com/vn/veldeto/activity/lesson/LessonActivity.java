/*
 * Shows lessons as swipeable pages under a tab strip. onCreate sets the layout, binds the views
 * and builds the pager. The adapter supplies the pages, and every page change recolors the
 * selected tab through ViewUtils.
 */
package com.vn.veldeto.activity.lesson;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.LessonPagerAdapter;
import com.vn.veldeto.utils.ViewUtils;

public class LessonActivity extends ActionbarActivity {

    @Bind(R.id.indicator_view)
    PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private LessonPagerAdapter lessonPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.lesson);
        setContentView(R.layout.activity_lesson);
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager() {
        // Highlight the first tab once the tab strip has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(LessonActivity.this, 0, indicatorView);
            }
        }, 50L);

        createViewPager();
    }

    private void createViewPager() {
        lessonPagerAdapter = new LessonPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(lessonPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                ViewUtils.setTabTextColor(LessonActivity.this, page, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps up to two pages on each side of the current one alive, so nearby lesson pages are
        // not recreated on swipes.
        viewPager.setOffscreenPageLimit(2);

        // Must follow setAdapter, because the strip reads the pager's adapter to build its tabs.
        indicatorView.setViewPager(viewPager);
    }
}
