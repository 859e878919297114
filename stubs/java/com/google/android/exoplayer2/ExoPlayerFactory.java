/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static ExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new ExoPlayer();
    }
}
