/*
 * Wraps a Jellyseerr cast member as a person row item, showing its name, its character as subtext
 * and its profile picture.
 */
package org.daldano.androidtv.ui.jellyseerr

import android.content.Context
import org.daldano.androidtv.constant.ImageType
import org.daldano.androidtv.data.service.jellyseerr.JellyseerrCastMemberDto
import org.daldano.androidtv.ui.itemhandling.BaseRowItem
import org.daldano.androidtv.ui.itemhandling.BaseRowType
import org.daldano.androidtv.util.ImageHelper

class CastRowItem(
	private val cast: JellyseerrCastMemberDto,
) : BaseRowItem(BaseRowType.Person, true) {
	override fun getFullName(context: Context) = cast.name

	override fun getName(context: Context) = cast.name

	override fun getSubText(context: Context) = cast.character

	override fun getImageUrl(
		context: Context,
		imageHelper: ImageHelper,
		imageType: ImageType,
		fillWidth: Int,
		fillHeight: Int,
	): String? {
		// Appends the profile path to a fixed-width TMDB image base; the helper, type and fill
		// sizes are unused, and no path gives null.
		return cast.profilePath?.let { "https://image.tmdb.org/t/p/w185$it" }
	}
}
