/*
 * Stand-in for ExoPlayer 2.10 (no registry here serves that API): only the members this app calls.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
