/*
 * Converts a list of category strings into MailItemTransactionCategory values, one per string,
 * keeping the input order.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.MailItemTransactionCategory

class DTOCategoriesMapper : DTOMapper<@JvmSuppressWildcards List<String>, @JvmSuppressWildcards List<MailItemTransactionCategory>> {

    override fun mapEntity(cats: List<String>): List<MailItemTransactionCategory> {
        return cats.map {
            MailItemTransactionCategory.from(it)
        }
    }
}
