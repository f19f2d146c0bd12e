package org.daldano.androidtv.ui.itemhandling

import android.content.Context
import java.util.UUID
import org.daldano.androidtv.auth.model.Server
import org.daldano.androidtv.constant.ImageType
import org.daldano.androidtv.data.model.AggregatedItem
import org.daldano.androidtv.util.ImageHelper
import org.daldano.androidtv.util.apiclient.bannerImage
import org.daldano.androidtv.util.apiclient.thumbImageWithFallback
import org.daldano.androidtv.util.apiclient.albumPrimaryImage
import org.daldano.androidtv.util.apiclient.getUrl
import org.daldano.androidtv.util.apiclient.itemImages
import org.daldano.androidtv.util.apiclient.parentImages
import org.daldano.androidtv.util.apiclient.seriesPrimaryImage
import org.daldano.androidtv.util.apiclient.seriesThumbImage
import org.daldano.sdk.api.client.ApiClient
import org.daldano.sdk.model.api.BaseItemDto
import org.daldano.sdk.model.api.BaseItemKind
import timber.log.Timber

/**
 * Custom BaseRowItem that builds image URLs with the ApiClient of the item's own server.
 */
class AggregatedItemBaseRowItem(
	aggregatedItem: AggregatedItem,
	preferParentThumb: Boolean = false,
	staticHeight: Boolean = false,
	selectAction: BaseRowItemSelectAction = BaseRowItemSelectAction.ShowDetails,
	val server: Server = aggregatedItem.server,
	val userId: UUID = aggregatedItem.userId,
	private val apiClient: ApiClient = aggregatedItem.apiClient
) : BaseItemDtoBaseRowItem(
	baseItem = aggregatedItem.item,
	preferParentThumb = preferParentThumb,
	staticHeight = staticHeight,
	selectAction = selectAction
) {

	override fun getImageUrl(context: Context, imageHelper: ImageHelper, imageType: ImageType, fillWidth: Int, fillHeight: Int): String? {
		val item = baseItem ?: return null

		Timber.d("AggregatedItemBaseRowItem.getImageUrl OVERRIDE: Item ${item.id} type=$imageType has serverId=${item.serverId}, using apiClient from server ${server.name} (baseUrl=${apiClient.baseUrl})")

		// First check for promoted/specific image types before using preferParentThumb logic
		return when {
			// A missing banner returns null here and never falls back to the primary image.
			imageType == ImageType.BANNER -> {
				item.bannerImage?.getUrl(apiClient, fillWidth = fillWidth, fillHeight = fillHeight)
			}
			// A THUMB request without a thumb image returns null rather than taking the
			// primary-image path.
			imageType == ImageType.THUMB -> {
				// For THUMB requests, always use thumbImageWithFallback to honor the requested image type
				item.thumbImageWithFallback?.getUrl(apiClient, fillWidth = fillWidth, fillHeight = fillHeight)
			}
			// Only episodes asking for POSTER get the series image first; other types fall
			// through.
			imageType == ImageType.POSTER && item.type == BaseItemKind.EPISODE -> {
				// For episodes with POSTER requests, prefer series primary image over episode-specific poster
				item.seriesPrimaryImage?.getUrl(apiClient, fillWidth = fillWidth, fillHeight = fillHeight)
					?: getPrimaryImageForItem(item, fillWidth, fillHeight)
			}
			else -> {
				// For other image types, use the preferParentThumb logic
				getPrimaryImageForItem(item, fillWidth, fillHeight)
			}
		}
	}

	/**
	 * Get the primary image URL for an item, using this row item's ApiClient.
	 */
	private fun getPrimaryImageForItem(item: BaseItemDto, fillWidth: Int, fillHeight: Int): String? {
		// Use the primary image tag directly when it already holds an absolute URL
		val imageUrlFromTag = item.imageTags?.get(
			org.daldano.sdk.model.api.ImageType.PRIMARY
		)?.takeIf { it.startsWith("http") }

		// An absolute URL stored in the tag is returned as is, so fillWidth and fillHeight do not
		// apply to it.
		if (imageUrlFromTag != null) {
			return imageUrlFromTag
		}

		// Get the best image - try thumb or parent image fallback for episodes
		val thumb = when {
			// Episodes use the parent or series thumb only when preferParentThumb is set,
			// otherwise the series primary image.
			preferParentThumb && item.type == BaseItemKind.EPISODE -> {
				item.parentImages[org.daldano.sdk.model.api.ImageType.THUMB]
					?: item.seriesThumbImage
			}

			!preferParentThumb && item.type == BaseItemKind.EPISODE -> {
				item.seriesPrimaryImage
			}

			item.type == BaseItemKind.SEASON -> {
				item.seriesPrimaryImage
			}

			// A program takes its own thumb only if it has a THUMB tag; otherwise it falls back to
			// the primary image below.
			item.type == BaseItemKind.PROGRAM && item.imageTags?.containsKey(
				org.daldano.sdk.model.api.ImageType.THUMB
			) == true -> {
				item.itemImages[org.daldano.sdk.model.api.ImageType.THUMB]
			}

			item.type == BaseItemKind.AUDIO -> {
				item.albumPrimaryImage
			}

			else -> null
		}

		// Fall back to the item's primary image and build the URL with this row item's ApiClient
		val image = thumb
			?: item.itemImages[org.daldano.sdk.model.api.ImageType.PRIMARY]

		// Null when no candidate image exists, and callers get no URL.
		val url = image?.getUrl(apiClient, fillWidth = fillWidth, fillHeight = fillHeight)

		Timber.d("AggregatedItemBaseRowItem: Generated URL for item ${item.id}: $url")
		return url
	}
}
