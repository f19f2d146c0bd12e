/*
 * Resolves artwork for a media item into a future, preferring embedded bytes over a URI and
 * returning null when the item has neither.
 */
package app.tasks;

import android.net.Uri;

import concurrent.CancellableFuture;
import media.MediaInfo;

public interface DataSourceResolver {

    CancellableFuture fromBytes(byte[] bytes);

    CancellableFuture fromUri(Uri uri);

    /**
     * If artworkData is present, artworkUri is never consulted, even when both are set.
     */
    default CancellableFuture resolve(MediaInfo info) {
        byte[] artworkData = info.artworkData;
        if (artworkData != null) {
            return fromBytes(artworkData);
        }
        Uri artworkUri = info.artworkUri;
        if (artworkUri != null) {
            return fromUri(artworkUri);
        }
        return null;
    }
}
