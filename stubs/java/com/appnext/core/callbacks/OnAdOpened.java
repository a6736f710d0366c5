// Stand-in for Appnext's OnAdOpened callback of an interstitial.
package com.appnext.core.callbacks;

public interface OnAdOpened {

    void adOpened();
}
