/*
 * Displays a lesson's syllabus file. The KNS from the LESSON_KEY extra gives the action bar title
 * and the file address, which is opened through the Google Docs embedded viewer inside a WebView.
 * A progress dialog shows until the page finishes loading.
 */
package com.vn.veldeto.activity.lesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.KNS;

public class LessonFileActivity extends ActionbarActivity {
    @Bind(R.id.web_view)
    WebView webView;
    private KNS kns;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        setTitleActionBar(kns.getName());
        setContentView(R.layout.activity_lesson_file);
        ButterKnife.bind(this);

        showProgressDialog();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + kns.getSyllabusFile());
        // Replaces the client set above; because loadUrl only starts loading, this one receives
        // onPageFinished and closes the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }
        });
    }
}
