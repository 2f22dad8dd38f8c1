/*
 * Drives the life-skills lesson screens with Robolectric, starting each test from a fresh parent
 * or teacher login provided by AppTest. Every step presses or taps a view, idles the main looper,
 * and then takes the intent that the screen started. next and assertNext remove that intent from
 * the shadow queue, so each started screen can be checked only once and in the order it was
 * started. Screens whose data arrives later are polled through AppTest's await until the expected
 * rows or texts appear. The tests cover the lesson lists, the quiz flow and its scoring, state
 * kept across recreation, lessons without questions, and the teacher's syllabus and file.
 */
package com.vn.veldeto.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.album.AlbumActivity;
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.activity.evaluate.EvaluateActivity;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.fragment.HomeParentFragment;
import com.vn.veldeto.fragment.lesson.LessonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Life-skills lessons (KNS). */
public class LessonTest extends AppTest {
    /**
     * The toast text expected after a correct answer, compared exactly with the latest toast.
     */
    static final String RIGHT = "Chúc mừng bạn đã trả lời đúng. Bạn hãy xem câu tiếp nhé!";

    /** Taps the view as a finger would, so a view that is not clickable ignores it. */
    static void tap(View v) {
        // Both events share the down time t, and the up event comes 50 ms later, so the gesture is
        // a short press rather than a long press; (1, 1) lies just inside the view's top-left
        // corner.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A view posts its click after ACTION_UP, so idling lets that click and whatever it queues
        // run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** performClick, then lets the main looper run as a user's pause would (butterknife debounces). */
    static void press(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue; if nothing was started it
        // returns null, and the next line then throws a NullPointerException instead of failing an
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent itself, so extras such as LESSON_KEY reach
        // it; setup takes it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void assertNext(Activity from, Class<?> cls) {
        // Consumes the intent like next but builds nothing, so a later next or assertNext looks at
        // the intent that follows.
        assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static RecyclerView list(View root, int id, final int count) {
        final RecyclerView rv = (RecyclerView) root.findViewById(id);
        await(new Callable<Boolean>() {
            // Waits for exactly count items and for at least one laid-out child, because callers
            // read rows through getChildAt, which sees only laid-out children.
            public Boolean call() { return rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0; }
        });
        return rv;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void awaitText(final Activity a, final int id, final String text) {
        await(new Callable<Boolean>() {
            // Reads through the decor view on every poll, so a view filled after loading is still
            // seen.
            public Boolean call() { return text.equals(text(a.getWindow().getDecorView(), id)); }
        });
    }

    /** Opens the lesson with this name from the lesson list of a parent's home. */
    static LessonDetailParentActivity openLesson(HomeParentActivity home, String name, String first) {
        press(home.findViewById(R.id.lesson_layout));
        LessonActivity lessons = next(home, LessonActivity.class);
        // findViewById searches the pager depth first, so it returns the first recycler view among
        // the pages the pager has built.
        RecyclerView grid = list(lessons.findViewById(R.id.view_pager), R.id.recycler_view, 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Every laid-out row whose name matches is pressed; if no row matches, nothing is
            // started and next fails.
            if (name.equals(text(row, R.id.name_text))) press(row.findViewById(R.id.main_layout));
        }
        final LessonDetailParentActivity detail = next(lessons, LessonDetailParentActivity.class);
        // The header shows the first question label for a quiz lesson or a different label for a
        // lesson without questions; the other tests pass the label they expect.
        awaitText(detail, R.id.question_number_text, first);
        return detail;
    }

    @Test
    public void lessonListOpensFromParentMenuTilesAndTeacherHome() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.menu_view).findViewById(R.id.recycler_view);
        // Three entry points are checked in turn: the first parent menu tile, lesson_text and
        // lesson_layout; each must start LessonActivity.
        press(menu.getChildAt(0).findViewById(R.id.item_layout));
        assertNext(home, LessonActivity.class);
        press(home.findViewById(R.id.lesson_text));
        assertNext(home, LessonActivity.class);
        press(home.findViewById(R.id.lesson_layout));
        LessonActivity lessons = next(home, LessonActivity.class);
        ViewPager pager = (ViewPager) lessons.findViewById(R.id.view_pager);
        // The title of page index 1 is checked, the second tab.
        assertEquals("Tất cả", pager.getAdapter().getPageTitle(1));
        final RecyclerView grid = list(pager, R.id.recycler_view, 4);
        assertEquals("Kỹ năng chào hỏi", text(grid.getChildAt(0), R.id.name_text));

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) pager.findViewById(R.id.swipe_refresh_layout);
        // pull comes from AppTest; the adapter must empty at once, and the poll below waits for
        // the refresh indicator to stop and for the four lessons to return.
        pull(swipe);
        assertEquals(0, grid.getAdapter().getItemCount());
        await(new Callable<Boolean>() {
            public Boolean call() { return !swipe.isRefreshing() && grid.getAdapter().getItemCount() == 4; }
        });

        press(grid.getChildAt(1).findViewById(R.id.main_layout));
        Intent detail = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LessonDetailParentActivity.class.getName(), detail.getComponent().getClassName());
        // The second row must pass the lesson with id 402 to the detail screen through LESSON_KEY.
        assertEquals(402, ((KNS) detail.getParcelableExtra("LESSON_KEY")).getId());

        HomeTeacherActivity teacher = loginHome("giaovien", HomeTeacherActivity.class);
        RecyclerView tmenu = (RecyclerView) teacher.findViewById(R.id.menu_view).findViewById(R.id.recycler_view);
        // On the teacher's menu the lesson tile sits at position 1, and teacher rows open
        // LessonDetailTeacherActivity instead of the parent detail screen.
        press(tmenu.getChildAt(1).findViewById(R.id.item_layout));
        assertNext(teacher, LessonActivity.class);
        press(teacher.findViewById(R.id.kns_layout));
        LessonActivity tlessons = next(teacher, LessonActivity.class);
        press(list(tlessons.findViewById(R.id.view_pager), R.id.recycler_view, 4).getChildAt(0).findViewById(R.id.main_layout));
        assertNext(tlessons, LessonDetailTeacherActivity.class);
    }

    @Test
    public void parentHomeShowsLessonPagerAndAlbumStripWhoseTilesOpenTheirScreens() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.lesson_view_pager);
        // Waits for four pages and for at least one built page view before reading page 0.
        await(new Callable<Boolean>() {
            public Boolean call() { return pager.getAdapter().getCount() == 4 && pager.getChildCount() > 0; }
        });
        assertEquals("Kỹ năng chào hỏi", text(pager.getChildAt(0), R.id.title_text));
        press(pager.getChildAt(0).findViewById(R.id.main_layout));
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(LessonDetailParentActivity.class.getName(), lesson.getComponent().getClassName());
        // The first page of the home strip carries lesson id 401.
        assertEquals(401, ((KNS) lesson.getParcelableExtra("LESSON_KEY")).getId());

        View tab = null;
        // Keeps the view of the last HomeParentFragment found; if none is found, tab stays null
        // and list fails on it.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof HomeParentFragment) tab = f.getView();
        RecyclerView albums = list(tab, R.id.recycler_view, 1);
        press(albums.getChildAt(0).findViewById(R.id.main_layout));
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.hasExtra("ALBUM_KEY"));

        // evaluate_layout, album_text and move_image each start their own screen; album_text and
        // move_image both open AlbumActivity.
        press(home.findViewById(R.id.evaluate_layout));
        assertNext(home, EvaluateActivity.class);
        press(home.findViewById(R.id.album_text));
        assertNext(home, AlbumActivity.class);
        press(home.findViewById(R.id.move_image));
        assertNext(home, AlbumActivity.class);
    }

    @Test
    public void singleChoiceWrongThenFillTextRightLeadToTheSummary() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        LessonDetailParentActivity detail = openLesson(home, "Kỹ năng chào hỏi", "Câu 1");
        View screen = detail.findViewById(R.id.scroll_view);
        TextView button = (TextView) detail.findViewById(R.id.question_button);
        assertEquals("Gặp cô giáo ở cổng trường, con làm gì?", text(screen, R.id.question_text));
        // No answer is chosen yet, so this tap must produce no toast.
        tap(button);
        assertNull(ShadowToast.getLatestToast());
        RecyclerView answers = list(screen, R.id.answer_rv, 3);
        // The second press replaces the first on this question, so the user-answer list further
        // down holds one row, the text of answer index 2.
        press(answers.getChildAt(1).findViewById(R.id.main_layout));
        press(answers.getChildAt(2).findViewById(R.id.main_layout));
        tap(button);
        // A wrong answer reveals false_answer_layout with the user's answer, the right answer and
        // a note, and the button turns into the next-question button.
        View fail = detail.findViewById(R.id.false_answer_layout);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals("Đứng im", text(list(fail, R.id.answer_user_rv, 1).getChildAt(0), R.id.answer_text));
        assertEquals("Khoanh tay chào cô", text(list(fail, R.id.right_answer_rv, 1).getChildAt(0), R.id.answer_text));
        assertEquals("Con khoanh tay chào cô.", text(fail, R.id.note_text));
        assertEquals("CÂU TIẾP", button.getText().toString());
        tap(button);

        assertEquals("Câu 2", text(screen, R.id.question_number_text));
        assertEquals(View.GONE, fail.getVisibility());
        // On the fill-text question the button is not clickable until text is entered; tap goes
        // through touch, so it would be ignored.
        assertFalse(button.isClickable());
        ((EditText) detail.findViewById(R.id.answer_edit_text)).setText("CẢM ƠN");
        tap(button);
        // Answering the last question correctly shows the RIGHT toast and starts the summary.
        assertEquals(RIGHT, ShadowToast.getTextOfLatestToast());
        LessonSummaryActivity summary = next(detail, LessonSummaryActivity.class);
        // With one of the two questions right, the summary shows 50 points.
        assertEquals("50 ĐIỂM", text(summary.getWindow().getDecorView(), R.id.point_text));
        assertEquals("Bé đã biết chào hỏi lễ phép!", text(summary.getWindow().getDecorView(), R.id.summary_text).trim());
        // Back from the summary the button still answers: it opens the summary again, the answer counted once.
        tap(button);
        // next already consumed the first summary start, so the intent read here is the second
        // one.
        assertEquals(1, ((KNS) shadowOf(detail).getNextStartedActivity().getParcelableExtra("LESSON_KEY")).getRightAnswerCount());
    }

    @Test
    public void lessonTabsKeepTheirIndexWhenRecreated() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        press(home.findViewById(R.id.lesson_layout));
        ActivityController<LessonActivity> lessons =
                Robolectric.buildActivity(LessonActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity; the tag has the form that
        // FragmentPagerAdapter gives its pages, so the restored fragment for page 1 is found and
        // must still report tabIndex 1.
        lessons.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = lessons.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertEquals(1, ((LessonFragment) tab).tabIndex);
    }

    @Test
    public void fillTextIsNotTrimmedAndMultipleChoiceWrongShowsChoiceRightAnswersAndNote() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        LessonDetailParentActivity detail = openLesson(home, "An toàn giao thông", "Câu 1");
        TextView button = (TextView) detail.findViewById(R.id.question_button);
        View fail = detail.findViewById(R.id.false_answer_layout);
        ((EditText) detail.findViewById(R.id.answer_edit_text)).setText("đỏ ");
        // The expected answer has no trailing space, so the trailing space in the typed text makes
        // the answer wrong, and the list shows it untrimmed.
        tap(button);
        assertEquals("đỏ ", text(list(fail, R.id.answer_user_rv, 1).getChildAt(0), R.id.answer_text));
        assertEquals("đỏ", text(list(fail, R.id.right_answer_rv, 1).getChildAt(0), R.id.answer_text));
        assertEquals("Đèn đỏ thì dừng lại.", text(fail, R.id.note_text));
        tap(button);

        RecyclerView answers = list(detail.findViewById(R.id.scroll_view), R.id.answer_rv, 3);
        press(answers.getChildAt(0).findViewById(R.id.main_layout));
        // A second press on the same answer deselects it; with nothing chosen, the button stops
        // being clickable.
        press(answers.getChildAt(0).findViewById(R.id.main_layout));
        assertFalse(button.isClickable());
        press(answers.getChildAt(0).findViewById(R.id.main_layout));
        // Two answers are chosen, so both the user list and the right-answer list hold two rows,
        // and on this last question the button shows the finish text.
        press(answers.getChildAt(1).findViewById(R.id.main_layout));
        tap(button);
        assertEquals("Đứng lên yên xe", text(list(fail, R.id.answer_user_rv, 2).getChildAt(1), R.id.answer_text));
        assertEquals("Ngồi yên, bám chắc", text(list(fail, R.id.right_answer_rv, 2).getChildAt(1), R.id.answer_text));
        assertEquals("Đội mũ bảo hiểm và ngồi yên.", text(fail, R.id.note_text));
        assertEquals("KẾT THÚC", button.getText().toString());
        tap(button);
        LessonSummaryActivity summary = next(detail, LessonSummaryActivity.class);
        // With neither question right, the summary shows 0 points.
        assertEquals("0 ĐIỂM", text(summary.getWindow().getDecorView(), R.id.point_text));
    }

    @Test
    public void practiceTileOpensALessonFromTheList() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        // The practice tile opens one lesson chosen by the app, so the test accepts either header
        // and any of the four lesson titles.
        press(home.findViewById(R.id.luyen_tap_layout));
        final LessonDetailParentActivity detail = next(home, LessonDetailParentActivity.class);
        await(new Callable<Boolean>() {
            public Boolean call() { return text(detail.getWindow().getDecorView(), R.id.question_number_text).matches("Câu 1|Chi tiết"); }
        });
        assertTrue(text(detail.getWindow().getDecorView(), R.id.title_text)
                .matches("Kỹ năng chào hỏi|Kỹ năng rửa tay|An toàn giao thông|Bé tự mặc áo"));
    }

    @Test
    public void lessonWithoutQuestionsOpensItsContent() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        LessonDetailParentActivity quiz = openLesson(home, "Kỹ năng chào hỏi", "Câu 1");
        tap(quiz.findViewById(R.id.question_number_text));
        // On a quiz lesson, tapping the header starts nothing.
        assertNull(shadowOf(quiz).getNextStartedActivity());

        LessonDetailParentActivity detail = openLesson(home, "Bé tự mặc áo", "Chi tiết");
        // A lesson without questions hides the question button; tapping its header opens the media
        // screen, which shows the image and the HTML content loaded through loadDataWithBaseURL.
        assertEquals(View.GONE, detail.findViewById(R.id.question_button).getVisibility());
        tap(detail.findViewById(R.id.question_number_text));
        LessonMediaActivity media = next(detail, LessonMediaActivity.class);
        assertEquals(View.VISIBLE, media.findViewById(R.id.lesson_image).getVisibility());
        assertEquals("<p>Xỏ tay vào ống áo, kéo áo qua đầu, cài cúc từ dưới lên.</p>",
                shadowOf((WebView) media.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void teacherReadsSyllabusAndOpensItsFile() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        press(home.findViewById(R.id.kns_layout));
        LessonActivity lessons = next(home, LessonActivity.class);
        RecyclerView grid = list(lessons.findViewById(R.id.view_pager), R.id.recycler_view, 4);
        press(grid.getChildAt(0).findViewById(R.id.main_layout));
        LessonDetailTeacherActivity plain = next(lessons, LessonDetailTeacherActivity.class);
        awaitSyllabus(plain, "<h3>Chào hỏi</h3><p>Khoanh tay, cúi đầu và nói lời chào.</p>");
        // The first lesson has no file, so the toolbar's view item stays hidden; the second lesson
        // has one, and the item is shown.
        assertFalse(fileItem(plain).isVisible());

        press(grid.getChildAt(1).findViewById(R.id.main_layout));
        LessonDetailTeacherActivity detail = next(lessons, LessonDetailTeacherActivity.class);
        awaitSyllabus(detail, "<h3>Rửa tay</h3><p>Làm ướt tay, xoa xà phòng, rửa sạch, lau khô.</p>");
        assertTrue(fileItem(detail).isVisible());
        ((Toolbar) detail.findViewById(R.id.actionbar_toolbar)).getMenu()
                .performIdentifierAction(R.id.action_view, 0);
        LessonFileActivity file = next(detail, LessonFileActivity.class);
        String url = shadowOf((WebView) file.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://docs\\.google\\.com/gview\\?embedded=true&url=http://.*/files/seed/kns402\\.pdf"));
        assertEquals("Kỹ năng rửa tay", file.getSupportActionBar().getTitle());
    }

    static MenuItem fileItem(Activity a) {
        // Idling first runs any pending menu update before the item's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.actionbar_toolbar)).getMenu().findItem(R.id.action_view);
    }

    static void awaitSyllabus(Activity a, final String html) {
        final WebView web = (WebView) a.findViewById(R.id.web_view);
        await(new Callable<Boolean>() {
            // Nothing has been loaded until the first call, so the null check comes before the
            // data is compared exactly.
            public Boolean call() { return shadowOf(web).getLastLoadDataWithBaseURL() != null && html.equals(shadowOf(web).getLastLoadDataWithBaseURL().data); }
        });
    }
}
