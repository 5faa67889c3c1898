/*
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (com.google.android.exoplayer2, not served by any
 * registry). A renderer, so the stand-in plays nothing: it keeps the media source it was prepared with
 * and its state (idle until prepared, buffering once prepared, idle again once released).
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
    }

    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** The media source given to prepare (null before it and after release). */
    public MediaSource getMediaSource() {
        return mediaSource;
    }
}
