/*
 * Fetches the current FCM registration token on the IntentService worker thread and sends it to
 * the server when it differs from the last token the server accepted. Two preference entries are
 * involved: the temp token is written whenever the token has changed, while the confirmed device
 * token is written only after the server answers Success. A skipped or failed send therefore
 * leaves the confirmed token unchanged, so the next run of this service sees a mismatch and tries
 * again.
 */
package com.vn.veldeto.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.Utils;

import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.e("FCM Registration Token: " + token);

        final AppPreferences pref = new AppPreferences(this);
        String deviceToken = pref.getDeviceToken();

        // A confirmed token that is missing, or that differs from the fetched one, counts as a
        // change; an equal token makes the whole run a no-op.
        if (Utils.isEmpty(deviceToken) || !deviceToken.equals(token)) {
            // The fetched token is stored even when the send below is skipped.
            pref.putTempDeviceToken(token);
            // The token is sent only for a logged-in user who has not switched notifications off.
            if (pref.checkLogin() && !pref.isOffNotification()) {
                sendDeviceToken(token, pref);
            }
        }
    }

    private void sendDeviceToken(final String token, final AppPreferences pref) {
        AppWS ws = new AppWS(this);
        ws.sendDeviceToken(token, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.e("sendDeviceToken: " + response);
                // The default "" means that a response without ResultCode counts as a failure; the
                // comparison ignores case.
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    pref.putDeviceToken(token);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a log line is written here, so the confirmed token stays stale and a later
                // run retries.
                Logger.e("sendDeviceToken error: " + error.getMessage());
            }
        });
    }
}
