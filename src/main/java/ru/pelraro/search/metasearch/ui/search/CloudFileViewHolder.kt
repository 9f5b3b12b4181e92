/*
 * Shows one cloud file result: a highlighted name, either the path or a suggest badge, size and
 * date metadata for non-directories, and a thumbnail. bind sets every view on each call, so no
 * state from a recycled item remains. The thumbnail starts as the item's default image and is
 * handed to CloudThumbnailLoader only when the item has a thumbnail. Factory shares one click
 * listener and one loader among all the holders it builds.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemCloudBinding
import ru.pelraro.search.metasearch.util.CloudThumbnailLoader

internal class CloudFileViewHolder(
    itemView: View,
    private val cloudFileClickListener: ((SearchResultUi.CloudFile, Int) -> Unit),
    private val cloudThumbnailLoader: CloudThumbnailLoader
) : SearchViewHolder<SearchResultUi.CloudFile>(itemView) {

    private val binding = SuperappsearchItemCloudBinding.bind(itemView)

    override fun bind(item: SearchResultUi.CloudFile) {
        itemView.setOnClickListener { onItemClick(item, it) }
        bindThumbnail(item)
        binding.cloudName.text = getStyledText(
            text = item.name,
            highlightedText = item.highlightedText,
            false,
            false
        )
        binding.cloudPath.text = item.path
        // Path and badge are mutually exclusive: a suggest shows the badge, and a regular result
        // shows the path.
        binding.cloudPath.isVisible = !item.isSuggest
        binding.cloudBadge.isVisible = item.isSuggest
        binding.cloudMetadata.isVisible = !item.isDirective
        // Only non-directories get text, built by the app module's formatter from the size and the
        // update timestamp; directories get null, so a recycled view keeps no stale metadata.
        binding.cloudMetadata.text = when {
            !item.isDirective -> Metasearch.getAppModule().cloudMetadataFormatter.format(item.sizeBytes, item.updTimestamp)
            else -> null
        }
    }

    private fun bindThumbnail(item: SearchResultUi.CloudFile) {
        // The default image and a transparent background are set first, so a recycled view does
        // not keep the previous file's thumbnail when no load is started.
        binding.cloudThumbnail.setImageResource(item.defaultThumbnail)
        binding.cloudThumbnail.setBackgroundColor(itemView.context.getColorCompat(android.R.color.transparent))
        if (item.thumbnail != null) {
            cloudThumbnailLoader.loadThumbnail(item, binding.cloudThumbnail)
        }
    }

    private fun onItemClick(item: SearchResultUi.CloudFile, view: View) {
        cloudFileClickListener.invoke(item, adapterPosition)
    }

    class Factory(
        private val cloudFileClickListener: ((SearchResultUi.CloudFile, Int) -> Unit),
        private val cloudThumbnailLoader: CloudThumbnailLoader
    ) : BaseViewHolderFactory<SearchResultUi.CloudFile>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.CloudFile> {
            return CloudFileViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_cloud),
                cloudFileClickListener = cloudFileClickListener,
                cloudThumbnailLoader = cloudThumbnailLoader
            )
        }

    }

}
