/*
 * Presents and persists one app's notification settings. On construction it reads the app's
 * configured tags and the stored tag ids and pushes the whole screen to the view once. After that,
 * each user toggle is written straight to storage. The master switch goes to the shared
 * notifications settings and is echoed back to the view, while tag toggles update storage without
 * any view call.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorage
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log

class PortalAppNotificationsPresenterImpl(
    private val view: PortalAppNotificationsPresenter.View,
    private val app: TabAppAdapter,
    private val tagsStorage: AppTagsStorage
) : PortalAppNotificationsPresenter {

    /**
     * Asks the adapter on every access rather than caching, so each log line and storage call uses
     * whatever id the adapter returns at that moment.
     */
    private val appId: String
        get() = app.getAppId()

    private val notificationsSettings: PortalNotificationsSettings = Portal.Notifications.getNotificationsSettings()

    init {
        log.i("Opening notification settings for app $appId")
        val tags = app.getNotificationsConfiguration().tags
        val checkedTags = tagsStorage.getTags(appId)
        // A tag whose id is stored for the app is shown unchecked
        val tagModels = tags.map { PortalAppNotificationsPresenter.TagModel(it, it.idForPusher !in checkedTags) }
        log.i("Showing tags: ${tagModels.joinToString()}")
        view.showTags(tagModels, areNotificationsEnabled())
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        log.i("Notifications have been enabled for app $appId: $enabled")
        notificationsSettings.setAppEnabled(appId, enabled)
        view.showNotificationsEnabled(enabled)
    }

    override fun setTagChecked(tag: Tag, isChecked: Boolean) {
        log.i("On tag ${tag.idForPusher} for app $appId checked: $isChecked")
        // Storage keeps the ids of excluded tags, so checking removes the id and unchecking adds
        // it; with a stored set of {"b"}, tag "b" is shown unchecked and checking it empties the
        // set.
        if (isChecked) {
            tagsStorage.remove(appId, tag.idForPusher)
        } else {
            tagsStorage.add(appId, tag.idForPusher)
        }
    }

    /**
     * Only the initial render reads this; later changes reach the view through
     * showNotificationsEnabled instead.
     */
    private fun areNotificationsEnabled(): Boolean {
        val areEnabled = notificationsSettings.isEnabledForApp(appId)
        log.i("Are notifications enabled for app $appId: $areEnabled")
        return areEnabled
    }

    companion object {
        private val log = Log.getLog("PortalAppNotificationsPresenterImpl")
    }
}
