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
import com.vn.veldeto.interfaces.PlayerViewListener;
import com.vn.veldeto.utils.Utils;
import com.vn.veldeto.view.PlayerView;
import com.vn.veldeto.view.TouchWebView;

/**
 * The detail of a lesson without questions, opened from LessonDetailParentActivity with the loaded
 * lesson. A content that is a bare link is the lesson's video and plays in the PlayerView;
 * otherwise the lesson's image is shown above its HTML content.
 */
public class LessonMediaActivity extends ActionbarActivity {

    @Bind(R.id.lesson_player_view)
    PlayerView playerView;
    @Bind(R.id.lesson_image)
    ImageView lessonImage;
    @Bind(R.id.web_view)
    TouchWebView webView;

    private KNS kns;
    private boolean hasVideo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kns = getIntent().getParcelableExtra("LESSON_KEY");
        setTitleActionBar(kns.getName());
        setContentView(R.layout.activity_lesson_media);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasVideo && !playerView.isExistPlayer()) {
            playerView.preparePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasVideo) {
            playerView.removeHidePlayerRunnable();
            playerView.releasePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasVideo) {
            playerView.closedPlayer();
        }
    }

    private void initData() {
        String content = kns.getContent() == null ? "" : kns.getContent().trim();
        hasVideo = isLink(content);

        if (hasVideo) {
            lessonImage.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);

            playerView.initData();
            playerView.setPlayerListener(new PlayerViewListener() {
                @Override
                public void finishedPlaying() {
                    playerView.finishPlayVideo();
                }
            });
            playerView.startVideo(content);
            return;
        }

        playerView.setVisibility(View.GONE);
        if (Utils.isEmpty(kns.getImagePath())) {
            lessonImage.setVisibility(View.GONE);
        } else {
            lessonImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(kns.getImagePath()).placeholder(R.drawable.img_lesson_default).into(lessonImage);
        }
        if (Utils.isEmpty(content)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadData(content, "text/html; charset=utf-8", "utf-8");
        }
    }

    /**
     * A single http(s) link with no markup around it.
     */
    private boolean isLink(String content) {
        String lower = content.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://"))
                && !content.contains("<") && !content.matches("(?s).*\\s.*");
    }
}
