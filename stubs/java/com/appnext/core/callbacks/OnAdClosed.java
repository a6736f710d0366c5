// Stand-in for Appnext's OnAdClosed callback of an interstitial.
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
