/*
 * Holds the password form that both account screens share, plus the handlers for the shared
 * buttons. Each subclass binder fills the three fields and wires the three click methods, so each
 * subclass layout must carry those ids. The edit button opens EditAccountActivity, the text button
 * shows or hides the form, and the save button runs changePassword. After a token refresh this
 * screen replays changePassword, the only call it retries.
 */
package com.vn.veldeto.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.Utils;

import org.json.JSONObject;

/**
 * What the parent's and the teacher's account pages share: the way to EditAccountActivity and the
 * password change.
 */
public abstract class AccountActivity extends ActionbarActivity {

    @Bind(R.id.password_layout) LinearLayout passwordLayout;
    @Bind(R.id.old_password_edit_text) EditText oldPasswordText;
    @Bind(R.id.new_password_edit_text) EditText newPasswordText;

    /**
     * Package-private so the generated binders in this package can call the handlers.
     */
    @OnClick(R.id.edit_account_button)
    void onEditAccountClick() {
        startActivity(new Intent(this, EditAccountActivity.class));
    }

    @OnClick(R.id.change_password_text)
    void onChangePasswordTextClick() {
        // Each tap flips the form between shown and gone; typed text is kept while it is hidden.
        passwordLayout.setVisibility(passwordLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.change_password_button)
    void onChangePasswordClick() {
        changePassword();
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // The fields still hold what was typed, since they are cleared only on success, so the
        // retry sends the same pair.
        changePassword();
    }

    /**
     * Sends the old and the new password. On success the stored account keeps the new one, since
     * the silent re-login (getAccessToken) logs in with it.
     */
    private void changePassword() {
        // Final so the success callback can store newPassword once the server accepts it.
        final String oldPassword = oldPasswordText.getText().toString();
        final String newPassword = newPasswordText.getText().toString();
        // The text is sent as typed, without trimming; if either field is empty, nothing is sent.
        if (Utils.isEmpty(oldPassword) || Utils.isEmpty(newPassword)) {
            showToast(R.string.msg_password_empty);
            return;
        }

        showProgressDialog();
        ws.changePassword(oldPassword, newPassword, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    dismissProgressDialog();
                    Account account = pref.getAccount();
                    account.setPassword(newPassword);
                    pref.putAccount(account);
                    // Clearing the fields and hiding the form leaves the screen ready for another
                    // change.
                    oldPasswordText.setText("");
                    newPasswordText.setText("");
                    passwordLayout.setVisibility(View.GONE);
                    showToast("Đổi mật khẩu thành công.");
                } else {
                    if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        // The dialog stays up through the re-login; the replayed call shows it
                        // again and its reply dismisses it.
                        getAccessToken();
                    } else {
                        dismissProgressDialog();
                        showToast("Đổi mật khẩu lỗi.");
                    }
                    Logger.e("Error changePassword: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error changePassword: " + error.getMessage());
                dismissProgressDialog();
                showToast("Đổi mật khẩu lỗi.");
            }
        });
    }
}
