/*
 * Stand-in for ExoPlayer 2.9's ExoPlayerFactory (com.google.android.exoplayer2; the 2.9 API is not served
 * by any registry). The player is a renderer, so the stand-in player only keeps what it is given.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
