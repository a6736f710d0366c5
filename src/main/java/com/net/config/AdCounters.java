/*
 * Holds two process-wide static integer counters, both starting at zero.
 */
package com.net.config;

public class AdCounters {
    public static int adCountA;
    public static int adCountB;


}
