package ru.pelraro.logic.folders.grouping

import ru.pelraro.logic.content.MailListItem

/**
 * Dummy grouping strategy without any grouping.
 */
class EmptyGroupingStrategy : GroupingStrategy {
    /**
     * Returns the items unchanged.
     */
    override fun group(items: List<MailListItem<*>>): List<MailListItem<*>> {
        return items
    }
}
