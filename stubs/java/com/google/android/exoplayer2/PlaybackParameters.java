// Stand-in for the player library's playback parameters type: carries nothing, only named in listener signatures.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
