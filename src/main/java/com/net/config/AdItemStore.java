/*
 * Keeps one static list reference: setItems replaces it outright, and getItems returns that same
 * list rather than a copy, so every caller shares it.
 */
package com.net.config;

import java.util.ArrayList;

/** The local ads of the last ad configuration received. */
public class AdItemStore {

    private static ArrayList<AdItem> items = new ArrayList<>();

    public static ArrayList<AdItem> getItems() {
        return items;
    }

    public static void setItems(ArrayList<AdItem> adItems) {
        items = adItems;
    }
}
