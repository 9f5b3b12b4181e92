package ru.pelraro.ui.fragments.mailbox.filter.binders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * Makes the views of a filter: the toolbar title while it is chosen, and its drop-down row.
 */
interface FilterBinder {
    fun createFolderView(context: Context, parent: ViewGroup?, folder: MailBoxFolder?, filter: Filter): View
    fun createSpinnerView(context: Context, isSelected: Boolean, convertView: View?, parent: ViewGroup?, filter: Filter): View
}
