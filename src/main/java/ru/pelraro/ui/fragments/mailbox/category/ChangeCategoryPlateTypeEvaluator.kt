package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter.View.ViewModel.Type

/**
 * Names the category shown on the change-category plate for analytics: the metathread or
 * transaction category constant, "no_category" for the empty choice and "void" when nothing is
 * selected. The argument of evaluate is not used.
 */
class ChangeCategoryPlateTypeEvaluator(private val category: CategoryViewModel?) : LogEvaluator<String?> {

    override fun evaluate(item: String?): String {
        val category = category ?: return "void"
        return when (category.getType()) {
            Type.METATHREAD -> category.metaThread?.name ?: "void"
            Type.TRANSACTION -> category.transactionCategory?.name ?: "void"
            Type.NO_CATEGORY -> "no_category"
            null -> "void"
        }
    }
}
