/*
 * Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream, not
 * served by any registry): keeps the context and the user agent media would be read with.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    final Context context;
    final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
