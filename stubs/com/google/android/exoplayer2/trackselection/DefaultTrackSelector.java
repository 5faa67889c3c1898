/*
 * Stand-in for ExoPlayer 2.9's DefaultTrackSelector (com.google.android.exoplayer2.trackselection, not
 * served by any registry): the track choice handed to the player; the stand-in player renders no tracks.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
