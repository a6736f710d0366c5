/*
 * Stand-in for mobile-ffmpeg's Config: runs the host's ffmpeg (with -y, so existing outputs are
 * overwritten), hands each output line to the log callback and keeps the last run's output.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Config {
    private static LogCallback logCallback;
    private static String lastCommandOutput = "";

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /** Prints the last run's output to the log at the given priority (4 is INFO). */
    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastCommandOutput);
    }

    /** Runs ffmpeg and returns its exit code (1 when it cannot be started). */
    static synchronized int run(String[] arguments) {
        // mobile-ffmpeg adds no -y of its own, so there an existing output is overwritten only if
        // the caller passes -y.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int returnCode;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (logCallback != null) {
                    logCallback.apply(new LogMessage(line));
                }
            }
            returnCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
            returnCode = 1;
        }
        lastCommandOutput = output.toString();
        return returnCode;
    }
}
