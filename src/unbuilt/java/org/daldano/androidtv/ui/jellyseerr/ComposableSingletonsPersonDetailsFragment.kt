package org.daldano.androidtv.ui.jellyseerr

import androidx.compose.runtime.Composable
import org.daldano.androidtv.ui.shared.toolbar.MainToolbar
import org.daldano.androidtv.ui.shared.toolbar.MainToolbarActiveButton

/**
 * Shared toolbar content for the Jellyseerr person details screen.
 */
object `ComposableSingletons$PersonDetailsFragmentKt` {
    /**
     * A single shared value that draws the main toolbar with the Jellyseerr button marked active.
     */
    internal val `lambda$-1438022757`: @Composable () -> Unit = {
        MainToolbar(MainToolbarActiveButton.Jellyseerr)
    }
}
