package org.daldano.androidtv.ui.jellyseerr

import org.daldano.androidtv.preference.JellyseerrPreferences
import timber.log.Timber

/**
 * Searches Jellyseerr and publishes the filtered results and loading state.
 */
suspend fun JellyseerrViewModel.search(query: String, mediaType: String) {
    // A blank query clears the results and returns before any request is made; the loading state
    // is left as it was.
    if (query.isBlank()) {
        _searchResults.emit(emptyList())
        return
    }

    _loadingState.emit(JellyseerrLoadingState.Loading)

    try {
        // Fetch blacklist
        fetchBlacklist()

        // Use the 'limit' property from the 'fetchLimit' preference
        val limit = jellyseerrPreferences.get(JellyseerrPreferences.fetchLimit).limit
        
        // Perform the search via the repository
        val result = jellyseerrRepository.search(
            query,
            mediaType,
            limit
        )

        // On failure only the error state is emitted; the results from the previous search stay
        // published.
        if (result.isFailure) {
            val errorMessage = result.exceptionOrNull()?.message ?: "Search failed"
            _loadingState.emit(JellyseerrLoadingState.Error(errorMessage))
            return
        }

        val rawResults = result.getOrNull()?.results ?: emptyList()
        Timber.d("Jellyseerr Search: Raw results count: ${rawResults.size}")
        
        // Filter 1: Available items (don't show items we already have)
        val availableFiltered = rawResults.filter { !it.isAvailable }
        
        // Filter 2: Remove items flagged as blacklisted
        val blacklistFiltered = availableFiltered.filter { !it.isBlacklisted }
        
        // Filter 3: Apply blacklist and NSFW filters
        val nsfwFiltered = filterNsfw(filterBlacklist(blacklistFiltered))
        
        Timber.d("Jellyseerr Search: Filtered results count: ${nsfwFiltered.size}")
        if (nsfwFiltered.isNotEmpty()) {
            Timber.d("Jellyseerr Search: Results include:")
            // Only the first five titles are logged, to keep the output short.
            nsfwFiltered.take(5).forEach { item ->
                val title = item.title ?: item.name ?: "Unknown"
                Timber.d("  - $title (Adult: ${item.adult})")
            }
        }

        // Results are emitted before Success, so a listener reacting to Success already sees the
        // new list.
        _searchResults.emit(nsfwFiltered)
        _loadingState.emit(JellyseerrLoadingState.Success())

    } catch (e: Exception) {
        Timber.e(e, "Search failed")
        _loadingState.emit(JellyseerrLoadingState.Error(e.message ?: "Unknown error"))
    }
}
