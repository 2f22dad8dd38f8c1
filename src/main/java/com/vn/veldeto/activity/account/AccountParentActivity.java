/*
 * Fills the parent's account page from the account stored in preferences. onCreate binds the views
 * and builds the child pages once, while onResume refreshes the name, phone and avatar each time
 * the screen returns. The tab text is colored for the selected page, first after a short delay and
 * then on every page change.
 */
package com.vn.veldeto.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.adapter.ChildrenProfilePagerAdapter;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.utils.ViewUtils;
import com.vn.veldeto.view.CircleImageView;

/**
 * The parent's account page, opened from the drawer header: the stored account's details, the way
 * to EditAccountActivity, the password change, and one profile page per child of the account.
 */
public class AccountParentActivity extends AccountActivity {

    @Bind(R.id.account_avatar_image) CircleImageView avatarImage;
    @Bind(R.id.account_name_text) TextView nameText;
    @Bind(R.id.account_phone_text) TextView phoneText;
    @Bind(R.id.indicator_view) PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager) ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.account_title);
        setContentView(R.layout.activity_account_parent);
        // Binding must follow setContentView and come before initViewPager, which uses the bound
        // pager and strip.
        ButterKnife.bind(this);

        initViewPager();
    }

    /**
     * The details are read again on every return, so an edit made in EditAccountActivity shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        Account account = pref.getAccount();
        nameText.setText(account.getDisplayName());
        phoneText.setText(account.getPhone());
        // The large default avatar shows until the stored avatar URL loads.
        Glide.with(this).load(account.getAvatar()).placeholder(R.drawable.ic_large_avatar_default)
                .into(avatarImage);
    }

    /**
     * One ChildrenProfileFragment per child stored with the account at login.
     */
    private void initViewPager() {
        // Posted 50 ms ahead so it runs after setViewPager below has built the tabs; the first
        // page gets no onPageSelected call of its own.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setTabTextColor(AccountParentActivity.this, 0, indicatorView);
            }
        }, 50L);

        // The child list is read only here in onCreate, so resuming does not rebuild the pages.
        ChildrenProfilePagerAdapter pagerAdapter = new ChildrenProfilePagerAdapter(getSupportFragmentManager(),
                pref.getAccount().getListChildren());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors the tabs whenever a page is chosen, whether by a swipe or a tap on a
                // tab.
                ViewUtils.setTabTextColor(AccountParentActivity.this, position, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The strip needs the pager to have its adapter already, so this call must stay after
        // setAdapter.
        indicatorView.setViewPager(viewPager);
    }
}
