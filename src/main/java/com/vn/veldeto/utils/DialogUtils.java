/*
 * Shows simple OK-only alert dialogs and runs the sign-out flow from a confirmation dialog. On
 * confirm, offNotifyAndLogout either clears local sign-in data at once, when the notification-off
 * flag is already set, or first calls the offNotification web service and clears it only if the
 * reply's ResultCode equals "Success" ignoring case. logout then sends a separate logout request
 * whose outcome is only logged. Both network calls go through AppWS with Volley listeners, so
 * their results arrive later as callbacks. resetData wipes the stored flags and device token and
 * reopens LoginActivity, finishing the calling activity.
 */
package com.vn.veldeto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.account.LoginActivity;
import com.vn.veldeto.data.AppWS;

import org.json.JSONObject;

public class DialogUtils {

    public static void showDialog(Context context, int title,
                                  int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Resource IDs are positive, so passing 0 leaves the dialog without a title and shows only
        // the message.
        if (title > 0) builder.setTitle(title);
        builder.setMessage(messageId);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog built from plain strings; here the title is always set, unlike the resource-ID
     * version.
     */
    public static void showDialog(Context context, String title,
                                  String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void showLogoutDialog(final Activity activity) {
        final AppPreferences preferences = new AppPreferences(activity);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // setCancelable(false) stops back presses and outside touches from closing it, so the user
        // must pick OK or Cancel.
        alertDialogBuilder.setMessage("Bạn có chắc chắn muốn thoát khỏi tài khoản này không?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both calls start at once: logout does not wait for the
                                // offNotification reply or for local data to be cleared, so the
                                // two server requests run independently.
                                offNotifyAndLogout(preferences, activity);
                                logout(activity);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private static void offNotifyAndLogout(AppPreferences preferences, Activity activity) {
        // With the notification-off flag already set, no server call is made and local data is
        // cleared straight away.
        if (preferences.isOffNotification()) {
            resetData(preferences, activity);
        } else {
            offNotification(preferences, activity);
        }
    }

    private static void resetData(AppPreferences preferences, Activity activity) {
        // Setting these flags to false and the device token to "" makes the app treat the next
        // start as signed out.
        preferences.putHasLogin(false);
        preferences.putHasSyncContact(false);
        preferences.putOffNotification(false);
        preferences.putOffAlarm(false);
        preferences.putDeviceToken("");

        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every screen of the task, the login screen's own or
        // not, so back does not return into the signed-in app.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishing after startActivity drops the calling screen as the login screen opens.
        activity.finish();
    }

    private static void offNotification(final AppPreferences preferences, final Activity activity) {
        AppWS ws = new AppWS(activity);
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject reponse) {
                Logger.e("sendDeviceToken: " + reponse);
                // JsonUtils.getString yields "" when ResultCode is missing or the reply is null,
                // so such replies count as failure; the match ignores case, so "success" also
                // passes.
                if (JsonUtils.getString(reponse, "ResultCode",
                        "").equalsIgnoreCase("Success")) {
                    resetData(preferences, activity);
                } else {
                    Logger.e("offNotification error: " + reponse);
                    // On a failed reply nothing is cleared, so the user stays signed in locally
                    // and can try again.
                    Toast.makeText(activity, "Đăng xuất lỗi.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("offNotification error: " + error.getMessage());
                // A network error takes the same path as a failed reply: a toast, and no local
                // data changed.
                Toast.makeText(activity, "Đăng xuất lỗi.", Toast.LENGTH_SHORT).show();
            }
        };
        ws.offNotification(responseListener, errorListener);
    }

    public static void logout(Activity activity) {
        AppWS ws = new AppWS(activity);
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject reponse) {
                Logger.e("logout: " + reponse);
                // The result is only logged; neither branch changes stored state.
                if (JsonUtils.getString(reponse, "ResultCode", "").equalsIgnoreCase(
                        "Success")) {
                    Logger.e("logout Success");
                } else {
                    Logger.e("logout error: " + reponse);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("logout error: " + error.getMessage());
            }
        };
        ws.logout(responseListener, errorListener);
    }
}
