/*
 * Stand-in for mobile-ffmpeg's FFmpeg: runs the host's ffmpeg program with the given arguments
 * on a background thread and calls back there with its exit code.
 */
package com.arthenica.mobileffmpeg;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong nextExecutionId = new AtomicLong(1);

    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextExecutionId.getAndIncrement();
        // Calls back on this new thread; mobile-ffmpeg calls back on the main thread.
        new Thread() {
            @Override
            public void run() {
                callback.apply(executionId, Config.run(arguments));
            }
        }.start();
        return executionId;
    }
}
