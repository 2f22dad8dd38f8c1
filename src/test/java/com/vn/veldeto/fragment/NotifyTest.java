/*
 * Robolectric tests that log in as a parent or a teacher and drive the notification screens
 * against the local test server that the shared `server` field holds. Each test waits on a
 * RecyclerView's adapter count, lays the list out so its rows have view holders, then taps or
 * swipes rows. Started screens are not launched by Robolectric, so each test takes the recorded
 * intent and builds that activity itself. Push tests hand a message straight to the messaging
 * service and follow the posted notification's PendingIntent. `seedMore` replaces the server with
 * a fresh one holding extra rows, and every test that uses it calls it before logging in.
 */
package com.vn.veldeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ClassManagerActivity;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.activity.NotifyTeacherDetailActivity;
import com.vn.veldeto.activity.album.AlbumDetailActivity;
import com.vn.veldeto.activity.evaluate.EvaluatePeriodParentActivity;
import com.vn.veldeto.activity.news.NewsDetailActivity;
import com.vn.veldeto.activity.petition.AttendanceActivity;
import com.vn.veldeto.dialog.ApprovePetitionDialog;
import com.vn.veldeto.services.AVGFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/** System notifications, teachers' notices and push messages. */
public class NotifyTest extends AppTest {

    /** Tab 1 lists the notifications, a keyword narrows them, each kind opens its screen. */
    @Test
    public void systemNotificationsListSearchAndOpenEachKind() throws Exception {
        // A weekly evaluation of An (and its notification) of this test's own, next to the seed.
        seedMore("estimates", "{'id':991,'school_id':1,'class_id':11,'student_id':101,'creator':201,'lesson_id':0,"
                + "'estimate_type':1,'timeline_from':0,'timeline_to':0,'name':'Tuần 1','description':'','created_date':'@-1h'}",
                "notifs", "{'id':992,'_to':202,'account_id':201,'class_id':11,'target_id':991,"
                + "'target_controller':'estimate_periodic','name':'Cô Lan đánh giá bé An','created_date':'@-30m'}");
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        // The parent's seed holds three notifications, as the swipe test shows, and this test adds
        // one, so the list must reach exactly 4; the added one is at position 0.
        View page = tab(home, 1, NotifySystemFragment.class);
        RecyclerView list = rows(page, 4);
        assertEquals("Cô Lan đánh giá bé An", text(list, 0, R.id.title_text));

        Intent evaluate = open(home, list, 0);
        assertEquals(EvaluatePeriodParentActivity.class.getName(), evaluate.getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(0, evaluate.getIntExtra("CURRENT_TAB_INDEX_KEY", -1));

        // Row 1 is a teacher's notice; its intent is only recorded, so the detail screen is built
        // from it here.
        NotifyTeacherDetailActivity notice = Robolectric.buildActivity(NotifyTeacherDetailActivity.class,
                open(home, list, 1)).setup().get();
        assertEquals("Nhắc mang áo mưa", shown(notice, R.id.title_text));
        assertEquals("Giáo viên: Nguyễn Thị Lan", shown(notice, R.id.creator_text));

        final NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class,
                open(home, list, 2)).setup().get();
        // The title is polled rather than read once, so the check passes as soon as the text is
        // set, however late that is.
        await(new Callable<Boolean>() {
            public Boolean call() { return shown(news, R.id.title_text).equals("Bé vui Trung thu"); }
        });

        ((EditText) page.findViewById(R.id.search_edit_text)).setText("album");
        page.findViewById(R.id.search_button).performClick();
        // The keyword cuts the four rows to one, so this waits for the count to drop to 1.
        list = rows(page, 1);
        final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                open(home, list, 0)).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() { return shown(album, R.id.title_text).equals("Dã ngoại công viên"); }
        });

        // The teacher's absence request notification opens the request to approve.
        HomeTeacherActivity teacher = loginHome("giaovien", HomeTeacherActivity.class);
        // The teacher's tab 1 holds a single row, the absence request.
        list = rows(tab(teacher, 1, NotifySystemFragment.class), 1);
        Intent absence = open(teacher, list, 0);
        assertEquals(AttendanceActivity.class.getName(), absence.getComponent().getClassName());
        Robolectric.buildActivity(AttendanceActivity.class, absence).setup();
        Dialog approve = null;
        // The last ApprovePetitionDialog among the shown dialogs wins; if none was shown,
        // `approve` stays null and the next line fails with a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ApprovePetitionDialog) approve = d;
        assertEquals("Lý do: Bé bị sốt", ((TextView) approve.findViewById(R.id.content_text)).getText().toString());
    }

    /** A pull while the next page is on its way lists the first page alone, once. */
    @Test
    public void refreshWhileTheNextPageLoadsListsTheFirstPageOnly() throws Exception {
        // The seed's three plus these twenty make 23 rows, more than the 20 the list first shows,
        // so a next page exists to load.
        seedMore(more("notifs", "{'id':%d,'_to':202,'account_id':201,'class_id':11,'target_id':501,"
                + "'target_controller':'news','name':'Tin %d','created_date':'@-3d'}"));
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        View page = tab(home, 1, NotifySystemFragment.class);
        RecyclerView list = rows(page, 20);
        android.widget.ScrollView scroll = (android.widget.ScrollView) page.findViewById(R.id.scroll_view);
        // The ScrollView gets a real 720×1280 frame so that scrolling has a height to work
        // against; scrollTo(0, 100000) is clamped to the bottom, which starts the next page.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 720, 1280);
        scroll.scrollTo(0, 100000);
        // The pull starts while that page load is still pending.
        ContactTest.refresh(home, NotifySystemFragment.class);
        // Waiting for 20 and settling before a final check catches a next page or a duplicate
        // first page that lands after the wait: either would make 23 or 40.
        rows(page, 20);
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** A swiped row's delete, confirmed, removes it; a failed call says so. */
    @Test
    public void deleteOneSystemNotificationBySwipe() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        View page = tab(home, 1, NotifySystemFragment.class);
        // The parent starts with three notifications in the seed.
        RecyclerView list = rows(page, 3);
        swipeDelete(list, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn có chắc chắn muốn xoá thông báo này không?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Xoá thông báo thành công.");
        list = rows(page, 2);
        // Deleting row 0 moves the former row 1 up to position 0.
        assertEquals("Cô Lan đăng tin: Bé vui Trung thu", text(list, 0, R.id.title_text));

        // With the server down, the delete call fails, and the two rows must stay.
        server.stop();
        swipeDelete(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Xoá thông báo lỗi.");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** The right button on tab 1 deletes all after the confirm; on an empty list nothing happens. */
    @Test
    public void deleteAllSystemNotifications() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        View page = tab(home, 1, NotifySystemFragment.class);
        // The teacher's tab holds one notification before the delete-all.
        rows(page, 1);
        home.findViewById(R.id.right_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn có chắc chắn muốn xoá tất cả các thông báo này không?",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Xoá thông báo thành công.");
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Clearing the latest dialog lets assertNull show that the second tap opens nothing,
        // instead of finding the earlier confirm.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.right_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stand-in keeps none either: a new search lists nothing.
        page.findViewById(R.id.search_button).performClick();
        settle();
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** A push raises a notification whose tap opens the screen of its kind. */
    @Test
    public void pushMessageOpensItsScreen() {
        login("phuhuynh1", "123456");
        // The map is the push's data payload; the service picks the screen from
        // `target_controller`.
        Map<String, String> data = new HashMap<>();
        data.put("account_id", "201");
        data.put("target_controller", "message");
        data.put("TargetAccount", "{\"name\":\"Nguyễn Thị Lan\",\"avatar\":\"\"}");
        Intent intent = push(data, "Tin nhắn mới");
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        final MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The chat's title comes from the name inside the `TargetAccount` JSON string.
        assertEquals("Nguyễn Thị Lan", chat.getSupportActionBar().getTitle());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) chat.findViewById(R.id.message_rv)).getAdapter().getItemCount() == 2;
            }
        });

        // The map is reused, so it is cleared to keep the last push's keys out of this one.
        data.clear();
        data.put("target_id", "951");
        data.put("target_account_id", "201");
        data.put("target_controller", "parent_teacher_message");
        // A null title makes the notification fall back to the app's name, as `push` checks.
        intent = push(data, null);
        assertEquals(NotifyTeacherDetailActivity.class.getName(), intent.getComponent().getClassName());
        final NotifyTeacherDetailActivity notice = Robolectric.buildActivity(NotifyTeacherDetailActivity.class,
                intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() { return shown(notice, R.id.title_text).equals("Nhắc mang áo mưa"); }
        });
        assertEquals("Tuần này trời mưa, phụ huynh cho bé mang áo mưa nhé.", shown(notice, R.id.content_text));

        data.clear();
        // An empty payload opens the parent's home.
        intent = push(data, null);
        assertEquals(HomeParentActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** Tab 9 lists the notices received; a row opens the notice; a swipe deletes it. */
    @Test
    public void parentReadsAndDeletesTeachersNotices() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        // Tab 9 of the parent's home holds the teachers' notices.
        View page = tab(home, 9, NotifyTeacherFragment.class);
        RecyclerView list = rows(page, 1);
        assertEquals("Nhắc mang áo mưa", text(list, 0, R.id.title_text));
        assertEquals("Giáo viên: Nguyễn Thị Lan", text(list, 0, R.id.prefix_text));
        NotifyTeacherDetailActivity notice = Robolectric.buildActivity(NotifyTeacherDetailActivity.class,
                open(home, list, 0)).setup().get();
        assertEquals("Tuần này trời mưa, phụ huynh cho bé mang áo mưa nhé.", shown(notice, R.id.content_text));

        swipeDelete(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Xoá thông báo thành công.");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A pull while the next page of notices is on its way lists the first page alone, once. */
    @Test
    public void refreshWhileTheNextNoticesLoadListsTheFirstPageOnly() throws Exception {
        // Twenty notices from 201 to 202 with ids 1101 to 1120 are added to the seeded one, again
        // more than a first page.
        seedMore(more("account_notifies", "{'id':%d,'school_id':1,'class_id':11,'creator':201,'receiver':202,"
                + "'name':'Thông báo %d','content':'','created_date':'@-3d'}"));
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = rows(tab(home, 9, NotifyTeacherFragment.class), 20);
        ContactTest.holder(list, 0);
        // Scrolling far past the end reaches the last row, which starts loading the next page.
        list.scrollBy(0, 100000);
        ContactTest.refresh(home, NotifyTeacherFragment.class);
        awaitCount(list, 20);
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** The teacher ticks parents in the class screen, writes a notice, sees it sent; the parent receives it. */
    @Test
    public void teacherSendsNoticeToChosenParents() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        // The class tile starts the class screen, built here from its recorded intent.
        home.findViewById(R.id.class_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassManagerActivity.class.getName(), next.getComponent().getClassName());
        ClassManagerActivity manager = Robolectric.buildActivity(ClassManagerActivity.class, next).setup().get();
        RecyclerView parents = (RecyclerView) manager.findViewById(R.id.parent_rv);
        // The class has two parents; the sent-notices list in `notify_layout` starts with one.
        awaitCount(parents, 2);
        RecyclerView sent = rows(manager.findViewById(R.id.notify_layout), 1);

        // With no parent ticked, the button only shows a toast and starts nothing.
        tap(manager, R.id.notify_button);
        assertEquals(manager.getString(R.string.msg_choose_parent), ShadowToast.getTextOfLatestToast());

        // Without a layout, `row` finds no view holder for the parents.
        layout(parents);
        // The parents' order is not fixed, so the one whose name holds "Mai" is picked: if row 0
        // holds it, i is 0, else 1.
        int i = text(parents, 0, R.id.name_text).contains("Mai") ? 0 : 1;
        row(parents, i).findViewById(R.id.main_layout).performClick();
        tap(manager, R.id.notify_button);
        Intent write = shadowOf(manager).getNextStartedActivity();
        NotifyTeacherDetailActivity writer = Robolectric.buildActivity(NotifyTeacherDetailActivity.class, write)
                .setup().get();
        assertTrue(shown(writer, R.id.receiver_text).contains("Mai"));
        // The writer checks the title before the content, so each empty field gets its own toast
        // in that order.
        tap(writer, R.id.send_button);
        assertEquals(writer.getString(R.string.msg_title_notify_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) writer.findViewById(R.id.title_edit_text)).setText("Họp lớp");
        tap(writer, R.id.send_button);
        assertEquals(writer.getString(R.string.msg_content_notify_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) writer.findViewById(R.id.content_edit_text)).setText("Thứ Bảy họp lúc 8 giờ.");
        tap(writer, R.id.send_button);
        await(finished(writer));
        // Robolectric does not hand a finished activity's result back, so the manager is given it
        // directly.
        shadowOf(manager).receiveResult(write, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        // The new notice joins the sent list at position 0, making two.
        sent = rows(manager.findViewById(R.id.notify_layout), 2);
        assertEquals("Họp lớp", text(sent, 0, R.id.title_text));

        // A second parent account logs in to check that the notice arrived.
        HomeParentActivity parent = loginHome("phuhuynh2", HomeParentActivity.class);
        RecyclerView received = rows(tab(parent, 9, NotifyTeacherFragment.class), 1);
        assertEquals("Họp lớp", text(received, 0, R.id.title_text));
    }

    // ---------------------------------------------------------------- helpers

    /** Restarts the stand-in on the seed plus rows of this test's own: table, row (JSON), table, row... */
    private void seedMore(String... tableRows) throws Exception {
        // The seed file is read as one JSON object whose keys are table names and whose values are
        // arrays of rows.
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(Paths.get(StandInServer.SEED)),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        // Arguments come in pairs, table then row; an odd count throws
        // ArrayIndexOutOfBoundsException on the last table.
        for (int i = 0; i < tableRows.length; i += 2) {
            // A table the seed lacks is created empty before its first row is added.
            if (!seed.has(tableRows[i])) seed.add(tableRows[i], new JsonArray());
            // parseString reads leniently, so the rows may use single quotes.
            seed.getAsJsonArray(tableRows[i]).add(JsonParser.parseString(tableRows[i + 1]));
        }
        File file = File.createTempFile("seed", ".json");
        // The temporary seed is removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The shared field is reassigned, so later `server.stop()` calls reach the new server.
        server = StandInServer.start(0, file.getPath()).useAsHttpProxy();
    }

    /** Twenty rows more for the table, numbered from 1101, as table, row, table, row... */
    private static String[] more(String table, String row) {
        String[] rows = new String[40];
        for (int i = 0; i < 20; i++) {
            rows[2 * i] = table;
            // The first %d takes the id and the second the index: i = 0 gives id 1101 and number
            // 0, i = 19 gives id 1120 and number 19.
            rows[2 * i + 1] = String.format(row, 1101 + i, i);
        }
        return rows;
    }

    /** Hands the push to the service as the push service would and returns the intent its notification opens. */
    private static Intent push(Map<String, String> data, String title) {
        AVGFirebaseMessagingService service = Robolectric.buildService(AVGFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, title, "Nội dung"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This reads the notification posted with id 0 and no tag; each push in the tests replaces
        // it, so the latest one is read.
        android.app.Notification n = shadowOf(nm).getNotification(0);
        assertEquals(title == null ? RuntimeEnvironment.getApplication().getString(R.string.app_name) : title, shadowOf(n).getContentTitle().toString());
        PendingIntent tap = n.contentIntent;
        // The PendingIntent keeps the intent it was made from; that intent is what a tap would
        // start.
        return shadowOf(tap).getSavedIntent();
    }

    /** Taps tab i of a home and returns the view of its fragment of the given class. */
    private static View tab(AppCompatActivity home, int i, Class<? extends Fragment> type) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        // The parent's tabs take the tap on their custom view; the teacher's, on the tab itself.
        View tab = tabs.getTabAt(i).getCustomView();
        // performClick returns false when no click listener ran; the click then goes to the tab's
        // own view, the custom view's parent. A tab without a custom view fails here with a
        // NullPointerException.
        if (!tab.findViewById(R.id.item_layout).performClick()) ((View) tab.getParent()).performClick();
        // The first fragment of the asked type gives the page; an AssertionError reports none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the page's list holds n rows and lays them out. */
    private static RecyclerView rows(View page, int n) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        // The count must equal n exactly, so a list that overshoots fails the wait, just as one
        // that falls short does.
        awaitCount(list, n);
        layout(list);
        return list;
    }

    private static void awaitCount(final RecyclerView list, final int n) {
        await(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getItemCount() == n; }
        });
    }

    private static void layout(RecyclerView list) {
        // The width is fixed at 720 and the height left unspecified, so the rows are laid out and
        // get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    private static View row(RecyclerView list, int i) {
        // A position without a laid-out holder gives null here, and the caller then fails with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static String shown(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps row i and returns the intent of the screen it starts. */
    private static Intent open(android.app.Activity from, RecyclerView list, int i) {
        row(list, i).findViewById(R.id.main_layout).performClick();
        // getNextStartedActivity takes the recorded intent off the queue and gives null if the tap
        // started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Drags row i to the left as a finger would, then taps the delete button it reveals. */
    private static void swipeDelete(RecyclerView list, int i) {
        View swipe = row(list, i).findViewById(R.id.swipe_layout);
        // The drag starts 10 px inside the right edge, halfway down the row.
        float y = swipe.getHeight() / 2f, x = swipe.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px, 10 ms apart, carry the finger 400 px to the left, enough to pass
        // half the width of the hidden button.
        for (int s = 1; s <= 10; s++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, x - s * 40, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 400, y, 0));
        // The drag helper settles the row after release, and this lets that finish before
        // positions are read.
        settle();
        View delete = swipe.findViewById(R.id.delete_button);
        View main = swipe.findViewById(R.id.main_layout);
        // The main view's left edge at or left of the button's shows the row stayed open.
        assertTrue("row opened", main.getLeft() <= delete.getLeft());
        delete.performClick();
    }

    /** Taps a control after the looper has run, as a user's next tap comes (butterknife drops quick repeats). */
    private static void tap(android.app.Activity activity, int id) {
        // Pending main-looper work runs first, so this click does not follow the last one too
        // closely.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, id);
    }

    private static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    private static Callable<Boolean> finished(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() { return activity.isFinishing(); }
        };
    }
}
