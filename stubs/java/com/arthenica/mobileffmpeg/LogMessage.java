/*
 * Stand-in for mobile-ffmpeg's LogMessage: one line of ffmpeg's output.
 */
package com.arthenica.mobileffmpeg;

public class LogMessage {
    /**
     * Holds only the text and gives no getText; mobile-ffmpeg's LogMessage also holds the
     * execution id and level.
     */
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }
}
