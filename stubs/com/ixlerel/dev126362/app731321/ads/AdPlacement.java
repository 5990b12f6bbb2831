/*
 * Part of the ad stand-in (see AdBannerLoader): where on a screen a banner goes.
 */
package com.ixlerel.dev126362.app731321.ads;

public enum AdPlacement {
    CONTENT
}
