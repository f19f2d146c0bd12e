/*
 * Holds a composable lambda that shows the media segments preference title text in upper case.
 */
package org.daldano.androidtv.ui.settings.screen.playback.mediasegment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Text

val mediaSegmentsTitle = @Composable {
	Text(stringResource(R.string.pref_playback_media_segments).uppercase())
}
