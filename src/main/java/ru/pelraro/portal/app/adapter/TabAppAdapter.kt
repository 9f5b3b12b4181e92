package ru.pelraro.portal.app.adapter

import androidx.fragment.app.FragmentManager

import ru.pelraro.portal.app.adapter.notifications.config.NotificationsConfiguration
import ru.pelraro.portal.app.adapter.notifications.config.NotificationsConfigurationFactory

interface TabAppAdapter : AppAdapter {

    /**
     * The nullable getters default to null, so callers must handle absent values.
     */
    fun getTabName(): String? = null

    fun getTitleResId(): Int? = null

    fun getIconResId(): Int? = null

    fun getColorResId(): Int? = null

    // notification config
    fun getNotificationsConfiguration(): NotificationsConfiguration =
        NotificationsConfigurationFactory.create()

    /**
     * Defaults to NORMAL.
     */
    fun getPriority(): Priority = Priority.NORMAL

    fun getTabIndex(): Int

    fun getTabPosition(): Int

    /**
     * Tabs are unpinned and show no separate selected icon unless overridden.
     */
    fun isPinned(): Boolean = false

    fun isSelectedTabIconEnabled(): Boolean = false

    /**
     * Whether the app shows as a tab; apps that answer false are left out of the tab apps.
     */
    fun isTabEnabled(): Boolean = true


    /**
     * Lets the app attach its UI by [hostUiProvider] using [fragmentManager].
     * Default implementation is empty.
     */
    fun attachUi(
        hostUiProvider: HostUiProvider,
        fragmentManager: FragmentManager,
    ) {
        // nothing by default
    }

    fun getSelectedIconResId(): Int? = null

    /**
     * Hidden tabs default to CREATED, the lower of the two lifecycle bounds.
     */
    fun getHiddenLifecycleState(): HiddenAppLifecycleState = HiddenAppLifecycleState.CREATED
}
