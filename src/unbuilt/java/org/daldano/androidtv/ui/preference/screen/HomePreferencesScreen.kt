package org.daldano.androidtv.ui.preference.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Icon
import org.daldano.androidtv.ui.base.Text
import org.daldano.androidtv.ui.base.list.ListSection

val homeSectionsHeader = @Composable { Text(stringResource(R.string.home_sections)) }
/**
 * uppercase() ignores the device locale, so the overline is always cased the same way.
 */
val homePrefsTitle = @Composable { Text(stringResource(R.string.home_prefs).uppercase()) }
val homeSectionsDescription = @Composable { Text(stringResource(R.string.home_sections_description)) }
/**
 * The LazyItemScope receiver lets this be passed directly as lazy list item content.
 */
val homeSectionsItem: @Composable LazyItemScope.() -> Unit = { ListSection(headingContent = homeSectionsHeader, overlineContent = homePrefsTitle, supportingContent = homeSectionsDescription) }
val homeSectionsResetText = @Composable { Text(stringResource(R.string.home_sections_reset)) }
val homeRefreshIcon = @Composable {
	// A null contentDescription marks the icon as decorative, so accessibility services skip it.
	Icon(
		painter = painterResource(R.drawable.ic_refresh),
		contentDescription = null
	)
}
