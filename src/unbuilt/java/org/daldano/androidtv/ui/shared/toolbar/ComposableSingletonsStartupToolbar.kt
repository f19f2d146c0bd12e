/*
 * Holds two reusable box-scoped composable lambdas for the startup toolbar. Each draws one icon
 * and resolves its vector drawable and content description from resources during composition.
 */
package org.daldano.androidtv.ui.shared.toolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import org.daldano.androidtv.R
import org.daldano.androidtv.ui.base.Icon

internal object ComposableSingletonsStartupToolbar {
	/**
	 * The description comes from R.string.help rather than an lbl_ string like the other entries.
	 */
	val help: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_help),
			contentDescription = stringResource(R.string.help),
		)
	}

	val settings: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_settings),
			contentDescription = stringResource(R.string.lbl_settings),
		)
	}
}
