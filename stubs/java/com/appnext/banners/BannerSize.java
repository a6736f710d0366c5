// Stand-in for Appnext's BannerSize: the 320 x 50 dp banner.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
