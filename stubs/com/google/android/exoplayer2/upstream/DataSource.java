/*
 * Stand-in for ExoPlayer 2.9's DataSource (com.google.android.exoplayer2.upstream, not served by any
 * registry): only its Factory type is used, to say where media is read from.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
