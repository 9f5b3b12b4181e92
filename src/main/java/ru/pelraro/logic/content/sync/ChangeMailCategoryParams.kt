/*
 * Carries a mail id, a transaction category and an add-filter flag.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.logic.content.MailItemTransactionCategory

class ChangeMailCategoryParams(val category : MailItemTransactionCategory, val isAddFilter: Boolean, val mailId : String)
