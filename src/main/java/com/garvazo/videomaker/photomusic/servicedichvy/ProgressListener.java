/*
 * Callbacks for building a video. The frame writer calls onPrepareProgress with a percentage after
 * each frame, reaching 100 at the last one.
 */
package com.garvazo.videomaker.photomusic.servicedichvy;

/**
 * Hears how far the slideshow frames (prepare) and the video (create) have come, in percent, and
 * the path of the finished video, or that none was made.
 */
public interface ProgressListener {
    void onPrepareProgress(float progress);

    void onCreateProgress(float progress);

    void onVideoCreated(String videoPath);

    void onVideoFailed();
}
