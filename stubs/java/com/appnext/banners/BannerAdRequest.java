// Stand-in for Appnext's BannerAdRequest: a request that carries nothing the stand-in uses.
package com.appnext.banners;

public class BannerAdRequest {

    public BannerAdRequest setCategories(String categories) {
        return this;
    }

    public BannerAdRequest setPostback(String postback) {
        return this;
    }
}
