/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback: hears that an asynchronous ffmpeg run ended,
 * with the program's exit code.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
