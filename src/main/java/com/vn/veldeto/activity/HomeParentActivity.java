/*
 * Hosts the parent's main screen: a ten-page, non-swipeable pager driven by a tab strip with
 * custom tab views, a toolbar whose title and right button follow the selected tab, and a side
 * drawer menu. onCreate builds the pager before linking and decorating the tabs, then wires the
 * toolbar and drawer, starts RegistrationIntentService and registers a local receiver for message
 * broadcasts. tabPosition, set by tabListener, is the shared state onClick reads to decide what
 * the right button does. Extras from a push notification or a conversation can send the screen
 * straight to the message page at index 8.
 */
package com.vn.veldeto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.account.AccountParentActivity;
import com.vn.veldeto.activity.account.SettingActivity;
import com.vn.veldeto.activity.album.AlbumActivity;
import com.vn.veldeto.activity.lesson.LessonActivity;
import com.vn.veldeto.activity.petition.CreatePetitionActivity;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.fragment.ChildrenFragment;
import com.vn.veldeto.fragment.ContactFragment;
import com.vn.veldeto.fragment.ConversationFragment;
import com.vn.veldeto.fragment.HomeParentFragment;
import com.vn.veldeto.fragment.HomeTeacherFragment;
import com.vn.veldeto.fragment.NotifySystemFragment;
import com.vn.veldeto.fragment.NotifyTeacherFragment;
import com.vn.veldeto.fragment.news.NewsFragment;
import com.vn.veldeto.fragment.petition.PetitionFragment;
import com.vn.veldeto.fragment.service.ServiceFragment;
import com.vn.veldeto.services.RegistrationIntentService;
import com.vn.veldeto.utils.DialogUtils;
import com.vn.veldeto.utils.NotificationUtils;
import com.vn.veldeto.view.LockableViewPager;
import com.vn.veldeto.view.MenuView;

import java.util.ArrayList;
import java.util.List;

public class HomeParentActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.drawer_layout) DrawerLayout drawer;
    @Bind(R.id.menu_view) MenuView menuView;
    @Bind(R.id.title_text) TextView toolbarTitle;
    @Bind(R.id.type_text) TextView toolbarType;
    @Bind(R.id.home_layout) LinearLayout homeLayout;
    @Bind(R.id.right_button) ImageButton rightButton;
    @Bind(R.id.tab_layout) TabLayout tabLayout;
    @Bind(R.id.view_pager) LockableViewPager viewPager;

    /**
     * Fragments kept in fields so handlers can call into them; each one's page index is fixed by
     * the order of addFrag calls in setupViewPager.
     */
    private NotifySystemFragment notifySystemFragment;
    private NewsFragment newsFragment;
    private ContactFragment contactFragment;
    private ConversationFragment conversationFragment;
    private ChildrenFragment childrenFragment;
    private PetitionFragment petitionFragment;
    private NotifyTeacherFragment notifyTeacherFragment;
    private ServiceFragment serviceFragment;

    /**
     * Index of the selected tab, updated only by tabListener; starts at 0, matching the home page
     * shown first.
     */
    private int tabPosition = 0;
    private ViewPagerAdapter pagerAdapter;

    private Notify mNotify;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are optional; a missing key leaves its field null and skips its redirect at
        // the end of onCreate.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mNotify = bd.getParcelable("NOTIFICATION_KEY");
            conversation = bd.getParcelable("CONVERSATION_KEY");
        }
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Page changes come only from tab and menu selections, not from swiping the content.
        viewPager.setSwipeable(false);
        // Must precede setupWithViewPager, which creates one tab per adapter page; setupTabIcons
        // relies on those tabs existing, since getTabAt returns null for an index with no tab.
        setupViewPager();

        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        tabLayout.setBackgroundColor(getResources().getColor(R.color.color_brown_bg));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        // The listener is added after setupTabIcons has already selected tab 0, so that first
        // selection never reaches it; the two calls below set the home-tab toolbar state by hand.
        tabLayout.addOnTabSelectedListener(tabListener);

        setSupportActionBar(toolbar);
        toolbarType.setText(R.string.parent);
        showHomeView(true);
        showRightButton(false, 0);
        rightButton.setOnClickListener(this);

        menuView.setOnItemClickListener(menuListener);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // setAccountView runs on every opening, not once at setup.
                menuView.setAccountView();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        // With the drawer indicator off, the toggle shows the ic_menu drawable and no longer opens
        // the drawer itself, so navigation clicks go to the listener below, which opens or closes
        // the start drawer depending on whether it is visible.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else  {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        drawer.setDrawerListener(toggle);
        // syncState matches the navigation icon to the drawer's current open or closed state once
        // the toggle is attached.
        toggle.syncState();

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        IntentFilter filter = new IntentFilter("MESSAGE_ACTION_KEY");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of the activity, even while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // The value 8 is the conversation page index from setupViewPager.
        if(mNotify != null) {
            NotificationUtils.moveToWhenPushNotify(this, mNotify, viewPager, 8);
        }

        if(conversation != null) {
            // Jumping to page 8 first shows the message tab; moveMessageActivity is then called on
            // the same ConversationFragment instance the adapter holds at that page.
            viewPager.setCurrentItem(8);
            conversationFragment.moveMessageActivity(conversation);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; only with it closed does back log out and then
        // finish through the default handling.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            DialogUtils.logout(this);
            super.onBackPressed();
        }
    }

    /** Logs out when the screen is destroyed, unless it is being recreated **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Not when the screen is only being recreated for a configuration change such as a rotation.
        if (!isChangingConfigurations()) {
            DialogUtils.logout(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is shown only on tabs 1, 5 and 6 (see tabListener), and an invisible view
        // takes no taps, so these are the only tabs whose button a user can press.
        if(v.getId() == R.id.right_button) {
            if(tabPosition == 1) { // notify system
                notifySystemFragment.deleteAllNotify();
            } else if(tabPosition == 5) { // Contact
                showMoreContact();
            } else if(tabPosition == 6) { // xin nghi
                startActivity(new Intent(this, CreatePetitionActivity.class));
            }
        }
    }

    private void setupViewPager() {
        // The index given to restoredFragment equals the page's position in the addFrag order
        // below: 1, 5 and 8.
        notifySystemFragment = (NotifySystemFragment) restoredFragment(viewPager, 1, new NotifySystemFragment());
        contactFragment = (ContactFragment) restoredFragment(viewPager, 5, new ContactFragment());
        newsFragment = new NewsFragment();
        conversationFragment = (ConversationFragment) restoredFragment(viewPager, 8, new ConversationFragment());
        childrenFragment = new ChildrenFragment();
        petitionFragment = new PetitionFragment();
        notifyTeacherFragment = new NotifyTeacherFragment();
        serviceFragment = new ServiceFragment();

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order fixes every index used elsewhere: 0 parent home, 1 system notices, 2 news, 3
        // children, 4 HomeTeacherFragment, 5 contacts, 6 petitions, 7 services, 8 conversations, 9
        // teacher notices.
        pagerAdapter.addFrag(new HomeParentFragment());
        pagerAdapter.addFrag(notifySystemFragment);
        pagerAdapter.addFrag(newsFragment);
        pagerAdapter.addFrag(childrenFragment);
        pagerAdapter.addFrag(new HomeTeacherFragment());
        pagerAdapter.addFrag(contactFragment);
        pagerAdapter.addFrag(petitionFragment);

        pagerAdapter.addFrag(serviceFragment);
        pagerAdapter.addFrag(conversationFragment);
        pagerAdapter.addFrag(notifyTeacherFragment);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 on each side exceeds the largest distance between two of the ten pages
        // (9), so no page is torn down when another is selected.
        viewPager.setOffscreenPageLimit(10);
    }

    private void setupTabIcons() {
        // The bound 10 matches the ten pages added in setupViewPager; a larger bound would reach a
        // null tab.
        for(int i = 0; i < 10; i++) {
            setupTabIcon(i);
        }
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
    }

    private void setupTabIcon(final int position) {
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Inflated with a null parent; the view is installed as the tab's custom view at the end,
        // replacing the default tab label.
        View view = LayoutInflater.from(this).inflate(R.layout.tabbar_item, null);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_image);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);

        switch (position) {
            case 0:
                itemImage.setImageResource(R.drawable.ic_tab_home);
                titleText.setText(R.string.home_tab);
                break;
            case 1:
                itemImage.setImageResource(R.drawable.ic_tab_notify_home);
                titleText.setText(R.string.notify_tab);
                break;
            case 2:
                itemImage.setImageResource(R.drawable.ic_tab_news_home);
                titleText.setText(R.string.news_tab);
                break;
            case 3:
                itemImage.setImageResource(R.drawable.ic_tab_con_home);
                titleText.setText(R.string.children_tab);
                break;
            case 4:
                itemImage.setImageResource(R.drawable.ic_tab_add_home_normal);
                titleText.setText(R.string.more_tab);
                break;
            case 5:
                itemImage.setImageResource(R.drawable.ic_tab_contact_home);
                titleText.setText(R.string.contact_tab);
                break;
            case 6:
                itemImage.setImageResource(R.drawable.ic_tab_xin_nghi_home);
                titleText.setText(R.string.xin_nghi_tab);
                break;
            case 7:
                itemImage.setImageResource(R.drawable.ic_tab_service_home);
                titleText.setText(R.string.service_tab);
                break;
            case 8:
                itemImage.setImageResource(R.drawable.ic_tab_message_home);
                titleText.setText(R.string.message_tab);
                break;
            // Given the ten-tab loop, only position 9 reaches the default case.
            default:
                itemImage.setImageResource(R.drawable.ic_tab_noti_teacher_home);
                titleText.setText(R.string.gv_notify_tab);
                break;
        }

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping tab 4's view does not select it; it scrolls the strip toward a
                // horizontal offset equal to the screen width, bringing the later tabs into view.
                if(position == 4) {
                    tabLayout.setSmoothScrollingEnabled(true);
                    tabLayout.smoothScrollTo(getWidthScreen(), 0);
                } else {
                    // Every other position selects its tab, which fires tabListener.
                    tab.select();
                }
            }
        });

        tabLayout.getTabAt(position).setCustomView(view);
    }

    /**
     * imageId is read only when the button is shown; INVISIBLE rather than GONE keeps the button's
     * space in the toolbar.
     */
    private void showRightButton(boolean isShowButton, int imageId) {
        if(isShowButton) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(imageId);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Exactly one of the home layout and the plain title is visible at a time.
     */
    private void showHomeView(boolean flag) {
        if(flag) {
            homeLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    private int getWidthScreen() {
        // Width in pixels of the default display, used as a scroll target for the tab strip.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void showMoreContact() {
        MoreDialog moreDialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        // Item order is what the listener checks: index 0 syncs contacts, and index 1 (cancel) has
        // no branch.
        ArrayList<String> listMores = new ArrayList<String>();
        listMores.add(getString(R.string.sync_contact));
        listMores.add(getString(R.string.cancel));
        moreDialog.setListMore(listMores);
        moreDialog.setMoreDialogListener(moreDialogListener);
        moreDialog.show();
    }

    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            if(position == 0) {
                if(contactFragment != null) {
                    showToast(R.string.sync_contact_info);
                    contactFragment.syncContact();
                }
            }
        }
    };

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the pages in addFrag order; getItem returns the stored instance, so positions
         * equal list indices and the adapter builds no fragments itself.
         */
        private final List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(BaseFragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page reports the same title; the visible tab label comes from the custom view
            // set in setupTabIcon.
            return "POKI";
        }
    }

    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Saved for onClick, which chooses the right button's action from it.
            tabPosition = tab.getPosition();

            // Positions 4 and 9 have no branch of their own and fall to the final else, titled as
            // notifications with no button.
            if(tabPosition == 0) { // Home
                showRightButton(false, 0);
                showHomeView(true);
            } else {
                showHomeView(false);
                if (tabPosition == 1) { // notify system
                    toolbarTitle.setText(R.string.notification);
                    showRightButton(true, R.drawable.ic_remove_navi);
                } else if(tabPosition == 2) { // news
                    toolbarTitle.setText(R.string.news);
                    showRightButton(false, 0);
                } else if(tabPosition == 3) { // con
                    toolbarTitle.setText(R.string.children);
                    showRightButton(false, 0);
                } else if(tabPosition == 5) { // contact
                    toolbarTitle.setText(R.string.contact);
                    showRightButton(true, R.drawable.ic_more_navi);
                } else if(tabPosition == 6) { // xin nghi
                    toolbarTitle.setText(R.string.petition);
                    showRightButton(true, R.drawable.ic_add_news);
                } else if(tabPosition == 7) { // service
                    toolbarTitle.setText(R.string.service);
                    showRightButton(false, 0);
                } else if(tabPosition == 8) { // message
                    toolbarTitle.setText(R.string.message);
                    showRightButton(false, 0);
                } else {
                    toolbarTitle.setText(R.string.notification);
                    showRightButton(false, 0);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private MenuView.MenuAdapterListener menuListener = new MenuView.MenuAdapterListener() {
        @Override
        public void onItemClick(int position) {
            // The drawer closes before any action. Positions 1 and 2 switch to tabs 6 and 7 rather
            // than opening screens, so tabListener updates the toolbar, and any position above 4
            // shows the logout dialog.
            drawer.closeDrawer(GravityCompat.START);
            if (position == 0) { // Lesson
                Intent lesson = new Intent(HomeParentActivity.this, LessonActivity.class);
                startActivity(lesson);
            } else if (position == 1) { // Petition
                tabLayout.getTabAt(6).select();
            } else if (position == 2) { // Service
                tabLayout.getTabAt(7).select();
            }  else if (position == 3) { // picture
                Intent album = new Intent(HomeParentActivity.this, AlbumActivity.class);
                startActivity(album);
            } else if (position == 4) { // setting
                Intent setting = new Intent(HomeParentActivity.this, SettingActivity.class);
                startActivity(setting);
            } else { // Logout
                DialogUtils.showLogoutDialog(HomeParentActivity.this);
            }
        }

        @Override
        public void onAccountClick() {
            drawer.closeDrawer(GravityCompat.START);
            Intent account = new Intent(HomeParentActivity.this, AccountParentActivity.class);
            startActivity(account);
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // check the action
            if ("MESSAGE_ACTION_KEY".equals(intent.getAction())) {
                // The pager moves to conversation page 8, while the contact from the extras goes
                // to contactFragment's moveMessageActivity; without extras only the page changes.
                viewPager.setCurrentItem(8);
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    Contact contact = bundle.getParcelable("CONTACT_KEY");
                    contactFragment.moveMessageActivity(contact);
                }
            }
        }
    };
}
