/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 * The network part is real: prepare() fetches every part of the source over HTTP, in turn, on a
 * background thread. There is no audio device, so "playing" a fetched part logs its URL and size,
 * lasts as long as the audio does at 128 kbit/s, and logs its end; release() stops it.
 */
package com.google.android.exoplayer2;

import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class ExoPlayer {

    private static final String TAG = "ExoPlayer";
    private volatile boolean playWhenReady;
    private volatile boolean released;
    private Thread playback;

    public void prepare(final MediaSource mediaSource) {
        playback = new Thread(new Runnable() {
            @Override
            public void run() {
                for (ProgressiveMediaSource part : mediaSource.getParts()) {
                    try {
                        byte[] media = part.load();
                        while (!playWhenReady) {
                            Thread.sleep(50);
                        }
                        if (released) {
                            return;
                        }
                        Log.i(TAG, "Playing " + part.getUri() + " (" + media.length + " bytes)");
                        // 128 kbit/s is 16 bytes a millisecond.
                        Thread.sleep(media.length / 16);
                        Log.i(TAG, "Played " + part.getUri());
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "Source error " + part.getUri() + ": " + e);
                        return;
                    }
                }
            }
        }, TAG);
        playback.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void release() {
        released = true;
        if (playback != null) {
            playback.interrupt();
        }
    }
}
