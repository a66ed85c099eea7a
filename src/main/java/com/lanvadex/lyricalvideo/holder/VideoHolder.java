/*
 * Holds one VideoModel in a static field that any class may read or set.
 */
package com.lanvadex.lyricalvideo.holder;

import com.lanvadex.lyricalvideo.model.VideoModel;

public class VideoHolder {

    public static VideoModel video;
}
