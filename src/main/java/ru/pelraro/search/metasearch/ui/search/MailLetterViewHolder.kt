/*
 * Renders one mail letter in search results and routes its clicks through the default mail click
 * and long-click listeners. The listeners are built from the multiselect and vertical controllers.
 * Each bind sets every view property from the item, so a recycled row keeps nothing from the
 * letter it showed before. The factory passes the shared controllers and the click callback to
 * each new holder.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemMailBinding
import ru.pelraro.search.metasearch.ui.DefaultOnMailViewHolderClickListener
import ru.pelraro.search.metasearch.ui.DefaultOnMailViewHolderLongClickListener
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.VerticalController

internal class MailLetterViewHolder(
    itemView: View,
    private val mailMultiselectController: MailMultiselectController,
    private val verticalController: VerticalController,
    onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener,
    private val clickListener: DefaultOnMailViewHolderClickListener = DefaultOnMailViewHolderClickListener(
        mailMultiselectController, verticalController, onClickListener
    ),
    private val longClickListener: DefaultOnMailViewHolderLongClickListener = DefaultOnMailViewHolderLongClickListener(
        mailMultiselectController, verticalController
    )
) : SearchViewHolder<SearchResultUi.MailLetter>(itemView) {

    val binding = SuperappsearchItemMailBinding.bind(itemView)

    override fun bind(item: SearchResultUi.MailLetter) {
        // Rebinding on each bind ties the listeners to the item shown now, not to the item the
        // holder first displayed.
        clickListener.bind(this, item)
        longClickListener.bind(this, item)

        loadImage(item.image, binding.letterImage)

        // Arguments are start, top, end and bottom; a resource id of 0 leaves that slot without a
        // drawable.
        binding.letterTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.isUnread) {
                R.drawable.superappsearch_ic_letter_unread
            } else {
                0
            }, 0, 0, 0
        )
        binding.letterTitle.text = item.title
        binding.letterSubtitle.text = getStyledText(
            text = item.subtitle,
            highlightedText = item.highlightedText,
            false
        )
        // The container hides only for a non-suggest item with a blank subtitle; a suggest keeps
        // it visible even when the subtitle is blank.
        binding.letterSubtitleContainer.visibility = if (!item.isSuggest && item.subtitle.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.letterFolder.text = item.folder
        binding.letterFolder.visibility = if (item.folder.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.letterDate.text = item.date
        // The attachment icon goes in the start slot and the flag in the end slot, so a letter
        // with both shows an icon on each side of the date.
        binding.letterDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.hasAttach) {
                R.drawable.superappsearch_ic_letter_attach
            } else {
                0
            }, 0, if (item.isFlagged) {
                R.drawable.superappsearch_ic_letter_flag
            } else {
                0
            }, 0
        )

        // Suggests show one line of content and other letters show two.
        binding.letterContent.maxLines = if (item.isSuggest) {
            1
        } else {
            2
        }
        binding.letterContent.text = getStyledText(
            text = item.message,
            highlightedText = item.highlightedText,
            false
        )

        binding.letterBadge.visibility = if (item.isSuggest) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.letterDivider.visibility = if (item.hasDivider) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Selection mode is global: once any letter is selected, every row shows the overlay, with
        // the selected or unselected background taken from its own item.
        val isSelectionMode = mailMultiselectController.hasSelection()
        if (!isSelectionMode) {
            // INVISIBLE, unlike GONE, keeps the overlay's space in the layout.
            binding.letterImageSelectionOverlay.visibility = View.INVISIBLE
        } else {
            binding.letterImageSelectionOverlay.apply {
                visibility = View.VISIBLE
                setBackgroundResource(if (item.isSelected) R.drawable.avatar_overlay_selected else R.drawable.avatar_overlay_unselected)
            }
        }
    }

    class Factory(
        private val mailMultiselectController: MailMultiselectController,
        private val verticalController: VerticalController,
        private val onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
    ) : BaseViewHolderFactory<SearchResultUi.MailLetter>() {
        override fun createViewHolder(parent: ViewGroup) = MailLetterViewHolder(
            parent.inflateView(R.layout.superappsearch_item_mail),
            mailMultiselectController,
            verticalController,
            onClickListener
        )
    }
}
