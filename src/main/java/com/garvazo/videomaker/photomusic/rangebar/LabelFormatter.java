package com.garvazo.videomaker.photomusic.rangebar;

/**
 * Hook that rewrites a thumb's label text just before it is drawn.
 */
public interface LabelFormatter {

    /**
     * Formats the given label text.
     *
     * @param label the label text
     */
    String format(String label);
}
