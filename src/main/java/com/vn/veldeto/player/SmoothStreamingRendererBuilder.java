package com.vn.veldeto.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Smooth Streaming urls ("ism"). MediaPlayer has no Smooth Streaming support and no DRM hook, so the
 * url is handed to it as is and the drm callback goes unused; a manifest it cannot play ends in
 * the listeners' onError.
 */
public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    /**
     * drmCallback is accepted so PlayerView can pass one, but it is not kept.
     */
    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
            SmoothStreamingTestMediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        // Same call as for HLS: the url as a uri, with the user agent as the only extra header.
        mediaPlayer.setDataSource(context, Uri.parse(url), Collections.singletonMap("User-Agent", userAgent));
    }
}
