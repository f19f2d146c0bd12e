/*
 * Sorts items newest-played first; missing user data or date counts as LocalDateTime.MIN, so those
 * items sort last.
 */
package org.daldano.androidtv.ui.itemhandling

import java.time.LocalDateTime

import org.daldano.sdk.model.api.BaseItemDto

/**
 * Last Played Date comparator (inverse: most-recent first)
 */
internal class LastPlayedDateComparator : java.util.Comparator<BaseItemDto> {
	override fun compare(a: BaseItemDto, b: BaseItemDto): Int {
		val lastPlayedDate1 = b.userData.let { it?.lastPlayedDate } ?: LocalDateTime.MIN
		val lastPlayedDate2 = a.userData.let { it?.lastPlayedDate } ?: LocalDateTime.MIN

		// Comparing b's date to a's reverses the order: a newer a returns a negative result.
		return lastPlayedDate1.compareTo(lastPlayedDate2)
	}
}
