// Stand-in for Appnext's AppnextAdCreativeType: the kind of ad loaded; the stand-in's boxes are static.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC
}
