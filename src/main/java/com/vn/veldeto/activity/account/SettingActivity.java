/*
 * Shows and changes two settings. The alarm setting is a local flag flipped in pref. The
 * notification setting goes through the server: turning it on sends the temporary device token,
 * and turning it off calls offNotification. The stored flag and icon change only on Success. If
 * the server reports the account is not logged in, typeApi records which call was under way and
 * getAccessToken is called; saveNewTokenSuccess then repeats that call.
 */
package com.vn.veldeto.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import org.json.JSONObject;

public class SettingActivity extends ActionbarActivity {

    @Bind(R.id.notify_image)
    ImageView notifyImage;

    @Bind(R.id.alarm_image)
    ImageView alarmImage;

    /**
     * The stored state decides the direction: if notifications are off, a tap asks the server to
     * turn them on.
     */
    @OnClick(R.id.notify_layout) void onNotifyClick() {
        if (pref.isOffNotification()) {
            turnOnNotification();
        } else {
            turnOffNotification();
        }
    }

    @OnClick(R.id.alarm_layout) void onAlarmClick() {
        // The alarm flips with no server call, and the icon is redrawn from the newly stored
        // value.
        pref.putOffAlarm(! pref.isOffAlarm());
        setAlarmImage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleActionBar(R.string.setting);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // Both icons start from the flags stored in pref.
        setNotifyImage();
        setAlarmImage();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // A typeApi of 0 retries turning on; any other value retries turning off.
        if (typeApi == 0) {
            turnOnNotification();
        } else {
            turnOffNotification();
        }
    }

    private void setNotifyImage() {
        if (pref.isOffNotification()) {
            notifyImage.setImageResource(R.drawable.ic_off_setting);
        } else {
            notifyImage.setImageResource(R.drawable.ic_on_setting);
        }
    }

    private void setAlarmImage() {
        if (pref.isOffAlarm()) {
            alarmImage.setImageResource(R.drawable.ic_off_setting);
        } else {
            alarmImage.setImageResource(R.drawable.ic_on_setting);
        }
    }

    private void turnOnNotification() {
        showProgressDialog();
        final String deviceToken = pref.getTempDeviceToken();
        ws.sendDeviceToken(deviceToken, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("sendDeviceToken: " + response);
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    // The flag and icon change only after Success, so a failed request leaves the
                    // setting as it was.
                    pref.putOffNotification(false);
                    pref.putDeviceToken(deviceToken);
                    setNotifyImage();
                    dismissProgressDialog();
                } else {
                    String errorMessage = JsonUtils.getString(response, "Data", "");
                    // On a not-logged-in error the dialog stays open while a new token is fetched,
                    // and saveNewTokenSuccess then retries with typeApi 0; any other error closes
                    // the dialog and shows a toast.
                    if (errorMessage.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        typeApi = 0;
                        getAccessToken();
                    } else {
                        dismissProgressDialog();
                        showToast("Mở nhận thộng báo lỗi.");
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("sendDeviceToken error: " + error.getMessage());
                dismissProgressDialog();
                showToast("Mở nhận thộng báo lỗi.");
            }
        });
    }

    private void turnOffNotification() {
        showProgressDialog();
        ws.offNotification(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("sendDeviceToken: " + response);
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    pref.putOffNotification(true);
                    setNotifyImage();
                    dismissProgressDialog();
                } else {
                    String errorMessage = JsonUtils.getString(response, "Data", "");
                    if (errorMessage.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // typeApi 1 makes the retry after a new token turn notifications off.
                        typeApi = 1;
                        getAccessToken();
                    } else {
                        Logger.e("offNotification error: " + response);
                        showToast("Tắt nhận thộng báo lỗi.");
                        dismissProgressDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are not retried; the setting and icon stay unchanged.
                Logger.e("offNotification error: " + error.getMessage());
                showToast("Tắt nhận thộng báo lỗi.");
                dismissProgressDialog();
            }
        });
    }
}
