/*
 * Binds a web search result to its row: favicon, optional rounded preview image, URL, verified
 * mark, title and content, where the content may start with a highlighted time label. Clicks go
 * through the companion helper, which passes the holder's adapter position to the listener. The
 * Factory inflates the layout and hands the listener in.
 */
package ru.pelraro.search.metasearch.ui.search

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSerpSiteBinding

internal class SerpSiteViewHolder(
    itemView: View,
    private val siteClickListener: (SearchResultUi.SerpSite, Int) -> Unit
) : SearchViewHolder<SearchResultUi.SerpSite>(itemView) {

    private val binding = SuperappsearchItemSerpSiteBinding.bind(itemView)

    override fun bind(item: SearchResultUi.SerpSite) {
        // The listener is set on each bind so that the lambda captures the item currently shown.
        binding.root.setOnClickListener {
            onSiteClicked(this, item)
        }
        with(binding) {
            with(siteFavicon) {
                // The favicon view is hidden for null bytes; otherwise the bytes are converted
                // with toByteArray and Glide loads them as raw image data.
                isVisible = item.faviconBytes != null
                item.faviconBytes?.toByteArray()?.let { Glide.with(itemView.context).load(it).into(this@with) }
            }

            siteImage.isVisible = item.imageUrl != null
            // The transformations run in order, so the corners are rounded on the image after it
            // has been center-cropped.
            item.imageUrl?.let { url ->
                Glide.with(itemView.context)
                    .load(url)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            itemView.context.resources.getDimensionPixelSize(
                                R.dimen.superappsearch_serp_image_border_radius
                            )
                        )
                    )
                    .into(siteImage)
            }

            siteUrl.text = item.url
            siteVerified.isVisible = item.isVerified
            siteTitle.text = parseHtml(item.title)
            // Visibility is decided on the raw content, before HTML parsing.
            siteContent.isVisible = item.content.isNotBlank()
            // The content is parsed once and used with or without a time label. For timeLabel "5
            // min" (5 chars) the padded label " 5 min " has 7 chars, so the background highlight
            // covers 0 to 7, which is timeLabel.length + 2. One more space and then the content
            // follow.
            val contentText = parseHtml(item.content)
            // The time label is padded with spaces and shown with a highlighted background before the content
            siteContent.text = item.timeLabel?.let { timeLabel ->
                SpannableStringBuilder(
                    applyHighlight(
                        " $timeLabel ",
                        listOf(
                            HighlightTextCoordinates(
                                0,
                                timeLabel.length + 2
                            )
                        ),
                        false,
                        false
                    )
                ).append(" ").append(contentText)
            } ?: contentText

        }
    }

    companion object {
        /**
         * adapterPosition is read when the click happens, not at bind time, so the listener
         * receives the row's current position.
         */
        private fun onSiteClicked(viewHolder: SerpSiteViewHolder, item: SearchResultUi.SerpSite) {
            viewHolder.siteClickListener.invoke(item, viewHolder.adapterPosition)
        }
    }

    class Factory(
        private val siteClickListener: (SearchResultUi.SerpSite, Int) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.SerpSite>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.SerpSite> {
            return SerpSiteViewHolder(parent.inflateView(R.layout.superappsearch_item_serp_site), siteClickListener)
        }
    }
}
