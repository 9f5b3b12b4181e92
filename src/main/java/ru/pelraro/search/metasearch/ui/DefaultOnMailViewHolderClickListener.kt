/*
 * Routes taps on a mail search row and on its letter image either into the multiselect controller
 * or to the outer mail click callback. bind must run before any click, since onClick reads the
 * stored letter and holder with !!. Each instance keeps only the last pair bound.
 */
package ru.pelraro.search.metasearch.ui

import android.view.View

import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.search.MailLetterViewHolder
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class DefaultOnMailViewHolderClickListener(
    private val mailMultiselectController: MailMultiselectController,
    private val verticalController: VerticalController,
    private val onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
) : View.OnClickListener {

    private var mailLetter: SearchResultUi.MailLetter? = null
    private var viewHolder: MailLetterViewHolder? = null

    fun bind(
        letterViewHolder: MailLetterViewHolder,
        letterItem: SearchResultUi.MailLetter
    ) {
        this.viewHolder = letterViewHolder
        this.mailLetter = letterItem
        // Both views share this listener, and onClick tells them apart by view id, so any view
        // other than letter_image counts as a row tap.
        letterViewHolder.binding.root.setOnClickListener(this)
        letterViewHolder.binding.letterImage.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.letter_image) {
            // A click on the letter image selects the letter when multiselect is available
            if (mailMultiselectController.isSelectionMode()) {
                // Outside the MAIL vertical, the list is switched first and the letter is then
                // selected by id. The adapter position is used only when MAIL is already shown.
                if (verticalController.selected != SearchResultUi.Verticals.VerticalType.MAIL) {
                    verticalController.switchVertical(SearchResultUi.Verticals.VerticalType.MAIL)
                    mailMultiselectController.selectLetter(mailLetter!!.id)
                } else {
                    mailMultiselectController.toggleItemAt(viewHolder!!.adapterPosition)
                }
            } else {
                onClickListener.onMailClicked(mailLetter!!, viewHolder!!.adapterPosition)
            }

        } else {
            // Row taps check hasSelection rather than isSelectionMode, so once anything is
            // selected, a row tap toggles that row instead of opening it.
            if (mailMultiselectController.hasSelection()) {
                mailMultiselectController.toggleItemAt(viewHolder!!.adapterPosition)
            } else {
                onClickListener.onMailClicked(mailLetter!!, viewHolder!!.adapterPosition)
            }
        }
    }
}
