/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public List<ProgressiveMediaSource> getParts() {
        List<ProgressiveMediaSource> parts = new ArrayList<>();
        for (MediaSource mediaSource : mediaSources) {
            parts.addAll(mediaSource.getParts());
        }
        return parts;
    }
}
