/*
 * Shows a tabbed pager for one Service that arrives as a parcelable in the launching intent.
 * onCreate reads the service, sets the layout and binds views before building the pager, because
 * the pager setup uses the bound fields. The adapter gets the service and the fragment manager,
 * and a page listener recolors the tab labels each time the selected page changes.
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
import com.vn.veldeto.adapter.HocPhiPagerAdapter;
import com.vn.veldeto.entity.Service;
import com.vn.veldeto.utils.ViewUtils;

public class HocPhiActivity extends ActionbarActivity {

	@Bind(R.id.view_pager)
	ViewPager viewPager;

	@Bind(R.id.indicator_view)
	PagerSlidingTabStrip indicatorView;
	private HocPhiPagerAdapter hocPhiPagerAdapter;
	private Service service;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, service stays null and is handed to the adapter as null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			service = bundle.getParcelable("SERVICE_KEY");
		}

		setTitleActionBar(R.string.hoc_phi);
		setContentView(R.layout.activity_hoc_phi);
		ButterKnife.bind(this);

		initViewPager();
	}

	private void initViewPager() {
		// Position 0 is colored on a delayed post, not directly, so it runs after createViewPager
		// below has attached the strip to the pager.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewUtils.setTabTextColor(HocPhiActivity.this, 0, indicatorView);
			}
		}, 50);
		createViewPager();
	}

	private void createViewPager() {
		hocPhiPagerAdapter = new HocPhiPagerAdapter(getSupportFragmentManager(), this, service);
		viewPager.setAdapter(hocPhiPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				ViewUtils.setTabTextColor(HocPhiActivity.this, position, indicatorView);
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
		// Keeps two pages on each side of the current one alive, so their fragments are not
		// rebuilt while swiping within that range.
		viewPager.setOffscreenPageLimit(2);
		indicatorView.setViewPager(viewPager);
	}
}
