/*
 * Holds ready-made composable lambdas for the main toolbar's slots: one row-scoped lambda that
 * shows the now-playing control, and seven box-scoped lambdas that each draw one icon. Each icon
 * lambda loads its vector drawable during composition. Six of them also read their content
 * description from string resources during composition, so the label follows the current
 * resources. Because they are properties of a single object, each lambda is created once and
 * reused wherever it is passed.
 */
package org.daldano.androidtv.ui.shared.toolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource

import org.daldano.androidtv.R
import org.daldano.androidtv.ui.NowPlayingComposable
import org.daldano.androidtv.ui.base.Icon

internal object ComposableSingletonsMainToolbar {
	/**
	 * The RowScope receiver means this lambda fits only a slot that expects Row content, unlike
	 * the BoxScope icon lambdas below.
	 */
	val nowPlaying: @Composable (RowScope.() -> Unit) = @Composable {
		NowPlayingComposable(onClick = {})
	}

	val home: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_house),
			contentDescription = stringResource(R.string.lbl_home),
		)
	}

	val search: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_search),
			contentDescription = stringResource(R.string.lbl_search),
		)
	}

	val shuffle: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_shuffle),
			contentDescription = stringResource(R.string.lbl_shuffle_all),
		)
	}

	val genres: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_masks),
			contentDescription = stringResource(R.string.lbl_genres),
		)
	}

	val favorites: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_heart),
			contentDescription = stringResource(R.string.lbl_favorites),
		)
	}

	/**
	 * This is the only entry whose content description is a fixed literal rather than a string
	 * resource, so its text is the same in every locale.
	 */
	val jellyseerr: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_jellyseerr_jellyfish),
			contentDescription = "Jellyseerr Discover",
		)
	}

	/**
	 * Uses the same drawable and label resource as the settings entry of the startup toolbar.
	 */
	val settings: @Composable (BoxScope.() -> Unit) = @Composable {
		Icon(
			imageVector = ImageVector.vectorResource(R.drawable.ic_settings),
			contentDescription = stringResource(R.string.lbl_settings),
		)
	}
}
