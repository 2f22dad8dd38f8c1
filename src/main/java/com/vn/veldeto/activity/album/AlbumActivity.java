/*
 * Sets up the album screen: onCreate sets the title and layout, binds the views, then calls
 * initViewPager, which wires the pager adapter, the tab strip and the tab text colouring. Whether
 * the options menu has items depends on the account type stored in pref. Choosing the add item
 * starts album creation.
 */
package com.vn.veldeto.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.adapter.AlbumPagerAdapter;
import com.vn.veldeto.entity.Album;
import com.vn.veldeto.enums.AccountType;
import com.vn.veldeto.utils.ViewUtils;

/**
 * Shows the album pages in a ViewPager with a tab strip. A teacher also gets a menu item that
 * opens CreateAlbumActivity; the new album reaches the lists through CREATE_ALBUM_ACTION_KEY.
 */
public class AlbumActivity extends ActionbarActivity {

    @Bind(R.id.indicator_view)
    PagerSlidingTabStrip indicatorView;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private AlbumPagerAdapter albumPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleActionBar(R.string.album);
        setContentView(R.layout.activity_album);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. initViewPager uses the bound fields, so it must come after.
        ButterKnife.bind(this);

        initViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (pref.getAccountType() == AccountType.TEACHER.toInt()) {
            getMenuInflater().inflate(R.menu.menu_album, menu);
        }
        // Returning true shows the menu even when nothing was inflated, so other accounts get an
        // empty menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other item, such as the home button, is left to the base class.
        if (item.getItemId() != R.id.action_add) {
            return super.onOptionsItemSelected(item);
        }

        // CreateAlbumActivity reads the album even when creating, so an empty one is passed.
        Intent intent = new Intent(this, CreateAlbumActivity.class);
        intent.putExtra("IS_EDIT_KEY", false);
        intent.putExtra("ALBUM_KEY", new Album());
        startActivity(intent);
        return true;
    }

    private void initViewPager() {
        // Highlight the first tab once the tab strip has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 0 is the page shown first; later pages are coloured by onPageSelected.
                ViewUtils.setTabTextColor(AlbumActivity.this, 0, indicatorView);
            }
        }, 50L);

        albumPagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(albumPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                // Recolours the tab texts each time a page becomes the selected one.
                ViewUtils.setTabTextColor(AlbumActivity.this, page, indicatorView);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);

        // Runs after setAdapter, because the strip reads its tabs from the pager's adapter.
        indicatorView.setViewPager(viewPager);
    }
}
