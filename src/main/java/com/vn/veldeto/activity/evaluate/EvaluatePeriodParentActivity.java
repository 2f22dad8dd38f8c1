/*
 * Shows a parent's period evaluations as swipeable pages, with a ViewPager filled by
 * EvaluatePeriodParentPagerAdapter and a PagerSlidingTabStrip bound to it. The starting tab comes
 * from the launching intent. The current tab's text color is set through ViewUtils once, shortly
 * after setup, and again on every page selection.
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
import com.vn.veldeto.adapter.EvaluatePeriodParentPagerAdapter;
import com.vn.veldeto.utils.ViewUtils;

public class EvaluatePeriodParentActivity extends ActionbarActivity {

    @Bind(R.id.indicator_view)
    PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private int currentTabIndex;
    private EvaluatePeriodParentPagerAdapter evaluatePagerAdapter;

    public EvaluatePeriodParentActivity() {
        // Default tab when the intent has no extras or no CURRENT_TAB_INDEX_KEY.
        currentTabIndex = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentTabIndex = bundle.getInt("CURRENT_TAB_INDEX_KEY", 0);
        }

        setTitleActionBar(R.string.period_evaluate);
        setContentView(R.layout.activity_evaluate_period_parent);
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager() {
        // Color the current tab once the tab strip has been laid out
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ViewUtils.setTabTextColor(EvaluatePeriodParentActivity.this, viewPager.getCurrentItem(), indicatorView);
            }
        }, 50);
        createViewPager();
    }

    private void createViewPager() {
        evaluatePagerAdapter = new EvaluatePeriodParentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(evaluatePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ViewUtils.setTabTextColor(EvaluatePeriodParentActivity.this, position, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps two pages on each side of the current one alive instead of ViewPager's default of
        // one, so nearby tabs are not rebuilt when swiped to.
        viewPager.setOffscreenPageLimit(2);
        // ViewPager clamps an index beyond the adapter's range to the nearest valid page.
        viewPager.setCurrentItem(currentTabIndex);
        indicatorView.setViewPager(viewPager);
    }
}
