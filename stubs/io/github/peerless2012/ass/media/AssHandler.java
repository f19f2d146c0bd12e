// Stand-in for ass-media's AssHandler (io.github.peerless2012:ass-media, not served by any
// registry), as the app uses it: the player's listener that keeps the ASS tracks the extractor
// creates and selects the one the player selected, plus the two callbacks the app's AssView sets
// (requestRenderCallback: AssRenderer's tick with the render time in ns; viewCallback: the frame
// rendered for it). The renderer behind it is AssRender's plain stand-in.
package io.github.peerless2012.ass.media;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import io.github.peerless2012.ass.AssRender;
import io.github.peerless2012.ass.AssTrack;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class AssHandler implements Player.Listener {
    public volatile AssRender render;
    public volatile AssTrack track;
    public volatile Function1 requestRenderCallback;
    public volatile Function1 viewCallback;
    /** The ASS tracks of the current media by format id. */
    private final Map<String, AssTrack> availableTracks = new HashMap<>();

    /** A new ASS track for an extractor's text track of that format. */
    public synchronized AssTrack createTrack(Format format) {
        if (render == null) {
            render = new AssRender();
        }
        AssTrack created = new AssTrack();
        availableTracks.put(format.id, created);
        return created;
    }

    @Override
    public synchronized void onMediaItemTransition(MediaItem mediaItem, int reason) {
        availableTracks.clear();
        track = null;
        render = null;
    }

    @Override
    public synchronized void onTracksChanged(Tracks tracks) {
        AssTrack selected = null;
        for (Tracks.Group group : tracks.getGroups()) {
            Format format = group.getTrackFormat(0);
            if (group.isSelected() && (MimeTypes.TEXT_SSA.equals(format.sampleMimeType) || MimeTypes.TEXT_SSA.equals(format.codecs))) {
                // External subtitles get an id prefix: match on the end, as ass-media does.
                for (Map.Entry<String, AssTrack> entry : availableTracks.entrySet()) {
                    if (format.id != null && format.id.endsWith(entry.getKey())) {
                        selected = entry.getValue();
                    }
                }
            }
        }
        track = selected;
        if (render != null) {
            render.setTrack(selected);
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        AssRender current = render;
        if (current != null) {
            current.setFrameSize(videoSize.width, videoSize.height);
        }
    }
}
