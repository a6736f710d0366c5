/*
 * Shrinks a RangeBar's labels to 10dp and their gap to 8dp, which also makes the bar measure
 * shorter.
 */
package com.garvazo.videomaker.photomusic.rangebar;

import android.content.Context;

/**
 * A smaller RangeBar, made in code, that shows another text's range above the main bar.
 */
public class RangeBarLitle extends RangeBar {

    public RangeBarLitle(Context context) {
        super(context, null);
        markerDp = 10;
        offsetDp = 8;
    }
}
