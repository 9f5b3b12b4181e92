/*
 * Backs the app chooser screen. It reads the stored app list once and, when every account is a
 * child, narrows it to child-supported apps, keeping that working order in memory. Toggles and
 * moves change that list and the view at once. pause merges any filtered-out apps back in and
 * saves the full order.
 */
package ru.pelraro.portal.kit.presenter

import java.util.Collections

import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

internal class AppsChooserPresenterImpl(
    private val view: AppsChooserPresenter.View,
    private val appsRepository: ChoosableAppsRepository,
    private val portalTracker: PortalTrackerImpl,
    private val configuration: PortalKitConfiguration,
    private val authManager: AuthManager
) : AppsChooserPresenter {

    /**
     * Read once at construction, so later repository changes are not picked up while this
     * presenter lives.
     */
    private val allApps = appsRepository.getChosenApps()
    /**
     * Working list that moveApp reorders in place and pause saves; it may hold fewer apps than
     * allApps.
     */
    private var orderedApps = when {
        isAllAccountsAllowed() -> allApps.filter { it.appId in configuration.supportChildApps }
        else -> allApps
    }.toMutableList()

    private fun isAllAccountsAllowed(): Boolean {
        // all returns true on an empty account list, so with no accounts the child filter applies
        // too.
        return authManager.getAccounts().all { it.isChild }
    }

    private fun computeOrderedApps(): List<ChoosableApp> {
        if (allApps.size == orderedApps.size) {
            return orderedApps
        }

        // Apps missing from the ordered list: non-removable ones go first, removable ones go last
        val notChosenAppsBeforeOrderedApps = allApps.filter { !it.isRemovable && orderedApps.find { app -> app.appId == it.appId } == null }
        val notChosenAppsAfterOrderedApps = allApps.filter { it.isRemovable && orderedApps.find { app -> app.appId == it.appId } == null }

        // Example: allApps [M fixed, A, R removable] with orderedApps [A] gives [M, A, R].
        return notChosenAppsBeforeOrderedApps + orderedApps + notChosenAppsAfterOrderedApps
    }

    private fun enableApp(app: ChoosableApp) {
        // The app is marked chosen after the count, so it is not counted among the chosen apps.
        val chosenApps = orderedApps.filter { it.isChosen }
        app.isChosen = true
        if (chosenApps.isEmpty()) {
            view.addAppAt(app, 0)
            return
        }

        val lastTabApp = configuration.lastTabAppId
        // The new app goes after the last chosen app unless the last tab app is already chosen;
        // then it goes just before that app. With chosen [A, B, L] and L as the last tab app,
        // lastIndex is 2, so the app lands at 2, ahead of L.
        val shouldAddToTheEnd = if (app.appId == lastTabApp) {
            true
        } else {
            chosenApps.find { it.appId == lastTabApp } == null
        }

        if (shouldAddToTheEnd) {
            view.addAppAt(app, chosenApps.lastIndex + 1)
        } else {
            view.addAppAt(app, chosenApps.lastIndex)
        }
    }

    private fun disableApp(app: ChoosableApp) {
        app.isChosen = false
        view.addAppAt(app, orderedApps.size + 1)
    }

    private fun persistChanges() {
        appsRepository.setHideMarusiaInTabs(true)
    }

    override fun create() {
        view.showApps(orderedApps)
    }

    override fun pause() {
        // Saves the full list, so apps hidden by the child filter keep their places instead of
        // being dropped.
        val orderedApps = computeOrderedApps()
        appsRepository.saveChosenApps(orderedApps)
    }

    override fun toggleApp(appId: String) {
        // Unknown ids and non-removable apps are ignored, with no tracking and no view update.
        val app = orderedApps.find { it.appId == appId } ?: return
        if (!app.isRemovable) {
            return
        }

        if (app.isChosen) {
            disableApp(app)
        } else {
            enableApp(app)
        }
        // Runs after the toggle, so the tracker receives the new chosen state.
        portalTracker.trackAppEnableStateChanged(app.appId, app.isChosen)

        view.notifyAppChanged(app)
        persistChanges()
    }

    override fun moveApp(fromPosition: Int, toPosition: Int) {
        // Shifts the item one step at a time, so every item between the two positions moves by
        // one. Moving 1 to 3 swaps (1,2) then (2,3), and equal positions change nothing. Both
        // positions must be valid indices of orderedApps, or Collections.swap throws.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(orderedApps, i, i + 1)
            }
        } else if (toPosition + 1 <= fromPosition) {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(orderedApps, i, i - 1)
            }
        }

        persistChanges()
    }
}
