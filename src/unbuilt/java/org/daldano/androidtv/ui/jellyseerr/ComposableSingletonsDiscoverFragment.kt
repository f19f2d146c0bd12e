/*
 * Holds a composable lambda that draws the main toolbar for the discover screen.
 */
package org.daldano.androidtv.ui.jellyseerr

import androidx.compose.runtime.Composable
import org.daldano.androidtv.ui.shared.toolbar.MainToolbar
import org.daldano.androidtv.ui.shared.toolbar.MainToolbarActiveButton

/**
 * Shared toolbar content for the Jellyseerr discover screen.
 */
object `ComposableSingletons$DiscoverFragmentKt` {
    /**
     * Marks the Jellyseerr toolbar button as active.
     */
    internal val `lambda$-960884307`: @Composable () -> Unit = {
        MainToolbar(MainToolbarActiveButton.Jellyseerr)
    }
}
