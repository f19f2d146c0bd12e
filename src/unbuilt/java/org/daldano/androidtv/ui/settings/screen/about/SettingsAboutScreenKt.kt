/*
 * Defines the composable pieces of an about settings screen: section headers, icons, and list rows
 * that show app version strings and the device model. Each row builds a plain-text ClipData from
 * the same label and value it displays and passes it to copyAction, so activating the row copies
 * exactly what it shows. Section lambdas pair an about heading with an uppercased caption. The
 * lambdas are top-level vals created once, and string resources are resolved each time they
 * compose.
 */
package org.daldano.androidtv.ui.settings.screen.about

import android.content.ClipData
import android.os.Build
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Icon
import org.daldano.androidtv.ui.base.Text
import org.daldano.androidtv.ui.base.list.ListButton
import org.daldano.androidtv.ui.base.list.ListSection
import org.daldano.androidtv.ui.settings.util.copyAction

private val aboutSectionTitle = @Composable {
		Text(stringResource(R.string.pref_about_title))
	}

private val loginSectionTitle = @Composable {
		// Kotlin's uppercase() ignores the device locale, so the caption's casing doesn't change
		// with the user's language.
		val title = stringResource(R.string.pref_login).uppercase()
		Text(title)
	}

private val loginSection: @Composable LazyItemScope.() -> Unit = {
	ListSection(headingContent = aboutSectionTitle, captionContent = loginSectionTitle)
}

private val aboutTitle = @Composable {
		Text(stringResource(R.string.pref_about_title))
	}

private val settingsSectionTitle = @Composable {
		val title = stringResource(R.string.settings).uppercase()
		Text(title)
	}

private val settingsSection: @Composable LazyItemScope.() -> Unit = {
	ListSection(headingContent = aboutTitle, captionContent = settingsSectionTitle)
}

/**
 * A null contentDescription marks the icon as decorative, so accessibility services skip it and
 * read only the row's text.
 */
private val moonfinIcon = @Composable {
		Icon(painterResource(R.drawable.ic_moonfin), contentDescription = null)
	}

/**
 * The clip label and text repeat the heading and supporting text word for word, so they must be
 * edited together.
 */
private val moonfinVersionItem: @Composable LazyItemScope.() -> Unit = {
	val clip = ClipData.newPlainText("Moonfin app version", "moonfin-androidtv 1.4.1 release")
	ListButton(
		headingContent = { Text("Moonfin app version") },
		supportingContent = { Text("moonfin-androidtv 1.4.1 release") },
		leadingContent = moonfinIcon,
		action = copyAction(clip),
	)
}

private val jellyfinIcon = @Composable {
		Icon(painterResource(R.drawable.ic_jellyfin), contentDescription = null)
	}

private val baseJellyfinVersionItem: @Composable LazyItemScope.() -> Unit = {
	val clip = ClipData.newPlainText("Base Jellyfin app version", "jellyfin-androidtv 0.19.4")
	ListButton(
		headingContent = { Text("Base Jellyfin app version") },
		supportingContent = { Text("jellyfin-androidtv 0.19.4") },
		leadingContent = jellyfinIcon,
		action = copyAction(clip),
	)
}

private val tvIcon = @Composable {
		Icon(painterResource(R.drawable.ic_tv), contentDescription = null)
	}

/**
 * Joins manufacturer and model with one space, so "Foo" and "Bar 2" become "Foo Bar 2". The
 * localized heading also serves as the clip label.
 */
private val deviceModelItem: @Composable LazyItemScope.() -> Unit = {
	val modelName = stringResource(R.string.pref_device_model)
	val model = "${Build.MANUFACTURER} ${Build.MODEL}"
	val clip = ClipData.newPlainText(modelName, model)
	ListButton(
		headingContent = { Text(modelName) },
		supportingContent = { Text(model) },
		leadingContent = tvIcon,
		action = copyAction(clip),
	)
}

private val licensesLinkText = @Composable {
		Text(stringResource(R.string.licenses_link))
	}

private val guideIcon = @Composable {
		Icon(painterResource(R.drawable.ic_guide), contentDescription = null)
	}
