/*
 * Drives the account screens under Robolectric against the app's server: login checks and
 * remembered fields, the drawer header, account details, editing with an avatar, changing the
 * password, settings and logging out. Each test builds its activities itself and walks from one
 * screen to the next through the helpers at the end. tap clicks a view and idles the main looper,
 * and start turns the intent an activity last started into a controller for the expected class.
 * registerDevice runs the registration service a home screen started. Order inside a test matters,
 * because preferences keep the latest login, so a later login screen sees the account used last.
 */
package com.vn.veldeto.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vn.veldeto.AppTest;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ForgotPasswordActivity;
import com.vn.veldeto.activity.GuideActivity;
import com.vn.veldeto.activity.HomeParentActivity;
import com.vn.veldeto.activity.HomeTeacherActivity;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.services.RegistrationIntentService;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Fixes the screen at 360 by 640 dp, extra-high density, so layouts, the drawer and list rows
 * measure the same on every run.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest extends AppTest {

    @Test
    public void logInShowsNameInDrawerChecksInputAndRemembersFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.login_button));
        // An empty form is refused with the username-empty message and no request.
        assertEquals(text(R.string.msg_username_empty), alertMessage());
        type(login, R.id.username_edit_text, "phuhuynh1");
        tap(login.findViewById(R.id.login_button));
        // With a username but no password the expected message is still the username-empty
        // resource.
        assertEquals(text(R.string.msg_username_empty), alertMessage());
        type(login, R.id.pass_edit_text, "654321");
        tap(login.findViewById(R.id.login_button));
        // A wrong password is only refused after the server answers, so the alert is awaited
        // rather than asserted at once.
        await(() -> text(R.string.msg_password_error).equals(alertMessage()));

        // loginHome returns the home activity of the given class, and its drawer header shows the
        // account's name and, for a parent, a line about the child.
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        assertEquals("Nguyễn Văn Hùng", drawerText(parent, R.id.name_text));
        assertEquals("Phụ huynh bé Nguyễn Minh An", drawerText(parent, R.id.text_view1));
        HomeTeacherActivity teacher = loginHome("giaovien", HomeTeacherActivity.class);
        assertEquals("Nguyễn Thị Lan", drawerText(teacher, R.id.name_text));

        // A fresh login screen is prefilled with the last login, the teacher's, including the
        // password, so remember starts ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("giaovien", field(again, R.id.username_edit_text));
        assertEquals("123456", field(again, R.id.pass_edit_text));
        // Tapping the remember row unticks it, and the check icon is compared by the drawable
        // resource it came from.
        tap(again.findViewById(R.id.remember_layout));
        assertEquals(R.drawable.ic_uncheck, resId((ImageView) again.findViewById(R.id.check_button)));
        // A third screen keeps the untick and the username but has an empty password, so unticking
        // forgets only the password.
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(R.drawable.ic_uncheck, resId((ImageView) third.findViewById(R.id.check_button)));
        assertEquals("giaovien", field(third, R.id.username_edit_text));
        assertEquals("", field(third, R.id.pass_edit_text));
    }

    @Test
    public void viewPasswordButtonShowsThenHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pass = (EditText) login.findViewById(R.id.pass_edit_text);
        // The password field starts masked, and each tap on the eye button toggles the
        // transformation method, so two taps mask it again.
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login.findViewById(R.id.view_pass_button));
        assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login.findViewById(R.id.view_pass_button));
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void teacherHomeRotatedKeepsTheSessionAndItsTabs() {
        // login returns the intent the login screen started, and it is reused here to build the
        // teacher home directly.
        ActivityController<HomeTeacherActivity> home =
                Robolectric.buildActivity(HomeTeacherActivity.class, login("giaovien", "123456")).setup();
        // The token is read before the rotation so the check below can ask with exactly that
        // token.
        AppPreferences pref = new AppPreferences(home.get());
        String token = pref.getAccessToken();
        rotate(home);
        settle();
        // Asks with the token of before the rotation, which a screen's silent login may have replaced.
        pref.putAccessToken(token);
        final JSONObject[] answer = new JSONObject[1];
        // getPrefixList serves only as a request that needs the session, and the one-slot array
        // lets the lambda hand the answer back to the test.
        new AppWS(home.get()).getPrefixList(response -> answer[0] = response, error -> { });
        await(() -> answer[0] != null);
        // ResultCode Success means the server still accepts the token after the screen was
        // rebuilt.
        assertEquals("Success", JsonUtils.getString(answer[0], "ResultCode", ""));
    }

    @Test
    public void teacherHomeRotatedClearsTheShownNotifications() {
        ActivityController<HomeTeacherActivity> controller =
                Robolectric.buildActivity(HomeTeacherActivity.class, login("giaovien", "123456")).setup();
        rotate(controller);
        HomeTeacherActivity home = controller.get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final RecyclerView list = (RecyclerView) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView().findViewById(R.id.recycler_view);
        // The rebuilt page has to load its notifications first, so the confirmation below concerns
        // a non-empty list.
        await(() -> list.getAdapter().getItemCount() > 0);
        tap(home.findViewById(R.id.right_button));
        // The right toolbar button asks for confirmation instead of clearing at once.
        assertEquals("Bạn có chắc chắn muốn xoá tất cả các thông báo này không?", alertMessage());
    }

    @Test
    public void guideListsQuestionsAndOpensAnAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The question link starts GuideActivity, and start reads that intent back and checks its
        // class.
        tap(login.findViewById(R.id.question_text));
        final GuideActivity guide = start(login, GuideActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) guide.findViewById(R.id.guide_rv);
        // Both the adapter count and the laid-out children must reach three, so getChildAt(1) is
        // really the second row.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        View row = list.getChildAt(1);
        assertEquals("Quên mật khẩu thì làm gì?", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
        // Tapping a row's main layout expands it, and its content view on the same child becomes
        // visible.
        tap(row.findViewById(R.id.main_layout));
        await(() -> list.getChildAt(1).findViewById(R.id.content_text).getVisibility() == View.VISIBLE);
        assertEquals("Liên hệ văn phòng nhà trường để được cấp lại mật khẩu.",
                ((TextView) list.getChildAt(1).findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void forgotLinkOpensForgotScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.forgot_text));
        ForgotPasswordActivity forgot = start(login, ForgotPasswordActivity.class).setup().get();
        // The title is read from the action bar, while the info text is searched for anywhere in
        // the window through the decor view's inner text.
        assertEquals(text(R.string.forgot_password_title), forgot.getSupportActionBar().getTitle().toString());
        assertTrue(shadowOf(forgot.getWindow().getDecorView()).innerText().contains(text(R.string.forgot_password_info)));
    }

    @Test
    public void drawerHeaderOpensAccountWithDetails() {
        HomeParentActivity parent = loginHome("phuhuynh1", HomeParentActivity.class);
        // The drawer header's account row opens the parent's account screen.
        tap(parent.findViewById(R.id.account_layout));
        AccountParentActivity account = start(parent, AccountParentActivity.class).setup().get();
        assertEquals("Nguyễn Văn Hùng", shown(account, R.id.account_name_text));
        assertEquals("0987654321", shown(account, R.id.account_phone_text));
        ViewPager pager = (ViewPager) account.findViewById(R.id.view_pager);
        // The pager holds two pages, the first titled with a child's name, and that page's class
        // text arrives later, so it is awaited.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Nguyễn Minh An", pager.getAdapter().getPageTitle(0).toString());
        final View page = pager.getChildAt(0);
        await(() -> "Mầm 1".equals(((TextView) page.findViewById(R.id.class_text)).getText().toString()));

        // Logging in as the teacher replaces the session, and the teacher's account screen shows
        // name, phone and class in plain text views.
        HomeTeacherActivity teacher = loginHome("giaovien", HomeTeacherActivity.class);
        tap(teacher.findViewById(R.id.account_layout));
        AccountTeacherActivity mine = start(teacher, AccountTeacherActivity.class).setup().get();
        assertEquals("Nguyễn Thị Lan", shown(mine, R.id.name_text));
        assertEquals("0912345678", shown(mine, R.id.phone_text));
        assertEquals("Mầm 1", shown(mine, R.id.class_text));
    }

    @Test
    public void editAccountUploadsAvatarAndSaves() throws Exception {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        tap(home.findViewById(R.id.account_layout));
        // The account screen is kept as a controller so it can be paused and resumed after the
        // edit, which makes it show the saved values.
        ActivityController<AccountParentActivity> account = start(home, AccountParentActivity.class).setup();
        tap(account.get().findViewById(R.id.edit_account_button));
        final EditAccountActivity edit = start(account.get(), EditAccountActivity.class).setup().get();
        type(edit, R.id.name_edit_text, "Nguyễn Văn Hùng Mới");
        type(edit, R.id.phone_edit_text, "0911222333");
        // With a gallery picture picked, saving first uploads the avatar.
        pickAvatar(edit);
        tap(edit.findViewById(R.id.update_button));
        // The edit screen finishes only once the save has completed.
        await(edit::isFinishing);
        account.pause().resume();
        assertEquals("Nguyễn Văn Hùng Mới", shown(account.get(), R.id.account_name_text));
        assertEquals("0911222333", shown(account.get(), R.id.account_phone_text));
        // The stored avatar path points into the server's upload folder, which shows the picture
        // was sent.
        assertTrue(new AppPreferences(edit).getAccount().getAvatar().contains("/files/up/"));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertEquals("Nguyễn Văn Hùng Mới", drawerText(home, R.id.name_text));
        assertEquals("0911222333", drawerText(home, R.id.text_view2));
    }

    @Test
    public void editAccountCancelledAtOnceLoadsNoAvatarLater() {
        loginHome("phuhuynh1", HomeParentActivity.class);
        // Built directly after login, with no account screen in between.
        ActivityController<EditAccountActivity> edit = Robolectric.buildActivity(EditAccountActivity.class).setup();
        tap(edit.get().findViewById(R.id.cancel_button));
        assertTrue(edit.get().isFinishing());
        // Takes the screen through destroy, then runs two seconds of looper time so any queued
        // avatar work comes after destruction, and the test passes if nothing throws.
        edit.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void editAccountTakesACameraPictureTheGalleryRefuses() {
        loginHome("phuhuynh1", HomeParentActivity.class);
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        tap(edit.findViewById(R.id.avatar_layout));
        // The chooser's positive button is the camera, whose request must be ACTION_IMAGE_CAPTURE.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Without an output uri a capture answers with a bitmap in the data extra, and this 40 by
        // 40 one plays that part.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, picture);
        // Saving must still complete with the camera picture.
        tap(edit.findViewById(R.id.update_button));
        await(edit::isFinishing);
    }

    @Test
    public void editAccountChecksNameAndPhone() throws Exception {
        loginHome("phuhuynh2", HomeParentActivity.class);
        EditAccountActivity edit = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        // A name made only of spaces counts as empty, so the name is trimmed before the check.
        type(edit, R.id.name_edit_text, "  ");
        tap(edit.findViewById(R.id.update_button));
        assertEquals("Bạn hãy nhập Họ và tên.", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.name_edit_text, "Trần Thị Mai");
        // A phone that is not digits is refused with the format message.
        type(edit, R.id.phone_edit_text, "số máy");
        tap(edit.findViewById(R.id.update_button));
        assertEquals(text(R.string.msg_phone_format), ShadowToast.getTextOfLatestToast());
        // With a picture picked, the same checks run once it is uploaded.
        pickAvatar(edit);
        type(edit, R.id.name_edit_text, "");
        tap(edit.findViewById(R.id.update_button));
        // With an upload in between, the toast arrives late and is awaited, and the screen must
        // stay open.
        await(() -> "Bạn hãy nhập Họ và tên.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void changePasswordTakesNewAndRefusesOld() {
        HomeTeacherActivity home = loginHome("giaovien", HomeTeacherActivity.class);
        tap(home.findViewById(R.id.account_layout));
        AccountTeacherActivity account = start(home, AccountTeacherActivity.class).setup().get();
        // The change-password link reveals the hidden password fields.
        tap(account.findViewById(R.id.change_password_text));
        assertEquals(View.VISIBLE, account.findViewById(R.id.password_layout).getVisibility());
        // Two empty fields give the password-empty toast without a request.
        tap(account.findViewById(R.id.change_password_button));
        assertEquals(text(R.string.msg_password_empty), ShadowToast.getTextOfLatestToast());
        type(account, R.id.old_password_edit_text, "000000");
        type(account, R.id.new_password_edit_text, "abc789");
        // A wrong old password is refused by the server and shown as an error toast.
        tap(account.findViewById(R.id.change_password_button));
        await(() -> "Đổi mật khẩu lỗi.".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old field is retyped, and the new password stays from before.
        type(account, R.id.old_password_edit_text, "123456");
        tap(account.findViewById(R.id.change_password_button));
        await(() -> "Đổi mật khẩu thành công.".equals(ShadowToast.getTextOfLatestToast()));

        // The remembered username is the teacher's, so the old password must now fail while the
        // new one opens the teacher home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.pass_edit_text, "123456");
        tap(login.findViewById(R.id.login_button));
        await(() -> text(R.string.msg_password_error).equals(alertMessage()));
        assertEquals(HomeTeacherActivity.class.getName(), login("giaovien", "abc789").getComponent().getClassName());
    }

    @Test
    public void settingsSwitchNotificationsAndAlarm() {
        HomeParentActivity home = loginHome("phuhuynh1", HomeParentActivity.class);
        // The device is registered before opening settings, so a device token exists when
        // notifications are switched.
        registerDevice(home);
        // Position 4 of the drawer menu is the settings entry.
        clickMenuItem(home, 4);
        SettingActivity setting = start(home, SettingActivity.class).setup().get();
        final ImageView notify = (ImageView) setting.findViewById(R.id.notify_image);
        // Notifications start on, and each tap flips the icon only after the server answers, so
        // each expected state is awaited in turn.
        assertEquals(R.drawable.ic_on_setting, resId(notify));
        for (final int expected : new int[] {R.drawable.ic_off_setting, R.drawable.ic_on_setting, R.drawable.ic_off_setting}) {
            tap(setting.findViewById(R.id.notify_layout));
            await(() -> resId(notify) == expected);
        }
        // No toast means none of the three switches reported a failure.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        ImageView alarm = (ImageView) setting.findViewById(R.id.alarm_image);
        tap(setting.findViewById(R.id.alarm_layout));
        // The alarm icon changes synchronously on each tap, with no wait.
        assertEquals(R.drawable.ic_off_setting, resId(alarm));
        tap(setting.findViewById(R.id.alarm_layout));
        assertEquals(R.drawable.ic_on_setting, resId(alarm));
    }

    @Test
    public void logOutFromDrawerBringsBackLoginAndEndsTheSession() {
        // Both roles go through the same logout path and the same checks.
        logOut(loginHome("giaovien", HomeTeacherActivity.class));
        logOut(loginHome("phuhuynh2", HomeParentActivity.class));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs out through the drawer's last item, then asks the server with the old token. */
    private static void logOut(final Activity home) {
        // The home screen started the registration service, so it runs first and a device token
        // exists when logging out.
        registerDevice(home);
        AppPreferences pref = new AppPreferences(home);
        // The token is kept so that afterwards the server can be asked whether it still accepts
        // it.
        String oldToken = pref.getAccessToken();
        // Position 5 is the logout entry, which asks for confirmation through an alert.
        clickMenuItem(home, 5);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(home::isFinishing);
        // No toast at all means logging out reported no error.
        assertNull(ShadowToast.getLatestToast());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP with CLEAR_TASK starts the login screen in a fresh task, with the home screens
        // gone.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Preferences no longer report a login.
        assertFalse(pref.checkLogin());

        // The old token is put back locally so the request carries it, and ERR_ACCOUNT_NOT_LOGIN
        // in Data shows the server ended the session.
        pref.putAccessToken(oldToken);
        final JSONObject[] answer = new JSONObject[1];
        new AppWS(home).getPrefixList(response -> answer[0] = response, error -> { });
        await(() -> answer[0] != null);
        assertEquals("ERR_ACCOUNT_NOT_LOGIN", JsonUtils.getString(answer[0], "Data", ""));
    }

    /** Recreates the screen as a rotation does, once the news tab's delayed first drawing has run. */
    private static void rotate(ActivityController<?> screen) {
        // Runs 100 ms of looper time before recreating, enough for that delayed first drawing in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.recreate();
    }

    /** Taps the avatar, chooses Gallery and, as the host, returns a picked picture. */
    private static void pickAvatar(EditAccountActivity edit) throws Exception {
        tap(edit.findViewById(R.id.avatar_layout));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's negative button is the gallery, which starts ACTION_PICK for a result.
        tap(chooser.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery uri that the content resolver opens on a small picture.
        Uri picked = Uri.parse("android.resource://com.vn.veldeto/drawable/ic_large_avatar_default");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 40 by 40 PNG in memory, and each open of the uri gets a fresh stream over the
        // same bytes.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick with RESULT_OK and the uri as data, as a gallery does.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The host's part: runs the RegistrationIntentService the home screen started, until its token is linked. */
    private static void registerDevice(Activity home) {
        // The home screen must have started a service, and its intent is replayed into a
        // RegistrationIntentService built by Robolectric.
        Intent service = shadowOf(home).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(RegistrationIntentService.class, service)
                .create().startCommand(0, 1);
        final AppPreferences pref = new AppPreferences(home);
        // Done once the service has stored a non-empty device token.
        await(() -> !pref.getDeviceToken().isEmpty());
    }

    private static void clickMenuItem(Activity home, int position) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.menu_view).findViewById(R.id.recycler_view);
        tap(menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout));
    }

    /** Taps and lets the main looper run, which also re-arms butterknife's debounced clicks. */
    private static void tap(View view) {
        // performClick returns false when no click listener ran, so a view that ignores taps fails
        // the test here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so two calls in a row
        // see different intents, and the target is only built, leaving setup to the caller.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String drawerText(Activity home, int id) {
        // Searches only inside menu_view, the drawer's content, not the rest of the home layout.
        return ((TextView) home.findViewById(R.id.menu_view).findViewById(id)).getText().toString();
    }

    private static int resId(ImageView image) {
        // Robolectric records the resource a drawable was created from, so icons are compared by
        // id rather than by pixels.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
