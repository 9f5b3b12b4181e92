/*
 * Declares the presenter contract for one app's notification settings, the per-tag row model, and
 * the callbacks the view must implement to render them.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import ru.pelraro.portal.app.adapter.notifications.tags.Tag

interface PortalAppNotificationsPresenter {
    fun setNotificationsEnabled(enabled: Boolean)
    fun setTagChecked(tag: Tag, isChecked: Boolean)

    data class TagModel(val tag: Tag, val isChecked: Boolean)

    interface View {
        fun showTags(tags: List<TagModel>, areNotificationsEnabled: Boolean)
        fun showNotificationsEnabled(enable: Boolean)
    }
}
