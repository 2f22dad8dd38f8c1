/*
 * Gives MediaPlayer the stream url, parsed into a Uri, as its data source, with a User-Agent
 * request header.
 */
package com.vn.veldeto.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/** HLS streams (m3u8), which MediaPlayer plays itself, with the given user agent. */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        // Uri.parse does not check the url. A url MediaPlayer cannot open fails through prepare's
        // IOException path or through its error callback.
        mediaPlayer.setDataSource(context, Uri.parse(url), Collections.singletonMap("User-Agent", userAgent));
    }
}
