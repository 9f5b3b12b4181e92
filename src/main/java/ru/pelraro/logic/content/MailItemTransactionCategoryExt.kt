/*
 * Converts a mail item transaction category to its transaction info by mapping each constant to
 * the same-named TransactionCategoryInfo entry and asking that entry for its info.
 */
package ru.pelraro.logic.content

fun MailItemTransactionCategory.toTransactionInfo(): MailItemTransactionCategory.TransactionInfo? {
    // Used as an expression with no else branch, this when must cover every constant, so a new
    // category constant without a matching entry here will not compile.
    val info = when (this) {
        MailItemTransactionCategory.ORDER -> TransactionCategoryInfo.ORDER
        MailItemTransactionCategory.TRAVEL -> TransactionCategoryInfo.TRAVEL
        MailItemTransactionCategory.FINANCE -> TransactionCategoryInfo.FINANCE
        MailItemTransactionCategory.REGISTRATION -> TransactionCategoryInfo.REGISTRATION
        MailItemTransactionCategory.EVENT -> TransactionCategoryInfo.EVENT
        MailItemTransactionCategory.FEES -> TransactionCategoryInfo.FEES
        MailItemTransactionCategory.NEWS_LETTER -> TransactionCategoryInfo.NEWS_LETTER
        MailItemTransactionCategory.OFFICIAL -> TransactionCategoryInfo.OFFICIAL
        MailItemTransactionCategory.TAGGED_PERSONAL -> TransactionCategoryInfo.TAGGED_PERSONAL
        MailItemTransactionCategory.TAGGED_NEEDS_REPLY -> TransactionCategoryInfo.TAGGED_NEEDS_REPLY
        MailItemTransactionCategory.TAGGED_IMPORTANT -> TransactionCategoryInfo.TAGGED_IMPORTANT
        MailItemTransactionCategory.TAGGED_URGENT -> TransactionCategoryInfo.TAGGED_URGENT
        MailItemTransactionCategory.TAGGED_DOCUMENTS -> TransactionCategoryInfo.TAGGED_DOCUMENTS
        MailItemTransactionCategory.NO_CATEGORIES -> TransactionCategoryInfo.NO_CATEGORIES
    }

    // Whatever getTransactionInfo returns, including any null, goes back to the caller unchanged,
    // since this function adds no fallback.
    return info.getTransactionInfo()
}
