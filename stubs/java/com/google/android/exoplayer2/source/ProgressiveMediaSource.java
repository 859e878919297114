/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class ProgressiveMediaSource implements MediaSource {

    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ProgressiveMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Reads the whole media. */
    public byte[] load() throws IOException {
        return dataSourceFactory.read(uri);
    }

    @Override
    public List<ProgressiveMediaSource> getParts() {
        return Collections.singletonList(this);
    }

    public static final class Factory {

        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            // The source is built without extractors, unlike ExoPlayer's factory, which attaches
            // default extractors to parse the container.
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
