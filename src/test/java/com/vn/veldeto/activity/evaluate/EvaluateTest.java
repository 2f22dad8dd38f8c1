/*
 * Robolectric tests that drive the evaluation screens through the real navigation path: log in,
 * tap the home's evaluation tile, pick the daily or period tile, then read RecyclerView rows or
 * fill a form. Teacher tests save evaluations and check the result first on the teacher's own list
 * and then in a freshly opened parent session, so later assertions read data written earlier in
 * the same test. The helpers at the end build those navigation paths. Row, text, tap and activity
 * lookup come from PetitionTest's static helpers, and waiting goes through AppTest's await.
 */
package com.vn.veldeto.activity.evaluate;

import static com.vn.veldeto.activity.petition.PetitionTest.finished;
import static com.vn.veldeto.activity.petition.PetitionTest.loaded;
import static com.vn.veldeto.activity.petition.PetitionTest.next;
import static com.vn.veldeto.activity.petition.PetitionTest.row;
import static com.vn.veldeto.activity.petition.PetitionTest.tap;
import static com.vn.veldeto.activity.petition.PetitionTest.text;
import static com.vn.veldeto.activity.petition.PetitionTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.fragment.evaluate.EvaluateChildrenFragment;
import com.vn.veldeto.fragment.evaluate.EvaluatePeriodParentFragment;
import com.vn.veldeto.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EvaluateTest extends AppTest {

    @Test
    public void parentPagesThroughDailyEvaluations() {
        RecyclerView list = parentDayList();
        // Twenty rows is the size of the first loaded page; the later scroll expects a 21st row,
        // so the list grows only once the end is reached.
        assertEquals(20, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("21/11/2026", text(first, R.id.date_text));
        assertEquals("Bé chơi hoà đồng với bạn.", text(first, R.id.comment_text));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.rating_bar)).getRating(), 0);

        // The user scrolls a screen-high list to its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // Without an exact measure and a layout pass the RecyclerView has no height and lays out
        // no rows, so scrollBy would have nothing to move.
        list.layout(0, 0, 720, 1200);
        // 100000 pixels is far more than 20 rows can fill, so this lands on the last row whatever
        // the row height.
        list.scrollBy(0, 100000);
        await(loaded(list, 21));
        // Index 20 is the newly appended row; newest-first order puts the earliest day of the
        // month there, twenty days after the first row's day.
        assertEquals("01/11/2026", text(row(list, 20), R.id.date_text));
    }

    @Test
    public void parentViewsWeeklyAndMonthlyEvaluations() {
        List<RecyclerView> pages = parentPeriodPages();
        View week = row(pages.get(0), 0), month = row(pages.get(1), 0);
        // The week number is matched with \d+ rather than a fixed value, so only the
        // Monday-to-Sunday date range is pinned.
        assertTrue(text(week, R.id.date_text).matches("Tuần \\d+ \\(02/11/2026 - 08/11/2026\\)"));
        assertEquals("Tuần này bé tiến bộ.", text(week, R.id.comment_text));
        assertEquals(3f, ((RatingBar) week.findViewById(R.id.thuc_hanh_rating)).getRating(), 0);
        assertEquals("Tháng 11/2026", text(month, R.id.date_text));
        assertEquals("Tháng 11 bé ngoan.", text(month, R.id.comment_text));
    }

    @Test
    public void teacherEvaluatesTheDayAndSecondSaveUpdates() {
        // evaluateMenu returns the menu activity, and next reads the activity that its tile tap
        // started.
        EvaluateDayTeacherActivity day = next(evaluateMenu("giaovien", R.id.day_evaluate_layout), EvaluateDayTeacherActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        tap(day, R.id.time_layout);
        ((DatePicker) day.findViewById(R.id.date_picker)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        tap(day, R.id.save_button);
        String shown = DateUtils.formatDateToString(yesterday.getTime(), "dd/MM/yyyy");
        // The header shows the picked date in the same dd/MM/yyyy pattern the test formats
        // yesterday with, so the two strings must match exactly.
        assertEquals(shown, text(day.findViewById(R.id.date_text)));
        RecyclerView list = (RecyclerView) day.findViewById(R.id.recycler_view);
        await(loaded(list, 3));
        assertEquals("Nguyễn Minh An", text(row(list, 0), R.id.name_text));
        // Before any save for yesterday, the first child has no comment.
        assertEquals("", text(row(list, 0), R.id.comment_text));

        // The same child is saved twice; the second pass checks that a save on an existing
        // evaluation overwrites row 0 rather than adding a row.
        for (String comment : new String[]{"Bé ăn hết suất.", "Bé ăn hết suất, ngủ ngoan."}) {
            row(list, 0).performClick();
            CreateEvaluateDayActivity form = next(day, CreateEvaluateDayActivity.class);
            assertEquals("Nguyễn Minh An", text(form.findViewById(R.id.name_text)));
            ((EditText) form.findViewById(R.id.comment_edit_text)).setText(comment);
            ((RatingBar) form.findViewById(R.id.rating_bar)).setRating(4);
            tap(form, R.id.update_button);
            await(finished(form));
            assertEquals("Cập nhật đánh giá thành công.", ShadowToast.getTextOfLatestToast());
            assertEquals(comment, text(row(list, 0), R.id.comment_text));
            assertEquals(4f, ((RatingBar) row(list, 0).findViewById(R.id.rating_bar)).getRating(), 0);
        }

        // A parent session opened after the teacher saves must show yesterday's entry above the
        // fixture's newest day, with only the second comment kept.
        RecyclerView parent = parentDayList();
        assertEquals(shown, text(row(parent, 0), R.id.date_text));
        assertEquals("Bé ăn hết suất, ngủ ngoan.", text(row(parent, 0), R.id.comment_text));
        // Row 1 is the fixture's previously newest entry, pushed down one place by the new
        // evaluation.
        assertEquals("21/11/2026", text(row(parent, 1), R.id.date_text));
    }

    @Test
    public void teacherEvaluatesTheWeekParentSeesIt() {
        EvaluateChildrenActivity screen = next(evaluateMenu("giaovien", R.id.period_evaluate_layout), EvaluateChildrenActivity.class);
        List<View> pages = pages(screen, EvaluateChildrenFragment.class);
        RecyclerView week = pages.get(0).findViewById(R.id.recycler_view);
        await(loaded(week, 3));
        await(loaded((RecyclerView) pages.get(1).findViewById(R.id.recycler_view), 3));
        // The teacher's month page is labelled with the current month, unlike the parent's fixture
        // data, which sits in a fixed month.
        assertEquals("Tháng " + DateUtils.formatDateToString(Calendar.getInstance().getTime(), "MM/yyyy"),
                text(pages.get(1), R.id.date_text));
        RecyclerView month = pages.get(1).findViewById(R.id.recycler_view);
        // Captured before the week save so the later check can prove that the week update left the
        // month entry alone.
        String monthComment = text(row(month, 0), R.id.comment_text);
        row(week, 0).performClick();
        EvaluatePeriodTeacherActivity form = next(screen, EvaluatePeriodTeacherActivity.class);
        assertEquals(screen.getString(R.string.week_evaluate), form.getSupportActionBar().getTitle());
        assertTrue(text(form.findViewById(R.id.date_text)).startsWith("Tuần từ "));
        ((EditText) form.findViewById(R.id.comment_edit_text)).setText("Bé mạnh dạn phát biểu.");
        int[] bars = {R.id.y_thuc_rating, R.id.tiep_thu_rating, R.id.doan_ket_rating, R.id.thuc_hanh_rating};
        // Ratings become 2, 3, 4 and 5 in bar order, so thuc_hanh, the fourth bar, ends at 5.
        for (int i = 0; i < bars.length; i++) ((RatingBar) form.findViewById(bars[i])).setRating(i + 2);
        tap(form, R.id.update_button);
        await(finished(form));
        assertEquals("Cập nhật đánh giá thành công.", ShadowToast.getTextOfLatestToast());
        assertEquals("Bé mạnh dạn phát biểu.", text(row(week, 0), R.id.comment_text));
        for (int i = 0; i < bars.length; i++) {
            assertEquals(i + 2f, ((RatingBar) row(week, 0).findViewById(bars[i])).getRating(), 0);
        }
        // The month page's entry for the child keeps its own evaluation.
        assertEquals(monthComment, text(row(month, 0), R.id.comment_text));
        // Told inside the app only, and no other app's broadcast reaches the pages.
        assertFalse(actionsSentToAnyApp().contains("EVALUATE_ACTION_KEY"));
        broadcastFromAnotherApp("EVALUATE_ACTION_KEY");
        assertEquals("Bé mạnh dạn phát biểu.", text(row(week, 0), R.id.comment_text));

        RecyclerView parent = parentPeriodPages().get(0);
        await(loaded(parent, 2));
        assertEquals("Bé mạnh dạn phát biểu.", text(row(parent, 0), R.id.comment_text));
        // 5 is the thuc_hanh value set by the teacher (i = 3, so 3 + 2), showing that the parent
        // reads the saved week evaluation.
        assertEquals(5f, ((RatingBar) row(parent, 0).findViewById(R.id.thuc_hanh_rating)).getRating(), 0);
    }

    @Test
    public void teacherPicksADateAndSeesItsWeek() {
        EvaluateChildrenActivity screen = next(evaluateMenu("giaovien", R.id.period_evaluate_layout), EvaluateChildrenActivity.class);
        View week = pages(screen, EvaluateChildrenFragment.class).get(0);
        RecyclerView list = week.findViewById(R.id.recycler_view);
        await(loaded(list, 3));
        // A Wednesday, then the Sunday that ends the same week.
        for (int day : new int[]{4, 8}) {
            tap(week, R.id.time_layout);
            ((DatePicker) week.findViewById(R.id.date_picker)).updateDate(2026, Calendar.NOVEMBER, day);
            tap(week, R.id.save_button);
            // Both dates fall in the same Monday-to-Sunday week, so the label and the reloaded
            // list are identical on each pass.
            assertEquals("02/11 - 08/11/2026", text(week, R.id.date_text));
            await(loaded(list, 3));
            assertEquals("Tuần này bé tiến bộ.", text(row(list, 0), R.id.comment_text));
        }
    }

    @Test
    public void monthPagesStayMonthlyWhenRecreated() {
        EvaluateActivity menu = evaluateMenu("giaovien", R.id.period_evaluate_layout);
        // The activity is built from the intent the menu tap started, not through next, so the
        // test holds its controller and can call recreate.
        ActivityController<EvaluateChildrenActivity> teacher = Robolectric.buildActivity(EvaluateChildrenActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        teacher.recreate();
        // After recreation the second page must still be the month fragment, which its Tháng label
        // shows.
        assertTrue(text(pages(teacher.get(), EvaluateChildrenFragment.class).get(1), R.id.date_text).startsWith("Tháng "));

        menu = evaluateMenu("phuhuynh1", R.id.period_evaluate_layout);
        ActivityController<EvaluatePeriodParentActivity> parent = Robolectric.buildActivity(EvaluatePeriodParentActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        parent.recreate();
        // The parent screen is checked the same way: after recreation, page 1 must still load
        // month rows.
        RecyclerView month = pages(parent.get(), EvaluatePeriodParentFragment.class).get(1).findViewById(R.id.recycler_view);
        await(loaded(month, 1));
        assertEquals("Tháng 11/2026", text(row(month, 0), R.id.date_text));
    }

    @Test
    public void monthsOfAnUnreadableDateAreNone() {
        // An input that cannot be parsed as a date yields an empty month list instead of an
        // exception.
        assertTrue(DateUtils.getMonths("").isEmpty());
    }

    @Test
    public void failedSaveShowsTheCodesToast() {
        EvaluateDayTeacherActivity day = next(evaluateMenu("giaovien", R.id.day_evaluate_layout), EvaluateDayTeacherActivity.class);
        RecyclerView list = (RecyclerView) day.findViewById(R.id.recycler_view);
        await(loaded(list, 3));
        row(list, 0).performClick();
        CreateEvaluateDayActivity form = next(day, CreateEvaluateDayActivity.class);
        // The server is stopped after the form has opened, so the list loads normally and only the
        // update request fails.
        server.stop();
        tap(form, R.id.update_button);
        // The awaited toast is the error message, not the success text the other tests expect.
        await(toast("Cập nhật đánh giá lỗi. Xin hãy thực hiện lại!"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in, taps the home's evaluation tile, then the given tile of EvaluateActivity. */
    static EvaluateActivity evaluateMenu(String user, int tile) {
        // Only "giaovien" logs in to the teacher home; every other user name is expected to reach
        // the parent home.
        Activity home = user.equals("giaovien") ? loginHome(user, HomeTeacherActivity.class) : loginHome(user, HomeParentActivity.class);
        tap(home, R.id.evaluate_layout);
        EvaluateActivity menu = next(home, EvaluateActivity.class);
        // The tile tap starts the next activity but the menu is returned, so callers choose which
        // started activity to read from it.
        tap(menu, tile);
        return menu;
    }

    static RecyclerView parentDayList() {
        // Waits for the 20-row first page, which every caller of this helper relies on.
        EvaluateDayParentActivity day = next(evaluateMenu("phuhuynh1", R.id.day_evaluate_layout), EvaluateDayParentActivity.class);
        RecyclerView list = (RecyclerView) day.findViewById(R.id.recycler_view);
        await(loaded(list, 20));
        return list;
    }

    static List<RecyclerView> parentPeriodPages() {
        EvaluatePeriodParentActivity screen = next(evaluateMenu("phuhuynh1", R.id.period_evaluate_layout), EvaluatePeriodParentActivity.class);
        List<RecyclerView> lists = new ArrayList<>();
        for (View page : pages(screen, EvaluatePeriodParentFragment.class)) {
            lists.add((RecyclerView) page.findViewById(R.id.recycler_view));
            // Each page's list is awaited as it is added, so callers get week and month lists that
            // already hold at least one row.
            await(loaded(lists.get(lists.size() - 1), 1));
        }
        return lists;
    }

    /** The views of the pager's two pages (week, month), which must be of that fragment class. */
    static List<View> pages(FragmentActivity activity, Class<? extends Fragment> type) {
        List<View> pages = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
            // the position, so this finds the week page (0) and the month page (1) without keeping
            // adapter references.
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
            // Fails both on a wrong fragment class and on a missing fragment, since isInstance is
            // false for null.
            assertTrue(type.isInstance(f));
            pages.add(f.getView());
        }
        return pages;
    }
}
