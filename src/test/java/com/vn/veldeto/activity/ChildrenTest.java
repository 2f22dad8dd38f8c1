/*
 * Robolectric tests of the parent's children screens and the teacher's class screens, run against
 * the local server that AppTest starts. Each test logs in, opens screens by clicking as a user
 * would, and waits with await until a list reaches a row count. It then checks row texts and
 * views; several tests also draw the screen to a png. The helpers search nested fragment managers,
 * lay a RecyclerView out so that a row's view exists, and take each started activity off the queue
 * to build it.
 */
package com.vn.veldeto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.Start;
import com.vn.veldeto.activity.account.AccountParentActivity;
import com.vn.veldeto.activity.petition.AttendanceActivity;
import com.vn.veldeto.activity.service.ServiceTeacherActivity;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.fragment.ChildrenFragment;
import com.vn.veldeto.fragment.ChildrenProfileFragment;
import com.vn.veldeto.fragment.HomeTeacherFragment;
import com.vn.veldeto.fragment.news.NotificationFragment;
import com.vn.veldeto.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Native graphics and a fixed 360x640 dp xhdpi screen, which is 720x1280 px, let Start.draw
 * produce real pixels at a known size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChildrenTest extends AppTest {

    @Test
    public void parentSwitchesTheCurrentChild() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        // Opens the fourth tab by clicking the item layout inside the tab's custom view, where a
        // finger would land.
        tabs.getTabAt(3).getCustomView().findViewById(R.id.item_layout).performClick();
        RecyclerView children = list(find(home.getSupportFragmentManager(), ChildrenFragment.class), R.id.recycler_view);
        RecyclerView notices = list(find(home.getSupportFragmentManager(), NotificationFragment.class), R.id.recycler_view);
        // Both lists load from the server on their own, so the test waits for each one.
        await(count(children, 2));
        await(count(notices, 2));
        Start.draw(home, "children");
        assertEquals("Nguyễn Minh An", text(row(children, 0), R.id.name_text));
        assertEquals("Lớp Mầm 1", text(row(children, 0), R.id.class_text));
        // The tick marks the current child, which at the start is the first row.
        assertEquals(View.VISIBLE, row(children, 0).findViewById(R.id.choose_image).getVisibility());
        assertEquals(View.GONE, row(children, 1).findViewById(R.id.choose_image).getVisibility());

        final AppPreferences pref = new AppPreferences(home);
        // Set to true before the switch, so the check below shows that the switch clears it.
        pref.putHasSyncContact(true);
        row(children, 1).findViewById(R.id.main_layout).performClick();
        await(new Callable<Boolean>() {
            // The switch is finished once the saved account holds child 104, the second row.
            public Boolean call() { return pref.getAccount().getChildren().getId() == 104; }
        });
        assertEquals("Chồi 2", pref.getAccount().getClasses().getName());
        assertEquals(false, pref.checkHasSyncContact());
        assertEquals(View.GONE, row(children, 0).findViewById(R.id.choose_image).getVisibility());
        assertEquals(View.VISIBLE, row(children, 1).findViewById(R.id.choose_image).getVisibility());
        // The class's notices reload for the new child's class (Chồi 2 has only the school's one).
        await(count(notices, 1));
    }

    @Test
    public void childrenRefreshedWhileALoadRunsListsEachChildOnce() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        ChildrenFragment fragment = find(home.getSupportFragmentManager(), ChildrenFragment.class);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout);
        // The second pull starts a load while the first is still running.
        pull(swipe);
        pull(swipe);
        RecyclerView children = list(fragment, R.id.recycler_view);
        await(count(children, 2));
        // settle lets any late answer land, so a duplicate row added after the count first reaches
        // 2 still fails the check below.
        settle();
        assertEquals(2, children.getAdapter().getItemCount());
    }

    @Test
    public void parentChildSwitchRefusedByTheServerKeepsTheCurrentChild() throws Exception {
        // login only returns the intent, so the saved account can be changed before the home
        // screen starts.
        Intent login = login("phuhuynh1", "123456");
        // The list of another parent's children, whose switch the server refuses for this login.
        AppPreferences pref = new AppPreferences(RuntimeEnvironment.getApplication());
        Account account = pref.getAccount();
        account.setId(203);
        // Saved before the home screen is built, so its first load already uses id 203.
        pref.putAccount(account);
        HomeParentActivity home = Robolectric.buildActivity(HomeParentActivity.class, login).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).getCustomView().findViewById(R.id.item_layout).performClick();
        RecyclerView children = list(find(home.getSupportFragmentManager(), ChildrenFragment.class), R.id.recycler_view);
        await(count(children, 1));
        row(children, 0).findViewById(R.id.main_layout).performClick();
        // A refusal changes nothing that can be polled, so settle gives the answer time to arrive
        // before the check.
        settle();
        assertEquals(101, pref.getAccount().getChildren().getId());
    }

    @Test
    public void parentViewsEachChildsProfile() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        home.findViewById(R.id.account_layout).performClick();
        AccountParentActivity account = next(home, AccountParentActivity.class);
        ViewPager pager = (ViewPager) account.findViewById(R.id.view_pager);
        // There is one profile page per child, and this parent has two.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Nguyễn Thu Hà", pager.getAdapter().getPageTitle(1));
        // Passing false skips the scroll animation, so page 1 is current at once.
        pager.setCurrentItem(1, false);
        // Index 1 takes the second ChildrenProfileFragment in the depth-first search.
        final View page = find(account.getSupportFragmentManager(), ChildrenProfileFragment.class, 1).getView();
        await(new Callable<Boolean>() {
            public Boolean call() { return text(page, R.id.name_text).length() > 0; }
        });
        Start.draw(account, "profile");
        assertEquals("Nguyễn Thu Hà", text(page, R.id.name_text));
        assertEquals("Chồi 2", text(page, R.id.class_text));
        assertEquals("Nữ", text(page, R.id.gender_text));
        assertEquals("Nguyễn Văn Hùng", text(row(list(page, R.id.parent_rv), 0), R.id.name_text));
        assertEquals(1, list(page, R.id.teacher_rv).getAdapter().getItemCount());
    }

    @Test
    public void childProfileShowsAgainWhenTheScreenIsRecreated() throws Exception {
        loginHome("phuhuynh1", HomeParentActivity.class);
        // Built without an intent, so the screen relies only on the login saved by loginHome.
        ActivityController<AccountParentActivity> account = Robolectric.buildActivity(AccountParentActivity.class).setup();
        // recreate destroys the activity and builds it again from its saved state, so the profile
        // has to load a second time.
        account.recreate();
        // After recreate, get returns the new instance, not the destroyed one.
        final View page = find(account.get().getSupportFragmentManager(), ChildrenProfileFragment.class).getView();
        await(new Callable<Boolean>() {
            public Boolean call() { return text(page, R.id.name_text).length() > 0; }
        });
        assertEquals("Nguyễn Minh An", text(page, R.id.name_text));
    }

    @Test
    public void teacherViewsAClassTimetableWeekByWeek() throws Exception {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        // The first row of the teacher's menu opens the class list.
        row(list(home.findViewById(R.id.menu_view), R.id.recycler_view), 0).findViewById(R.id.item_layout).performClick();
        ClassListActivity classes = next(home, ClassListActivity.class);
        RecyclerView classList = list(classes, R.id.class_rv);
        assertEquals("Lớp Chồi 2", text(row(classList, 1), R.id.name_text));
        row(classList, 1).findViewById(R.id.main_layout).performClick();
        TimeTableActivity timetable = next(classes, TimeTableActivity.class);
        final RecyclerView morning = list(timetable, R.id.morning_rv), evening = list(timetable, R.id.night_rv);
        // Waits for the evening list to reach 42 rows before reading any list.
        await(count(evening, 42));
        Start.draw(timetable, "timetable");
        assertEquals("Tiết 1", text(row(morning, 0), R.id.name_text));
        assertEquals("Âm nhạc", text(row(morning, 1), R.id.name_text));
        assertEquals("Múa", text(row(list(timetable, R.id.afternoon_rv), 2), R.id.name_text));
        assertEquals("Kể chuyện", text(row(evening, 4), R.id.name_text));

        // The week text has the form "dd/MM - dd/MM/yyyy"; shift computes the expected text from
        // it.
        String week = text(timetable.getWindow().getDecorView(), R.id.week_text);
        tap(timetable, R.id.right_button);
        // Right moves one week ahead, so both ends of the text move by 7 days.
        assertEquals(shift(week, 7), text(timetable.getWindow().getDecorView(), R.id.week_text));
        await(count(evening, 42));
        tap(timetable, R.id.left_button);
        await(count(evening, 42));
        // Two left taps from one week ahead land one week before the start.
        tap(timetable, R.id.left_button);
        assertEquals(shift(week, -7), text(timetable.getWindow().getDecorView(), R.id.week_text));
        await(count(evening, 42));
        assertEquals("Kể chuyện", text(row(evening, 4), R.id.name_text));

        // A week whose answer fails leaves no cell of the week before.
        row(morning, 0);
        // Stopping the server makes the next week's request fail.
        server.stop();
        tap(timetable, R.id.right_button);
        settle();
        assertEquals(0, morning.getAdapter().getItemCount());
        // Checked as well as the count, so a row still on screen from the week before fails the
        // test.
        assertNull(morning.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void teacherManagesTheClass() throws Exception {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        find(home.getSupportFragmentManager(), HomeTeacherFragment.class).getView()
                .findViewById(R.id.class_layout).performClick();
        ClassManagerActivity manager = next(home, ClassManagerActivity.class);
        RecyclerView teachers = list(manager, R.id.teacher_rv);
        await(count(teachers, 1));
        Start.draw(manager, "class-manager");
        assertEquals("Lớp Mầm 1", text(manager.getWindow().getDecorView(), R.id.class_name_text));
        assertEquals("Nguyễn Thị Lan", text(row(teachers, 0), R.id.name_text));
        // Each tap starts a screen. getNextStartedActivity takes it off the queue, so the next
        // check sees the next screen.
        tap(manager, R.id.attendance_layout);
        assertEquals(AttendanceActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        tap(manager, R.id.petition_layout);
        // 0 is the fallback, so a missing extra fails just as a wrong tab would.
        assertEquals(1, shadowOf(manager).getNextStartedActivity().getIntExtra("CURRENT_TAB_INDEX_KEY", 0));
        tap(manager, R.id.service_layout);
        assertEquals(ServiceTeacherActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks and lets the main looper run, so butterknife's debounce lets the next click through. */
    public static void tap(Activity activity, int id) {
        click(activity, id);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The "from" and "to" of a week text moved by that many days. */
    private static String shift(String week, int days) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd/MM/yyyy");
        java.util.Calendar to = java.util.Calendar.getInstance();
        // Parses only the date after "- ", the one that carries the year.
        to.setTime(f.parse(week.substring(week.indexOf("- ") + 2)));
        // For example, with days 7, a week that ends on the 12th ends on the 19th.
        to.add(java.util.Calendar.DAY_OF_MONTH, days);
        java.util.Calendar from = (java.util.Calendar) to.clone();
        // from is 6 days before to, so the text covers 7 days counting both ends, for example the
        // 13th to the 19th.
        from.add(java.util.Calendar.DAY_OF_MONTH, -6);
        return new java.text.SimpleDateFormat("dd/MM").format(from.getTime()) + " - " + f.format(to.getTime());
    }

    /** Builds the activity that the given one has just started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the activity from the started queue, so each call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        return find(fm, type, 0);
    }

    /** The n-th fragment of that type, searching child fragment managers too. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type, int n) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(fm, type, found);
        // Throws IndexOutOfBoundsException when fewer than n + 1 fragments match, which fails the
        // test.
        return found.get(n);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, java.util.List<T> found) {
        // A manager with no fragment list ends this branch.
        if (fm.getFragments() == null) return;
        for (Fragment f : fm.getFragments()) {
            // Null slots in the list are skipped.
            if (f == null) continue;
            if (type.isInstance(f)) found.add((T) f);
            // Recursion reaches fragments held by other fragments, such as pager pages. The order
            // is depth-first, each parent before its children.
            collect(f.getChildFragmentManager(), type, found);
        }
    }

    public static RecyclerView list(Fragment f, int id) {
        return list(f.getView(), id);
    }

    public static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    public static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    public static Callable<Boolean> count(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            // A list with no adapter yet counts as not ready instead of throwing, since await
            // polls before the screen is set up.
            public Boolean call() { return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n; }
        };
    }

    /** Lays the list out at a large size and returns the row's view. */
    public static View row(RecyclerView rv, int position) {
        // An exact 720 by 4000 px, much taller than the 1280 px screen, so rows below the visible
        // area also get laid out and bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        // Throws NullPointerException when the position has no laid-out holder, which fails the
        // test.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
