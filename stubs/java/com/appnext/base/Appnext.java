// Stand-in for Appnext's SDK entry point: there is nothing to start.
package com.appnext.base;

import android.content.Context;

public class Appnext {

    public static void init(Context context) {
    }
}
