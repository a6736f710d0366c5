/*
 * start and pause first run the inherited playback call and then notify the single registered
 * listener, if there is one. start asks it to hide the controls, and pause asks it to show them.
 */
package com.garvazo.videomaker.photomusic.viewcustook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener to hide the controls when playback starts and to show them
 * when it pauses.
 */
public class VideoViewCustom extends VideoView {
    private OnPlayPauseListener listener;

    public interface OnPlayPauseListener {
        void showControls();

        void hideControls();
    }

    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null turns the notifications off, since both
     * overrides check for null.
     */
    public void setOnPlayPauseListner(OnPlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.hideControls();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.showControls();
        }
    }
}
