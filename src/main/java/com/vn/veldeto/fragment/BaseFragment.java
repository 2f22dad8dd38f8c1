/*
 * Shared base for the app's screens: onCreate builds the preferences store and web-service client
 * from the hosting activity, so subclasses can use pref and ws from their view callbacks onward.
 * It also offers progress, alert and toast helpers, and adds a slide-in transition to every
 * startActivity. When a request comes back saying the account is not logged in, a subclass calls
 * getAccessToken(), which logs in again with the saved credentials, stores the new token and then
 * calls saveNewTokenSuccess(), the hook that subclasses override to repeat their request.
 */
package com.vn.veldeto.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.DialogUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import org.json.JSONObject;

public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    public static boolean hasShowDialog = false;
    protected int typeApi;
    /**
     * Cleared by subclasses when a load finishes.
     */
    protected boolean mLoading;

    private ProgressDialog progressDialog;

    protected Context mContext;
    protected AppWS ws;
    protected AppPreferences pref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mContext = getActivity();

        pref = new AppPreferences(mContext);
        ws = new AppWS(mContext);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void showProgressDialog() {
        // A dialog that is already open is dismissed before the field is replaced, so an earlier
        // one is not left on screen without a reference.
        if (progressDialog != null)
            dismissProgressDialog();

        progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressBarStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message) {
        DialogUtils.showDialog(getActivity(), "", message);
    }

    protected void showAlertDialog(int message) {
        DialogUtils.showDialog(getActivity(), 0, message);
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hook that runs after getAccessToken() stores a fresh token; subclasses override it to
     * retry the request that was refused.
     */
    protected void saveNewTokenSuccess() {
    }

    protected void getAccessToken() {
        Account account = pref.getAccount();
        ws.login(account.getUserName(), account.getPassword(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String result = JsonUtils.getString(response, "ResultCode", "");
                // On any other result, or on a transport error, only a log line is written and the
                // hook does not run, so nothing is retried.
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
}
