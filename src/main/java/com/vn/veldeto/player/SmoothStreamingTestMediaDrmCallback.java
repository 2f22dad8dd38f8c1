package com.vn.veldeto.player;

/**
 * The drm callback PlayerView hands to SmoothStreamingRendererBuilder. MediaPlayer, which plays
 * the media here, takes no such callback, so it holds nothing.
 */
public class SmoothStreamingTestMediaDrmCallback {
}
