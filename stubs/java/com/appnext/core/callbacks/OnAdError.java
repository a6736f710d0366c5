// Stand-in for Appnext's OnAdError callback of an interstitial.
package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
