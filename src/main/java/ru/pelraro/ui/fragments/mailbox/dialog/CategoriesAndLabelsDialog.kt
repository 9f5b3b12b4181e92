/*
 * Shows a dialog that lists transaction categories, labels or both, and returns the one the user
 * taps through a result intent. onCreateDialog checks two mailbox features, puts a RecyclerView
 * into an alert dialog and picks a title to match. createAdapter turns the lists from the
 * configuration into one flat list of section titles and category rows. The adapter maps each
 * AdapterItem's type to a view holder, and a row click sends that item's category under the
 * "selected_category" extra. Section title rows are added only when both features are on.
 */
package ru.pelraro.ui.fragments.mailbox.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.search.common.extension.getViewString
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.util.resolveAttributeData

/**
 * Hilt injects the two lateinit fields below, so they are first read in onCreateDialog and never
 * in the constructor or newInstance.
 */
@AndroidEntryPoint
class CategoriesAndLabelsDialog : Hilt_CategoriesAndLabelsDialog() {
    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mailboxContext = dataManager.mailboxContext
        // Both feature flags are read once here and passed on, so the title chosen below and the
        // rows built by createAdapter always agree.
        val isCategorySearchSupported = mailboxContext.isFeatureAvailable(MailFeature.TRANSACTION_CATEGORY, requireContext())
        val isSearchByLabelsSupported = mailboxContext.isFeatureAvailable(MailFeature.ENABLE_SEARCH_BY_LABELS, requireContext())

        val dialog = with(AlertDialog.Builder(requireActivity())) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.categories_recycler, null)

            val listItems = view as RecyclerView
            listItems.adapter = createAdapter(isCategorySearchSupported, isSearchByLabelsSupported)
            setView(listItems)

            // If neither feature is available, no branch matches, so the dialog has no title and
            // createAdapter returns an empty list.
            when {
                isCategorySearchSupported && isSearchByLabelsSupported -> setTitle(R.string.advanced_search_category_or_label)
                isCategorySearchSupported -> setTitle(R.string.advanced_search_transaction_category)
                isSearchByLabelsSupported -> setTitle(R.string.advanced_search_label)
            }
            // The only button just dismisses the dialog and sends no result.
            setPositiveButton(com.vk.qr.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            create().dialog
        }

        return dialog
    }

    private fun createAdapter(
        isCategorySearchSupported: Boolean,
        isSearchByLabelsSupported: Boolean
    ): CategoriesAndLabelsAdapter {

        // One lambda is shared by every category row and passes RESULT_OK with the tapped category
        // to sendResultIntent.
        val onItemClickListener: (AdapterItem.CategoryItem) -> Unit = { item ->
            val intent = Intent().apply {
                putExtra("selected_category", item.category)
            }
            sendResultIntent(Activity.RESULT_OK, intent)
        }

        val items = mutableListOf<AdapterItem>()

        val configuration = configurationRepository.configuration
        if (isCategorySearchSupported) {
            if (isSearchByLabelsSupported) {
                items.add(AdapterItem.TitleItem(R.string.advanced_search_transaction_category))
            }
            // Both lists apply to the category section only. For example, with labels off and
            // useNotOnlyTransactionCategoriesForSearch false, only transactionCategoriesForSearch
            // is used; turning on either one switches to categoriesForSearch.
            val transactionCategories = if (configuration.useNotOnlyTransactionCategoriesForSearch || isSearchByLabelsSupported) {
                configuration.categoriesForSearch
            } else {
                configuration.transactionCategoriesForSearch
            }
            // Categories whose toTransactionInfo returns null are dropped, so they get no row.
            transactionCategories
                .mapNotNull { category -> category.toTransactionInfo()?.let { category to it } }
                .forEach { (category, info) ->
                    items.add(createCategoryItem(category, info))
                }
        }

        if (isSearchByLabelsSupported) {
            if (isCategorySearchSupported) {
                items.add(AdapterItem.TitleItem(R.string.advanced_search_label))
            }
            // Labels go through the same toTransactionInfo mapping and null filter as the
            // categories, and they appear after the category section.
            configuration.labelsForSearch
                .mapNotNull { category -> category.toTransactionInfo()?.let { category to it } }
                .forEach { (category, info) ->
                    items.add(createCategoryItem(category, info))
                }
        }

        return CategoriesAndLabelsAdapter(items, onItemClickListener)
    }

    private fun createCategoryItem(
        category: MailItemTransactionCategory,
        info: MailItemTransactionCategory.TransactionInfo
    ): AdapterItem.CategoryItem {
        // The color comes from resolving info.startOffset as a theme attribute on the activity.
        // info.lastIndex fills titleResId and info.firstIndex fills drawableResId, so the field
        // order here must match CategoryItem's constructor.
        return AdapterItem.CategoryItem(
            requireActivity().resolveAttributeData(info.startOffset),
            info.lastIndex,
            info.firstIndex,
            category
        )
    }

    private class CategoriesAndLabelsAdapter(
        private val items: List<AdapterItem>,
        val onItemClickListener: (AdapterItem.CategoryItem) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // view types match AdapterItem.type: 0 for categories, 1 for titles
            return when (viewType) {
                0 -> {
                    CategoriesAndLabelsViewHolder(
                        inflater.inflate(R.layout.category_and_label_list_item, parent, false)
                    ) { item -> onItemClickListener(item) }
                }
                1 -> {
                    TitlesViewHolder(inflater.inflate(R.layout.category_title_list_item, parent, false))
                }
                else -> throw IllegalArgumentException("wrong view type")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // These casts hold because each holder was created for the view type of the item at
            // the same position. Another holder type is silently left unbound.
            when (holder) {
                is CategoriesAndLabelsViewHolder -> holder.bind(items[position] as AdapterItem.CategoryItem)
                is TitlesViewHolder -> holder.bind(items[position] as AdapterItem.TitleItem)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The type comes straight from the item's constructor argument in AdapterItem, where 0 is
         * a category row and 1 is a title row.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        private class CategoriesAndLabelsViewHolder(
            itemView: View,
            private val onItemClickListener: (AdapterItem.CategoryItem) -> Unit
        ) : RecyclerView.ViewHolder(itemView) {
            private val categoryIcon: ImageView = itemView.findViewById(R.id.category_icon)
            private val categoryName: TextView = itemView.findViewById(R.id.category_name)

            fun bind(item: AdapterItem.CategoryItem) {
                with(categoryIcon) {
                    setImageResource(item.drawableResId)
                    imageTintList = ColorStateList.valueOf(item.iconColor)
                    tag = getViewString(item.titleResId)
                }
                categoryName.setText(item.titleResId)

                // The click listener is set again on every bind, so a recycled row reports the
                // item it currently shows, not the one it was first bound to.
                itemView.setOnClickListener { onItemClickListener(item) }
            }
        }

        private class TitlesViewHolder(
            view: View
        ) : RecyclerView.ViewHolder(view) {
            private val titleView: TextView = itemView.findViewById(R.id.category_title)

            fun bind(item: AdapterItem.TitleItem) {
                titleView.setText(item.titleId)
            }
        }
    }

    /**
     * The type number given to each subclass is what the adapter uses as the view type, so the
     * numbers must stay unique and match onCreateViewHolder.
     */
    sealed class AdapterItem(val type: Int) {
        companion object

        data class CategoryItem(val iconColor: Int,
                                @StringRes val titleResId: Int,
                                @DrawableRes val drawableResId: Int,
                                val category: MailItemTransactionCategory) : AdapterItem(0)

        data class TitleItem(@StringRes val titleId: Int) : AdapterItem(1)
    }

    abstract class OnItemClickListener

    companion object {
        /**
         * There are no arguments: everything the dialog shows is read from the injected
         * dependencies when the dialog is created.
         */
        fun newInstance(): CategoriesAndLabelsDialog {
            return CategoriesAndLabelsDialog()
        }
    }
}
