// Stand-in for the player library's track selection array: carries nothing, only named in listener signatures.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
