/*
 * Shows a pager with the adapter's news pages plus one extra last page of notifications, a tab
 * strip above it, and an add button that appears only for a teacher who is on that last page.
 * onViewCreated reads the account type before initViewPager, because showAddButton, which runs at
 * the end of the setup, needs isTeacher. The wrapped adapter creates the NotificationFragment when
 * the pager first asks for the last page and keeps it in a field. onActivityResult later hands a
 * notification returned by the create screen to that fragment.
 */
package com.vn.veldeto.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.news.CreateNotificationActivity;
import com.vn.veldeto.adapter.NewsPagerAdapter;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.ViewUtils;

/**
 * Home news tab: NewsPagerAdapter's news pages, followed by one page of school notifications
 * (NotificationFragment). On that page a teacher gets an add button that opens
 * CreateNotificationActivity; the notification it returns is put at the top of the list.
 */
public class NewsFragment extends BaseFragment {

    /**
     * Only a result that carries this request code is read as a new notification.
     */
    private static final int CREATE_NOTIFICATION_REQUEST = 1;

    @Bind(R.id.indicator_view) PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.add_button) ImageButton addButton;

    private NewsPagerAdapter newsPagerAdapter;
    /**
     * Set only when the adapter builds the last page, so it is null until then; onActivityResult
     * checks for that.
     */
    private NotificationFragment notificationFragment;
    private boolean isTeacher;

    @OnClick(R.id.add_button)
    void onAddClick() {
        Intent intent = new Intent(getActivity(), CreateNotificationActivity.class);
        startActivityForResult(intent, CREATE_NOTIFICATION_REQUEST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Compares the stored int with TEACHER's int form. It is read before initViewPager, so the
        // first showAddButton call sees the right value.
        isTeacher = pref.getAccountType() == AccountType.TEACHER.toInt();
        initViewPager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create screen, or a result with no intent, brings nothing to add.
        if (requestCode == CREATE_NOTIFICATION_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            News news = data.getParcelableExtra("NEWS_KEY");
            if (news != null && notificationFragment != null) {
                notificationFragment.addNotifyList(news);
            }
        }
    }

    private void initViewPager() {
        // Posted to the main looper and run 50 ms later, which is after setViewPager below has
        // connected the strip to the pager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(getActivity(), 0, indicatorView);
            }
        }, 50);

        // The news pages come from NewsPagerAdapter; the notification page is added after them.
        newsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), getActivity()) {
            @Override
            public Fragment getItem(int position) {
                // The base adapter serves 0 to super.getCount() - 1, so the first index past them
                // is the notification page. For example, with 3 news pages, positions 0 to 2 are
                // news and position 3 is notifications.
                if (position == super.getCount()) {
                    notificationFragment = new NotificationFragment();
                    return notificationFragment;
                }
                return super.getItem(position);
            }

            @Override
            public int getCount() {
                // One more than the base count, so the last index, getCount() - 1, is the
                // notification page that showAddButton tests for.
                return super.getCount() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same index test as getItem, so the title and the page stay matched.
                if (position == super.getCount()) {
                    return getString(R.string.notification);
                }
                return super.getPageTitle(position);
            }
        };
        viewPager.setAdapter(newsPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether from a swipe or a tab tap, so the tab colour
                // and the button follow the current page.
                ViewUtils.setTabTextColor(getActivity(), position, indicatorView);
                showAddButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Every page stays alive, so the notification list can take a new item at any time.
        viewPager.setOffscreenPageLimit(newsPagerAdapter.getCount() - 1);
        // The strip reads its titles from the pager's adapter, so the adapter has to be set first.
        indicatorView.setViewPager(viewPager);
        // ViewPager does not call onPageSelected for the page shown at the start, so the button's
        // state for that page is set here.
        showAddButton(viewPager.getCurrentItem());
    }

    /**
     * Only a teacher creates notifications, and only from the notification page.
     */
    private void showAddButton(int position) {
        // Uses the wrapped count. With 3 news pages it is 4, so only position 3 shows the button.
        boolean isNotificationPage = position == newsPagerAdapter.getCount() - 1;
        addButton.setVisibility(isTeacher && isNotificationPage ? View.VISIBLE : View.GONE);
    }
}
