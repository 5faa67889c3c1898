/*
 * Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (com.google.android.exoplayer2, not served by any
 * registry): keeps the context the renderers would use; nothing is rendered.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
