/*
 * Puts one MediaPlayer behind a small state machine with listener callbacks. prepare reports the
 * preparing state, lets the RendererBuilder set the data source, and starts asynchronous
 * preparation. onPrepared then applies the surface, any start position and the play flag, and
 * reports ready. Until that point, seekTo and setPlayWhenReady only store their values in fields.
 * Completion reports ended. A builder IOException or a MediaPlayer error goes to each listener and
 * then moves the state back to idle.
 */
package com.vn.veldeto.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player PlayerView drives, with the API of ExoPlayer v1's demo player. ExoPlayer is not
 * served here, so the work goes to the framework's MediaPlayer, pointed at the media the
 * RendererBuilder carries. MediaPlayer's events drive the listeners.
 */
public class DemoPlayer {

    /** Values as in ExoPlayer v1: below STATE_READY counts as loading. */
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        /**
         * playbackState is one of the STATE_ values. setPlayWhenReady sends this call again with
         * the unchanged state, so listeners also learn of a flag change.
         */
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        /**
         * MediaPlayer gives no rotation or pixel ratio, so DemoPlayer always passes 0 and 1 here.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio);
    }

    /** Points a MediaPlayer at the media to play. */
    public interface RendererBuilder {
        /**
         * Called from prepare. An IOException thrown here is reported as an error, and
         * prepareAsync is then skipped.
         */
        void setDataSource(MediaPlayer mediaPlayer) throws IOException;
    }

    private final RendererBuilder rendererBuilder;
    /**
     * Created with the object, released in release and never created again, so release ends this
     * object's use.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    /**
     * True from onPrepared until release or an error. While it is false, commands are stored
     * rather than sent to MediaPlayer.
     */
    private boolean prepared;
    private boolean playWhenReady;
    // Where playback starts (MediaPlayer cannot seek before it is prepared), or the last seek's target.
    private long pendingPosition;
    // As in ExoPlayer, the position reads as the seek's target until MediaPlayer has got there.
    private boolean seeking;
    private Surface surface;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The surface may have been created only after setSurface was first called.
                if (surface != null) {
                    mediaPlayer.setSurface(surface);
                }
                // Applies a seek asked for before preparation; a position of 0 needs no seek. The
                // int cast holds up to 2147483647 ms, about 24.8 days.
                if (pendingPosition > 0) {
                    mediaPlayer.seekTo((int) pendingPosition);
                }
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                // Reported after start, so a listener that receives STATE_READY sees playback
                // already begun when playWhenReady is true.
                setPlaybackState(STATE_READY);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                seeking = false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaybackState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new Exception("MediaPlayer error " + what + ", " + extra));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and report ended.
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (Listener listener : listeners) {
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare() {
        setPlaybackState(STATE_PREPARING);
        try {
            rendererBuilder.setDataSource(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            reportError(e);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        mediaPlayer.setSurface(surface);
    }

    public void seekTo(long positionMs) {
        pendingPosition = positionMs;
        if (prepared) {
            // Stays true until onSeekComplete, so getCurrentPosition reports the target. For
            // example, a seek from 5000 to 30000 reads 30000 at once.
            seeking = true;
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        setPlaybackState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getDuration() {
        // Reads 0 until prepared. After that, MediaPlayer may give -1 for a stream with no known
        // length.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared && !seeking ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    public void mute(boolean isMute) {
        float volume = isMute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    public void release() {
        // Cleared first, so getDuration and getCurrentPosition stop querying the released
        // MediaPlayer.
        prepared = false;
        mediaPlayer.release();
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    private void reportError(Exception e) {
        // Cleared so that later commands are stored instead of sent to a player in an error state.
        // Listeners get onError before the idle state.
        prepared = false;
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        setPlaybackState(STATE_IDLE);
    }
}
