/*
 * Robolectric tests that log in as a parent or a teacher, drive the service screens by taps, and
 * check the rows, button labels, month headers and toasts those screens show. The parent tests
 * start from serviceTab, which opens the home's service tab and waits for its grid. They then
 * reach each screen through open, which taps a grid cell and builds the activity that tap started.
 * Expected month headers come from month, relative to today, so the checks hold on any run date.
 * The button and toast helpers wrap checks as Callables for await, and the first test stops the
 * inherited server to reach the error paths.
 */
package com.vn.veldeto.activity.service;

import static com.vn.veldeto.activity.ChildrenTest.count;
import static com.vn.veldeto.activity.ChildrenTest.find;
import static com.vn.veldeto.activity.ChildrenTest.list;
import static com.vn.veldeto.activity.ChildrenTest.next;
import static com.vn.veldeto.activity.ChildrenTest.row;
import static com.vn.veldeto.activity.ChildrenTest.tap;
import static com.vn.veldeto.activity.ChildrenTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.Start;
import com.vn.veldeto.activity.ClassManagerActivity;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.fragment.HomeTeacherFragment;
import com.vn.veldeto.fragment.service.HocPhiFragment;
import com.vn.veldeto.fragment.service.ServiceFragment;
import com.vn.veldeto.fragment.service.ServiceHistoryFragment;
import com.vn.veldeto.fragment.service.ServiceOtherFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Native graphics and one fixed configuration of 360x640 dp at xhdpi give every test in the class
 * the same screen size and density.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceTest extends AppTest {

    @Test
    public void parentRegistersAndUnregistersServiceItems() throws Exception {
        // Grid position 1 opens ServiceOtherActivity; its list has two items, and only the first
        // starts out registered.
        ServiceOtherActivity bus = open(serviceTab("phuhuynh1"), 1, ServiceOtherActivity.class);
        RecyclerView items = list(find(bus.getSupportFragmentManager(), ServiceOtherFragment.class), R.id.recycler_view);
        await(count(items, 2));
        // Drawn only after the two rows have arrived, so the picture includes them.
        Start.draw(bus, "service-other");
        assertEquals("Xe một chiều", text(row(items, 0), R.id.name_text));
        assertEquals("Đã đăng ký", text(row(items, 0), R.id.register_button));
        assertEquals("Đăng ký", text(row(items, 1), R.id.register_button));

        // Each tap flips that row's state. Row 1 goes from Đăng ký to Đã đăng ký and row 0 the
        // other way, and each await waits on the label the flip ends in.
        row(items, 1).findViewById(R.id.register_button).performClick();
        await(button(items, 1, "Đã đăng ký"));
        row(items, 0).findViewById(R.id.register_button).performClick();
        await(button(items, 0, "Đăng ký"));

        // The stand-in agrees: the screen opened again shows the same states.
        ActivityController<ServiceOtherActivity> reopened = Robolectric.buildActivity(ServiceOtherActivity.class, bus.getIntent()).setup();
        // The fragment is read from the new activity, not from bus, so the labels come from a
        // fresh load. Row 0 now reads Đăng ký and row 1 reads Đã đăng ký, the reverse of the first
        // load.
        RecyclerView reloaded = list(find(reopened.get().getSupportFragmentManager(), ServiceOtherFragment.class), R.id.recycler_view);
        await(count(reloaded, 2));
        assertEquals("Đăng ký", text(row(reloaded, 0), R.id.register_button));
        assertEquals("Đã đăng ký", text(row(reloaded, 1), R.id.register_button));
        // Turned, the screen is rebuilt by the system and its page lists the same service's items.
        reloaded = list(find(reopened.recreate().get().getSupportFragmentManager(), ServiceOtherFragment.class), R.id.recycler_view);
        // recreate hands back the same controller with a new activity instance, so the fragment
        // lookup reaches the rebuilt screen.
        await(count(reloaded, 2));
        assertEquals("Đã đăng ký", text(row(reloaded, 1), R.id.register_button));

        // With the server gone, each action says what failed and the button keeps its state.
        server.stop();
        // The taps go to the first screen's rows, still held in items. Row 0 reads Đăng ký, so its
        // tap tries to register and the toast reports a registration error; row 1's tap tries to
        // unregister.
        row(items, 0).findViewById(R.id.register_button).performClick();
        await(toast("Đăng ký dịch vụ lỗi."));
        row(items, 1).findViewById(R.id.register_button).performClick();
        await(toast("Huỷ đăng ký dịch vụ lỗi."));
        // A failed request leaves both labels as they were before the taps.
        assertEquals("Đăng ký", text(row(items, 0), R.id.register_button));
        assertEquals("Đã đăng ký", text(row(items, 1), R.id.register_button));
    }

    @Test
    public void parentViewsThisMonthsFees() throws Exception {
        // Grid position 0 opens the fee screen.
        HocPhiActivity fees = open(serviceTab("phuhuynh1"), 0, HocPhiActivity.class);
        View page = find(fees.getSupportFragmentManager(), HocPhiFragment.class).getView();
        RecyclerView items = list(page, R.id.recycler_view);
        await(count(items, 2));
        Start.draw(fees, "hoc-phi");
        // month(0, "MM/yyyy") formats the current month as two-digit month, slash, four-digit
        // year, which is the header after the upper-case word THÁNG.
        assertEquals("THÁNG " + month(0, "MM/yyyy"), text(page, R.id.month_text));
        assertEquals("1", text(row(items, 0), R.id.stt_text));
        assertEquals("Tiền ăn", text(row(items, 1), R.id.name_text));
        assertEquals("2", text(row(items, 1), R.id.stt_text));
        // The total of the two fee items, written with dots as thousands separators and the đ
        // sign.
        assertEquals("3.400.000đ", text(page, R.id.total_text));
    }

    @Test
    public void parentOpensLastMonthsFeesAndServices() throws Exception {
        // One home serves both the fee screen and the bus screen in this test.
        HomeParentActivity home = serviceTab("phuhuynh1");
        HocPhiActivity fees = open(home, 0, HocPhiActivity.class);
        ((ViewPager) fees.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Page 1 of the fee screen's pager holds the history list, found by its fragment class.
        RecyclerView months = list(find(fees.getSupportFragmentManager(), ServiceHistoryFragment.class), R.id.recycler_view);
        // Newest first, from next month on.
        assertEquals("Tháng " + month(1, "MM/yyyy"), text(row(months, 0), R.id.date_text));
        // Rows step back one month each: row 0 is offset 1, row 1 is offset 0 and row 2 is offset
        // -1.
        assertEquals("Tháng " + month(-1, "MM/yyyy"), text(row(months, 2), R.id.date_text));
        // Tapping a history row opens HocPhiDetailActivity, whose HocPhiFragment then shows that
        // row's month.
        row(months, 2).findViewById(R.id.main_layout).performClick();
        HocPhiDetailActivity feeDetail = next(fees, HocPhiDetailActivity.class);
        View page = find(feeDetail.getSupportFragmentManager(), HocPhiFragment.class).getView();
        await(count(list(page, R.id.recycler_view), 2));
        assertEquals("THÁNG " + month(-1, "MM/yyyy"), text(page, R.id.month_text));

        // Grid position 1 on the same home, whose service list is still loaded.
        ServiceOtherActivity bus = open(home, 1, ServiceOtherActivity.class);
        ((ViewPager) bus.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        months = list(find(bus.getSupportFragmentManager(), ServiceHistoryFragment.class), R.id.recycler_view);
        // By the same descending order (1, 0, -1, -2), row 3 is two months back, which the detail
        // header at offset -2 confirms.
        row(months, 3).findViewById(R.id.main_layout).performClick();
        ServiceOtherDetailActivity busDetail = next(bus, ServiceOtherDetailActivity.class);
        page = find(busDetail.getSupportFragmentManager(), ServiceOtherFragment.class).getView();
        RecyclerView items = list(page, R.id.recycler_view);
        await(count(items, 2));
        assertEquals("THÁNG " + month(-2, "MM/yyyy"), text(page, R.id.month_text));
        // A past month's bus item can still be registered from the detail screen.
        assertEquals("Đăng ký", text(row(items, 0), R.id.register_button));
        row(items, 0).findViewById(R.id.register_button).performClick();
        await(button(items, 0, "Đã đăng ký"));
    }

    @Test
    public void teacherViewsTheClassRegistrationsByMonth() throws Exception {
        // The teacher reaches the registrations through the home's class card, then the class
        // manager's service entry.
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        find(home.getSupportFragmentManager(), HomeTeacherFragment.class).getView()
                .findViewById(R.id.class_layout).performClick();
        ClassManagerActivity manager = next(home, ClassManagerActivity.class);
        tap(manager, R.id.service_layout);
        ServiceTeacherActivity regs = next(manager, ServiceTeacherActivity.class);
        final ViewPager pager = (ViewPager) regs.findViewById(R.id.view_pager);
        // The adapter may still be unset when the screen opens, so the check tests for null before
        // counting the three pages.
        await(new Callable<Boolean>() {
            public Boolean call() { return pager.getAdapter() != null && pager.getAdapter().getCount() == 3; }
        });
        assertEquals("Xe đưa đón", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1, false);
        // instantiateItem serves here as a lookup of the page fragment at a position. With the
        // pager on page 1, pages 0 and 2 lie within the default offscreen limit of one, so both
        // views asked for exist.
        View bus = page(pager, 1), fees = page(pager, 0);
        RecyclerView busRegs = list(bus, R.id.recycler_view);
        await(count(busRegs, 1));
        Start.draw(regs, "service-teacher");
        // One registration row shows the child as a prefix line, then the parent's name, then the
        // service chosen.
        assertEquals("Phụ huynh em Nguyễn Minh An", text(row(busRegs, 0), R.id.prefix_text));
        assertEquals("Nguyễn Văn Hùng", text(row(busRegs, 0), R.id.name_text));
        assertEquals("Xe một chiều", text(row(busRegs, 0), R.id.service_text));

        // The calendar item picks another month for every page.
        shadowOf(regs).clickMenuItem(R.id.action_search);
        // The search menu item shows the date panel.
        assertEquals(View.VISIBLE, regs.findViewById(R.id.date_layout).getVisibility());
        // One month before today. Only its year and month are passed to the picker, with day 1,
        // and both DatePicker and Calendar count months from zero, so the value passes through
        // unchanged.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        ((DatePicker) regs.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        // Saving applies the month to every page and hides the panel. The bus page has no
        // registration in the month before, so its list empties.
        tap(regs, R.id.save_button);
        await(count(busRegs, 0));
        // The fee page's header changes too, though the tap happened while the bus page was
        // showing.
        assertEquals("THÁNG " + month(-1, "MM/yyyy"), text(bus, R.id.month_text));
        assertEquals("THÁNG " + month(-1, "MM/yyyy"), text(fees, R.id.month_text));
        assertEquals(View.GONE, regs.findViewById(R.id.date_layout).getVisibility());

        // A page whose view the pager drops and builds again listens for the date once, as before.
        assertEquals(3, calendarReceivers());
        // Detaching destroys the page fragment's view and attaching builds it again on the same
        // fragment. The count of receivers for the calendar action must stay at three, one per
        // page, with no second one added by the rebuilt view.
        Fragment busPage = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        regs.getSupportFragmentManager().beginTransaction().detach(busPage).commitNow();
        regs.getSupportFragmentManager().beginTransaction().attach(busPage).commitNow();
        assertEquals(3, calendarReceivers());

        // Turned, the screen is rebuilt by the system and each page lists its service's items.
        ActivityController<ServiceTeacherActivity> turned = Robolectric.buildActivity(ServiceTeacherActivity.class, regs.getIntent()).setup();
        // A separate activity from the same intent; its bus page is loaded once before recreate,
        // so the rebuilt screen's list comes from a second load.
        await(count(list(page((ViewPager) turned.get().findViewById(R.id.view_pager), 1), R.id.recycler_view), 1));
        // The pager is read from the recreated activity, and its adapter is waited on afresh
        // because the pager from the first instance is gone.
        final ViewPager rebuilt = (ViewPager) turned.recreate().get().findViewById(R.id.view_pager);
        await(new Callable<Boolean>() {
            public Boolean call() { return rebuilt.getAdapter() != null && rebuilt.getAdapter().getCount() == 3; }
        });
        busRegs = list(page(rebuilt, 1), R.id.recycler_view);
        // After recreation the bus page again shows the one registration.
        await(count(busRegs, 1));
        assertEquals("Nguyễn Văn Hùng", text(row(busRegs, 0), R.id.name_text));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in as the parent and opens tab 7 with the stand-in's services. */
    private static HomeParentActivity serviceTab(String user) {
        // Tab 7's custom view is the tab's clickable part, so the tap goes to its item_layout.
        HomeParentActivity home = loginHome(user, HomeParentActivity.class);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(7).getCustomView().findViewById(R.id.item_layout).performClick();
        // Waiting for all three service cells lets callers tap positions 0 to 2 at once.
        await(count(list(find(home.getSupportFragmentManager(), ServiceFragment.class), R.id.recycler_view), 3));
        return home;
    }

    /** Taps the service at that grid position and builds the screen it starts. */
    private static <T extends android.app.Activity> T open(HomeParentActivity home, int position, Class<T> screen) {
        // The grid is looked up again on each call, so a home reused across calls still resolves
        // to its current list.
        RecyclerView services = list(find(home.getSupportFragmentManager(), ServiceFragment.class), R.id.recycler_view);
        row(services, position).findViewById(R.id.main_layout).performClick();
        return next(home, screen);
    }

    /**
     * Counts the receivers registered for the calendar action; the teacher test expects one per
     * page, three in all.
     */
    private static int calendarReceivers() {
        return receiversOf("CALENDAR_ACTION_KEY").size();
    }

    /**
     * Returns the view of the page fragment at that position, or null if the fragment has no view
     * yet.
     */
    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Pinning day 1 before the shift keeps the result in the target month whatever today's day is.
     * Offset -1 from January gives December of the year before, because add carries into YEAR. The
     * format uses the default locale.
     */
    private static String month(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * Reads the row afresh on each call, so a rebound row is seen with its current label.
     */
    private static Callable<Boolean> button(final RecyclerView items, final int position, final String label) {
        return new Callable<Boolean>() {
            public Boolean call() { return label.equals(text(row(items, position), R.id.register_button)); }
        };
    }

    /**
     * Compares only the latest toast, so a check must follow the action whose toast it expects.
     */
    private static Callable<Boolean> toast(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() { return message.equals(ShadowToast.getTextOfLatestToast()); }
        };
    }
}
