// Stand-in for ass-kt's AssTex (io.github.peerless2012:ass-kt, not served by any registry): one
// bitmap of a frame, where it goes and its colour (RGBA, alpha inverted, as libass gives it).
package io.github.peerless2012.ass;

import android.graphics.Bitmap;

public final class AssTex {
    private final int x;
    private final int y;
    private final int color;
    private final Bitmap bitmap;

    public AssTex(int x, int y, int color, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
