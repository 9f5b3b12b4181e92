/*
 * Shows a user-facing report through AppReporter when the category presenter says a category
 * changed or was removed. Transaction and meta-thread changes both end in reportCategoryChanged,
 * which puts the category's display name into one shared message.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.content.Context
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.util.reporter.AppReporter

class CategoryChangedReporter (private val context: Context) : SelectCategoryPresenter.CategoryChangedListener {

    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {
        // When the category has no transaction info, the call returns null and nothing is
        // reported.
        category.toTransactionInfo()?.let {
            reportCategoryChanged(it.title)
        }
    }

    override fun onCategoryRemoved() {
        AppReporter.obtain(context).builder()
            .withText(context.getString(R.string.category_has_been_removed))
            .report()
    }

    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {
        reportCategoryChanged(context.getString(category.categoryInfo.stringRes))
    }

    private fun reportCategoryChanged(categoryName: String) {
        AppReporter.obtain(context).builder()
            .withText(context.getString(R.string.category_has_been_changed, categoryName))
            .report()
    }
}
