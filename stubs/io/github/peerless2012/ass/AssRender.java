// Stand-in for ass-kt's AssRender (io.github.peerless2012:ass-kt over libass, neither served by
// any registry). libass's renderer is not rebuilt: for a time at which an event of the track is
// on screen, the frame is one plain solid bitmap per event, stacked up from the bottom of the
// frame size; at other times there is no frame.
package io.github.peerless2012.ass;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

public final class AssRender {
    private AssTrack track;
    private int width = 1280;
    private int height = 720;

    public synchronized void setTrack(AssTrack track) {
        this.track = track;
    }

    public synchronized void setFrameSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public synchronized AssFrame renderFrame(long timeMs) {
        List<String> events = track != null ? track.eventsAt(timeMs) : List.of();
        if (events.isEmpty()) {
            return null;
        }
        AssTex[] images = new AssTex[events.size()];
        int lineHeight = height / 12;
        for (int i = 0; i < images.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width / 2, lineHeight, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            // White, opaque: libass colours are RGBA with the alpha byte inverted.
            images[i] = new AssTex(width / 4, height - (i + 2) * lineHeight, 0xFFFFFF00, bitmap);
        }
        return new AssFrame(images);
    }
}
