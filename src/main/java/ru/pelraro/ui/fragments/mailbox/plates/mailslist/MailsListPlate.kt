/*
 * Contract for one kind of mails-list plate: its name and type, a per-message visibility test,
 * building plate info inside a row container, and binding a view.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.View
import android.view.ViewGroup
import ru.pelraro.logic.content.MailThreadItem

interface MailsListPlate {

    interface Tag {
        fun getKey(): String
        fun getValue(): String
    }

    enum class PlateType {
        ORDINARY,
        REQUIRED_SHORT_SNIPPET,
        NO_PLATE
    }

    fun getPlateName(): String
    fun getPlateType(): PlateType
    /**
     * The transaction icon delegate is passed through so the plate can read transaction info and
     * forward icon clicks.
     */
    fun createPlateInfo(message: MailThreadItem<*>, container: ViewGroup, delegate: MailsListPlatesDelegate.TransactionIconDelegate): MailsListPlatesDelegate.PlateInfo?
    fun isVisibleFor(message: MailThreadItem<*>): Boolean
    fun bindView(view: View)
}
