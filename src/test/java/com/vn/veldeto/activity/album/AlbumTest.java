/*
 * Exercises the album screens under Robolectric: browsing, the detail, zoom, likes, comments,
 * video playback, and creating, editing and deleting albums. Tests reach each screen through
 * chained helpers: albums opens the drawer's album entry, detail opens a row, edit opens the
 * editor from the detail's more menu, and next builds whatever activity was last started. Picked
 * media come from media, which writes a temp file and makes it reachable both as a _data path
 * answered by MediaStand and as a stream from the content resolver. reseed rewrites the server's
 * JSON seed and restarts the server before a test logs in.
 */
package com.vn.veldeto.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.Start;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.ImageZoomActivity;
import com.vn.veldeto.activity.PlayVideoActivity;
import com.vn.veldeto.activity.news.NewsDetailActivity;
import com.vn.veldeto.entity.MediaItem;
import com.vn.veldeto.fragment.HomeParentFragment;
import com.vn.veldeto.fragment.album.AlbumFragment;
import com.vn.veldeto.fragment.news.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.StandInServer;

/**
 * Native graphics gives real pixels, so Bitmap.eraseColor and compress write an actual PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumTest extends AppTest {

    /** The device's media store, as far as the gallery's answers need it: content uri → file path. */
    public static class MediaStand extends ContentProvider {
        /**
         * Keyed by the uri string and static, so media and the provider instance Robolectric
         * creates share one map, which is never cleared.
         */
        static final Map<String, File> FILES = new HashMap<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with one row holding the file's path in _data, whatever the
            // projection, and an unknown uri throws NullPointerException.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{FILES.get(uri.toString()).getPath()});
            return cursor;
        }

        /**
         * The remaining operations are not used by these flows and answer null or zero.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Puts a picture (or, for a video uri, a few bytes) in the media store and returns its uri. */
    static Uri media(String uri) throws Exception {
        Robolectric.setupContentProvider(MediaStand.class, "media");
        // The suffix follows the uri: .mp4 when it contains /video/, otherwise .png.
        File file = File.createTempFile("media", uri.contains("/video/") ? ".mp4" : ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (uri.contains("/video/")) {
                // For a video only these few header bytes are written, with no picture.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } else {
                // A 64 by 64 picture in one colour, written as PNG, for which the quality of 100
                // is ignored.
                Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(120, 180, 230));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Both routes to the file are set: the provider's path and the resolver's input stream.
        MediaStand.FILES.put(uri, file);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.parse(uri), () -> {
            try {
                // A new stream on each open lets the file be read more than once, and an
                // IOException becomes a test failure.
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        return Uri.parse(uri);
    }

    /** Lays the list out, tall enough for every row, and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        // 720 px is 360 dp at xhdpi, and 4000 px of height lets every row bind, since
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + 720, list.getTop() + 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Builds the screen the activity started last, which must be of the class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is consumed, and setup with visible attaches a window so clicks and drawing
        // work.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Taps the view and lets the main looper run, as a user's next tap would come later. */
    static void tap(Activity screen, int id) {
        // Unlike AccountTest's tap, whether a listener ran is not asserted.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler_view);
    }

    /** The menu of the screen's action bar, once the bar has built it. */
    static Menu bar(Activity screen) {
        // 100 ms of looper time lets the toolbar inflate its menu before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) screen.findViewById(R.id.actionbar_toolbar)).getMenu();
    }

    /** Taps a row of the latest MoreDialog. */
    static void more(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list goes through row, so the tapped position is laid out.
        row((RecyclerView) dialog.findViewById(R.id.recycler_view), position).performClick();
    }

    static void toast(final String message) {
        // Compares the latest toast text, so a toast already shown with the same text matches at
        // once.
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the drawer menu's album entry and returns the album screen once its first tab is filled. */
    static AlbumActivity albums(Activity home, final int count) {
        // Row 3 of the drawer menu is the album entry.
        row((RecyclerView) home.findViewById(R.id.menu_view).findViewById(R.id.recycler_view), 3)
                .findViewById(R.id.item_layout).performClick();
        AlbumActivity albums = next(home, AlbumActivity.class);
        final RecyclerView list = list(albums);
        // count is what the role sees in the first tab with the seed in use, here 1 for the first
        // parent and 2 for the teacher.
        await(() -> list.getAdapter().getItemCount() == count);
        return albums;
    }

    /** Taps the row's part and returns the album detail it opens, once its items are shown. */
    static AlbumDetailActivity detail(AlbumActivity albums, int position) {
        row(list(albums), position).performClick();
        AlbumDetailActivity detail = next(albums, AlbumDetailActivity.class);
        // The latest dialog closing marks the detail's items as loaded.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    /** The album's editor, asked for from the detail's more menu. */
    static CreateAlbumActivity edit(AlbumDetailActivity detail) {
        tap(detail, R.id.more_button);
        // Row 0 of the more menu is edit, and row 1 is delete, as the delete tests use it.
        more(0);
        return next(detail, CreateAlbumActivity.class);
    }

    /** Restarts the stand-in on a copy of the seed that the change has edited. */
    void reseed(Consumer<JsonObject> change) throws IOException {
        JsonObject seed;
        // Read as UTF-8 so the seed's non-ASCII text keeps its characters.
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(Paths.get(StandInServer.SEED)),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port, and the field is reassigned so later steps and teardown use
        // the new server.
        server.stop();
        server = StandInServer.start(0, file.getPath()).useAsHttpProxy();
    }

    @Test
    public void browseAlbumsAndOpenOne() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        AlbumActivity albums = albums(home, 1);
        // A parent's bar has no add action.
        assertNull(bar(albums).findItem(R.id.action_add));
        Start.draw(albums, "album-list");
        assertEquals("Dã ngoại công viên", text(row(list(albums), 0), R.id.title_text));
        AlbumDetailActivity detail = detail(albums, 0);
        // Four items: three on top, the rest in the grid; the more button is for the creator only.
        assertEquals(1, list(detail).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_layout3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.more_button).getVisibility());
        Start.draw(detail, "album-detail");

        // The home page fragment is found by type among the home's fragments.
        HomeParentFragment homePage = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeParentFragment) homePage = (HomeParentFragment) f;
        }
        // Its album link starts AlbumActivity, and consuming that intent leaves the strip's intent
        // next in the queue.
        homePage.getView().findViewById(R.id.album_text).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        final RecyclerView strip = (RecyclerView) homePage.getView().findViewById(R.id.recycler_view);
        await(() -> strip.getAdapter().getItemCount() == 1);
        // A strip row opens the same album's detail from the home page.
        row(strip, 0).findViewById(R.id.main_layout).performClick();
        final AlbumDetailActivity fromStrip = next(home, AlbumDetailActivity.class);
        await(() -> "Dã ngoại công viên".equals(text(fromStrip, R.id.title_text)));

        // The home page's view made anew asks again, and shows each lesson and album once.
        final ViewPager lessons = (ViewPager) homePage.getView().findViewById(R.id.lesson_view_pager);
        await(() -> lessons.getAdapter().getCount() > 0);
        int lessonCount = lessons.getAdapter().getCount();
        // Detach then attach destroys and recreates the fragment's view while keeping the
        // fragment, so the home page asks the server again.
        home.getSupportFragmentManager().beginTransaction().detach(homePage).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(homePage).commitNow();
        settle();
        // Counts equal to those before show that the reloaded data replaces the old rather than
        // adding to it.
        assertEquals(lessonCount, ((ViewPager) homePage.getView().findViewById(R.id.lesson_view_pager)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) homePage.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theSecondTabKeepsItsPagingWhenRebuilt() throws Exception {
        loginHome("giaovien", HomeTeacherActivity.class);
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        // After recreate the FragmentManager restores the pager's second fragment, which must
        // still carry tabIndex 1.
        controller.recreate();
        Fragment all = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertEquals(1, ((AlbumFragment) all).tabIndex);
    }

    @Test
    public void aRefreshDropsThePageAskedForBeforeIt() throws Exception {
        // Adds 23 copies of the first album, ids 700 to 722, each with its own name and a
        // created_date built from i, so the teacher's second tab needs more than one page.
        reseed(seed -> {
            JsonArray albums = seed.getAsJsonArray("albums");
            for (int i = 0; i < 23; i++) {
                JsonObject album = albums.get(0).getAsJsonObject().deepCopy();
                album.addProperty("id", 700 + i);
                album.addProperty("name", "Album " + i);
                album.addProperty("created_date", "@-" + (30 + i) + "d");
                albums.add(album);
            }
        });
        // A first page of 20 fills the first tab.
        AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 20);
        AlbumFragment all = (AlbumFragment) albums.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        final RecyclerView list = (RecyclerView) all.getView().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 20);
        // Laying the list out gives scrollBy a size to work with.
        row(list, 0);
        // Scrolled to the end: the next page is asked for, and its answer waits while the user pulls to refresh.
        list.scrollBy(0, 100000);
        // Real time rather than looper time passes, so the request for the next page is under way
        // before the pull.
        Thread.sleep(1000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.getView().findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        await(() -> list.getAdapter().getItemCount() >= 20);
        settle();
        // Exactly one page after the refresh means the late answer for the earlier page was
        // dropped, and row 0 holds the expected seeded title.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Ngày hội thể thao", text(row(list, 0), R.id.title_text));
    }

    @Test
    public void zoomAnItemOfAnAlbumWithoutBanner() throws Exception {
        // Empties the first album's image_path, leaving it without a banner.
        reseed(seed -> seed.getAsJsonArray("albums").get(0).getAsJsonObject().addProperty("image_path", ""));
        AlbumDetailActivity detail = detail(albums(loginHome("phuhuynh1", HomeParentActivity.class), 1), 0);
        tap(detail, R.id.item_layout2);
        ViewPager pager = (ViewPager) next(detail, ImageZoomActivity.class).findViewById(R.id.view_pager);
        // The four items alone; the second item was tapped.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void likeAnAlbumFromTheListAndTheDetail() throws Exception {
        AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        final RecyclerView list = list(albums);
        // A like tapped on a list row raises that row's count to 1.
        row(list, 0).findViewById(R.id.like_layout).performClick();
        await(() -> "1".equals(text(row(list, 0), R.id.like_text)));

        final AlbumDetailActivity detail = detail(albums, 1);
        tap(detail, R.id.like_layout);
        await(() -> "1".equals(text(detail, R.id.like_text)));
        // The detail tells the list.
        await(() -> "1".equals(text(row(list, 1), R.id.like_text)));
        // Told inside the app only, and no other app's broadcast reaches the detail.
        assertFalse(actionsSentToAnyApp().contains("LIKE_ALBUM_ACTION_KEY"));
        broadcastFromAnotherApp("EDIT_ALBUM_ACTION_KEY");
        assertEquals("1", text(detail, R.id.like_text));
        tap(detail, R.id.like_layout);
        // A second like from the detail is refused with a toast.
        toast("Bạn đã like album này. Xin cảm ơn!");
        // Tapping the row 0 like again leaves its count at 1, so a repeated like is not counted.
        row(list, 0).findViewById(R.id.like_layout).performClick();
        settle();
        assertEquals("1", text(row(list, 0), R.id.like_text));
    }

    @Test
    public void commentOnAnAlbum() throws Exception {
        AlbumActivity albums = albums(loginHome("phuhuynh1", HomeParentActivity.class), 1);
        final RecyclerView albumList = list(albums);
        row(albumList, 0).findViewById(R.id.comment_layout).performClick();
        final AlbumCommentActivity comments = next(albums, AlbumCommentActivity.class);
        final RecyclerView list = list(comments);
        EditText edit = (EditText) comments.findViewById(R.id.comment_edit_text);
        // An empty comment is not sent, so the list stays empty.
        tap(comments, R.id.send_button);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());

        edit.setText("Ảnh đẹp quá!");
        tap(comments, R.id.send_button);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ảnh đẹp quá!", text(row(list, 0), R.id.content_text));
        // Tapping a comment's comment link makes the next send a reply to it.
        row(list, 0).findViewById(R.id.comment_text).performClick();
        edit.setText("Cảm ơn cô.");
        tap(comments, R.id.send_button);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Cảm ơn cô.", text(row(list, 1), R.id.content_text));
        // Replies are not counted, as the server counts.
        assertEquals("1 bình luận", text(comments, R.id.comment_text));
        // The album list's row follows the new count too.
        await(() -> "1".equals(text(row(albumList, 0), R.id.comment_text)));
        Start.draw(comments, "album-comments");

        // From the detail: the list is loaded, replies on demand; the own comment can be deleted.
        final AlbumDetailActivity detail = detail(albums, 0);
        assertEquals("1", text(detail, R.id.comment_text));
        tap(detail, R.id.comment_layout);
        final AlbumCommentActivity again = next(detail, AlbumCommentActivity.class);
        final RecyclerView loaded = list(again);
        await(() -> loaded.getAdapter().getItemCount() == 1);
        // Replies are fetched only when the reply link is tapped, which adds the reply row under
        // its comment.
        row(loaded, 0).findViewById(R.id.reply_text).performClick();
        await(() -> loaded.getAdapter().getItemCount() == 2);
        // Tapping the own comment opens the more dialog, where row 0 deletes after the alert is
        // confirmed.
        row(loaded, 0).performClick();
        more(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Xoá bình luận thành công.");
        // The reply row goes with its comment, so the list is empty.
        assertEquals(0, loaded.getAdapter().getItemCount());
        await(() -> "0".equals(text(detail, R.id.comment_text)));
    }

    @Test
    public void zoomAnAlbumOrNewsImage() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        AlbumDetailActivity detail = detail(albums(home, 1), 0);
        tap(detail, R.id.item_layout2);
        ImageZoomActivity zoom = next(detail, ImageZoomActivity.class);
        ViewPager pager = (ViewPager) zoom.findViewById(R.id.view_pager);
        // The banner comes first, then the four items; the second item was tapped.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // A fake drag of -500 px moves the pager one page forward.
        pager.beginFakeDrag();
        pager.fakeDragBy(-500);
        pager.endFakeDrag();
        settle();
        assertEquals(3, pager.getCurrentItem());
        Start.draw(zoom, "zoom");

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settle();
        NewsFragment news = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof NewsFragment) news = (NewsFragment) f;
        final RecyclerView newsList = (RecyclerView) ((ViewPager) news.getView().findViewById(R.id.view_pager))
                .getChildAt(0).findViewById(R.id.recycler_view);
        await(() -> newsList.getAdapter().getItemCount() > 0);
        row(newsList, 0).performClick();
        NewsDetailActivity newsDetail = next(home, NewsDetailActivity.class);
        tap(newsDetail, R.id.news_image);
        Intent intent = shadowOf(newsDetail).getNextStartedActivity();
        // The news detail hands the zoom screen one MediaItem, the news image.
        ArrayList<MediaItem> items = intent.getParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY");
        assertTrue(items.get(0).getPath().endsWith("/files/seed/tin501.png"));
        ImageZoomActivity zoomNews = Robolectric.buildActivity(ImageZoomActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) zoomNews.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void playAVideo() throws Exception {
        AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        AlbumDetailActivity detail = detail(albums, 0);
        // The third top item is a video, marked by its icon.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_image3).getVisibility());
        tap(detail, R.id.item_layout3);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("URL_PATH_KEY");
        assertTrue(url.endsWith("/files/seed/video617.mp4"));
        // Robolectric's MediaPlayer needs media info for each data source, here a 10000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener keeps the shadow of the player the screen makes.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);

        PlayVideoActivity screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().visible().get();
        await(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // 10000 ms is shown as 00:10.
        assertEquals("00:10", text(screen, R.id.duration_time_text));
        // Tapping the player reveals the controls.
        tap(screen, R.id.player_view);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.control_layout).getVisibility());
        Start.draw(screen, "play-video");

        tap(screen, R.id.play_button);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        tap(screen, R.id.play_button);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // 1100 ms of looper time lets the screen's updates set the seek bar from the player before
        // it is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seek_bar);
        assertEquals(10000, seekBar.getMax());
        // With max 10000 the key increment is max / 20 = 500, so four DPAD_RIGHT presses seek to
        // 2000 ms.
        for (int i = 0; i < 4; i++) {
            seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Truncated to whole seconds before comparing, e.g. 2040 gives 2000.
        assertEquals(2000, player[0].getCurrentPositionRaw() / 1000 * 1000);
        assertEquals("00:02", text(screen, R.id.current_time_text));

        // The volume button mutes to 0, and a second tap restores 1.
        tap(screen, R.id.volum_button);
        assertEquals(0f, player[0].getLeftVolume(), 0f);
        tap(screen, R.id.volum_button);
        assertEquals(1f, player[0].getLeftVolume(), 0f);
    }

    @Test
    public void createAnAlbumWithPhotosAndAVideo() throws Exception {
        final AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        allowStorage(albums);
        // The teacher's bar has the add action.
        bar(albums).performIdentifierAction(R.id.action_add, 0);
        CreateAlbumActivity create = next(albums, CreateAlbumActivity.class);
        tap(create, R.id.send_button);
        toast("Bạn hãy nhập tiêu đề cho album.");
        ((EditText) create.findViewById(R.id.title_edit_text)).setText("Vẽ tranh");
        tap(create, R.id.send_button);
        toast("Bạn hãy thêm ảnh đại diện cho album.");

        // The thumbnail button picks the cover, and pick answers it with the first image.
        tap(create, R.id.thumbnail_button);
        pick(create, media("content://media/external/images/media/1"));
        assertEquals(View.VISIBLE, create.findViewById(R.id.album_image).getVisibility());
        RecyclerView grid = list(create);
        // Row 0 of the grid is the add cell, and each tap on it starts a pick.
        row(grid, 0).performClick();
        pick(create, media("content://media/external/images/media/2"));
        row(grid, 0).performClick();
        pick(create, media("content://media/external/video/media/3"));
        // Three cells: the add cell, the image and the video.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.video_image).getVisibility());
        Start.draw(create, "album-create");

        tap(create, R.id.send_button);
        // The new album joins the list at the top, making three.
        await(() -> list(albums).getAdapter().getItemCount() == 3);
        assertTrue(create.isFinishing());
        assertEquals("Vẽ tranh", text(row(list(albums), 0), R.id.title_text));
        AlbumDetailActivity detail = detail(albums, 0);
        // With two items the second top cell shows and the third is hidden, and only the video
        // item has the play icon.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.item_layout2).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.item_layout3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.video_image1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_image2).getVisibility());
    }

    @Test
    public void editThenDeleteYourAlbum() throws Exception {
        final AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        allowStorage(albums);
        final AlbumDetailActivity detail = detail(albums, 1);
        CreateAlbumActivity edit = edit(detail);
        RecyclerView grid = list(edit);
        // Five cells: the add cell and the album's four items.
        assertEquals(5, grid.getAdapter().getItemCount());
        ((EditText) edit.findViewById(R.id.title_edit_text)).setText("Dã ngoại mùa thu");
        row(grid, 1).findViewById(R.id.remove_button).performClick();
        row(grid, 0).performClick();
        pick(edit, media("content://media/external/images/media/4"));
        // One item removed and one added keeps five cells.
        assertEquals(5, grid.getAdapter().getItemCount());
        tap(edit, R.id.send_button);
        // Both the list row and the still-open detail show the new title.
        await(() -> "Dã ngoại mùa thu".equals(text(row(list(albums), 1), R.id.title_text)));
        assertEquals("Dã ngoại mùa thu", text(detail, R.id.title_text));

        // Opened again: the removed picture is gone, the new one is there.
        AlbumDetailActivity reopened = detail(albums, 1);
        tap(reopened, R.id.album_image);
        ArrayList<MediaItem> items = shadowOf(reopened).getNextStartedActivity().getParcelableArrayListExtra("LIST_MEDIA_ITEM_KEY");
        assertEquals(5, items.size());
        // The removed item's file no longer appears.
        for (MediaItem item : items) assertFalse(item.getPath().endsWith("anh611.png"));

        tap(reopened, R.id.more_button);
        // Row 1 of the more menu deletes after the alert is confirmed.
        more(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Xoá album thành công.");
        assertTrue(reopened.isFinishing());
        await(() -> list(albums).getAdapter().getItemCount() == 1);
    }

    @Test
    public void addAVideoFromTheCamera() throws Exception {
        AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        allowStorage(albums);
        AlbumDetailActivity detail = detail(albums, 1);
        CreateAlbumActivity edit = edit(detail);
        RecyclerView grid = list(edit);
        // A video from the camera, which answers with extras but no picture.
        row(grid, 0).performClick();
        // The result carries a video uri as data and a null data bitmap extra.
        shoot(edit, new Intent().setData(media("content://media/external/video/media/5")).putExtra("data", (Bitmap) null));
        // The video joins the five cells, making six, in the last position.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(grid, 5).findViewById(R.id.video_image).getVisibility());
        // A picture that the gallery does not take adds nothing.
        row(grid, 0).performClick();
        shoot(edit, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Still six cells.
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void aRejectedUploadIsNotReportedAsSaved() throws Exception {
        AlbumActivity albums = albums(loginHome("giaovien", HomeTeacherActivity.class), 2);
        allowStorage(albums);
        AlbumDetailActivity detail = detail(albums, 1);
        CreateAlbumActivity edit = edit(detail);
        RecyclerView grid = list(edit);
        row(grid, 0).performClick();
        // A video is added, so the save has an upload to make.
        pick(edit, media("content://media/external/video/media/7"));
        // Meanwhile the album is deleted (here from the detail below), so the server turns the uploads down.
        tap(detail, R.id.more_button);
        more(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Xoá album thành công.");

        tap(edit, R.id.send_button);
        // The failure toast appears and the editor stays open.
        toast("Cập nhật album lỗi. Bạn hãy thử lại!");
        settle();
        assertFalse(edit.isFinishing());
        // Again with a picture in place of the video.
        row(grid, 5).findViewById(R.id.remove_button).performClick();
        row(grid, 0).performClick();
        pick(edit, media("content://media/external/images/media/8"));
        // The toast history is cleared, because the same failure text is expected again and would
        // otherwise match the first toast at once.
        ShadowToast.reset();
        tap(edit, R.id.send_button);
        toast("Cập nhật album lỗi. Bạn hãy thử lại!");
        settle();
        assertFalse(edit.isFinishing());
    }
}
