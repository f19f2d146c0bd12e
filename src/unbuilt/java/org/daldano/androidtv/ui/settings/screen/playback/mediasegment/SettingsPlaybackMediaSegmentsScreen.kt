/*
 * Builds a list section for lazy lists, with the upper-cased playback label as overline over the
 * media segments heading.
 */
package org.daldano.androidtv.ui.settings.screen.playback.mediasegment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Text
import org.daldano.androidtv.ui.base.list.ListSection

val mediaSegmentsHeader = @Composable {
	Text(stringResource(R.string.pref_playback_media_segments))
}

val playbackHeader = @Composable {
	Text(stringResource(R.string.pref_playback).uppercase())
}

/**
 * The LazyItemScope receiver lets this lambda serve directly as a lazy list item's content.
 */
val mediaSegmentsSectionItem: @Composable LazyItemScope.() -> Unit = {
	ListSection(
		overlineContent = playbackHeader,
		headingContent = mediaSegmentsHeader,
	)
}
