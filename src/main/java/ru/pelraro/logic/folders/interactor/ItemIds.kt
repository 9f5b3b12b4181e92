package ru.pelraro.logic.folders.interactor

/**
 * The list actions take item ids in their string form, the same form as MailListItem ids.
 */
internal fun List<Long>.toItemIds(): List<String> = map { it.toString() }
