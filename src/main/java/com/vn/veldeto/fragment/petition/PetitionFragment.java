/*
 * Hosts the petition pages in a view pager with a sliding tab strip that follows it. The pager's
 * adapter supplies the child page fragments. The strip is attached only after the adapter is set.
 * Tab text colour is set for page 0 shortly after setup, and again each time a page is selected.
 */
package com.vn.veldeto.fragment.petition;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.PetitionPagerAdapter;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.ViewUtils;

public class PetitionFragment extends BaseFragment {

    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.indicator_view) PagerSlidingTabStrip indicatorView;

    private PetitionPagerAdapter petitionPagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not taken
        // from the container.
        View view = inflater.inflate(R.layout.fragment_petition, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
    }

    private void initViewPager() {
        // The runnable is posted, so it runs only after createViewPager below has set the adapter
        // and attached the strip, and it colours tab 0 about 50 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(getActivity(), 0, indicatorView);
            }
        }, 50);
        createViewPager();
    }

    private void createViewPager() {
        // adapter
        petitionPagerAdapter = new PetitionPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(petitionPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ViewUtils.setTabTextColor(getActivity(), position, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);

        // indicator view
        indicatorView.setViewPager(viewPager);
    }
}
