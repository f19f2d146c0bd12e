/*
 * Defines a shared composable lambda that shows a logo filling its available space, and draws
 * nothing when the URL is null.
 */
package org.daldano.androidtv.ui.home.mediabar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.daldano.androidtv.ui.shared.LogoView

val logoLambda: @Composable (String?) -> Unit = { logoUrl ->
	if (logoUrl != null) {
		LogoView(logoUrl, Modifier.fillMaxSize())
	}
}
