/*
 * Fetches full movie or TV details for a discover item, stores them on the fragment, then
 * refreshes the UI only while its view exists.
 */
package org.daldano.androidtv.ui.jellyseerr

import org.daldano.androidtv.data.service.jellyseerr.JellyseerrDiscoverItemDto

import timber.log.Timber

/**
 * Load full details for the media item (movie or TV show)
 */
private suspend fun MediaDetailsFragment.loadFullDetails(item: JellyseerrDiscoverItemDto) {
    try {
        // Any other media type loads nothing but still refreshes.
        when (item.mediaType) {
            "movie" -> {
                val result = viewModel.getMovieDetails(item.id)
                // A failed result becomes null here rather than an exception.
                movieDetails = result.getOrNull()
                Timber.d("Loaded movie details: ${movieDetails?.title}")
            }
            "tv" -> {
                val result = viewModel.getTvDetails(item.id)
                tvDetails = result.getOrNull()
                Timber.d("Loaded TV details: ${tvDetails?.name}")
            }
        }
        // Refresh UI after loading details
        view?.let { refreshUI() }
    } catch (e: Exception) {
        Timber.e(e, "Failed to load full details")
    }
}
