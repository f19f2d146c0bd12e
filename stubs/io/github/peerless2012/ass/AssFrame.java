// Stand-in for ass-kt's AssFrame (io.github.peerless2012:ass-kt, not served by any registry): the
// bitmaps libass rendered for one time.
package io.github.peerless2012.ass;

public final class AssFrame {
    private final AssTex[] images;

    public AssFrame(AssTex[] images) {
        this.images = images;
    }

    public AssTex[] getImages() {
        return images;
    }
}
