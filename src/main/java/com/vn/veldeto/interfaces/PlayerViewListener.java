/*
 * Single callback through which a player reports playback finished.
 */
package com.vn.veldeto.interfaces;

public interface PlayerViewListener {

    void finishedPlaying();
}
