// Stand-in for Appnext's OnAdClicked callback of an interstitial.
package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
