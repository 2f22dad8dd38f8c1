/*
 * Screen for writing a notification, sent through the same create call as news posts with the flag
 * set to true and no images. Sending checks that the title and content are not empty, shows
 * progress, and on success returns the parsed News to the calling activity as its result. A
 * not-logged-in reply asks for a new token, and saveNewTokenSuccess sends again.
 */
package com.vn.veldeto.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import org.json.JSONObject;

public class CreateNotificationActivity extends ActionbarActivity{

    /**
     * Extra key read in onCreate to set isEdit.
     */
    public static final String IS_EDIT_KEY = "IS_EDIT_KEY";

    @Bind(R.id.title_edit_text) EditText titleEditText;
    @Bind(R.id.content_edit_text) EditText contentEditText;

    boolean isEdit = false;

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        finish();
    }

    @OnClick(R.id.send_button)
    void onPostClick() {
        postNews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = bundle.getBoolean(IS_EDIT_KEY, false);
        }

        setTitleActionBar(R.string.create_notification);
        setContentView(R.layout.activity_create_notification);
        ButterKnife.bind(this);
    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Runs after the base class stores a refreshed token, so the send repeats with the current
        // field values.
        postNews();
    }

    private void postNews() {
        String title = titleEditText.getText().toString().trim();
        String content = contentEditText.getText().toString().trim();

        if (!checkNewsInfo(title, content)) {
            return;
        }

        showProgressDialog();

        // The true flag and null image list are what set this request apart from a regular news
        // post.
        ws.createNews(true, title, content, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                    JSONObject responseData = JsonUtils.getJSONObject(response, "Data");
                    News news = ParseUtils.createNewsObject(responseData);
                    // The dialog is dismissed before finish so it does not outlive the activity.
                    dismissProgressDialog();

                    Intent intent = new Intent();
                    intent.putExtra("NEWS_KEY", news);

                    // The News goes back to the caller as the activity result under NEWS_KEY, not
                    // as a broadcast.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    String message = JsonUtils.getString(response, "Data", "");
                    // A not-logged-in reply leaves the dialog showing while a token is fetched.
                    // Any other failure shows a toast and closes the dialog.
                    if (message.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                        getAccessToken();
                    }
                    else {
                        showToast("Tạo bài viết lỗi.");
                        dismissProgressDialog();
                    }
                    Logger.e("Error createNews: " + response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error createNews: " + error.toString());
                dismissProgressDialog();
                showToast("Tạo bài viết lỗi.");
            }
        });
    }

    /**
     * The title is checked first, so with both empty only the title message shows. These messages
     * are specific to notifications.
     */
    private boolean checkNewsInfo(String title, String content) {
        if (Utils.isEmpty(title)) {
            showToast(R.string.msg_title_notify_empty);
            return false;
        }
        else if (Utils.isEmpty(content)) {
            showToast(R.string.msg_content_notify_empty);
            return false;
        }
        return true;
    }

}
