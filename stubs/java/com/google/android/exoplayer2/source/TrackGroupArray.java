// Stand-in for the player library's track group array: carries nothing, only named in listener signatures.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
