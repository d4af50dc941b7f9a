package com.google.android.gms.ads;

/** Stand-in for a banner size. */
public class AdSize {
    /**
     * BANNER carries no width or height, unlike the SDK's 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
