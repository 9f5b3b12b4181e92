/*
 * Defines the contract between the category dialog and its presenter. The presenter loads
 * categories and handles selections, and the View shows grouped view models and returns results.
 * CategoryChangedListener is told when a category is changed or removed.
 */
package ru.pelraro.ui.fragments.mailbox.category

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import java.io.Serializable

interface SelectCategoryPresenter {

    fun loadCategories()

    fun onCategorySelected(cat: SelectCategoryPresenter.View.ViewModel)

    fun setCurrentCategory(currentCategory: SelectCategoryPresenter.View.ViewModel)

    fun onCancelled()

    interface View {

        // Serializable so that a view model can be stored in fragment arguments, as the dialog
        // does with the highlighted category.
        interface ViewModel : Serializable {
            /**
             * The dialog turns each Type into its own section, ordered METATHREAD, TRANSACTION,
             * NO_CATEGORY.
             */
            enum class Type {
                METATHREAD,
                TRANSACTION,
                NO_CATEGORY
            }

            @StringRes
            fun getName(): Int
            @DrawableRes
            fun getIcon(): Int
            @ColorInt
            fun getIconTintColor(): Int
            fun isHighlighted(): Boolean
            fun getType(): Type
        }

        fun returnSelectedCategory(selectedCategory: MetaThreadCategory)

        fun showCategories(cats: Map<ViewModel.Type, List<ViewModel>>)

        fun showConfirmation(toConfirm: MailItemTransactionCategory)
    }

    interface CategoryChangedListener {
        fun onTransactionCategoryChanged(category: MailItemTransactionCategory)
        fun onCategoryRemoved()
        fun onMetaThreadCategoryChanged(category: MetaThreadCategory)
    }
}
