/*
 * Shows the attendance screen as a tabbed pager whose starting tab, notification flag and absence
 * come from the intent extras and are passed on to AttendancePagerAdapter. onCreate has to call
 * ButterKnife.bind before initViewPager, because the pager setup uses the bound viewPager and
 * indicatorView. Tab text colour is set through ViewUtils twice: once by a delayed task after
 * start, and again on every page selection.
 */
package com.vn.veldeto.activity.petition;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.AttendancePagerAdapter;
import com.vn.veldeto.entity.Absence;
import com.vn.veldeto.utils.ViewUtils;

public class AttendanceActivity extends ActionbarActivity {
    @Bind(R.id.indicator_view)
    PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Created once in createViewPager. It receives the notification flag through its constructor
     * and the absence through setAbsence.
     */
    private AttendancePagerAdapter attendancePagerAdapter;
    private int currentTabIndex = 0;
    private boolean isNotification = false;
    private Absence absence;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNotification = bundle.getBoolean("IS_NOTIFICATION_KEY", false);
            // Defaults to tab 0 when the extra is absent. It becomes the first page shown through
            // setCurrentItem in createViewPager.
            currentTabIndex = bundle.getInt("CURRENT_TAB_INDEX_KEY", 0);
            // May stay null when no bundle or no PETITION_KEY extra was sent. It is handed to the
            // adapter as is.
            absence = bundle.getParcelable("PETITION_KEY");
        }

        setTitleActionBar(R.string.attendance);
        setContentView(R.layout.activity_attendance);
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager() {
        // Colour the shown tab once the tab strip has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(AttendanceActivity.this, viewPager.getCurrentItem(), indicatorView);
            }
        }, 50);

        createViewPager();
    }

    private void createViewPager() {
        // The fragment manager lets the adapter build its tab pages as fragments owned by this
        // activity.
        attendancePagerAdapter = new AttendancePagerAdapter(getSupportFragmentManager(), this, isNotification);
        attendancePagerAdapter.setAbsence(absence);
        viewPager.setAdapter(attendancePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selected page repaints the tab text; the shown tab is first coloured by the task
                // posted in initViewPager.
                ViewUtils.setTabTextColor(AttendanceActivity.this, position, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps two pages on each side of the current one alive, so switching between nearby tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTabIndex);

        // Attached last, because PagerSlidingTabStrip reads its tabs from the pager's adapter,
        // which must already be set.
        indicatorView.setViewPager(viewPager);
    }
}
