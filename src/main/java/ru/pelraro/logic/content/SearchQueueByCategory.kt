/*
 * Maps each transaction category to a JSON array string of category keys, or to null when the
 * category carries no keys.
 */
package ru.pelraro.logic.content

/**
 * Возвращает категории в виде JSON-массива или null, если категорий нет
 */
fun MailItemTransactionCategory.toJsonCategories(): String? {
    // The when has no else branch, so adding a constant to MailItemTransactionCategory stops
    // compilation until it is mapped here.
    return when(this) {
        // NO_CATEGORIES and NEWS_LETTER both return null, so a caller cannot tell them apart from
        // the result alone.
        MailItemTransactionCategory.NO_CATEGORIES -> null
        MailItemTransactionCategory.TRAVEL -> "[\"travel\"]"
        MailItemTransactionCategory.REGISTRATION -> "[\"registration\"]"
        MailItemTransactionCategory.EVENT -> "[\"event\"]"
        MailItemTransactionCategory.FINANCE -> "[\"finance\"]"
        MailItemTransactionCategory.ORDER -> "[\"order\"]"
        MailItemTransactionCategory.NEWS_LETTER -> null
        MailItemTransactionCategory.FEES -> "[\"fees\"]"
        // OFFICIAL is the only category that yields two keys, and its array includes fees, so it
        // is a superset of the FEES array.
        MailItemTransactionCategory.OFFICIAL -> "[\"official\",\"fees\"]"
        MailItemTransactionCategory.TAGGED_PERSONAL -> "[\"tagged_personal\"]"
        MailItemTransactionCategory.TAGGED_NEEDS_REPLY -> "[\"tagged_needs_reply\"]"
        MailItemTransactionCategory.TAGGED_IMPORTANT -> "[\"tagged_important\"]"
        MailItemTransactionCategory.TAGGED_URGENT -> "[\"tagged_urgent\"]"
        MailItemTransactionCategory.TAGGED_DOCUMENTS -> "[\"tagged_documents\"]"
    }
}
