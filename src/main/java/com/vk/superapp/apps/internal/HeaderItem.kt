/*
 * Header row for an apps section: two rows are the same when their section ids match, and
 * unchanged only when the whole sections are equal.
 */
package com.vk.superapp.apps.internal

import com.vk.superapp.api.dto.app.AppsSection

internal class HeaderItem(val section: AppsSection) : BaseAppItem() {
    override var viewType: Int = 0

    override fun checkEquals(item: BaseAppItem): Boolean {
        if (item !is HeaderItem) {
            return false
        }
        return this.section == item.section
    }

    override fun checkTheSame(item: BaseAppItem): Boolean {
        return item is HeaderItem && this.section.id == item.section.id
    }
}
