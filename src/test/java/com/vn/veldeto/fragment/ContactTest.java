/*
 * Robolectric tests of the contact list for a parent and for a teacher: first-visit sync, sync
 * from the right button, the add form's field checks, the detail dialog's call, mail and edit
 * actions, and the row's delete and message buttons. The static helpers at the end stand for a
 * user's taps and reads, and MessageTest reuses them. holder lays the list out at a fixed pixel
 * size so that rows exist before they are looked up. row joins a row's name, prefix and phone with
 * a bar so each check compares one string. offline changes a JVM-wide system property, so it holds
 * for the rest of the test that calls it.
 */
package com.vn.veldeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.Start;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.activity.MessageActivity;
import com.vn.veldeto.dialog.ContactDetailDialog;
import com.vn.veldeto.dialog.CreateContactDialog;
import com.vn.veldeto.entity.Contact;
import com.vn.veldeto.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The same fixed screen configuration, which the 720x1280 pixel layout in holder matches: 360x640
 * dp at xhdpi's scale of two.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactTest extends AppTest {

    @Test
    public void firstVisitSyncsAndListsContacts() throws Exception {
        // Tab 5 of the parent home holds ContactFragment. Unlike the teacher test below, no sync
        // flag is set first.
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 5);
        RecyclerView list = awaitRows(parent, ContactFragment.class, 2);
        // Rows are compared as name|prefix|phone, as joined by row.
        assertEquals("Trần Thị Mai|Phụ huynh|0978123456", row(list, 0));
        assertEquals("Nguyễn Thị Lan|Giáo viên|0912345678", row(list, 1));
        draw(parent, "contacts");
    }

    @Test
    public void syncFromTheRightButtonReloadsTheList() {
        // login hands back the home's intent, so the preference can be written before the home
        // activity is built from it.
        Intent home = login("giaovien", "123456");
        // As after an earlier sync: the first visit then only loads the list.
        new AppPreferences(RuntimeEnvironment.getApplication()).putHasSyncContact(true);
        // Built only after the flag is stored, so the first visit reads the flag as set.
        HomeTeacherActivity teacher = Robolectric.buildActivity(HomeTeacherActivity.class, home).setup().get();
        tab(teacher, 3);
        // With the flag set, the first visit does not sync, and the list is checked empty once
        // pending work has run.
        settle();
        assertEquals(0, list(teacher, ContactFragment.class).getAdapter().getItemCount());
        // The right button opens a dialog of choices, and position 0 is the sync, which first
        // shows the sync_contact_info toast.
        click(teacher, R.id.right_button);
        pick(ShadowDialog.getLatestDialog(), 0);
        assertEquals(teacher.getString(R.string.sync_contact_info), ShadowToast.getTextOfLatestToast());
        RecyclerView list = awaitRows(teacher, ContactFragment.class, 2);
        // After the sync, the teacher's list also holds the parent's contact as row 1.
        assertEquals("Nguyễn Văn Hùng|Phụ huynh|0987654321", row(list, 1));
    }

    @Test
    public void addContactChecksEachFieldThenAddsItOnTop() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 5);
        RecyclerView list = awaitRows(parent, ContactFragment.class, 2);
        fragment(parent, ContactFragment.class).getView().findViewById(R.id.add_button).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals(CreateContactDialog.class, form.getClass());

        // Each save call expects the next check's message in order: name, prefix, phone, phone
        // format, then email format. Each step fills only the field the last check named.
        save(form, R.string.msg_name_empty);
        type(form, R.id.name_text, "Bác sĩ Hoà");
        save(form, R.string.msg_prefix_empty);
        // Prefix position 0 is Giáo viên, as the next line checks.
        pickPrefix(form, 0);
        assertEquals("Giáo viên", ((TextView) form.findViewById(R.id.prefix_text)).getText().toString());
        save(form, R.string.msg_phone_empty);
        type(form, R.id.phone_text, "gọi tôi");
        save(form, R.string.msg_phone_format);
        type(form, R.id.phone_text, "0901234567");
        type(form, R.id.mail_text, "hoa@");
        save(form, R.string.msg_email_format);
        type(form, R.id.mail_text, "hoa@truong.vn");
        // Clicked directly rather than through save, which expects a check's message and not a
        // request.
        form.findViewById(R.id.add_button).performClick();
        awaitToast("Tạo danh bạ thành công");
        assertEquals(3, list.getAdapter().getItemCount());
        // The new row reached the list with no CREATE_CONTACT_ACTION_KEY broadcast visible to
        // other apps.
        assertFalse(actionsSentToAnyApp().contains("CREATE_CONTACT_ACTION_KEY"));
        // The new contact goes in above the two synced ones.
        assertEquals("Bác sĩ Hoà|Giáo viên|0901234567", row(list, 0));

        // A pull reloads the list, and the new contact is still the first of three.
        refresh(parent, ContactFragment.class);
        awaitRows(parent, ContactFragment.class, 3);
        assertEquals("Bác sĩ Hoà|Giáo viên|0901234567", row(list, 0));

        fragment(parent, ContactFragment.class).getView().findViewById(R.id.add_button).performClick();
        form = ShadowDialog.getLatestDialog();
        // The mail field is left empty here, yet the form reaches its request, so only a mail that
        // has been typed is checked for format.
        type(form, R.id.name_text, "Cô Hạnh");
        pickPrefix(form, 0);
        type(form, R.id.phone_text, "0907654321");
        // Called before the tap, so the form passes its checks and only the request fails, leaving
        // the list at three rows.
        offline();
        form.findViewById(R.id.add_button).performClick();
        awaitToast("Tạo danh bạ lỗi.");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void contactDetailsCallMailAndEdit() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 5);
        RecyclerView list = awaitRows(parent, ContactFragment.class, 2);
        // Row 1 is the teacher contact, whose detail dialog is checked by name.
        holder(list, 1).findViewById(R.id.main_layout).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(ContactDetailDialog.class, detail.getClass());
        assertEquals("Nguyễn Thị Lan", ((TextView) detail.findViewById(R.id.name_text)).getText().toString());

        // Calling was not allowed: the dialer opens with the number.
        detail.findViewById(R.id.phone_layout).performClick();
        // Without CALL_PHONE the tap starts ACTION_DIAL; after the grant the same tap starts
        // ACTION_CALL. Both carry the same tel URI.
        Intent call = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0912345678", call.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.phone_layout).performClick();
        call = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0912345678", call.getDataString());

        // The edit form opens filled with the contact's name, but its prefix is not filled, so
        // saving first fails with the prefix message.
        detail.findViewById(R.id.edit_text).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Nguyễn Thị Lan", ((TextView) form.findViewById(R.id.name_text)).getText().toString());
        type(form, R.id.name_text, "Cô Lan");
        type(form, R.id.mail_text, "lan@truong.vn");
        save(form, R.string.msg_prefix_empty);
        // Prefix position 2 is Hiệu trưởng, as the row checked later shows.
        pickPrefix(form, 2);
        form.findViewById(R.id.add_button).performClick();
        awaitToast("Cập nhật danh bạ thành công");
        // The open detail dialog and the list row both take the edited values.
        assertEquals("Cô Lan", ((TextView) detail.findViewById(R.id.name_text)).getText().toString());
        assertEquals("lan@truong.vn", ((TextView) detail.findViewById(R.id.email_text)).getText().toString());
        assertEquals("Cô Lan|Hiệu trưởng|0912345678", row(list, 1));

        // The mail action uses the address just saved.
        detail.findViewById(R.id.email_layout).performClick();
        Intent mail = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:lan@truong.vn", mail.getDataString());

        // After a reload the row keeps the edit, so the change was stored and not only shown.
        refresh(parent, ContactFragment.class);
        awaitRows(parent, ContactFragment.class, 2);
        assertEquals("Cô Lan|Hiệu trưởng|0912345678", row(list, 1));

        // Closed, the dialog no longer listens for edits: only the list does.
        detail.findViewById(R.id.cancel_layout).performClick();
        // With the dialog closed, a single receiver for the edit action remains.
        assertEquals(1, receiversOf("EDIT_CONTACT_ACTION_KEY").size());
    }

    @Test
    public void swipeRowDeletesAContactAndMessagesAnother() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        tab(parent, 5);
        RecyclerView list = awaitRows(parent, ContactFragment.class, 2);
        // Row 0 is the parent contact, and the delete needs the confirm dialog's positive button.
        holder(list, 0).findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Xoá danh bạ thành công.");
        // The teacher contact moves up to row 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nguyễn Thị Lan|Giáo viên|0912345678", row(list, 0));
        // A reload still gives one row, so the delete was stored.
        refresh(parent, ContactFragment.class);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // The message button starts MessageActivity with the row's contact as a parcelable under
        // CONTACT_KEY.
        holder(list, 0).findViewById(R.id.message_button).performClick();
        settle();
        Intent chat = shadowOf(parent).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Nguyễn Thị Lan", ((Contact) chat.getParcelableExtra("CONTACT_KEY")).getName());
    }

    // ---------------------------------------------------------------- a user's taps

    /** Draws the screen once the pager's page change has played out. */
    static void draw(Activity activity, String name) throws Exception {
        // Runs two seconds of the main looper's virtual clock, so delayed posts from the page
        // change run before the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Start.draw(activity, name);
    }

    /** Taps the tab at the position in the home's tab strip. */
    static void tab(Activity home, int position) {
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        // Expects each tab to use a custom view that contains item_layout.
        View item = tabs.getTabAt(position).getCustomView().findViewById(R.id.item_layout);
        // The parent home handles the tap on the tab's own layout, the teacher home leaves it to the tab.
        (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick();
    }

    /**
     * Returns the first fragment in the activity's manager that is an instance of the type, and
     * throws an AssertionError naming the type when none is found.
     */
    static <F extends Fragment> F fragment(FragmentActivity home, Class<F> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type + " not shown");
    }

    static RecyclerView list(FragmentActivity home, Class<? extends Fragment> type) {
        // Fails if the fragment has no view or its layout has no view with that id.
        return (RecyclerView) fragment(home, type).getView().findViewById(R.id.recycler_view);
    }

    /**
     * The list is looked up once before waiting, so the returned view is the one whose adapter
     * reached the count; later checks on it see later changes too.
     */
    static RecyclerView awaitRows(FragmentActivity home, Class<? extends Fragment> type, final int count) {
        final RecyclerView list = list(home, type);
        await(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter().getItemCount() == count; }
        });
        return list;
    }

    /** A pull on the list's SwipeRefreshLayout, as the user's gesture ends in it. */
    static void refresh(FragmentActivity home, Class<? extends Fragment> type) {
        // Finds the fragment's SwipeRefreshLayout and hands it to the inherited pull.
        pull((SwipeRefreshLayout) fragment(home, type).getView().findViewById(R.id.swipe_refresh_layout));
    }

    /** The row at the position, laid out as the list shows it. */
    static View holder(RecyclerView list, int position) {
        // Measuring at exactly 720x1280 pixels and laying out makes the RecyclerView bind its
        // visible rows. findViewHolderForAdapterPosition gives null for a row not laid out, so the
        // position must fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's name, prefix and phone, as it shows them. */
    static String row(RecyclerView list, int position) {
        // Lays the list out again on each call through holder, so the row read is current.
        View row = holder(list, position);
        return text(row, R.id.name_text) + "|" + text(row, R.id.prefix_text) + "|" + text(row, R.id.phone_text);
    }

    /**
     * The view with that id must be a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the item at the position of the dialog's list (MoreDialog, PrefixDialog). */
    static void pick(Dialog dialog, int position) {
        // Dialog lists are laid out through holder like the main list, and the item's main_layout
        // takes the tap.
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        holder(items, position).findViewById(R.id.main_layout).performClick();
    }

    /**
     * After a pick the prefix dialog must have closed itself.
     */
    static void pickPrefix(Dialog form, int position) {
        form.findViewById(R.id.prefix_view).performClick();
        Dialog prefixes = ShadowDialog.getLatestDialog();
        pick(prefixes, position);
        assertEquals(false, prefixes.isShowing());
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Taps save and expects the check's message, with no request sent. */
    static void save(Dialog form, int message) {
        // Clearing the toasts first means an earlier toast with the same text cannot pass the
        // check. The check runs right after the click with no waiting, so the form's message must
        // appear at once.
        ShadowToast.reset();
        form.findViewById(R.id.add_button).performClick();
        assertEquals(form.getContext().getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** The network goes away: the proxy points at a port nobody listens on. */
    static void offline() {
        // Only the port changes; the proxy host stays as already set.
        System.setProperty("http.proxyPort", "1");
    }

    static void awaitToast(final String text) {
        // Waits until the latest toast has exactly this text.
        await(new Callable<Boolean>() {
            public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }
}
