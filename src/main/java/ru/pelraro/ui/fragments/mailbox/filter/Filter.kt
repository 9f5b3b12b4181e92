package ru.pelraro.ui.fragments.mailbox.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.FilterSearchFactory

/**
 * One entry of the mail-list filter spinner. Equality is by type, so the same kind of filter built
 * twice is the same selection. toString gives the type name (sent to analytics).
 */
class Filter(val type: Type, private val configuration: FilterConfiguration) {

    enum class Type {
        ALL, UNREAD, WITH_ATTACHMENTS, FLAG
    }

    val searchFactory: FilterSearchFactory
        get() = configuration.searchFactory

    val nameResId: Int
        get() = configuration.nameResId

    val emptyTextResId: Int
        get() = configuration.emptyTextResId

    val emptyIconResId: Int
        get() = configuration.iconResId

    val subtitleResId: Int
        get() = configuration.subtitleResId

    /** The view shown in the toolbar while this filter is chosen. */
    fun createFolderView(context: Context?, inflater: LayoutInflater, parent: ViewGroup?, folder: MailBoxFolder?): View =
        configuration.binder.createFolderView(context ?: inflater.context, parent, folder, this)

    /** A drop-down row; the recycled view is reused when the binder made it. */
    fun createSpinnerView(inflater: LayoutInflater, isSelected: Boolean, convertView: View?, parent: ViewGroup?): View =
        configuration.binder.createSpinnerView(inflater.context, isSelected, convertView, parent, this)

    override fun equals(other: Any?): Boolean = other is Filter && other.type == type

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = type.name
}
