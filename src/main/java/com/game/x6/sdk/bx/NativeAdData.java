package com.game.x6.sdk.bx;

/** Where a native ad is shown: top-left corner and size, in pixels. */
public class NativeAdData {
    public int x;
    public int y;
    public int width;
    public int height;
}
