/*
 * Stand-in for ExoPlayer 2.9's DefaultLoadControl (com.google.android.exoplayer2, not served by any
 * registry): the buffering policy handed to the player; the stand-in player loads nothing.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
