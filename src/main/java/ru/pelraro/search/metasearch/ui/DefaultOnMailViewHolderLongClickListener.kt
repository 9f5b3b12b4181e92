/*
 * Handles long presses on a mail search row. When the multiselect controller reports selection
 * mode, it selects the letter and consumes the event; otherwise it returns false, so the press is
 * not consumed. bind stores the holder and letter that onLongClick later reads with !!, so it must
 * precede any long press.
 */
package ru.pelraro.search.metasearch.ui

import android.view.View

import ru.pelraro.search.metasearch.ui.search.MailLetterViewHolder
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class DefaultOnMailViewHolderLongClickListener(
    private val mailMultiselectController: MailMultiselectController,
    private val verticalController: VerticalController
) : View.OnLongClickListener {

    private var mailLetter: SearchResultUi.MailLetter? = null
    private var viewHolder: MailLetterViewHolder? = null

    fun bind(
        letterViewHolder: MailLetterViewHolder,
        letterItem: SearchResultUi.MailLetter
    ) {
        this.viewHolder = letterViewHolder
        this.mailLetter = letterItem
        letterViewHolder.itemView.setOnLongClickListener(this)
    }

    override fun onLongClick(v: View?): Boolean {
        return when {
            mailMultiselectController.isSelectionMode() -> {
                when {
                    // In another vertical, MAIL is shown first and the letter is selected by id.
                    // Here selectItemAt reaches the model's toggleAt, unlike the tap path, which
                    // uses toggleSelection.
                    verticalController.selected != SearchResultUi.Verticals.VerticalType.MAIL -> {
                        verticalController.switchVertical(SearchResultUi.Verticals.VerticalType.MAIL)
                        mailMultiselectController.selectLetter(mailLetter!!.id)
                    }

                    else -> {
                        mailMultiselectController.selectItemAt(viewHolder!!.adapterPosition)
                    }
                }
                true
            }

            else -> {
                false
            }
        }
    }
}
