/*
 * Shows a tabbed pager for one Service passed in the intent, and uses that service's name as the
 * screen title. It reuses the same layout as the tuition pager screen. onCreate reads the service
 * first because the title needs it, then sets the layout, binds views and builds the pager. A page
 * listener recolors the tab labels on each page change.
 */
package com.vn.veldeto.activity.service;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.ServiceOtherPagerAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.utils.ViewUtils;

public class ServiceOtherActivity extends ActionbarActivity {

	@Bind(R.id.view_pager)
	ViewPager viewPager;

	@Bind(R.id.indicator_view)
	PagerSlidingTabStrip indicatorView;
	private ServiceOtherPagerAdapter servicePagerAdapter;
	private Service service;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service must be read before the title is set, because the title is the service's
		// name.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			service = bundle.getParcelable("SERVICE_KEY");
		}

		setTitleActionBar(service.getName());
		setContentView(R.layout.activity_hoc_phi);
		ButterKnife.bind(this);

		initViewPager();
	}

	private void initViewPager() {
		// The first tab's color is applied on a 50 ms delayed post, after createViewPager below
		// has linked the strip to the pager.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewUtils.setTabTextColor(ServiceOtherActivity.this, 0, indicatorView);
			}
		}, 50);
		createViewPager();
	}

	private void createViewPager() {
		// The adapter receives the service so its pages can work on that service.
		servicePagerAdapter = new ServiceOtherPagerAdapter(getSupportFragmentManager(), this, service);
		viewPager.setAdapter(servicePagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				ViewUtils.setTabTextColor(ServiceOtherActivity.this, position, indicatorView);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// do nothing
			}

			@Override
			public void onPageScrollStateChanged(int status) {
				// do nothing
			}

		});
		// Two pages on either side of the visible one stay alive, so swiping between nearby tabs
		// keeps their fragments.
		viewPager.setOffscreenPageLimit(2);
		indicatorView.setViewPager(viewPager);
	}
}
