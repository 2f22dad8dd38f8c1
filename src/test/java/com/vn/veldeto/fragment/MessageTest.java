/*
 * Robolectric tests of the conversation list, the chat screen, starting a new message, deleting a
 * message and the video player. They reuse ContactTest's helpers for tabs, rows and toasts.
 * Because Robolectric records started activities instead of launching them, openChat taps a
 * conversation row and builds MessageActivity from the intent that tap started. awaitMessages
 * waits on the chat's message list, and send types into the chat's input and taps send. field
 * reads a private field by reflection for the player check.
 */
package com.vn.veldeto.fragment;

import static com.vn.veldeto.fragment.ContactTest.awaitRows;
import static com.vn.veldeto.fragment.ContactTest.holder;
import static com.vn.veldeto.fragment.ContactTest.refresh;
import static com.vn.veldeto.fragment.ContactTest.tab;
import static com.vn.veldeto.fragment.ContactTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.activity.PlayVideoActivity;
import com.vn.veldeto.dialog.MoreDialog;
import com.vn.veldeto.view.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/**
 * Same fixed screen configuration as the other screen tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageTest extends AppTest {

    @Test
    public void conversationsListedAndSearched() throws Exception {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        // Tab 8 of the parent home holds ConversationFragment.
        tab(parent, 8);
        RecyclerView list = awaitRows(parent, ConversationFragment.class, 1);
        View row = holder(list, 0);
        assertEquals("Nguyễn Thị Lan", text(row, R.id.name_text));
        assertEquals("Giáo viên", text(row, R.id.prefix_text));
        // The row shows the last message of the conversation.
        assertEquals("Vâng, cô sẽ để ý cháu ạ.", text(row, R.id.message_text));
        ContactTest.draw(parent, "conversations");

        View screen = ContactTest.fragment(parent, ConversationFragment.class).getView();
        EditText search = (EditText) screen.findViewById(R.id.search_edit_text);
        // A search that matches no conversation empties the list, and a phrase from the last
        // message brings the row back.
        search.setText("học phí");
        screen.findViewById(R.id.search_button).performClick();
        awaitRows(parent, ConversationFragment.class, 0);
        search.setText("để ý");
        screen.findViewById(R.id.search_button).performClick();
        awaitRows(parent, ConversationFragment.class, 1);
        search.setText("học phí");
        screen.findViewById(R.id.search_button).performClick();
        awaitRows(parent, ConversationFragment.class, 0);
        // A pull clears the search text and lists every conversation again.
        refresh(parent, ConversationFragment.class);
        awaitRows(parent, ConversationFragment.class, 1);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void conversationRowOpensTheChatWhichSendsAMessage() throws Exception {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 8);
        RecyclerView list = awaitRows(parent, ConversationFragment.class, 1);
        MessageActivity chat = openChat(parent, list, 0);
        RecyclerView messages = awaitMessages(chat, 2);
        // The user's own messages are in right_text and the other side's in left_text.
        assertEquals("Chào cô, hôm nay cháu An hơi mệt ạ.", text(holder(messages, 0), R.id.right_text));
        assertEquals("Vâng, cô sẽ để ý cháu ạ.", text(holder(messages, 1), R.id.left_text));

        send(chat, "Cảm ơn cô ạ.");
        awaitMessages(chat, 3);
        assertEquals("Cảm ơn cô ạ.", text(holder(messages, 2), R.id.right_text));
        // A sent message is added as a third row and the input is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_edit_text)).getText().toString());
        ContactTest.draw(chat, "chat");
        settle();
        // The home's conversation list, still open behind the chat, now shows the sent text as the
        // last message.
        assertEquals("Cảm ơn cô ạ.", text(holder(list, 0), R.id.message_text));

        // The failed send keeps the list at three messages.
        ContactTest.offline();
        send(chat, "Cô ơi?");
        ContactTest.awaitToast("Gửi tin nhắn lỗi.");
        assertEquals(3, messages.getAdapter().getItemCount());
    }

    @Test
    public void newMessagePicksAContactAndItsConversationGoesOnTop() {
        HomeTeacherActivity teacher = loginHome("giaovien", HomeTeacherActivity.class);
        tab(teacher, 3);
        // The contacts tab is opened and loaded before the conversations tab.
        awaitRows(teacher, ContactFragment.class, 2);
        tab(teacher, 4);
        RecyclerView list = awaitRows(teacher, ConversationFragment.class, 1);
        assertEquals("Nguyễn Văn Hùng", text(holder(list, 0), R.id.name_text));

        // The new button starts MessageActivity with IS_NEW_MESSAGE_KEY set. The test builds that
        // picker itself, which then shows a MoreDialog of contacts.
        ContactTest.fragment(teacher, ConversationFragment.class).getView().findViewById(R.id.new_button).performClick();
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("IS_NEW_MESSAGE_KEY", false));
        MessageActivity picker = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() { return ShadowDialog.getLatestDialog() instanceof MoreDialog; }
        });
        ContactTest.pick(ShadowDialog.getLatestDialog(), 0);
        // Picking a contact finishes the picker.
        assertTrue(picker.isFinishing());
        settle();

        // The intent taken here is the one started after the pick; it builds the chat for the
        // contact picked, whose name is the action bar title.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(teacher).getNextStartedActivity()).setup().get();
        assertEquals("Trần Thị Mai", chat.getSupportActionBar().getTitle().toString());
        settle();
        send(chat, "Chào chị Mai");
        awaitMessages(chat, 1);
        // The new conversation goes on top, making two rows.
        awaitRows(teacher, ConversationFragment.class, 2);
        assertEquals("Trần Thị Mai", text(holder(list, 0), R.id.name_text));
        assertEquals("Chào chị Mai", text(holder(list, 0), R.id.message_text));
        // The chat tells the list inside the app only, and no other app's broadcast reaches it.
        assertFalse(actionsSentToAnyApp().contains("CONVERSATION_ACTION_KEY"));
        // A broadcast of the same action from another app leaves the list at two rows.
        broadcastFromAnotherApp("CONVERSATION_ACTION_KEY");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void messageRowDeletesTheMessage() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 8);
        RecyclerView list = awaitRows(parent, ConversationFragment.class, 1);
        MessageActivity chat = openChat(parent, list, 0);
        RecyclerView messages = awaitMessages(chat, 2);
        // Tapping a message opens a dialog whose position 0 deletes it; row 1 is the other side's
        // message.
        holder(messages, 1).findViewById(R.id.main_layout).performClick();
        ContactTest.pick(ShadowDialog.getLatestDialog(), 0);
        // Another row is tapped before the answer comes: the deleted row is the one that goes.
        holder(messages, 0).findViewById(R.id.main_layout).performClick();
        awaitMessages(chat, 1);
        // The surviving row has view type 1, the user's own message at row 0, so the row removed
        // is the one picked for deletion, not the one tapped afterward.
        assertEquals(1, messages.getAdapter().getItemViewType(0));

        // Opening the chat again loads a single message, so the delete was stored.
        messages = awaitMessages(openChat(parent, list, 0), 1);
        assertEquals("Chào cô, hôm nay cháu An hơi mệt ạ.", text(holder(messages, 0), R.id.right_text));
    }

    /** The video player keeps the sound off across a pause, and its clock stops when the screen closes. */
    @Test
    public void videoPlayerKeepsMuteAndStopsWhenClosed() throws Exception {
        // The URL is registered with a 10000 ms duration and no preparation delay, so the player
        // can start without a real file.
        String url = "http://truong.test/files/video.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // A one-element array lets the lambda keep the shadow, since a captured local must be
        // effectively final.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Each new player starts at full volume, as on a device.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            mediaPlayer.setVolume(1f, 1f);
            // Always the latest player created, so a player made again after the pause is the one
            // whose volume is checked.
            player[0] = shadow;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("URL_PATH_KEY", url);
        // visible() shows the activity's window, which setup alone does not do.
        ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().visible();
        await(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // The tap on the volume button mutes: left volume drops to zero.
        click(screen.get(), R.id.volum_button);
        assertEquals(0f, player[0].getLeftVolume(), 0f);
        // After a pause and resume the player starts again and the volume is still zero.
        screen.pause().resume();
        await(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(0f, player[0].getLeftVolume(), 0f);

        PlayerView view = (PlayerView) screen.get().findViewById(R.id.video_player_view);
        // Reads PlayerView's private handler and seek-bar runnable; after destroy the handler must
        // hold no pending post of that runnable.
        Handler handler = (Handler) field(view, "mHandler");
        Runnable clock = (Runnable) field(view, "updateSeekBar");
        screen.pause().stop().destroy();
        assertFalse(handler.hasCallbacks(clock));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class's own fields, not inherited ones, and
        // throws NoSuchFieldException when the name is absent.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static MessageActivity openChat(Activity home, RecyclerView list, int position) {
        // The tapped row's intent is taken from the started-activity record, so the chat is built
        // here and not launched.
        holder(list, position).findViewById(R.id.main_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static RecyclerView awaitMessages(MessageActivity chat, final int count) {
        // The list is looked up once, so the caller gets the view whose adapter reached the count.
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.message_rv);
        await(new Callable<Boolean>() {
            public Boolean call() { return messages.getAdapter().getItemCount() == count; }
        });
        return messages;
    }

    private static void send(MessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText(text);
        // The text is set directly, then the send button is clicked.
        chat.findViewById(R.id.message_send_button).performClick();
    }
}
