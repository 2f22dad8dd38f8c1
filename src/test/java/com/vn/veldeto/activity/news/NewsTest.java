/*
 * Drives the news, comment and school-notification screens with Robolectric for the parent and
 * teacher accounts that AppTest logs in. Tab 2 of the home holds NewsFragment; its pager shows
 * news on page 0 and notifications on page 2. Tests open screens from list rows or buttons, then
 * follow the started intents with next, which removes each intent from the shadow queue. Lists
 * fill asynchronously, so helpers poll with AppTest's await and force a layout pass before reading
 * rows. Several tests log in again afterwards to check that a like, post, edit or notification was
 * stored on the server.
 */
package com.vn.veldeto.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.ImageZoomActivity;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.fragment.news.NewsFragment;
import com.vn.veldeto.fragment.news.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** News, likes, comments, school notifications, and the teacher's news and notifications. */
public class NewsTest extends AppTest {
    /**
     * The toast shown when liking an item the user has already liked.
     */
    static final String ALREADY_LIKED = "Bạn đã like tin tức này. Xin cảm ơn!";

    /** Opens home tab 2, shows NewsFragment's page and waits for its list to hold rows. */
    static RecyclerView newsPage(FragmentActivity home, int page) {
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // newsFragment returns null if the tab has not been built, and this line then throws.
        ViewPager pager = (ViewPager) newsFragment(home).getView().findViewById(R.id.view_pager);
        // setCurrentItem and then idle let the pager build the chosen page; the pager child at
        // index page is taken as that page's view.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) pager.getChildAt(page).findViewById(R.id.recycler_view);
        // Waits only for at least one row, because callers then check the exact count themselves.
        awaitCount(list, 1, true);
        return list;
    }

    static NewsFragment newsFragment(FragmentActivity home) {
        // Returns the first NewsFragment found, or null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof NewsFragment) return (NewsFragment) f;
        return null;
    }

    static void awaitCount(RecyclerView list, int n, boolean atLeast) {
        // atLeast chooses the comparison: awaitCount(list, 1, true) passes with two items, while
        // awaitCount(list, 3, false) needs exactly three.
        await(() -> atLeast ? list.getAdapter().getItemCount() >= n : list.getAdapter().getItemCount() == n);
    }

    static void awaitText(View root, int id, String text) {
        await(() -> text.equals(text(root, id)));
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the window out, as the next frame would, and returns the list's row. */
    static View row(RecyclerView list, int position) {
        // Idling first applies adapter updates posted to the main looper; the exact measure and
        // layout at the root's current size then make RecyclerView bind rows, since
        // findViewByPosition returns null for positions that have not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row of the MoreDialog on screen. */
    static void chooseMore(int position) {
        // Assumes the latest dialog is the more-options dialog; on a comment, position 0 deletes,
        // and in the news detail, 0 edits and 1 deletes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        row(list, position).performClick();
    }

    /** A finger drags the row from its right edge to its left edge. */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            // x runs from w - 10 down to 10 in ten steps, with the multiplication done before the
            // division; for w = 300 the moves go to 262, 234, and so on down to 10, each 10 ms
            // apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
        }
        // The up event at 110 ms ends the drag at the left edge, so the swipe layout can settle
        // open.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** The action bar's menu. */
    static Menu menu(Activity activity) {
        // Idles so that a menu inflated after loading exists before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.actionbar_toolbar)).getMenu();
    }

    static void confirm() {
        // Confirms the latest alert dialog through its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Picks a small image from the gallery, as the host returns it. */
    static void pickImage(CreateNewsActivity create) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 40×30 bitmap as PNG in memory, which gives real image bytes to decode.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The supplier builds a new stream on every call, so the app can open the picked URI more
        // than once.
        shadowOf(create.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        click(create, R.id.add_button);
        // pick comes from AppTest and returns the URI as a gallery result; a decoded image makes
        // the image list visible.
        pick(create, picked);
        assertEquals(View.VISIBLE, create.findViewById(R.id.recycler_view).getVisibility());
    }

    static boolean progressShown() {
        // True if any ProgressDialog that has been shown is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    static int detailReceivers() {
        int n = 0;
        for (BroadcastReceiver r : receiversOf("EDIT_NEWS_ACTION_KEY")) {
            // Counts only receivers whose classes are nested in NewsDetailActivity, marked by the
            // "$" after its name.
            if (r.getClass().getName().startsWith(NewsDetailActivity.class.getName() + "$")) n++;
        }
        return n;
    }

    static NewsListFragment newsList(FragmentActivity home, int tab) {
        for (Fragment f : newsFragment(home).getChildFragmentManager().getFragments()) {
            // Matches the child page by its tabIndex, not by its position; returns null if none
            // matches.
            if (f instanceof NewsListFragment && ((NewsListFragment) f).tabIndex == tab) return (NewsListFragment) f;
        }
        return null;
    }

    @Test
    public void parentAndTeacherReadTheNewsAndOpenAnItem() {
        // The same checks run for the parent home and for the teacher home.
        FragmentActivity[] homes = {loginHome("phuhuynh1", HomeParentActivity.class), loginHome("giaovien", HomeTeacherActivity.class)};
        for (FragmentActivity home : homes) {
            RecyclerView list = newsPage(home, 0);
            assertEquals(2, list.getAdapter().getItemCount());
            View row = row(list, 0);
            assertEquals("Bé vui Trung thu", text(row, R.id.title_text));
            // The date must be two digits, two digits and four digits, separated by slashes.
            assertTrue(text(row, R.id.date_text).matches("\\d\\d/\\d\\d/\\d{4}"));
            assertEquals("1", text(row, R.id.like_text));
            assertEquals("1", text(row, R.id.comment_text));
            ImageView image = (ImageView) row.findViewById(R.id.news_image);
            // A GradientDrawable counts as not yet loaded, so the poll waits for the image loader
            // to replace it.
            await(() -> image.getDrawable() != null && !(image.getDrawable() instanceof GradientDrawable));

            row.performClick();
            NewsDetailActivity detail = next(home, NewsDetailActivity.class);
            RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);
            awaitCount(comments, 1, false);
            assertEquals("Bé vui Trung thu", text(detail.getWindow().getDecorView(), R.id.title_text));
            assertTrue(text(detail.getWindow().getDecorView(), R.id.content_text).contains("rước đèn"));
            assertEquals("Các con vui quá!", text(row(comments, 0), R.id.content_text));
        }
    }

    @Test
    public void likeFromTheListAndFromTheDetail() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = newsPage(home, 0);
        row(list, 0).findViewById(R.id.like_layout).performClick();
        // The first like raises the count from 1 to 2; the second like only shows the
        // already-liked toast.
        awaitText(row(list, 0), R.id.like_text, "2");
        row(list, 0).findViewById(R.id.like_layout).performClick();
        awaitToast(ALREADY_LIKED);

        row(list, 1).performClick();
        NewsDetailActivity detail = next(home, NewsDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // Clears the earlier toast, so the await below cannot match the toast from the list.
        ShadowToast.reset();
        click(detail, R.id.like_layout);
        awaitText(screen, R.id.like_text, "1");
        // A like made in the detail screen must also update the row in the list behind it.
        awaitText(row(list, 1), R.id.like_text, "1");
        click(detail, R.id.like_layout);
        awaitToast(ALREADY_LIKED);

        // The stand-in kept both likes: a new session's list shows them.
        RecyclerView again = newsPage(loginHome("phuhuynh1", HomeParentActivity.class), 0);
        // A list built from a fresh login shows both likes, so they were stored.
        assertEquals("2", text(row(again, 0), R.id.like_text));
        assertEquals("1", text(row(again, 1), R.id.like_text));
    }

    @Test
    public void commentReplyLoadRepliesAndDeleteOwnComment() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        row(newsPage(home, 0), 0).performClick();
        NewsDetailActivity detail = next(home, NewsDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);
        awaitCount(comments, 1, false);

        // An empty comment is ignored.
        type(detail, R.id.comment_edit_text, "   ");
        // A comment of spaces only is not sent; after settle (from AppTest) the comment count is
        // still one.
        click(detail, R.id.send_button);
        settle();
        assertEquals(1, comments.getAdapter().getItemCount());

        // Load the teacher's reply.
        View first = row(comments, 0);
        // reply_text offers to load the replies; once they are loaded, the reply row follows its
        // comment and the link hides.
        assertEquals(View.VISIBLE, first.findViewById(R.id.reply_text).getVisibility());
        first.findViewById(R.id.reply_text).performClick();
        awaitCount(comments, 2, false);
        assertEquals("Cảm ơn anh ạ.", text(row(comments, 1), R.id.content_text));
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.reply_text).getVisibility());

        // A new comment goes to the end and the count rises.
        click(detail, R.id.comment_edit_text);
        type(detail, R.id.comment_edit_text, "Bé nhà tôi rất thích.");
        click(detail, R.id.send_button);
        awaitCount(comments, 3, false);
        assertEquals("Bé nhà tôi rất thích.", text(row(comments, 2), R.id.content_text));
        // There are three rows now, but the header counts two, so replies are not included in that
        // count.
        awaitText(screen, R.id.comment_text, detail.getString(R.string.comment_size, 2L));

        // Reply to the first comment: it goes after the replies already shown.
        row(comments, 0).findViewById(R.id.comment_text).performClick();
        type(detail, R.id.comment_edit_text, "Cảm ơn cô.");
        click(detail, R.id.send_button);
        awaitCount(comments, 4, false);
        // The reply is placed at index 2, after the existing reply, which moves the new comment to
        // index 3.
        assertEquals("Cảm ơn cô.", text(row(comments, 2), R.id.content_text));

        // Someone else's comment offers nothing; one's own offers delete.
        Dialog shown = ShadowDialog.getLatestDialog();
        row(comments, 1).performClick();
        // Row 1 is another user's reply; clicking it must open no dialog, so the latest dialog
        // stays the same.
        assertSame(shown, ShadowDialog.getLatestDialog());
        row(comments, 3).performClick();
        chooseMore(0);
        confirm();
        awaitToast("Xoá bình luận thành công.");
        // Deleting one's own top-level comment removes its row and lowers the header count from 2
        // to 1.
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals(detail.getString(R.string.comment_size, 1L), text(screen, R.id.comment_text));

        // Deleting one's own reply leaves the count of comments as it was.
        row(comments, 2).performClick();
        chooseMore(0);
        confirm();
        awaitCount(comments, 2, false);
        // Deleting one's own reply removes its row but leaves the header count at 1.
        assertEquals(detail.getString(R.string.comment_size, 1L), text(screen, R.id.comment_text));
    }

    @Test
    public void closingTheNewsDetailReleasesItsReceiver() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        row(newsPage(home, 0), 0).performClick();
        ActivityController<NewsDetailActivity> detail =
                Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertEquals(1, detailReceivers());
        detail.pause().stop().destroy();
        // Exactly one such receiver exists while the detail screen is alive, and none after
        // destroy.
        assertEquals(0, detailReceivers());
    }

    @Test
    public void readSchoolNotificationsAndSwipeDeleteOne() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        RecyclerView list = newsPage(home, 2);
        // The parent's notification page hides the add button.
        assertEquals(View.GONE, newsFragment(home).getView().findViewById(R.id.add_button).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Nghỉ lễ Quốc khánh", text(row, R.id.title_text));

        row.findViewById(R.id.main_layout).performClick();
        NotificationDetailActivity detail = next(home, NotificationDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Nghỉ lễ Quốc khánh", text(screen, R.id.title_text));
        assertEquals("Các bé được nghỉ học ngày 2/9.", text(screen, R.id.content_text));
        // The detail screen shows the same date as the list row.
        assertEquals(text(row, R.id.date_text), text(screen, R.id.date_text));

        swipeLeft(row.findViewById(R.id.swipe_layout));
        // After the swipe, main_layout has slid past the left edge, which uncovers the delete
        // button.
        assertTrue(row.findViewById(R.id.main_layout).getLeft() < 0);
        row.findViewById(R.id.delete_button).performClick();
        confirm();
        awaitToast("Xoá thông báo thành công.");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Họp phụ huynh đầu năm", text(row(list, 0), R.id.title_text));
    }

    @Test
    public void teacherCreatesANewsItemWithAnImage() throws Exception {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        RecyclerView list = newsPage(home, 0);
        // allowStorage comes from AppTest and grants storage before the create screen is opened.
        allowStorage(home);
        click(home, R.id.right_button);
        CreateNewsActivity create = next(home, CreateNewsActivity.class);

        click(create, R.id.send_button);
        // The title is validated before the content, so each missing field gets its own toast.
        assertEquals(str(R.string.msg_title_news_empty), ShadowToast.getTextOfLatestToast());
        type(create, R.id.title_edit_text, "Bé tập vẽ");
        click(create, R.id.send_button);
        assertEquals(str(R.string.msg_content_news_empty), ShadowToast.getTextOfLatestToast());
        type(create, R.id.content_edit_text, "Các bé vẽ tranh mùa thu.");

        // A camera picture that the gallery does not take adds nothing.
        click(create, R.id.add_button);
        // shoot comes from AppTest and returns a camera result carrying a bitmap in "data"; the
        // image list stays hidden.
        shoot(create, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(View.GONE, create.findViewById(R.id.recycler_view).getVisibility());

        // Pick from the gallery; the host returns the picked image.
        pickImage(create);

        // The dialog stays up, one main-thread task after another, until the item is posted.
        click(create, R.id.send_button);
        // Runs one main-looper task at a time and checks the progress dialog between tasks, so a
        // task that hides it early fails the test; when the looper is idle the loop sleeps, since
        // the upload posts back later, and it gives up after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!create.isFinishing()) {
            assertTrue("the dialog closed before the item was posted", progressShown());
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(20); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The new item is added to the list behind the screen, at the top.
        awaitCount(list, 3, false);
        assertEquals("Bé tập vẽ", text(row(list, 0), R.id.title_text));

        // The stand-in holds the item with its uploaded image.
        HomeTeacherActivity again = loginHome("giaovien", HomeTeacherActivity.class);
        RecyclerView fresh = newsPage(again, 0);
        assertEquals(3, fresh.getAdapter().getItemCount());
        row(fresh, 0).performClick();
        NewsDetailActivity detail = next(again, NewsDetailActivity.class);
        click(detail, R.id.news_image);
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The stored item's image path must point to the uploaded file, so the upload took place.
        MediaItem image = zoom.<MediaItem>getParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY").get(0);
        assertTrue(image.getPath(), image.getPath().contains("/files/up/"));
    }

    @Test
    public void teacherEditsAndDeletesOwnNewsItem() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        row(newsPage(parent, 0), 0).performClick();
        NewsDetailActivity notMine = next(parent, NewsDetailActivity.class);
        // A parent viewing the teacher's item gets no more-options item.
        assertNull(menu(notMine).findItem(R.id.action_more));

        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        RecyclerView list = newsPage(home, 0);
        row(list, 0).performClick();
        NewsDetailActivity detail = next(home, NewsDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // Option 0 opens the edit screen with the current title; sending updates both the detail
        // and the list.
        menu(detail).performIdentifierAction(R.id.action_more, 0);
        chooseMore(0);
        CreateNewsActivity edit = next(detail, CreateNewsActivity.class);
        assertEquals("Bé vui Trung thu", ((EditText) edit.findViewById(R.id.title_edit_text)).getText().toString());
        type(edit, R.id.title_edit_text, "Bé vui Trung thu 2024");
        click(edit, R.id.send_button);
        awaitText(screen, R.id.title_text, "Bé vui Trung thu 2024");
        awaitText(row(list, 0), R.id.title_text, "Bé vui Trung thu 2024");
        // The edit reaches the list inside the app only, and no other app's broadcast reaches it.
        assertFalse(actionsSentToAnyApp().contains("EDIT_NEWS_ACTION_KEY"));
        broadcastFromAnotherApp("EDIT_NEWS_ACTION_KEY");
        broadcastFromAnotherApp("DELETE_NEWS_ACTION_KEY");
        // Broadcasts from another app must not change the list; the count stays at 2.
        assertEquals(2, list.getAdapter().getItemCount());

        // Cancelling the delete leaves the screen free.
        menu(detail).performIdentifierAction(R.id.action_more, 0);
        chooseMore(1);
        // Option 1 asks to delete; cancelling must not leave a progress dialog showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(progressShown());

        menu(detail).performIdentifierAction(R.id.action_more, 0);
        chooseMore(1);
        confirm();
        awaitToast("Xoá bài tin thành công.");
        // A confirmed delete closes the detail screen and removes the row, leaving the other item
        // first.
        assertTrue(detail.isFinishing());
        awaitCount(list, 1, false);
        assertEquals("Lịch khám sức khoẻ", text(row(list, 0), R.id.title_text));
    }

    @Test
    public void teacherCreatesASchoolNotification() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        RecyclerView list = newsPage(home, 2);
        int before = list.getAdapter().getItemCount();
        View add = newsFragment(home).getView().findViewById(R.id.add_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is peeked before next consumes it, because it is needed to send the result
        // back to home.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        CreateNotificationActivity create = next(home, CreateNotificationActivity.class);

        click(create, R.id.send_button);
        assertEquals(str(R.string.msg_title_notify_empty), ShadowToast.getTextOfLatestToast());
        type(create, R.id.title_edit_text, "Tiêm phòng");
        click(create, R.id.send_button);
        assertEquals(str(R.string.msg_content_notify_empty), ShadowToast.getTextOfLatestToast());
        type(create, R.id.content_edit_text, "Các bé tiêm phòng vào thứ Ba.");
        click(create, R.id.send_button);
        await(create::isFinishing);

        // Hands the create screen's result to home by hand, which makes home add the new
        // notification at the top of the list.
        shadowOf(home).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertEquals("Tiêm phòng", text(row(list, 0), R.id.title_text));
        // The stand-in lists it too.
        assertEquals("Tiêm phòng", text(row(newsPage(loginHome("phuhuynh1", HomeParentActivity.class), 2), 0), R.id.title_text));
    }

    @Test
    public void teacherIsToldWhenTheImageUploadFails() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        // Opening the news page first creates the list that the create screen reports to.
        newsPage(home, 0);
        allowStorage(home);
        click(home, R.id.right_button);
        CreateNewsActivity create = next(home, CreateNewsActivity.class);
        type(create, R.id.title_edit_text, "Bé tập vẽ");
        type(create, R.id.content_edit_text, "Các bé vẽ tranh mùa thu.");
        pickImage(create);

        // The network goes away before the upload.
        server.stop();
        // With the server stopped, sending must show the error toast, hide the progress dialog and
        // keep the screen open.
        click(create, R.id.send_button);
        awaitToast("Tạo bài viết lỗi.");
        await(() -> !progressShown());
        assertFalse(create.isFinishing());
    }

    @Test
    public void newsListTakesACreatedItemOnceAfterItsViewIsRebuilt() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        newsPage(home, 0);
        // A pager drops the view of a page it no longer keeps and builds it again on return.
        NewsListFragment page = newsList(home, 0);
        // detach and then attach with commitNow rebuild the page's view at once, so a new
        // RecyclerView replaces the old one.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycler_view);
        awaitCount(list, 2, false);

        click(home, R.id.right_button);
        CreateNewsActivity create = next(home, CreateNewsActivity.class);
        type(create, R.id.title_edit_text, "Bé tập vẽ");
        type(create, R.id.content_edit_text, "Các bé vẽ tranh mùa thu.");
        click(create, R.id.send_button);
        await(create::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        // After one item is created, the rebuilt list must hold exactly three rows, so the item
        // was added only once.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void newsTabsKeepTheirPlaceWhenTheHomeIsRecreated() {
        ActivityController<HomeParentActivity> home =
                Robolectric.buildActivity(HomeParentActivity.class, login("phuhuynh1", "123456")).setup();
        newsPage(home.get(), 1);
        // recreate rebuilds the home; the restored NewsFragment must still hold pages with
        // tabIndex 0 and 1.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newsList(home.get(), 0) != null);
        assertTrue(newsList(home.get(), 1) != null);
    }
}
