/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 * The network part is real: prepare() fetches every part of the source over HTTP, in turn, on a
 * background thread. There is no audio device, so "playing" a fetched part logs its URL and size.
 */
package com.google.android.exoplayer2;

import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class ExoPlayer {

    private static final String TAG = "ExoPlayer";
    private volatile boolean playWhenReady;

    public void prepare(final MediaSource mediaSource) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ProgressiveMediaSource part : mediaSource.getParts()) {
                    try {
                        byte[] media = part.load();
                        while (!playWhenReady) {
                            Thread.sleep(50);
                        }
                        Log.i(TAG, "Playing " + part.getUri() + " (" + media.length + " bytes)");
                    } catch (Exception e) {
                        Log.e(TAG, "Source error " + part.getUri() + ": " + e);
                        return;
                    }
                }
            }
        }, TAG).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }
}
