package com.vn.veldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.vn.veldeto.activity.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Base of the screens' tests: a fresh stand-in server per test, made the JVM's HTTP proxy, and the
 * login screen driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Port 0 takes any free port, so tests never clash over a fixed one.
        server = StandInServer.start(0).useAsHttpProxy();
        // Each test's app gets its own LocalBroadcastManager, without the last test's receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build a new manager.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive from its threads). */
    public static void await(Callable<Boolean> condition) {
        // Gives the condition at most 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Runs the tasks posted to the main looper, including network answers delivered
                // there.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                // The condition is checked once more after each idle, and the test fails only once
                // the deadline has passed.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // assertTrue's AssertionError is not an Exception, so it passes through unwrapped;
            // only errors from the condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for a while, for answers that change nothing the test can poll. */
    public static void settle() {
        // Always waits the full 1.5 seconds, with no early exit.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
    }

    /** Sends the action as another app on the device could: a plain broadcast, without extras. */
    public static void broadcastFromAnotherApp(String action) {
        // Goes through the context's sendBroadcast, not LocalBroadcastManager, so any receiver
        // registered for the action can get it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The actions of the broadcasts sent so far where any app on the device could receive them. */
    public static List<String> actionsSentToAnyApp() {
        List<String> actions = new ArrayList<>();
        // Only intents sent through the context's sendBroadcast appear here;
        // LocalBroadcastManager's never do.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The user let the app read and write the device's storage. */
    public static void allowStorage(Activity screen) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the "Camera / Gallery" chooser with Gallery, and the gallery with the uri. */
    public static void pick(Activity screen, Uri uri) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click's work runs on the main looper before the started request is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The picked uri comes back as the result's data.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Answers the "Camera / Gallery" chooser with Camera, and the camera with the result. */
    public static void shoot(Activity screen, Intent result) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** A pull on a SwipeRefreshLayout, as the user's gesture ends in it: the spinner shows and the listener is called. */
    public static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener is private. setRefreshing alone never calls it, so it is called
            // directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's receivers for the action, once for each registration (LocalBroadcastManager keeps them to itself). */
    @SuppressWarnings("unchecked")
    public static List<BroadcastReceiver> receiversOf(String action) {
        List<BroadcastReceiver> found = new ArrayList<>();
        try {
            // mReceivers maps each receiver to the filters it was registered with.
            Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            field.setAccessible(true);
            Map<BroadcastReceiver, List<IntentFilter>> receivers = (Map<BroadcastReceiver, List<IntentFilter>>)
                    field.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
            for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : receivers.entrySet()) {
                // A receiver registered twice for the action appears twice.
                for (IntentFilter filter : entry.getValue()) if (filter.hasAction(action)) found.add(entry.getKey());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return found;
    }

    /** Fills the login form, taps the button and returns the intent of the screen it starts. */
    public static Intent login(String user, String password) {
        // setup takes the screen through create, start and resume, so its views can be used at
        // once.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.pass_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return shadowOf(login).peekNextStartedActivity() != null; }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and starts the home screen the login screen chose. */
    public static <T extends Activity> T loginHome(String user, Class<T> home) {
        Intent intent = login(user, "123456");
        return Robolectric.buildActivity(home, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // butterknife's click listeners stay disabled until the main looper runs again
        shadowOf(Looper.getMainLooper()).idle();
    }
}
