/*
 * Robolectric tests that drive the absence-request and attendance screens from login onward. A
 * parent files, edits and browses requests from tab 6 of the home screen, and a teacher takes
 * attendance and approves requests through the class manager. Each test chains static helpers:
 * next builds the activity the previous one started, fragment searches the fragment tree, row
 * forces a tall layout so list rows have view holders, and tap clicks and then idles the main
 * looper. Asynchronous results are checked by passing Callable conditions from loaded, toast,
 * finished, text and saved to await. The base class AppTest supplies loginHome, settle, await and
 * server.
 */
package com.vn.veldeto.activity.petition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ClassManagerActivity;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.dialog.ApprovePetitionDialog;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.entity.Attendance;
import com.vn.veldeto.fragment.NotifySystemFragment;
import com.vn.veldeto.fragment.petition.AttendanceListFragment;
import com.vn.veldeto.fragment.petition.PetitionHistoryFragment;
import com.vn.veldeto.fragment.petition.PetitionListFragment;
import com.vn.veldeto.fragment.petition.PetitionTeacherFragment;
import com.vn.veldeto.services.AVGFirebaseMessagingService;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The tests hold no instance state. Every helper is static, and the public ones can be called from
 * other test classes.
 */
public class PetitionTest extends AppTest {

    @Test
    public void parentFilesRequestEachMissingFieldInOrder() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = petitionList(home);
        // The count is read before sending, so the new request's row must sit at index before.
        int before = list.getAdapter().getItemCount();
        tap(home, R.id.right_button);
        CreatePetitionActivity form = next(home, CreatePetitionActivity.class);
        // Entry k names the field that fill(form, k) supplies, so the array order must match both
        // fill's steps and the order in which the form reports missing fields.
        String[] missing = {"lý do xin nghỉ", "ca học bắt đầu nghỉ", "ca học kết thúc nghỉ", "ngày bắt đầu nghỉ", "ngày kết thúc nghỉ"};
        // On each pass, fields 0 to step-1 are already filled. The send must name field step, and
        // that field is then filled. After five passes every field is set.
        for (int step = 0; step < missing.length; step++) {
            tap(form, R.id.send_button);
            assertEquals("Bạn chưa nhập " + missing[step] + ".", ShadowToast.getTextOfLatestToast());
            fill(form, step, Calendar.getInstance());
        }
        tap(form, R.id.send_button);
        // The form finishing marks the send as done before the list count is checked.
        await(finished(form));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        View row = row(list, before);
        assertTrue(text(row, R.id.date_text).endsWith(", ngày " + DateUtils.formatDateToString(new Date(), "dd/MM/yyyy")));
        // ConstantState compares the row's background with the orange-circle resource, which is
        // the status a newly filed request shows.
        assertEquals(drawable(home, R.drawable.bg_orange_circle), row.findViewById(R.id.status_view).getBackground().getConstantState());
    }

    @Test
    public void parentEditsTheRequestJustFiledUnderItsId() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = petitionList(home);
        // file returns the count from before filing, so count is the size after it and count-1 is
        // the new row.
        int count = file(home, Calendar.getInstance()) + 1;
        row(list, count - 1).performClick();
        CreatePetitionActivity form = next(home, CreatePetitionActivity.class);
        assertEquals(home.getString(R.string.edit_petition), form.getSupportActionBar().getTitle());
        // Waiting for the session text that pick(0) chose during filing keeps fill from racing the
        // form's load of the saved request.
        await(text(form, R.id.begin_study_text, "Ca sáng"));
        Calendar other = Calendar.getInstance();
        // The date moves one day off today while staying in the current month: forward on the 1st
        // (to the 2nd), back otherwise (the 15th becomes the 14th).
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        // Step 3 changes only the begin date. The other fields keep their loaded values.
        fill(form, 3, other);
        tap(form, R.id.send_button);
        await(finished(form));
        // Saving an edit must not add a row; the list still holds count entries.
        assertEquals(count, list.getAdapter().getItemCount());
        String shown = ", ngày " + DateUtils.formatDateToString(other.getTime(), "dd/MM/yyyy");
        assertTrue(text(row(list, count - 1), R.id.date_text).endsWith(shown));

        // The stand-in holds the edit on the same request: a fresh list of the month shows it once.
        RecyclerView month = openMonth(home, Calendar.getInstance());
        // A list built afresh for this month must show count rows, not count+1, so the edit did
        // not create a second request.
        await(loaded(month, count));
        assertEquals(count, month.getAdapter().getItemCount());
        assertTrue(text(row(month, 0), R.id.date_text).endsWith(shown));
    }

    @Test
    public void parentBrowsesHistoryByMonth() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = petitionList(home);
        int thisMonth = list.getAdapter().getItemCount();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // A request dated last month must leave this month's list unchanged.
        file(home, last);
        assertEquals(thisMonth, list.getAdapter().getItemCount());

        RecyclerView month = openMonth(home, last);
        // The assertion requires the filed request to be that month's only one.
        await(loaded(month, 1));
        assertEquals(1, month.getAdapter().getItemCount());
        // The month page's header is upper case, while openMonth matches the history row's
        // mixed-case title.
        assertEquals("THÁNG " + DateUtils.formatDateToString(last.getTime(), "MM/yyyy"),
                text(month.getRootView(), R.id.month_text));
    }

    @Test
    public void teacherTakesAttendanceAndResavesIt() {
        AttendanceActivity screen = classManagerTile("giaovien", R.id.attendance_layout);
        View page = fragment(screen, AttendanceListFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // chooseDate returns only once the day's list holds at least three rows.
        chooseDate(page, yesterday);
        assertEquals("3", text(page, R.id.appearance_text));
        assertEquals("0", text(page, R.id.absent_text));
        // Marking row 1 absent moves one pupil between the counters: 3 present and 0 absent become
        // 2 and 1.
        row(list, 1).findViewById(R.id.absent_layout).performClick();
        assertEquals("2", text(page, R.id.appearance_text));
        assertEquals("1", text(page, R.id.absent_text));
        row(list, 1).findViewById(R.id.note_button).performClick();
        // The first option of the note dialog writes its text into the row's note field.
        pick(0);
        assertEquals("Có phép. ", text(row(list, 1), R.id.note_edit_text));
        save(page, "Cập nhật danh sách điểm danh thành công.");
        // The day's rows now hold the ids of the records just added, so a save again updates them.
        await(saved(fragment(screen, AttendanceListFragment.class)));

        // Reloading the same day must show what was stored: one absence and its note.
        chooseDate(page, yesterday);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1", text(page, R.id.absent_text));
        assertEquals("Có phép. ", text(row(list, 1), R.id.note_edit_text));
        // Marking the pupil present again and saving must update the stored records, so the row
        // count stays 3 and the counters return to 3 and 0.
        row(list, 1).findViewById(R.id.appearance_layout).performClick();
        save(page, "Cập nhật danh sách điểm danh thành công.");

        chooseDate(page, yesterday);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3", text(page, R.id.appearance_text));
        assertEquals("0", text(page, R.id.absent_text));
    }

    @Test
    public void teacherApprovesRequestParentSeesItApproved() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        // mine is the parent's count before filing, so the parent's list must later reach mine+1
        // rows.
        int mine = file(home, Calendar.getInstance());

        AttendanceActivity screen = classManagerTile("giaovien", R.id.petition_layout);
        RecyclerView list = fragment(screen, PetitionTeacherFragment.class).getView().findViewById(R.id.recycler_view);
        await(loaded(list, 2));
        // The petition tile opens the pager on page 1 rather than the attendance page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        row(list, 0).findViewById(R.id.main_layout).performClick();
        Dialog dialog = approveDialog();
        // This is the reason that fill's step 0 typed when the parent filed.
        assertEquals("Lý do: Bé đi khám răng", text(dialog.findViewById(R.id.content_text)));
        dialog.findViewById(R.id.approve_layout).performClick();
        dialog.findViewById(R.id.send_button).performClick();
        await(toast("Duyệt đơn xin nghỉ thành công"));
        // After approval, the row's title takes the approved-status colour.
        assertEquals(home.getResources().getColor(R.color.color_status_petition),
                ((TextView) row(list, 0).findViewById(R.id.title_text)).getCurrentTextColor());

        // A new login builds a new home activity, so the parent's list is loaded again rather than
        // reused.
        HomeParentActivity again = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView fresh = petitionList(again);
        await(loaded(fresh, mine + 1));
        int approved = 0;
        // Counts the rows showing the blue status circle. Exactly one must be approved.
        for (int i = 0; i < fresh.getAdapter().getItemCount(); i++) {
            if (row(fresh, i).findViewById(R.id.status_view).getBackground().getConstantState() == drawable(again, R.drawable.bg_blue_circle)) approved++;
        }
        assertEquals(1, approved);
    }

    @Test
    public void approvalWhoseReLoginFailsShowsToast() {
        AttendanceActivity screen = classManagerTile("giaovien", R.id.petition_layout);
        RecyclerView list = fragment(screen, PetitionTeacherFragment.class).getView().findViewById(R.id.recycler_view);
        await(loaded(list, 1));
        row(list, 0).findViewById(R.id.main_layout).performClick();
        Dialog dialog = approveDialog();
        // The session has ended and the stored password was changed elsewhere.
        AppPreferences pref = new AppPreferences(screen);
        // The account and token are written through AppPreferences after the dialog opens, so the
        // send reads the changed values.
        Account account = pref.getAccount();
        account.setPassword("654321");
        pref.putAccount(account);
        pref.putAccessToken("expired");
        dialog.findViewById(R.id.send_button).performClick();
        await(toast("Duyệt đơn xin nghỉ học lỗi"));
        // The latest dialog must be closed once the failure toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void absenceNotificationOpensThatRequest() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = fragment(home, NotifySystemFragment.class).getView().findViewById(R.id.recycler_view);
        // Tab 1 holds the teacher's notifications. Its list must have at least one row before it
        // is clicked.
        await(loaded(list, 1));
        row(list, 0).findViewById(R.id.main_layout).performClick();
        // Opening the notification row must start AttendanceActivity, which then shows the
        // approval dialog.
        next(home, AttendanceActivity.class);
        // The variable is final so the anonymous Callable below can compare against it.
        final Dialog dialog = approveDialog();
        assertEquals("Nguyễn Minh An", text(dialog.findViewById(R.id.name_text)));
        assertEquals("Lý do: Bé bị sốt", text(dialog.findViewById(R.id.content_text)));

        // The same request pushed: the host delivers the message, then the user taps the notification.
        Map<String, String> data = new HashMap<>();
        // These two keys are the data the messaging service reads to build its notification.
        data.put("target_controller", "absence");
        data.put("target_id", "851");
        // The service is created by Robolectric and handed the message directly, so no real push
        // is involved.
        Robolectric.buildService(AVGFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null, null));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's PendingIntent is unwrapped through its shadow to get the
        // intent a tap would fire.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(AttendanceActivity.class, tap).setup().visible();
        // The wait ends only when a different approval dialog is showing, proving the
        // notification's intent opened its own dialog.
        await(new Callable<Boolean>() {
            public Boolean call() { return approveDialog() != dialog; }
        });
        assertEquals("Lý do: Bé bị sốt", text(approveDialog().findViewById(R.id.content_text)));
    }

    @Test
    public void parentSendFailureShowsToast() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        petitionList(home);
        tap(home, R.id.right_button);
        CreatePetitionActivity form = next(home, CreatePetitionActivity.class);
        for (int step = 0; step < 5; step++) fill(form, step, Calendar.getInstance());
        // With the server stopped, the send request cannot succeed.
        server.stop();
        tap(form, R.id.send_button);
        await(toast("Tạo đơn xin nghỉ lỗi."));
    }

    @Test
    public void teacherSaveFailuresShowToasts() {
        AttendanceActivity screen = classManagerTile("giaovien", R.id.attendance_layout);
        View page = fragment(screen, AttendanceListFragment.class).getView();
        RecyclerView list = fragment(screen, PetitionTeacherFragment.class).getView().findViewById(R.id.recycler_view);
        // Both lists must finish loading before the server stops, so only the two sends fail.
        await(loaded((RecyclerView) page.findViewById(R.id.recycler_view), 3));
        await(loaded(list, 1));
        row(list, 0).findViewById(R.id.main_layout).performClick();
        Dialog dialog = approveDialog();
        server.stop();
        dialog.findViewById(R.id.send_button).performClick();
        await(toast("Duyệt đơn xin nghỉ học lỗi"));
        // The attendance save after the stop must show its error toast too.
        save(page, "Cập nhật danh sách điểm danh lỗi.");
    }

    // ---------------------------------------------------------------- helpers

    /** Tab 6 of the parent's home: this month's requests, once loaded. */
    static RecyclerView petitionList(HomeParentActivity home) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(6).select();
        // PetitionListFragment is looked up anywhere in the activity's fragment tree after the tab
        // switch.
        RecyclerView list = fragment(home, PetitionListFragment.class).getView().findViewById(R.id.recycler_view);
        settle();
        return list;
    }

    /** Files a complete request from tab 6 for the day; returns the list's count from before. */
    static int file(HomeParentActivity home, Calendar day) {
        RecyclerView list = petitionList(home);
        int before = list.getAdapter().getItemCount();
        tap(home, R.id.right_button);
        CreatePetitionActivity form = next(home, CreatePetitionActivity.class);
        for (int step = 0; step < 5; step++) fill(form, step, day);
        tap(form, R.id.send_button);
        await(finished(form));
        return before;
    }

    /** Tab 6's history page: taps the row of that month and returns the month's list. */
    static RecyclerView openMonth(HomeParentActivity home, Calendar month) {
        // The history fragment lists one row per month. Its rows are scanned by title until one
        // matches.
        RecyclerView months = fragment(home, PetitionHistoryFragment.class).getView().findViewById(R.id.recycler_view);
        String title = "Tháng " + DateUtils.formatDateToString(month.getTime(), "MM/yyyy");
        int i = 0;
        while (!title.equals(text(row(months, i), R.id.date_text))) i++;
        row(months, i).performClick();
        PetitionListActivity screen = next(home, PetitionListActivity.class);
        return fragment(screen, PetitionListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /** Logs the teacher in and opens the class manager's tile, which starts AttendanceActivity. */
    static AttendanceActivity classManagerTile(String user, int tile) {
        HomeTeacherActivity home = loginHome(user, HomeTeacherActivity.class);
        tap(home, R.id.class_layout);
        ClassManagerActivity manager = next(home, ClassManagerActivity.class);
        tap(manager, tile);
        // Each next call asserts the class of the activity that was started, so a wrong tile fails
        // here.
        return next(manager, AttendanceActivity.class);
    }

    /** The approval dialog shown last (a progress dialog may have come up after it). */
    static Dialog approveDialog() {
        settle();
        Dialog found = null;
        // The loop keeps the last showing match, so a progress dialog shown afterward does not
        // hide it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ApprovePetitionDialog && d.isShowing()) found = d;
        assertTrue("approval dialog", found != null);
        return found;
    }

    static void chooseDate(View page, Calendar day) {
        tap(page, R.id.date_button);
        ((DatePicker) page.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(page, R.id.save_button);
        // Waits until the chosen day's list holds at least three rows.
        await(loaded((RecyclerView) page.findViewById(R.id.recycler_view), 3));
        settle();
    }

    static void save(View page, String message) {
        // Resetting first keeps an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset();
        tap(page, R.id.update_button);
        await(toast(message));
    }

    /** Fills the form's field number step: reason, begin session, end session, begin date, end date. */
    static void fill(Activity form, int step, Calendar day) {
        // Steps 1 and 2 open a list dialog and pick option step-1: the begin session takes row 0
        // and the end session takes row 1. Every step from 3 up takes the date branch.
        switch (step) {
            case 0:
                ((EditText) form.findViewById(R.id.content_text)).setText("Bé đi khám răng");
                break;
            case 1:
            case 2:
                tap(form, step == 1 ? R.id.begin_study_text : R.id.end_study_text);
                pick(step - 1);
                break;
            default:
                tap(form, step == 3 ? R.id.begin_date_text : R.id.end_date_text);
                ((DatePicker) form.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                tap(form, R.id.save_button);
        }
    }

    /** Clicks the view and lets the main looper run (butterknife takes one click per frame). */
    public static void tap(Activity activity, int id) {
        // Using the decor view lets the id be found in any part of the window.
        tap(activity.getWindow().getDecorView(), id);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the work that the click posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list dialog shown last. */
    public static void pick(int position) {
        // Waits until the dialog's list has the row, then fetches the latest dialog again before
        // clicking it.
        await(loaded((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), position + 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        row((RecyclerView) dialog.findViewById(R.id.recycler_view), position).findViewById(R.id.main_layout).performClick();
    }

    /** Lays the list out tall enough for every row and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        // Exact 720 by 20000 specs let the RecyclerView lay out many rows, since
        // findViewHolderForAdapterPosition finds only positions that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static Callable<Boolean> text(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            // The text is read again on each call, so the condition follows updates.
            public Boolean call() { return value.equals(text(activity.getWindow().getDecorView(), id)); }
        };
    }

    public static Callable<Boolean> toast(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() { return message.equals(ShadowToast.getTextOfLatestToast()); }
        };
    }

    /**
     * Drawables loaded from the same resource share one ConstantState, which lets tests compare
     * backgrounds with ==.
     */
    static Drawable.ConstantState drawable(Activity activity, int id) {
        return activity.getResources().getDrawable(id).getConstantState();
    }

    public static Callable<Boolean> loaded(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            // Uses >=, so a list that grows past count still counts as loaded.
            public Boolean call() { return list.getAdapter().getItemCount() >= count; }
        };
    }

    /** Whether every row of the page's list carries the id of its stored record. */
    static Callable<Boolean> saved(final AttendanceListFragment page) {
        return new Callable<Boolean>() {
            @SuppressWarnings("unchecked")
            public Boolean call() throws Exception {
                // Reads the fragment's private row list by reflection, because nothing else
                // exposes it.
                Field field = AttendanceListFragment.class.getDeclaredField("listAttendance");
                field.setAccessible(true);
                List<Attendance> rows = (List<Attendance>) field.get(page);
                // An id of 0 means the row has no stored record yet.
                for (Attendance row : rows) if (row.getId() == 0) return false;
                // An empty list counts as not saved.
                return !rows.isEmpty();
            }
        };
    }

    public static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() { return activity.isFinishing(); }
        };
    }

    /** Builds the activity the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity is handed
        // out only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume before the activity is made visible.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The fragment of that class anywhere in the activity's fragment tree. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches depth first through child fragment managers and returns the first instance of
        // the class.
        T found = find(activity.getSupportFragmentManager(), type);
        assertTrue(type.getSimpleName(), found != null);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // A manager with no fragments yields null, which fragment turns into an assertion failure.
        if (manager.getFragments() == null) return null;
        for (Fragment f : manager.getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f)) return (T) f;
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
