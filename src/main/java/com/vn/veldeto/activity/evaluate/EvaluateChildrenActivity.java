/*
 * Shows a ViewPager of evaluation pages with a PagerSlidingTabStrip above it. initViewPager builds
 * the pager adapter and links the strip to the pager. It also keeps the tab text colour in step
 * with the selected page through ViewUtils.setTabTextColor.
 */
package com.vn.veldeto.activity.evaluate;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.EvaluateChildrenPagerAdapter;
import com.vn.veldeto.utils.ViewUtils;

public class EvaluateChildrenActivity extends ActionbarActivity {
    @Bind(R.id.indicator_view)
    PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private EvaluateChildrenPagerAdapter evaluatePagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.period_evaluate);
        setContentView(R.layout.activity_evaluate_children);
        ButterKnife.bind(this);
        initViewPager();
    }

    private void initViewPager() {
        // The Handler is created on the main thread during onCreate, so this runnable runs 50 ms
        // later, after createViewPager has linked the strip to the pager. It colours tab 0 as
        // selected, since the listener added in createViewPager only reacts to later page changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(EvaluateChildrenActivity.this, 0, indicatorView);
            }
        }, 50);

        // create view pager
        createViewPager();
    }

    private void createViewPager() {
        evaluatePagerAdapter = new EvaluateChildrenPagerAdapter(getSupportFragmentManager(),
                EvaluateChildrenActivity.this);
        viewPager.setAdapter(evaluatePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ViewUtils.setTabTextColor(EvaluateChildrenActivity.this, position, indicatorView);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override public void onPageScrollStateChanged(int state) {}
        });

        // Keeps up to two pages on each side of the current one alive, so swiping between nearby
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        indicatorView.setViewPager(viewPager);
    }
}
