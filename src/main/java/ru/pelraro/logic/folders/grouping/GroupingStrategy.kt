/*
 * Common contract: takes a mail list and returns it, possibly with dividers set.
 */
package ru.pelraro.logic.folders.grouping

import ru.pelraro.logic.content.MailListItem

interface GroupingStrategy {
    fun group(items: List<MailListItem<*>>): List<MailListItem<*>>
}
