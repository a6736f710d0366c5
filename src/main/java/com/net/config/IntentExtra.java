/*
 * Holds a key and a value string, exposed only through getters.
 */
package com.net.config;

/** A string extra handed to the activity opened after an ad. */
public class IntentExtra {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
