/*
 * List adapter that shows swipe-sort cards, each hosting a mail fragment tagged by its message id.
 * New lists come in through submitHeaders. That method hands the list to ListAdapter for diffing,
 * then removes the fragments of cards marked ToRemove and reports their ids. Holders share this
 * adapter's FragmentLifecycleController, and destroy clears every fragment it manages.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.my.mail.R
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.Card
import ru.pelraro.ui.swipesort.internal.SwipeFilter
import ru.pelraro.util.log.Logger

class MailSwipeSortAdapter(
    private val fragmentController: FragmentLifecycleController,
    private val logger: Logger
) : ListAdapter<Card, SwipeViewHolder>(DiffUtilHeaderInfo()), SwipeFilter {

    enum class CardViewType(val typeId: Int) {
        MAIL(0)
    }

    /**
     * Keeps Mail cards whose state is among states and returns their ids in list order. For
     * example, with cards in states ToRemove, another state, ToRemove, it returns the first and
     * third ids.
     */
    private fun filterMessageIdsByState(
        cards: List<Card>,
        vararg states: Card.Mail.State
    ): List<String> {
        return cards.filter { it is Card.Mail && states.contains(it.state) }
                .map { (it as Card.Mail).header.mailMessageId }
    }

    override fun isMailCard(position: Int): Boolean {
        return currentList[position] is Card.Mail
    }

    fun submitHeaders(
        headers: List<Card>,
        onItemsRemovedCallback: (ids: List<String>) -> Unit
    ) {
        // submitList diffs in the background, so the removals below do not wait for the new list
        // to be applied.
        submitList(headers)
        val toRemove: List<String> = filterMessageIdsByState(headers, Card.Mail.State.ToRemove)
        logger.v("Apply items: to remove=$toRemove")
        fragmentController.removeFragmentsByTag(toRemove)
        // The callback fires only when at least one id was collected.
        if (toRemove.isNotEmpty()) {
            onItemsRemovedCallback(toRemove)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwipeViewHolder {
        // viewType is used as an index into values(). This works because MAIL's typeId 0 matches
        // its ordinal.
        return when (CardViewType.values()[viewType]) {
            CardViewType.MAIL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.mail_swipe_sort_card, parent, false)
                return MailViewHolder(view, fragmentController, logger)
            }
        }
    }

    override fun onBindViewHolder(holder: SwipeViewHolder, position: Int) {
        val card = currentList[position]
        holder.bind(card, position)
    }

    fun destroy() {
        fragmentController.removeAllFragments()
    }

    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is Card.Mail -> CardViewType.MAIL.typeId
        }
    }

    class DiffUtilHeaderInfo : DiffUtil.ItemCallback<Card>() {
        private fun getHeaderInfo(card: Card): HeaderInfo? {
            return (card as? Card.Mail)?.header
        }

        /**
         * Items match if they are the same instance or share a message id. Two non-Mail cards both
         * give null, so they count as the same item.
         */
        override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean {
            return (oldItem === newItem ||
                    getHeaderInfo(oldItem)?.mailMessageId == getHeaderInfo(newItem)?.mailMessageId)
        }

        /**
         * Only the HeaderInfo is compared. A card whose state alone changed counts as unchanged
         * and is not rebound.
         */
        override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean {
            return getHeaderInfo(oldItem) == getHeaderInfo(newItem)
        }
    }
}
