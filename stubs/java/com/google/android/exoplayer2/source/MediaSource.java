/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2.source;

import java.util.List;

public interface MediaSource {

    /** The progressive parts the player fetches and plays, in order. */
    List<ProgressiveMediaSource> getParts();
}
