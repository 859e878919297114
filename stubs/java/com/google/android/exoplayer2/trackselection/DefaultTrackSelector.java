/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 * Audio-only progressive media has one track, so nothing is selected.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
