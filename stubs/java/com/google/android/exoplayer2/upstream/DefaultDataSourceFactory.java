/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 * Every URI this app plays is http, so reading hands on to the HTTP factory.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class DefaultDataSourceFactory {

    private final DefaultHttpDataSourceFactory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, Object listener, DefaultHttpDataSourceFactory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    public byte[] read(Uri uri) throws IOException {
        return baseDataSourceFactory.read(uri);
    }
}
