/*
 * Gives list adapters a shared context plus a preferences store and a web-service client, both
 * built in the constructor, along with toast helpers and a token refresh. getAccessToken logs in
 * again with the saved account's user name and password. On a "Success" result it stores the new
 * token and calls saveNewTokenSuccess, which is empty here, so a subclass overrides it to retry
 * the request that needed the token. Failure results and network errors are only logged, and the
 * hook is then not called.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.entity.Account;
import com.vn.veldeto.utils.AppPreferences;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import org.json.JSONObject;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected AppPreferences pref;
    protected AppWS ws;

    /**
     * Package-private, so only adapters in this package can extend this class.
     */
    BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
        ws = new AppWS(mContext);
        pref = new AppPreferences(mContext);
    }

    protected void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * These defaults give an empty list with no rows; each concrete adapter overrides all three.
     */
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void getAccessToken() {
        Account account = pref.getAccount();
        ws.login(account.getUserName(), account.getPassword(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The result code is compared ignoring case; a missing code reads as the empty
                // default and takes the logging branch.
                if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                    String newToken = JsonUtils.getString(JsonUtils.getJSONObject(response, "Data"), "Token", "");
                    // The token is stored before the hook runs, so an override that retries finds
                    // it already saved.
                    pref.putAccessToken(newToken);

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
     * Runs only after a successful refresh; override it to repeat the call that failed for lack of
     * a token.
     */
    protected void saveNewTokenSuccess() {

    }
}
