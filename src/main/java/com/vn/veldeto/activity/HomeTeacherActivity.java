/*
 * Hosts the teacher's home screen: a five-page pager with a custom tab bar, a toolbar whose title
 * and right button follow the selected tab, and a navigation drawer menu. onCreate binds the
 * views, builds the pager and tabs, sets up the drawer toggle, starts the registration service and
 * registers a local message receiver. The selected index is kept in tabPosition, which tabListener
 * writes and onClick reads to choose the right button's action. The fragment fields are shared by
 * the button, dialog and broadcast handlers. Extras carrying a notification or conversation route
 * the user to a tab at startup, and destroying the activity, except for a configuration change,
 * logs the user out.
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
import com.vn.veldeto.activity.account.AccountTeacherActivity;
import com.vn.veldeto.activity.account.SettingActivity;
import com.vn.veldeto.activity.album.AlbumActivity;
import com.vn.veldeto.activity.lesson.LessonActivity;
import com.vn.veldeto.activity.news.CreateNewsActivity;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.entity.Conversation;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.entity.Notify;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.fragment.ContactFragment;
import com.vn.veldeto.fragment.ConversationFragment;
import com.vn.veldeto.fragment.HomeTeacherFragment;
import com.vn.veldeto.fragment.NotifySystemFragment;
import com.vn.veldeto.fragment.news.NewsFragment;
import com.vn.veldeto.services.RegistrationIntentService;
import com.vn.veldeto.utils.DialogUtils;
import com.vn.veldeto.utils.NotificationUtils;
import com.vn.veldeto.view.LockableViewPager;
import com.vn.veldeto.view.MenuView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeacherActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    @Bind(R.id.menu_view)
    MenuView menuView ;
    @Bind(R.id.title_text)
    TextView toolbarTitle;
    @Bind(R.id.type_text)
    TextView toolbarType;
    @Bind(R.id.home_layout)
    LinearLayout homeLayout;
    @Bind(R.id.right_button)
    ImageButton rightButton;

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    LockableViewPager viewPager;

    /**
     * Index of the selected tab, 0 to 4, written only by tabListener. It starts at 0 because tab 0
     * is selected before the listener is attached.
     */
    private int tabPosition = 0;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Filled by setupViewPager with whatever restoredFragment returns for each tab index, so the
     * handlers below can call into these tabs directly.
     */
    private NotifySystemFragment notifySystemFragment;
    private ContactFragment contactFragment;
    private NewsFragment newsFragment;
    private ConversationFragment conversationFragment;

    /**
     * Non-null only when the launching intent carried the matching extra, and each is used once at
     * the end of onCreate to route to a tab.
     */
    private Notify mNotify;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are only stored here; acting on them waits until the pager and fragments
        // exist.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNotify = bundle.getParcelable("NOTIFICATION_KEY");
            conversation = bundle.getParcelable("CONVERSATION_KEY");
        }

        setContentView(R.layout.activity_home);
        // Must follow setContentView so the bound ids exist; every @Bind field is null before this
        // call.
        ButterKnife.bind(this);

        viewPager.setSwipeable(false);
        // The adapter must be set before setupWithViewPager creates one tab per page, and
        // setupTabIcons then relies on tabs 0 to 4 existing.
        setupViewPager();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // Set color tab view
        tabLayout.setBackgroundColor(getResources().getColor(R.color.color_brown_bg));
        // A transparent indicator hides the selected-tab underline.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        // Added after setupTabIcons has already selected tab 0, so that first selection never
        // reaches the listener.
        tabLayout.addOnTabSelectedListener(tabListener);
        setSupportActionBar(toolbar);
        toolbarType.setText(R.string.teacher);

        // Sets by hand the state tabListener would give tab 0, since its selection was not
        // delivered to the listener.
        showHomeView(true);
        showRightButton(false, 0);
        rightButton.setOnClickListener(this);

        menuView.setOnItemClickListener(menuListener);
        // Each time the drawer opens it refreshes the account part of the menu; the close override
        // adds nothing beyond the base behavior.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                menuView.setAccountView();
            }


            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // With the built-in indicator off, the custom menu icon is shown and its clicks go to the
        // listener below, which toggles the start drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Started on every creation, including each re-creation after a configuration change.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

        // Register message receiver
        IntentFilter filter = new IntentFilter("MESSAGE_ACTION_KEY");
        // Paired with unregisterReceiver in onDestroy; the action string must match both this
        // filter and the check in onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        // Init data when activity was created from notification/message
        if (mNotify != null) {
            // 4 is the conversation tab's position in the adapter order built by setupViewPager.
            NotificationUtils.moveToWhenPushNotify(this, mNotify, viewPager, 4);
        }
        if (conversation != null) {
            // Switches to the conversation tab first, then relies on conversationFragment as
            // assigned in setupViewPager to open the conversation.
            viewPager.setCurrentItem(4);
            conversationFragment.moveMessageActivity(conversation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

        // Logs the user out whenever the activity is destroyed, not only when back is pressed, but
        // not when it is only being recreated for a configuration change such as a rotation.
        if (!isChangingConfigurations()) {
            DialogUtils.logout(this);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only with the drawer closed does back log out
        // and fall through to the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // Close drawer
            drawer.closeDrawer(GravityCompat.START);

        } else {
            // Finish application
            DialogUtils.logout(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The right button's action follows tabPosition: 1 deletes all notifications, 2 opens the
        // news editor, and 3 opens the contact menu. On tabs 0 and 4 the button is invisible, so
        // it takes no clicks.
        switch (v.getId()) {
            case R.id.right_button:
                if (tabPosition == 1) {
                    notifySystemFragment.deleteAllNotify();

                } else if (tabPosition == 2) {
                    // Create new news
                    Intent intent = new Intent(this, CreateNewsActivity.class);
                    // The editor receives an empty News object under NEWS_KEY.
                    intent.putExtra("NEWS_KEY", new News());
                    startActivity(intent);

                } else if (tabPosition == 3) {
                    // Show dialog that let user sync contact data.
                    showMoreContact();
                }

                break;
        }
    }

    /**
     * Keeps the toolbar in step with the tab. Tab 0 shows the home layout with no button, and tabs
     * 1 to 4 show a title. Tabs 1, 2 and 3 also get a button icon, while tab 4 gets none. For
     * example, selecting tab 3 sets the contact title and the more icon, so a later button click
     * reaches showMoreContact through onClick.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            tabPosition = tab.getPosition();
            if(tabPosition == 0) {
                showRightButton(false, 0);

                // Show home view
                showHomeView(true);

            } else {
                showHomeView(false);

                if(tabPosition == 1) {
                    toolbarTitle.setText(R.string.notification);

                    // Show right button
                    showRightButton(true, R.drawable.ic_remove_navi);

                } else if(tabPosition == 3) {
                    toolbarTitle.setText(R.string.contact);
                    showRightButton(true, R.drawable.ic_more_navi);

                } else if(tabPosition == 2) {
                    toolbarTitle.setText(R.string.news);
                    showRightButton(true, R.drawable.ic_add_news);

                } else if(tabPosition == 4) {
                    toolbarTitle.setText(R.string.message);
                    showRightButton(false, 0);
                }
            }
        }

        // Leaving or re-selecting a tab changes nothing, so re-selecting the current tab keeps the
        // toolbar as it is.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hiding uses INVISIBLE, so the button keeps its space in the toolbar. The image changes only
     * when showing, so imgResource is ignored when hiding.
     */
    private void showRightButton(boolean isShowButton, int imgResource) {
        if(isShowButton) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(imgResource);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows exactly one of homeLayout and the toolbar title, never both.
     */
    private void showHomeView(boolean isHome) {
        if(isHome) {
            homeLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds pages in the order home, notify, news, contact and conversation, so positions 0 to 4
     * match the indices given to restoredFragment and used by tabListener, onClick and
     * setupTabIcon. The home fragment is always a new instance. With five pages, an offscreen
     * limit of 5 keeps every page alive while another is shown.
     */
    private void setupViewPager() {

        notifySystemFragment = (NotifySystemFragment) restoredFragment(viewPager, 1, new NotifySystemFragment());
        contactFragment = (ContactFragment) restoredFragment(viewPager, 3, new ContactFragment());
        newsFragment = (NewsFragment) restoredFragment(viewPager, 2, new NewsFragment());
        conversationFragment = (ConversationFragment) restoredFragment(viewPager, 4, new ConversationFragment());

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFrag(new HomeTeacherFragment());
        pagerAdapter.addFrag(notifySystemFragment);
        pagerAdapter.addFrag(newsFragment);
        pagerAdapter.addFrag(contactFragment);
        pagerAdapter.addFrag(conversationFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(5);
    }

    /**
     * Holds the fragments of the home tabs
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Position i in this list is pager page i, so reordering the addFrag calls changes which
         * fragment each tab index reaches.
         */
        private final List<BaseFragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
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

        public void insertFragment(int index, BaseFragment fragment) {
            // Moves the fragment at index and those after it one position later, then tells the
            // pager to refresh.
            mFragmentList.add(index, fragment);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has the same title; the visible labels come from the custom views set in
            // setupTabIcon.
            return "POKI";
        }
    }

    /**
     * Setup images and titles for tab
     */
    private void setupTabIcons() {
        // The count of 5 must match the page count, because getTabAt returns null for a tab that
        // doesn't exist and setupTabIcon would then fail.
        for (int i = 0; i < 5; i++) {
            setupTabIcon(i);
        }
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
    }

    /**
     * Create tab layout
     * @param index - position
     */
    private void setupTabIcon(int index) {
        // Inflated without a parent view; the tab hosts it once setCustomView attaches it.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tabbar_item, null);
        TextView titleText = (TextView) tabView.findViewById(R.id.title_text);
        ImageView itemImage = (ImageView) tabView.findViewById(R.id.item_image);

        switch (index) {
            case 0:
                titleText.setText(R.string.home_tab);
                itemImage.setImageResource(R.drawable.ic_tab_home);
                break;

            case 1:
                titleText.setText(R.string.notify_tab);
                itemImage.setImageResource(R.drawable.ic_tab_notify_home);

                break;

            case 2:
                titleText.setText(R.string.news_tab);
                itemImage.setImageResource(R.drawable.ic_tab_news_home);
                break;

            case 3:
                titleText.setText(R.string.contact_tab);
                itemImage.setImageResource(R.drawable.ic_tab_contact_home);
                break;

            // Covers index 4, the conversation tab.
            default:
                titleText.setText(R.string.message_tab);
                itemImage.setImageResource(R.drawable.ic_tab_message_home);
                break;
        }

        // Get the tab layout at current position.
        tabLayout.getTabAt(index).setCustomView(tabView);
    }

    /**
     * Set event for drawer layout.
     */
    private MenuView.MenuAdapterListener menuListener = new MenuView.MenuAdapterListener() {
        @Override
        public void onItemClick(int position) {
            // Closes the drawer before starting the chosen screen. Positions 0 to 4 open the class
            // list, lesson, class manager, album and settings screens, and any other position
            // shows the logout dialog.
            drawer.closeDrawer(GravityCompat.START);
            if (position == 0) {
                // Show class activity
                Intent intent = new Intent(HomeTeacherActivity.this, ClassListActivity.class);
                startActivity(intent);

            } else if (position == 1) {
                // Go to lesson activity
                Intent intent = new Intent(HomeTeacherActivity.this, LessonActivity.class);
                startActivity(intent);

            } else if (position == 2) {
                Intent intent = new Intent(HomeTeacherActivity.this, ClassManagerActivity.class);
                startActivity(intent);

            // Go to album activity
            } else if (position == 3) {
                Intent intent = new Intent(HomeTeacherActivity.this, AlbumActivity.class);
                startActivity(intent);

            // Show setting activity
            } else if (position == 4) {
                Intent intent = new Intent(HomeTeacherActivity.this, SettingActivity.class);
                startActivity(intent);

            } else {
                // Show logout dialog
                DialogUtils.showLogoutDialog(HomeTeacherActivity.this);
            }
        }

        @Override
        public void onAccountClick() {
            drawer.closeDrawer(GravityCompat.START);

            // Go to account activity
            Intent intent = new Intent(HomeTeacherActivity.this, AccountTeacherActivity.class);
            startActivity(intent);
        }
    };


    /**
     * Listen for incoming message broadcasts.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Show chat activity when receiving message
            if ("MESSAGE_ACTION_KEY".equals(intent.getAction())) {
                // Switches to the conversation tab, then hands the contact from the extras to
                // contactFragment. With no extras, only the tab changes.
                viewPager.setCurrentItem(4);

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Contact contact = bundle.getParcelable("CONTACT_KEY");
                    contactFragment.moveMessageActivity(contact);
                }
            }
        }
    };

    /**
     * Show menu dialog
     */
    private void showMoreContact() {
        // The order of the two entries matters: moreDialogListener acts on position 0 only, so the
        // second entry, cancel, just closes the list without any action here.
        MoreDialog moreDialog = new MoreDialog(this, R.style.MaterialDialogSheet);
        ArrayList<String> listMore = new ArrayList<>();
        listMore.add(getString(R.string.sync_contact));
        listMore.add(getString(R.string.cancel));
        moreDialog.setListMore(listMore);
        moreDialog.setMoreDialogListener(moreDialogListener);
        moreDialog.show();
    }

    /**
     * Set event when user select some items on more dialog.
     */
    private MoreDialog.MoreDialogListener moreDialogListener = new MoreDialog.MoreDialogListener() {
        @Override
        public void onSelectedItem(int position) {
            // Only the sync entry, added first in showMoreContact, acts. The toast is shown before
            // syncContact is called.
            if (position == 0) {
                if (contactFragment != null) {
                    showToast(R.string.sync_contact_info);
                    contactFragment.syncContact();
                }
            }
        }
    };

}
