/*
 * Defines composable content lambdas for a Jellyseerr rows settings list: a title, an upper-cased
 * settings overline and a description. jellyseerrRowsItem joins these into one ListSection for a
 * lazy list item, and separate lambdas give reset text and a refresh icon.
 */
package org.daldano.androidtv.ui.preference.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Icon
import org.daldano.androidtv.ui.base.Text
import org.daldano.androidtv.ui.base.list.ListSection

val jellyseerrRowsTitle = @Composable { Text(stringResource(R.string.jellyseerr_rows_title)) }
val jellyseerrSettingsTitle = @Composable { Text(stringResource(R.string.jellyseerr_settings).uppercase()) }
val jellyseerrRowsDescription = @Composable { Text(stringResource(R.string.jellyseerr_rows_description)) }
val jellyseerrRowsItem: @Composable LazyItemScope.() -> Unit = { ListSection(headingContent = jellyseerrRowsTitle, overlineContent = jellyseerrSettingsTitle, supportingContent = jellyseerrRowsDescription) }
val jellyseerrRowsResetText = @Composable { Text(stringResource(R.string.jellyseerr_rows_reset)) }
/**
 * Draws the refresh drawable with no content description.
 */
val jellyseerrRefreshIcon = @Composable {
	Icon(
		painter = painterResource(R.drawable.ic_refresh),
		contentDescription = null
	)
}
