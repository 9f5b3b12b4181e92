/*
 * Ignores every category-change callback, so the dialog can still build its presenter when it has
 * no Context for a real reporter.
 */
package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

class EmptyCategoryChangeReporter : SelectCategoryPresenter.CategoryChangedListener {
    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {}
    override fun onCategoryRemoved() {}
    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {}
}
