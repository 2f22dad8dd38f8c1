package com.vn.veldeto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vn.veldeto.R;
import com.vn.veldeto.interfaces.PlayerViewListener;
import com.vn.veldeto.view.PlayerView;

/**
 * Plays one video full screen through PlayerView. The extra URL_PATH_KEY is a server URL or a
 * local file path. The player is released while the screen is paused and prepared again, at the
 * same position, when it comes back.
 */
public class PlayVideoActivity extends BaseActivity {

    @Bind(R.id.video_player_view)
    PlayerView playerView;

    private String urlPath;

    @OnClick(R.id.back_button) void onBackClick() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window is fullscreen from the
        // start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Passed to startVideo as is. It is null when the extra is missing.
        urlPath = getIntent().getStringExtra("URL_PATH_KEY");

        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);

        // initData creates the handlers the player view needs, so it comes before startVideo.
        playerView.initData();
        playerView.setPlayerListener(new PlayerViewListener() {
            @Override
            public void finishedPlaying() {
                playerView.finishPlayVideo();
            }
        });
        playerView.startVideo(urlPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prepares the player only when none exists, as after onPause has released it.
        if (!playerView.isExistPlayer()) {
            playerView.preparePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending hide runnable is removed before the player is released.
        playerView.removeHidePlayerRunnable();
        playerView.releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerView.closedPlayer();
    }
}
