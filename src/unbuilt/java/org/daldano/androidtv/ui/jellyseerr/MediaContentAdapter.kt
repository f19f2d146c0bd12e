/*
 * Shows discover items (movies or series) as rows with title, rating, type and description, and
 * passes a tapped item to the callback given to the adapter. New lists go through ListAdapter,
 * which diffs old and new lists with DiffCallback. Rows match by id, and a matched row is rebound
 * only when its items differ under ==. Every ViewHolder gets the same callback at creation and
 * sets a new click listener on each bind, so a recycled row reports the item it now shows.
 */
package org.daldano.androidtv.ui.jellyseerr

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.daldano.androidtv.data.service.jellyseerr.JellyseerrDiscoverItemDto
import org.daldano.androidtv.databinding.ItemJellyseerrContentBinding

/**
 * RecyclerView adapter for displaying media content items (movies/TV series).
 */
class MediaContentAdapter(
    private val onItemClicked: (JellyseerrDiscoverItemDto) -> Unit,
) : ListAdapter<JellyseerrDiscoverItemDto, MediaContentAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemJellyseerrContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, onItemClicked)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    private class DiffCallback : DiffUtil.ItemCallback<JellyseerrDiscoverItemDto>() {
        override fun areItemsTheSame(
            oldItem: JellyseerrDiscoverItemDto,
            newItem: JellyseerrDiscoverItemDto
        ): Boolean {
            // Matching on id lets a reordered list move existing rows instead of recreating them.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: JellyseerrDiscoverItemDto,
            newItem: JellyseerrDiscoverItemDto
        ): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(
        private val binding: ItemJellyseerrContentBinding,
        private val onItemClick: (JellyseerrDiscoverItemDto) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: JellyseerrDiscoverItemDto) {
            // Uses title first, then name, then "Unknown", so an item that has only a name shows
            // that name.
            binding.titleText.text = item.title ?: item.name ?: "Unknown"
            
            // Show rating if available
            binding.ratingText.text = item.voteAverage?.let { rating ->
                String.format("%.1f", rating)
            } ?: ""

            // Show media type
            binding.typeText.text = (item.mediaType ?: "unknown").uppercase()

            // Show overview/description
            binding.descriptionText.text = item.overview ?: ""

            // Handle click on the entire item
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
