/*
 * Reads the lesson from LESSON_KEY and uses its name as the title. initData then shows the image
 * through Glide and the content as HTML, and each part is hidden when its value is empty.
 */
package com.vn.veldeto.activity.lesson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.ActionbarActivity;
import com.vn.veldeto.entity.KNS;
import com.vn.veldeto.utils.Utils;
import com.vn.veldeto.view.TouchWebView;

/**
 * The detail of a lesson without questions, opened from LessonDetailParentActivity with the loaded
 * lesson: the lesson's image above its content.
 */
public class LessonMediaActivity extends ActionbarActivity {

    @Bind(R.id.lesson_image)
    ImageView lessonImage;
    @Bind(R.id.web_view)
    TouchWebView webView;

    private KNS kns;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, because the title needs only the lesson's name.
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        setTitleActionBar(kns.getName());
        setContentView(R.layout.activity_lesson_media);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        String content = kns.getContent();
        if (Utils.isEmpty(kns.getImagePath())) {
            // GONE rather than INVISIBLE, so the web view moves up into the image's space.
            lessonImage.setVisibility(View.GONE);
        } else {
            lessonImage.setVisibility(View.VISIBLE);
            // Glide shows img_lesson_default while the image is loading.
            Glide.with(this).load(kns.getImagePath()).placeholder(R.drawable.img_lesson_default).into(lessonImage);
        }
        if (Utils.isEmpty(content)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            // With a null base URL, the content is rendered as HTML decoded as UTF-8.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
