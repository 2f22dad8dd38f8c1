package com.vn.veldeto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.fragment.BaseFragment;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.DialogUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import org.json.JSONObject;

/**
 * Base for the app's activities, what BaseFragment is for fragments: the preferences, the
 * web-service client, dialog, toast and keyboard helpers, and the token-refresh flow. It installs
 * no bar of its own.
 */
public class BaseActivity extends AppCompatActivity {
    protected int typeApi;
    protected boolean mLoading;

    private ProgressDialog progressDialog;

    protected AppWS ws;
    protected AppPreferences pref;

    /**
     * pref and ws exist once this returns, so subclasses may read them before setContentView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new AppPreferences(this);
        ws = new AppWS(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void showProgressDialog() {
        if (progressDialog != null)
            dismissProgressDialog();

        progressDialog = new ProgressDialog(this, R.style.MyProgressBarStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message) {
        DialogUtils.showDialog(this, "", message);
    }

    protected void showAlertDialog(int message) {
        DialogUtils.showDialog(this, 0, message);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called after a new access token is stored. Subclasses override it to repeat the request that
     * failed for lack of login.
     */
    protected void saveNewTokenSuccess() {
    }

    /**
     * Logs in again with the stored account credentials; on success stores the token and calls
     * saveNewTokenSuccess().
     */
    protected void getAccessToken() {
        Account account = pref.getAccount();
        ws.login(account.getUserName(), account.getPassword(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String result = JsonUtils.getString(response, "ResultCode", "");
                if (result.equalsIgnoreCase("Success")) {
                    JSONObject data = JsonUtils.getJSONObject(response, "Data");
                    String accessToken = JsonUtils.getString(data, "Token", "");
                    pref.putAccessToken(accessToken);
                    saveNewTokenSuccess();
                } else {
                    Logger.e("Error getAccessToken: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getAccessToken: " + error.getMessage());
            }
        });
    }

    /**
     * The pager's page fragment that the fragment manager restored with a recreated activity, which
     * the pager shows instead of a new one; else the given new fragment.
     */
    protected BaseFragment restoredFragment(ViewPager pager, int position, BaseFragment fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return restored != null ? (BaseFragment) restored : fragment;
    }
}
