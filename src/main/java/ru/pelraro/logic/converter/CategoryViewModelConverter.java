/*
 * Picks the category a mail header shows. A transaction category derived from the mail's category
 * comes first. Next is a meta-thread category derived from the folder id, used only if it is in
 * the context's available categories. Otherwise an explicit no-category model is returned.
 */
package ru.pelraro.logic.converter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

public class CategoryViewModelConverter {

    public static CategoryViewModel fromHeaderInfo(@NonNull HeaderInfo headerInfo, @NonNull Context context) {
        final MailItemTransactionCategory.TransactionInfo transactionInfo =
                MailItemTransactionCategoryExtKt.toTransactionInfo(headerInfo.getMailCategory());
        if (transactionInfo != null) {
            return CategoryViewModel.from(headerInfo.getMailCategory(), transactionInfo, context);
        }
        final MetaThreadCategory category = MetaThreadCategory.from(headerInfo.getFolderId());
        // A folder id that maps to no category, or to one missing from the available list, falls
        // through to noCategory.
        if (category != null && MetaThreadCategory.getAvailableCategories(context).contains(category)) {
            return CategoryViewModel.from(category, context);
        }
        return CategoryViewModel.noCategory(context);
    }

}
