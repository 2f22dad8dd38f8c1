/*
 * Shows one lesson's syllabus to a teacher. The lesson arrives as a KNS extra under LESSON_KEY,
 * its id is sent to ws.getLessonDetail, and the parsed reply replaces kns and is rendered as HTML
 * in the WebView. The progress dialog opened in onCreate closes when the page finishes or the
 * request fails. It stays open while a new access token is fetched, after which
 * saveNewTokenSuccess repeats the request. The options menu shows the file item only when the
 * lesson has a syllabus file, and tapping it opens LessonFileActivity with the current kns.
 */
package com.vn.veldeto.activity.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;
import com.vn.veldeto.utils.ParseUtils;
import com.vn.veldeto.utils.Utils;

import org.json.JSONObject;

public class LessonDetailTeacherActivity extends ActionbarActivity {
    @Bind(R.id.web_view)
    WebView webView;
    /**
     * Starts as the lesson from the intent and is replaced by the fetched detail; getLessonDetail
     * dereferences it, so the extra must be present.
     */
    private KNS kns;
    /**
     * Cached in onPrepareOptionsMenu so the response handler can change its visibility later; null
     * until the menu is first prepared.
     */
    private MenuItem fileMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        setTitleActionBar(R.string.lesson);
        setContentView(R.layout.activity_lesson_detail_teacher);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);// cho phep zoom
        webView.getSettings().setDisplayZoomControls(false);
        // Turning off the app cache, clearing history, form data and cache, and using
        // LOAD_NO_CACHE make each open render fresh content rather than stored pages.
        webView.getSettings().setAppCacheEnabled(false);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        showProgressDialog();
        getLessonDetail();

        // Setting the client after the request starts still works, because Volley delivers the
        // response on the main thread, and that cannot happen before onCreate returns.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }
        });

    }

    @Override
    protected void saveNewTokenSuccess() {
        super.saveNewTokenSuccess();
        // Runs after the token refresh requested on ERR_ACCOUNT_NOT_LOGIN succeeds, and repeats
        // the fetch while the progress dialog is still showing.
        getLessonDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_lesson_file, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // At first the visibility follows the kns from the intent; showDisplayPDFMenu runs again
        // when the detail arrives.
        fileMenu = menu.findItem(R.id.action_view);
        showDisplayPDFMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_view) {
            Intent intent = new Intent(LessonDetailTeacherActivity.this, LessonFileActivity.class);
            intent.putExtra("LESSON_KEY", kns);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDisplayPDFMenu() {
        // Either may still be null, for example when the response arrives before the menu is
        // prepared; the next onPrepareOptionsMenu call then applies the visibility.
        if (fileMenu != null && kns != null) {
            if (Utils.isEmpty(kns.getSyllabusFile())) {
                fileMenu.setVisible(false);
            } else {
                fileMenu.setVisible(true);
            }
        }
    }

    private void getLessonDetail() {
        ws.getLessonDetail(kns.getId(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing ResultCode defaults to an empty string and so counts as a
                        // failure.
                        if (JsonUtils.getString(response, "ResultCode", "").equalsIgnoreCase("Success")) {
                            JSONObject data = JsonUtils.getJSONObject(response, "Data");
                            kns = ParseUtils.createLessonDetailObject(data);
                            showDisplayPDFMenu();
                            // With a null base URL the HTML loads as standalone data, so relative
                            // links in the content have no page to resolve against.
                            webView.loadDataWithBaseURL(null, kns.getSyllabusContent(), "text/html", "utf-8", null);

                        } else {
                            // Only the not-logged-in error keeps the dialog up and asks for a
                            // token. Every other failure just closes the dialog.
                            if (JsonUtils.getString(response, "Data", "").equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                                getAccessToken();
                            } else  {
                                dismissProgressDialog();
                            }
                            Logger.e("Error getLessonDetail: " + response.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Error getLessonDetail: " + error.toString());
                dismissProgressDialog();
            }
        });
    }
}
