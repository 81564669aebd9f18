package com.fenrenix.hp.videoplayeranouarfhd;

/**
 * One video of the media store as the lists show it: duration and size come already formatted.
 */
public class VideoInfo {
    String Path, video_name, duration, size;
    int id;

    VideoInfo(String Path, String video_name, String duration, int id, String size) {
        this.Path = Path;
        this.video_name = video_name;
        this.duration = duration;
        this.id = id;
        this.size = size;
    }
}
