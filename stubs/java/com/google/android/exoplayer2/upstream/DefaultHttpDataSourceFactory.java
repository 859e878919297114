/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory {

    private static final int MAX_REDIRECTS = 20;
    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    /**
     * The listener is ignored here, unlike ExoPlayer, which reports transfers to a
     * TransferListener.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /** GETs the whole body, following redirects; an HTTP error throws. */
    byte[] read(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(connectTimeoutMillis);
            connection.setReadTimeout(readTimeoutMillis);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                URL next = new URL(url, location);
                if (!allowCrossProtocolRedirects && !next.getProtocol().equals(url.getProtocol())) {
                    throw new IOException("Disallowed cross-protocol redirect to " + next);
                }
                url = next;
                continue;
            }
            // Only 200 is accepted here, unlike ExoPlayer's DefaultHttpDataSource, which takes any
            // 2xx code, 206 included.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code " + code + " for " + url);
            }
            ByteArrayOutputStream media = new ByteArrayOutputStream();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    media.write(buffer, 0, read);
                }
            }
            return media.toByteArray();
        }
        throw new IOException("Too many redirects for " + uri);
    }
}
