// Stand-in for the GDT ad SDK: the requested size of a feed ad view.
package com.qq.e.ads.nativ;

/**
 * Width and height in px; {@link #AUTO_HEIGHT} leaves the height to the ad.
 */
public class ADSize {
    public static final int AUTO_HEIGHT = -2;
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
